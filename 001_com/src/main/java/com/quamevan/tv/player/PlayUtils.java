/*
 * Static entry points that build a Movie from a home recommendation, an existing movie or bare ids
 * and pass it to TvPlayFragment.play. It also has thin wrappers that report play counts and
 * failures through VideoBaseInfoReportUtil.
 */
package com.quamevan.tv.player;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quamevan.player.utils.VideoBaseInfoReportUtil;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.home.HomeRecommend;
import com.altevia.player.db.film.bean.FilmMain;

public class PlayUtils {
    /**
     * A recommendation always auto-plays with isVip true, and its title is the film name.
     */
    public static void play(Context context, @NonNull HomeRecommend homeRecommend) {
        FilmMain filmMain = homeRecommend.getFilmMain();
        Movie movie = new Movie();
        movie.setFilmMain(filmMain);
        movie.setTitle(filmMain.getName());
        TvPlayFragment.play(context, movie, true, true);
    }

    public static void play(Context context, @NonNull Movie movie, boolean isAutoPlay, boolean isVip) {
        TvPlayFragment.play(context, movie, isAutoPlay, isVip);
    }

    /**
     * The Movie carries only the ids; stage id and stage index may be null.
     */
    public static void play(Context context, @NonNull String movieId, @Nullable Long stageIndex, @Nullable Long stageId, boolean isAutoPlay, boolean isVip) {
        Movie movie = new Movie();
        movie.setFilmId(movieId);
        movie.setStageId(stageId);
        movie.setStageIndex(stageIndex);
        play(context, movie, isAutoPlay, isVip);
    }

    /**
     * Nothing is reported when the movie or playExt is null.
     */
    public static void reportPlayCount(Context context, Movie movie, VideoBaseInfoReportUtil.PlayExt playExt) {
        if (movie != null && playExt != null) VideoBaseInfoReportUtil.reportTj(context, movie.getFilmMain(), movie.getFilmStage(), movie.getName(), playExt, null, null);
    }

    /**
     * Nothing is reported for a null movie.
     */
    public static void reportFailed(Context context, Movie movie, String msg, int errCode) {
        if (movie != null) VideoBaseInfoReportUtil.reportFailed(context, movie.getFilmMain(), movie.getFilmStage(), movie.getName(), msg, errCode);
    }

}
