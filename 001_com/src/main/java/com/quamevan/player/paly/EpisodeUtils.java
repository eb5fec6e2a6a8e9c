/*
 * Picks episodes (stages) of a film, in order and from the source ranked first. Instances keep a
 * stage list and the current and previous selected index for next-episode lookups. The static
 * methods merge stages from several sources into one stage per index and find the next index after
 * the current one. They also choose where to start playing. Channel id 3 flips the order in most
 * of them: "next" goes to a lower index, merged lists sort descending, first play takes the
 * maximum and display names are dates.
 */
package com.quamevan.player.paly;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.FilmStageDao;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class EpisodeUtils {
    private List<FilmStage> filmStages;
    /**
     * Set only through setSelectedIndex; it is null until the first call.
     */
    private Long selectedIndex;
    /**
     * Holds the value selectedIndex had before the latest setSelectedIndex call.
     */
    private Long lastSelectedIndex;

    public FilmStage getNextStage() {
        // setSelectedIndex must have been called first, since a null Long cannot unbox to the long
        // parameter.
        return getNextStage(filmStages, getSelectedIndex());
    }

    public FilmStage getNextStage(Long channelId) {
        boolean reverse = false;
        // Reversal follows the given channel id here, while the one-argument overload reads it
        // from the first stage.
        if (channelId != null && channelId==3) {
            reverse = true;
        }
        return getNextStage(filmStages, getSelectedIndex(), reverse);
    }

    /**
     * @param sourceFlag    当前播放源
     */
    public static FilmStage getNextStage(String filmName, Long selectedIndex, Long channelId, String sourceFlag) {
        // All sources are merged with filterStage to find the next index. That stage is then
        // swapped for the one with the same index from the playing source, if that source has it.
        // Example: from index 4, next is 5 from source A, but if sourceFlag's list has index 5 its
        // stage is returned instead.
        Map<String, List<FilmStage>> map = getClassifyStage(filmName);
        FilmStage filmStage = null;
        if (selectedIndex != null && map != null && map.size() != 0) {
            boolean reverse = false;
            if (channelId == 3) {
                reverse = true;
            }
            List<FilmStage> stages = filterStage(map);
            filmStage = getNextStage(stages, selectedIndex, reverse);
        }
        if (filmStage != null && sourceFlag != null && map.containsKey(sourceFlag)) {
            List<FilmStage> stages = map.get(sourceFlag);
            for (FilmStage s : stages) {
                if (s.getStage_index().equals(filmStage.getStage_index())) {
                    filmStage = s;
                    break;
                }
            }
        }
        return filmStage;
    }

    /**
     * Forward mode returns the stage with index selectedIndex+1 at once, otherwise the smallest
     * index above selectedIndex. Example: indices 1,2,5,7 and selected 2 give 5. Reverse mode
     * returns the largest index below it, so selected 5 gives 2. Indices of 0 or below are never
     * chosen, tmpIndex of -1 means no candidate yet, and null means none found.
     */
    public static FilmStage getNextStage(List<FilmStage> stages, long selectedIndex, boolean reverse) {
        FilmStage filmStage = null;
        long tmpIndex = -1;
        for (int i = 0; i < stages.size(); i++) {
            FilmStage filmStage1 = stages.get(i);
            long index = filmStage1.getStage_index();
            if ((!reverse && index > selectedIndex && index > 0)) {
                if (index == selectedIndex + 1) {
                    filmStage = filmStage1;
                    break;
                }

                if (tmpIndex == -1) {
                    filmStage = filmStage1;
                    tmpIndex = filmStage.getStage_index();
                } else {
                    if (tmpIndex > index) {
                        filmStage = filmStage1;
                        tmpIndex = filmStage.getStage_index();
                    }
                }
            } else if (reverse && index < selectedIndex && index > 0) {
                if (index == selectedIndex - 1) {
                    filmStage = filmStage1;
                    break;
                }
                if (tmpIndex == -1) {
                    filmStage = filmStage1;
                    tmpIndex = filmStage.getStage_index();
                } else {
                    if (tmpIndex < index) {
                        filmStage = filmStage1;
                        tmpIndex = filmStage.getStage_index();
                    }
                }
            }
        }
        return filmStage;
    }

    public static FilmStage getNextStage(List<FilmStage> stages, long selectedIndex) {
        boolean reverse = false;
        // Reversal comes from the first stage's film channel; an empty list stays forward and the
        // call returns null.
        if (stages.size()>0 && stages.get(0).getFilmMain().getChannel_id()==3){
            reverse = true;
        }
        return getNextStage(stages, selectedIndex,reverse);
    }

    public Long getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Synchronized so the previous and current index change together.
     */
    public synchronized void setSelectedIndex(long selectedIndex) {
        this.lastSelectedIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
    }

    @Nullable
    public static FilmStage findOptimized(Context context, String filmName, boolean playUseOtherSource, Long playLastStageId, Long channelId) {
        // Tries three lookups in turn and the do-while(false) breaks at the first hit. They are
        // the stage with id playLastStageId, the merged stages for name and channel, and the
        // merged stages for the name alone. The first stage of the first non-empty result is
        // returned, or null.
        FilmStage filmStage = null;
        //新数据库有选集的情况
        do {
            if (playLastStageId != null) {
                List<FilmStage> stages = FilmDBUtil.getFilmStage(context, playLastStageId, null, null);
                if (stages != null && stages.size() > 0) {
                    filmStage = stages.get(0);
                    break;
                }
            }
            List<FilmStage> stages = null;

            if (filmName != null && channelId != null) {
                //总的有序
                Map<String, List<FilmStage>> all = FilmDBUtil.classifyStages(FilmDBUtil.getFilmStage(context, null, filmName, channelId));
                stages = filterStage(all);
                if (stages != null && stages.size() > 0) {
                    filmStage = stages.get(0);
                    break;
                }
            }

            if (filmName != null) {
                //按原始源顺序取可用源
                Map<String, List<FilmStage>> map = getClassifyStage(filmName);
                stages = filterStage(map);
                if (null != stages && stages.size() > 0) {
                    filmStage = stages.get(0);
                    break;
                }
            }
        } while (false);
        return filmStage;
    }

    public static FilmStage findOptimized(Context context, String filmName, Long playLastStageId, Long channelId) {
        // Unlike the overload above, this takes rows straight from the database without merging
        // sources, and returns the first row or null.
        FilmStage filmStage = null;
        //新数据库有选集的情况
        List<FilmStage> stages;
        if (playLastStageId != null) {
            stages = FilmDBUtil.getSession(context).getFilmStageDao()
                    .queryBuilder()
                    .where(FilmStageDao.Properties.Id.eq(playLastStageId))
                    .build().list();
        } else {
            stages = FilmDBUtil.getFilmStage(context, null, filmName, channelId);
        }
        if (stages.size() > 0) {
            filmStage = stages.get(0);
        }
        return filmStage;
    }

    public static FilmStage findFirstStage(@NonNull List<FilmStage> stages, boolean reverse) {
        // The result has the highest index. Among stages with that index it is the last one whose
        // source_flag is not 1, or, if all are 1, the first one met. An empty list returns null.
        FilmStage filmStage = null;
        if (stages.size() > 0) {
            filmStage = stages.get(0);
        }
        for (FilmStage s : stages) {
            boolean needReplace;
            if (reverse) {
                if (filmStage.getStage_index().equals(s.getStage_index())) {
                    needReplace = s.getFilmMain().getSource_flag() != 1;
                } else {
                    needReplace = filmStage.getStage_index() < s.getStage_index();
                }
            } else {
                if (filmStage.getStage_index().equals(s.getStage_index())) {
                    needReplace = s.getFilmMain().getSource_flag() != 1;
                } else {
                    needReplace = filmStage.getStage_index() < s.getStage_index();
                }
            }
            if (needReplace) {
                filmStage = s;
            }
        }
        return filmStage;
    }

    public static Map<String, List<FilmStage>> getClassifyStage(String name) {
        return FilmDBUtil.getClassifyStage(UtilBase.getAppContext(), name);
    }

    public static List<FilmStage> filterStage(Map<String, List<FilmStage>> all) {
        // Keeps one stage per index. When two sources share an index, the source earlier in the
        // plugin origin order wins. Example: with order [A, B], a stage from B then one from A at
        // index 4 gives indexOf values 1 and 0, so A replaces B. A source not in the order gets -1
        // and beats every listed one.
        TreeMap<Long, FilmStage> tree = new TreeMap<>();
        Object[] array = PluginMidWareManager.Companion.getOriginOrder();
        List<String> originOrder = new ArrayList<>();
        if (array != null) {
            for (Object k : array) {
                originOrder.add(k.toString());
            }
        }
        long channelId = -1;
        for (List<FilmStage> tmp : all.values()) {
            for (FilmStage s : tmp) {
                FilmStage f = tree.get(s.getStage_index());
                // The sort direction below follows the channel of the last stage read; an empty
                // map leaves -1 and returns an empty list.
                channelId = s.getFilmMain().getChannel_id();//所有list的channelId必定相同
                if (f != null) {
                    int index0 = originOrder.indexOf(f.getFilmMain().getSource());
                    int index1 = originOrder.indexOf(s.getFilmMain().getSource());
                    if (index1 < index0) {
                        // f and s share the same index, so this replaces the entry under that key.
                        tree.put(f.getStage_index(), s);
                    } else {
                        tree.put(s.getStage_index(), f);
                    }
                } else {
                    tree.put(s.getStage_index(), s);
                }
            }
        }

        Set<Long> indexKeys;
        if (channelId == 3) {
            indexKeys = tree.descendingKeySet();
        } else {
            indexKeys = tree.keySet();
        }
        List<FilmStage> result = new ArrayList<>();
        for (long k : indexKeys) {
            result.add(tree.get(k));
        }
        return result;
    }

    public static FilmStage getMaxStage(List<FilmStage> stages) {
        if (null == stages || stages.size() == 0) {
            return null;
        }
        // Starting at 0 means that if no index is above 0, the first stage is returned.
        long max = 0;
        FilmStage maxStage = stages.get(0);
        for (FilmStage stage : stages) {
            if (stage.getStage_index() > max) {
                max = stage.getStage_index();
                maxStage = stage;
            }
        }
        return maxStage;
    }

    public static FilmStage getMinStage(List<FilmStage> stages) {
        // Needs a non-empty list; unlike getMaxStage there is no empty check, so get(0) throws.
        long min;
        min = stages.get(0).getStage_index();
        FilmStage minStage = stages.get(0);
        for (FilmStage stage : stages) {
            if (stage.getStage_index() < min) {
                min = stage.getStage_index();
                minStage = stage;
            }
        }
        return minStage;
    }

    public static FilmStage getFirstPlayStage(FilmMain filmMain, List<FilmStage> stages) {
        // Channel 3 starts from the highest index, the others from the lowest.
        if (filmMain.getChannel_id() == 3) {
            return getMaxStage(stages);
        } else {
            return getMinStage(stages);
        }
    }

    public void setFilmStages(List<FilmStage> stages) {
        this.filmStages = stages;
    }

    public static String getStageDisplayName(long channelId, String stageDate, Long stageIndex) {
        // Channel 3 shows the stage date formatted by TextUtil; the others show the index number.
        if (channelId == 3) {
            return TextUtil.formatStageDateName(stageDate);
        } else {
            return String.valueOf(stageIndex);
        }
    }

    public Long getLastSelectedIndex() {
        return lastSelectedIndex;
    }
}
