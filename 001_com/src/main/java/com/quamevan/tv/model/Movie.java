package com.quamevan.tv.model;

import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;

/**
 * A play request. It may start with ids only (film id, auto id, stage id or index); once the film
 * and stage records are set, the ids, names and source come from them.
 */
public class Movie {
    private String filmId;
    private Long filmAutoId;
    private Long stageId;
    private Long stageIndex;
    private String title;
    private String videoUrl;
    private FilmMain filmMain;
    private FilmStage filmStage;

    public static Movie getMovie(FilmDBUtil.FilmInfo info) {
        Movie movie = new Movie();
        movie.setFilmId(info.getFilmId());
        movie.setFilmAutoId(info.getReal_film_id());
        movie.setTitle(info.name);
        return movie;
    }

    public FilmMain getFilmMain() {
        return filmMain;
    }

    public void setFilmMain(FilmMain filmMain) {
        this.filmMain = filmMain;
    }

    public FilmStage getFilmStage() {
        return filmStage;
    }

    /** The stage's own film record becomes the film of this movie. */
    public void setFilmStage(FilmStage filmStage) {
        setFilmStage(filmStage, filmStage == null ? filmMain : filmStage.getFilmMain());
    }

    public void setFilmStage(FilmStage filmStage, FilmMain filmMain) {
        this.filmStage = filmStage;
        this.filmMain = filmMain;
    }

    public boolean hasStageInfo() {
        return filmStage != null;
    }

    public String getFilmId() {
        return filmMain != null ? filmMain.getFilm_id() : filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public Long getFilmAutoId() {
        return filmMain != null ? filmMain.getId() : filmAutoId;
    }

    public void setFilmAutoId(Long filmAutoId) {
        this.filmAutoId = filmAutoId;
    }

    public Long getStageId() {
        return filmStage != null ? filmStage.getId() : stageId;
    }

    public void setStageId(Long stageId) {
        this.stageId = stageId;
    }

    public Long getStageIndex() {
        return filmStage != null ? filmStage.getStage_index() : stageIndex;
    }

    public void setStageIndex(Long stageIndex) {
        this.stageIndex = stageIndex;
    }

    public String getStageName() {
        return filmStage != null ? filmStage.getName() : null;
    }

    public String getName() {
        return title != null || filmMain == null ? title : filmMain.getName();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getSource() {
        return filmMain != null ? filmMain.getSource() : null;
    }

    public Integer getSource_flag() {
        return filmMain != null ? filmMain.getSource_flag() : null;
    }

    /** As the play history stores it: 0 for a film of source flag 1, else 1. */
    public int getGroupFlag() {
        return Integer.valueOf(1).equals(getSource_flag()) ? 0 : 1;
    }

    public Long getChannel() {
        return filmMain != null ? filmMain.getChannel_id() : null;
    }

    public String getImageUrl() {
        return filmMain != null ? filmMain.getImageurl() : null;
    }

    public String getDescription() {
        return filmMain != null ? filmMain.getDetail() : null;
    }
}
