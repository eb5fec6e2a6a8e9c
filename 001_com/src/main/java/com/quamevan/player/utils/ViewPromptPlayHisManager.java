/*
 * Shows a "continue watching" prompt when a download-task event carries a play-history record. It
 * wires the play area to open the player on that record and schedules a sticky hide event ten
 * seconds later. IsVedio decides by file extension whether the stored local path is a playable
 * video, and only then is that path passed on as the play URL. Subscribers receive
 * HidePromptPlayHisEvent to hide the prompt again.
 */
package com.quamevan.player.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.paly.PlayVideoEvent;
import com.quamevan.player.paly.download_base.PlayHistoryDB;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class ViewPromptPlayHisManager {

    //收到观看历史
    public static void initPromptPlayHistoryView(
        RelativeLayout rl_play ,final Context context, DownloadTaskEvent event,
        RelativeLayout rl_prompt_play_his ,TextView tv_prompt_play_his)
    {
        // instanceof is false for null, so an event with no payload, or with any other payload
        // type, hides the prompt.
        if(event.mMsgData != null && event.mMsgData instanceof PlayHistoryDB )
        {
            PlayHistoryDB moveInfo = (PlayHistoryDB)event.mMsgData;
            String strName = moveInfo.mHistoryBase.mName;
            StringBuffer strPrompt = new StringBuffer("继续观看 ");
            strPrompt.append(strName).append("?");
            rl_prompt_play_his.setVisibility(View.VISIBLE);
            tv_prompt_play_his.setText(strPrompt);

            final long filmAutoId = moveInfo.mHistoryBase.mFilmAutoId;
            final long stageId = moveInfo.mHistoryBase.mFilm_stage_id;
            final String strLocal = moveInfo.mHistoryBase.mLocal_path;
            final int groupFlag = moveInfo.mHistoryBase.mGroupFlag;

            // The URL stays null unless the local path has a known video extension: "a.MKV"
            // matches case-insensitively and is used, while "a.txt" leaves null and the player
            // gets only the ids.
            String finalStrUrl = null;
            if(strLocal != null) {
                String strExt = FileUtils.getExtNameNoFile(strLocal);
                if(IsVedio(strExt))
                {
                    finalStrUrl = strLocal;
                }
            }
            // The value is copied into a final local so the anonymous click listener can capture
            // it.
            final String finalStrUrl1 = finalStrUrl;
            rl_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayVideoEvent bus_event = new PlayVideoEvent(false,finalStrUrl1,
                            filmAutoId,null,stageId,null);
                    bus_event.setGroupFlag(groupFlag);
                    UtilBase.startActivityWithStickyEvent(context, bus_event, UtilBase.getPlayActivityClass(), null, true);
                }
            });

            // Every call creates its own Timer. The task runs on the timer thread, so it posts an
            // event instead of touching the views directly. Because the event is sticky, EventBus
            // still delivers it to a subscriber that registers later.
            Timer m_nTimer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    EventBus.getDefault().postSticky(new HidePromptPlayHisEvent(true));
                }
            };
            m_nTimer.schedule(task, 10000);


        }else
        {
            rl_prompt_play_his.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the extension case-insensitively against a fixed list, so "Mp4" gives true and ""
     * gives false. A null argument throws NullPointerException at the first comparison.
     */
    public static boolean IsVedio(String strExtName)
    {
        boolean bRet = false;
        String[] arExtNames = {"mp4","rmvb","mkv","avi","mov","mpeg",
                "mpg","wmv","asf","qt","rm","dat","ra"};

        for(int i =0; i< arExtNames.length;i ++)
        {
            int nRet = strExtName.compareToIgnoreCase(arExtNames[i]);
            if(nRet == 0)
            {
                bRet = true;
                break;
            }
        }
        return  bRet;
    }

    /**
     * Posted ten seconds after the prompt appears; subscribers read hidePrompt to decide whether
     * to hide the prompt view.
     */
    public static class HidePromptPlayHisEvent
    {
        public boolean hidePrompt;
        public HidePromptPlayHisEvent(boolean bhide){
            hidePrompt = bhide;
        }
    }
}
