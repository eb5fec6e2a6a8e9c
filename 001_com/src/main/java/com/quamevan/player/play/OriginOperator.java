package com.quamevan.player.play;

import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Orders play sources by the plug-in's origin order (sources it does not list come last, in their
 * given order) and picks the next source not yet used.
 */
public class OriginOperator {

    private static int rank(List<String> order, String source) {
        int i = order.indexOf(source);
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    private static List<String> getOrder() {
        List<String> order = new ArrayList<>();
        Object[] array = PluginMidWareManager.Companion.getOriginOrder();
        if (array != null) {
            for (Object k : array) {
                order.add(String.valueOf(k));
            }
        }
        return order;
    }

    public static List<FilmDBUtil.SourceInfo> getSortedOrigins(List<FilmDBUtil.SourceInfo> origins) {
        final List<String> order = getOrder();
        List<FilmDBUtil.SourceInfo> sorted = new ArrayList<>(origins);
        Collections.sort(sorted, new Comparator<FilmDBUtil.SourceInfo>() {
            @Override
            public int compare(FilmDBUtil.SourceInfo a, FilmDBUtil.SourceInfo b) {
                return Integer.compare(rank(order, a.getFilmMain().getSource()), rank(order, b.getFilmMain().getSource()));
            }
        });
        return sorted;
    }

    /**
     * The film record whose source comes first in the origin order; null for an empty list.
     */
    public static FilmMain getPriorOrigin(List<FilmMain> films) {
        List<String> order = getOrder();
        FilmMain prior = null;
        for (FilmMain f : films) {
            if (prior == null || rank(order, f.getSource()) < rank(order, prior.getSource())) {
                prior = f;
            }
        }
        return prior;
    }

    /**
     * The first source, in origin order, whose name is not in usedSources; null when all are used.
     */
    public FilmDBUtil.SourceInfo getNextOrigin(Set<String> usedSources, List<FilmDBUtil.SourceInfo> origins) {
        for (FilmDBUtil.SourceInfo info : getSortedOrigins(origins)) {
            if (usedSources == null || !usedSources.contains(info.getFilmMain().getSource())) {
                return info;
            }
        }
        return null;
    }
}
