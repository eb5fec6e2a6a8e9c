package com.quamevan.player.download;

import com.altevia.player.db.user.bean.MyFavorite;

/**
 * A favourite film as the player posts it (1504, 1510) and the MyFavorite table keeps it.
 */
public class MyFavoriteBase {
    public Long mFilmAutoId;
    public String mFilmId;
    public String mName;
    public Long mPlayStageId;
    public Integer mFilmGroupFlag;
    public String mInitUrl;
    public String mImageUrl;
    public String mSource;
    public Integer mStatus;
    public Long mCreateTime;
    /** the film's stage index when added, kept in MyFavorite.reserve1 */
    public Long mStageIndex;

    public void copyValues(MyFavorite entity) {
        mFilmAutoId = entity.getFilm_auto_id();
        mFilmId = entity.getFilm_id();
        mName = entity.getName();
        mPlayStageId = entity.getPlay_stage_id();
        mFilmGroupFlag = entity.getFilm_group_flag();
        mInitUrl = entity.getInit_url();
        mImageUrl = entity.getImageurl();
        mSource = entity.getSource();
        mStatus = entity.getStatus();
        mCreateTime = entity.getCreate_time();
        mStageIndex = entity.getReserve1();
    }
}
