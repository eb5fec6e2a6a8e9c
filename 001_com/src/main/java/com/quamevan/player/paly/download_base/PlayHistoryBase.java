/*
 * Holds one film's play history as a plain mutable object, filled from a database PlayHistory
 * entity through copyValues. The nested class carries only the fields needed for a
 * playback-seconds update.
 */
package com.quamevan.player.paly.download_base;

import com.altevia.player.db.user.bean.PlayHistory;

public class PlayHistoryBase {
    public PlayHistoryBase() {

    }

    public String mFilmId;
    public String mName;
    public String mImage_url;
    public String mDownload_url;
    /**
     * -1 marks an unset stage id.
     */
    public long mFilm_stage_id = -1;
    public String mFilm_stage_name;
    /**
     * -1 marks an unset stage index.
     */
    public long mFilm_stage_index = -1;
    public String mLocal_path;
    public long mFilm_seconds;
    public long mPlay_seconds;
    public long mFilmAutoId;
    public int mGroupFlag;
    public String mMemo;
    /**
     * copyValues never sets mFilmSource, so it keeps whatever value it held before the copy.
     */
    public String mFilmSource;

    /**
     * Groups the film and stage ids, the played and total seconds and a local URL, a smaller shape
     * than the full history fields.
     */
    public static class PlayHisSecondsUpdate {
        public long mFilmAutoId;
        public long mFilm_stage_id;
        public long mPlay_seconds;
        public long mFilm_seconds;
        public String mLocalUrl;
    }

    /**
     * Copies every column but keeps the current memo when the entity's memo is null.
     */
    public void copyValues(PlayHistory entity) {
        mFilmId = entity.getFilm_id();
        mName = entity.getName();
        mImage_url = entity.getImageurl();
        mDownload_url = entity.getDownload_url();
        // The entity's stage id and index replace the -1 defaults, whatever values they hold.
        mFilm_stage_id = entity.getFilm_stage_id();
        mFilm_stage_name = entity.getFilm_stage_name();
        mFilm_stage_index = entity.getFilm_stage_index();
        mLocal_path = entity.getLocal_path();
        mFilm_seconds = entity.getFilm_seconds();
        mPlay_seconds = entity.getPlay_seconds();
        mFilmAutoId = entity.getFilm_auto_id();
        mGroupFlag = entity.getFilm_group_flag();
        if (entity.getMemo() != null) {
            mMemo = entity.getMemo();
        }
    }
}
