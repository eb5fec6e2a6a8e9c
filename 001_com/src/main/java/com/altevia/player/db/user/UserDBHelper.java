package com.altevia.player.db.user;

import com.altevia.player.db.user.bean.LiveCategory;
import com.altevia.player.db.user.bean.LiveChannel;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.paly.download_base.DBManagerBase;

import java.util.List;
import java.util.Map;

/**
 * The live channels the user keeps (state 0) or removed (state 1), by category.
 */
public class UserDBHelper {

    private static DaoSession getSession() {
        return DBManagerBase.getSession(UtilBase.getAppContext());
    }

    public static List<LiveCategory> queryChannels() {
        return getSession().getLiveCategoryDao().loadAll();
    }

    public static Long queryChannelsCount() {
        return getSession().getLiveChannelDao().count();
    }

    public static void addChannels(final Map<LiveCategory, ? extends List<LiveChannel>> channels) {
        final DaoSession session = getSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<LiveCategory, ? extends List<LiveChannel>> entry : channels.entrySet()) {
                    session.getLiveCategoryDao().insertOrReplace(entry.getKey());
                    session.getLiveChannelDao().insertOrReplaceInTx(entry.getValue());
                }
            }
        });
    }
}
