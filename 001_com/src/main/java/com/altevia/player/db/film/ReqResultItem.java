package com.altevia.player.db.film;

/**
 * A film with news for the user (a requested film that arrived, new episodes of a favourite).
 */
public class ReqResultItem {
    private String name;
    private String filmId;
    private long channelId;
    private String imgUrl;
    private String region;
    private long stageIndex;
    private String stageIndexName;
    private Long playStageIndex;
    private String source;
    private boolean update;

    public ReqResultItem(String name) {
        this.name = name;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStageIndex(long stageIndex) {
        this.stageIndex = stageIndex;
    }

    public void setnStageIndexName(String stageIndexName) {
        this.stageIndexName = stageIndexName;
    }

    public void setPlayStageIndex(Long playStageIndex) {
        this.playStageIndex = playStageIndex;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
