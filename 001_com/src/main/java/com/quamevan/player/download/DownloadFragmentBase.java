/*
 * Backs a list screen of downloads. It keeps the rows in a DownloadDatasProvider and shows them in
 * a ListView through a DownloadHistoryAdapter built over that same provider. Each data method
 * changes the provider first, and most refresh the adapter only when the provider reports a
 * change. steupDownloadingListView must run before the methods that touch the adapter or views,
 * because it creates the adapter, binds the layouts and sets mbDownloading. That flag then selects
 * the downloading or downloaded branch in tap handling, deletion and count events. Taps either
 * toggle selection in multi-select mode or post an EventBus event carrying the row position;
 * deletions post the selected rows as an event and then drop them from the adapter.
 */
package com.quamevan.player.download;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.SnackbarUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.DownloadFilmSeriesEvent;
import com.quamevan.player.common.download.DownloadGroupTask;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.PlayingFilmUtil;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.common.event.PlayerStickyEvent;
import com.quamevan.player.common.widget.CustomDialogFragment;
import com.quamevan.player.paly.PlayVideoEvent;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.DownloadDatasProvider;
import com.quamevan.player.paly.download_base.DownloadPlayUrl;
import com.altevia.player.db.film.FilmDBUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DownloadFragmentBase extends Fragment {
    /**
     * Row store that the adapter built in steupDownloadingListView also reads, so any change made
     * here is seen on screen only after the adapter is notified.
     */
    public DownloadDatasProvider mDownloadedHistoryProvider = new DownloadDatasProvider();
    /**
     * Handed to the adapter through getMsgRecevier during setup; it stays null unless a subclass
     * assigns it before then.
     */
    public Handler mMsgRecevier = null;
    public Handler getMsgRecevier(){
        return mMsgRecevier;
    }

    /**
     * Null until steupDownloadingListView runs. addData, updateFeedback,
     * updateData(DownloadPlayUrl), removeData and clearDatas check for that, while
     * updateData(TaskStatus), notifyChanged and the selection methods assume setup already
     * happened.
     */
    public DownloadHistoryAdapter mDownloadedHistoryAdapter;
    public View mViewBase = null;

    /**
     * The adapter is redrawn only when the provider's addData returns true, so an add the provider
     * rejects causes no redraw.
     */
    public void addData(DownloadDatasBase.TaskShowUIInfoBase obj) {
        if (mDownloadedHistoryProvider.addData(obj)) {
            if (mDownloadedHistoryAdapter != null) {
                mDownloadedHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    public void updateFeedback(TaskCookFeedback cook){
        if (mDownloadedHistoryProvider.updateFeedback(cook)) {
            if (mDownloadedHistoryAdapter != null) {
                mDownloadedHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The provider writes the affected row into updateIdx[0], which starts at -1. When it returns
     * true, the whole list is refreshed; otherwise only that single row is redrawn inside
     * mlstDownloaded through updataView.
     */
    public void updateData(TaskStatus status) {
        int updateIdx[] = new int[1];
        updateIdx[0] = -1;
        if (mDownloadedHistoryProvider.updateData(status,updateIdx)) {
            mDownloadedHistoryAdapter.notifyDataSetChanged();
        }else{
            mDownloadedHistoryAdapter.updataView(updateIdx[0], mlstDownloaded);
        }
    }

    public void updateData(DownloadPlayUrl url) {
        if (mDownloadedHistoryProvider.updateData(url)) {
            if (mDownloadedHistoryAdapter != null) {
                mDownloadedHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeData(TaskStatus status) {
        removeData(status.mAutoId);
    }

    /**
     * The provider returns the removed row's index, or -1 when no row has this autoId; only a real
     * removal triggers a refresh.
     */
    public void removeData(long autoId) {
        int idx = mDownloadedHistoryProvider.removeData(autoId);
        if (idx > -1) {
            if (mDownloadedHistoryAdapter != null) {
                mDownloadedHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    public DownloadDatasBase.TaskShowUIInfoBase getItem(int idx) {
        return mDownloadedHistoryProvider.getRowData(idx);
    }

    public int getDataCount(){
        return mDownloadedHistoryProvider.getCount();
    }

    public void notifyChanged(){
        mDownloadedHistoryAdapter.notifyDataSetChanged();
    }

    private RelativeLayout mLayoutEmpty;
    private RelativeLayout mLayoutContent;
    public RelativeLayout mLayoutAction;
    public RelativeLayout mLayoutStartAll;
    public TextView mTxtselectall;
    public ListView mlstDownloaded;

    /**
     * Runs after each selection toggle. When every row is selected, SelectAll(true) reapplies the
     * full selection and records it. The toggle label then shows the "not select all" text,
     * otherwise the "select all" text.
     */
    public void onSelectedChange() {
        boolean isAllSelected = mDownloadedHistoryAdapter.isAllSelected();
        if (isAllSelected) {
            SelectAll(isAllSelected);
        }
        mTxtselectall.setText(isAllSelected ? R.string.downloadhistory_notselectedall : R.string.downloadhistory_selectedall);
    }


    /**
     * Set once in steupDownloadingListView: true for the in-progress list, false for the finished
     * list. It picks event codes 1049 or 1042 on tap and 1047 or 1048 for counts, and chooses
     * between code 1009 and the delete path.
     */
    public boolean mbDownloading = false;


    /**
     * Non-sticky post on the default EventBus, so only subscribers registered at that moment
     * receive it.
     */
    public void postEvent(int flag, Object obj) {
        DownloadTaskEvent eventNew = new DownloadTaskEvent(flag, obj);
        EventBus.getDefault().post(eventNew);
    }

    /**
     * Wraps the flag and payload in a PlayerStickyEvent and posts it through that class's own
     * postSticky.
     */
    public void postStickyEvent(int flag, Object obj) {
        PlayerStickyEvent eventNew = new PlayerStickyEvent(flag, obj);
        eventNew.postSticky();
    }

    /**
     * Plays a row that is still downloading. A stored percent of zero or less is first refreshed
     * from DownloadDBManager. Segmented downloads are played from the URL made by
     * DownloadGroupTask.generatePlay, via a sticky PlayVideoEvent and the player activity. A
     * segmented download is one with a non-zero task mode and a .dat file in its folder. Other
     * rows go through DownloadUtils.PlayHistoryEvent with the local URL. Both paths need at least
     * 15 percent: 14 shows the cannot-play toast, while 15 proceeds. mIsPlayed ends false only
     * when that percent check rejects the row.
     */
    public void onReqPlayDownloading(int Index) {

        boolean isPlayed = true;
        DownloadDatasBase.TaskShowUIInfoBase infoData = mDownloadedHistoryProvider.getRowData(Index);
        if(infoData != null && infoData instanceof DownloadDatasBase.TaskShowUIInfo ){

            DownloadDatasBase.TaskShowUIInfo theInfo = (DownloadDatasBase.TaskShowUIInfo)infoData;
            long downloadTaskId = theInfo.mAutoId;
            if (theInfo.mStatus.mPercent <= 0) {
                theInfo.mStatus.mPercent = DownloadDBManager.getDownloadPercent(getContext(), downloadTaskId);
            }

            // isGroupVideo scans the file system, so this runs on every tap, even when mTaskMode
            // is 0.
            boolean ifile = isGroupVideo(theInfo.mLocalUrl);
            if (theInfo.mTaskMode != 0 && ifile ) {
                if (theInfo.mStatus.mPercent >= 15) {
                    String tmp = DownloadGroupTask.generatePlay(theInfo.mSource, theInfo.mLocalUrl, theInfo.mInitUrl);
                    if (tmp.length() > 0) {
                        long fid = theInfo.mFilmAutoId;
                        long stageId = theInfo.mStageId;
                        // Posted sticky before startActivity so the player activity can still
                        // receive it after it starts. The event carries the download percent and
                        // group flag 1.
                        PlayVideoEvent eventNew = new PlayVideoEvent(false, tmp, fid, null, stageId, null);
                        eventNew.setPlayUrl(tmp, theInfo.mInitUrl, theInfo.mInitUrl, true);
                        eventNew.setDownloadPercent(theInfo.mStatus.mPercent);
                        eventNew.setGroupFlag(1);
                        EventBus.getDefault().postSticky(eventNew);
                        Intent it = new Intent(getContext(), UtilBase.getPlayActivityClass());
                        startActivity(it);
                        notifyChanged();
                        // After a successful start, the current percent is also posted as a sticky
                        // PlayerStickyEvent with code 1052.
                        postStickyEvent(1052,theInfo.mStatus.mPercent);
                    } else {
                        ToastUtils.show(new int[]{R.string.downloading_general_play_failed});
                    }
                } else {
                    ToastUtils.show(new int[]{R.string.downloading_cannot_play});
                    isPlayed = false;
                }
            } else {
                if (theInfo.mStatus.mPercent >= 15) {
                    long fid = theInfo.mFilmAutoId;
                    long stageId = theInfo.mStageId;

                    String url = theInfo.mLocalUrl;
                    // A false result shows the offline snackbar and skips both the redraw and the
                    // 1052 event.
                    if (!com.quamevan.player.paly.download_base.DownloadUtils.PlayHistoryEvent(getContext(), fid, theInfo.mFilmId, stageId, theInfo.mFilm_stage_index, url, true, false, 0)) {
                        SnackbarUtil.SnackBarShow(getView(), R.string.download_video_offline);
                    }else{
                        notifyChanged();
                        postStickyEvent(1052,theInfo.mStatus.mPercent);
                    }
                } else {
                    ToastUtils.show(new int[]{R.string.downloading_cannot_play});
                    isPlayed = false;
                }
            }
            theInfo.mIsPlayed = isPlayed;
        }
    }

    /**
     * Handles a tap on a finished row. A group row opens the series screen. A single row is marked
     * played up front, then its playable path is resolved and checked on disk. That path is the
     * generatePlay URL for a folder holding .dat files, otherwise the local URL. When
     * FilmDBUtil.IsFilmOffline returns zero or less, the file goes to the local player and the
     * method returns. Otherwise PlayHistoryEvent plays it.
     */
    public void onReqPlayDownloaed(int Index) {
        DownloadDatasBase.TaskShowUIInfoBase infoData = mDownloadedHistoryProvider.getRowData(Index);
        if(infoData != null) {
            if(infoData instanceof DownloadDatasBase.TaskShowUIGroup){
                showDownloadedSerierFragment((DownloadDatasBase.TaskShowUIGroup)infoData);
            }else if(infoData instanceof DownloadDatasBase.TaskShowUIInfo){
                DownloadDatasBase.TaskShowUIInfo theInfo = (DownloadDatasBase.TaskShowUIInfo)infoData;
                theInfo.mIsPlayed = true;
                long fid = theInfo.mFilmAutoId;
                long stageId = theInfo.mStageId;

                String url = theInfo.mLocalUrl;
                String ParentUrl = url;
                if (isGroupVideo(url)) {
                    ParentUrl = DownloadGroupTask.generatePlay(theInfo.mSource, url, theInfo.mInitUrl);
                }

                // A missing file stops here with a snackbar, though mIsPlayed was already set true
                // above.
                if (!FileUtils.fileIsExists(ParentUrl)) {
                    SnackbarUtil.SnackBarShow(getView(), R.string.download_filelost_playfailed);
                } else {
                    int filmstatus = FilmDBUtil.IsFilmOffline(getContext(), theInfo.mFilmId);
                    if (filmstatus <= 0) {
                        SnackbarUtil.SnackBarShow(getView(), R.string.start_local_player);
                        if (!com.quamevan.player.paly.download_base.DownloadUtils.startLocalPlayer(getContext(), ParentUrl)) {
                            SnackbarUtil.SnackBarShow(getView(), R.string.start_local_player_failed);
                        }
                        return;
                    }
                    // Streaming argument for PlayHistoryEvent: mTaskMode 2 gives 1, and any other
                    // mode, such as 0 or 1, gives 0.
                    int istreaming = (theInfo.mTaskMode == 2) ? 1 : 0;
                    if (!com.quamevan.player.paly.download_base.DownloadUtils.PlayHistoryEvent(getContext(), fid, theInfo.mFilmId, stageId, theInfo.mFilm_stage_index, ParentUrl, true, false, istreaming)) {
                        SnackbarUtil.SnackBarShow(getView(), R.string.download_video_offline);
                    }else{
                        notifyChanged();
                    }
                }
            }
        }
    }

    /**
     * Written only by SelectAll and read by IsSelectedAll.
     */
    public boolean mSelectedAll = false;

    /**
     * Enters or leaves multi-select mode; leaving also drops every selection. The action bar is
     * visible only while selecting, and in that mode the list is placed above layout_action so the
     * bar sits below the rows.
     */
    public void setShowSelected(boolean iSelected) {
        mDownloadedHistoryAdapter.setShowSelected(iSelected);
        if (!iSelected) {
            mDownloadedHistoryAdapter.clearSelectedIndex();
        }

        mDownloadedHistoryAdapter.notifyDataSetChanged();
        mLayoutAction.setVisibility(iSelected ? View.VISIBLE : View.GONE);
        if (iSelected) {
            RelativeLayout.LayoutParams layout_main = (RelativeLayout.LayoutParams)mlstDownloaded.getLayoutParams();
            layout_main.addRule(RelativeLayout.ABOVE, R.id.layout_action);
            mlstDownloaded.setLayoutParams(layout_main);
        }else{
            RelativeLayout.LayoutParams layout_main = (RelativeLayout.LayoutParams)mlstDownloaded.getLayoutParams();
            layout_main.addRule(RelativeLayout.LEFT_OF);
            mlstDownloaded.setLayoutParams(layout_main);
        }
    }

    /**
     * Returns false before setup, while the adapter is still null.
     */
    public boolean isShowSelected() {
        return mDownloadedHistoryAdapter != null ? mDownloadedHistoryAdapter.isShowSelected() : false;
    }

    /**
     * Stores the choice in mSelectedAll, then selects or clears every row in the adapter and
     * redraws.
     */
    public void SelectAll(boolean bAll) {
        mSelectedAll = bAll;
        if (mSelectedAll) {
            mDownloadedHistoryAdapter.selectAllSelectedIndex();
        } else {
            mDownloadedHistoryAdapter.clearSelectedIndex();
        }
        mDownloadedHistoryAdapter.notifyDataSetChanged();
    }

    public boolean IsSelectedAll() {
        return mSelectedAll;
    }



    /**
     * Posts code 1003 with the rows to delete, then at once removes the selected rows from the
     * adapter without waiting for any reply.
     */
    public void postDeleteEvent(ArrayList<DownloadDatasBase.TaskRequestDelete> TypeList) {
        DownloadTaskEvent eventNew = new DownloadTaskEvent(1003, TypeList);
        EventBus.getDefault().post(eventNew);
        onDeleteSelectedUI();
    }

    /**
     * The list is final so the confirm listener can hand it to postDeleteEvent. Cancel only
     * dismisses the dialog and leaves the selection as it was.
     */
    public void showDeleteConfirmDialog(final ArrayList<DownloadDatasBase.TaskRequestDelete> mPostList) {
        final CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setContent(getResources().getString(R.string.DOWNLOAD_HISTORY_DELETE_CONFIRM));
        customDialogFragment.setConfirmText(getString(R.string.confirm));
        customDialogFragment.setConfirmBtColor(getResources().getColor(R.color.color_statusbar));
        customDialogFragment.setCancelText(getString(R.string.cancel));
        customDialogFragment.setIgnoreBtnOnBtnClickListener(new CustomDialogFragment.OnBtnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogFragment.dismiss();
            }
        });

        customDialogFragment.setConfirmBtnOnBtnClickListener(new CustomDialogFragment.OnBtnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogFragment.dismiss();
                postDeleteEvent(mPostList);
            }
        });
        customDialogFragment.show(getChildFragmentManager(), "app_downloa_cancel_by_backpress");
    }

    /**
     * Linear scan that skips null entries. It returns the first entry whose film and stage
     * PlayingFilmUtil reports as playing, or null when there is none.
     */
    protected DownloadDatasBase.TaskRequestDelete foundPlaying(final ArrayList<DownloadDatasBase.TaskRequestDelete> publist) {

        for (int i = 0; i < publist.size(); i++) {
            DownloadDatasBase.TaskRequestDelete item = publist.get(i);
            if (item != null) {
                if (PlayingFilmUtil.isPlaying(item.mFilmAutoId, item.mStageId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Deletes the rows selected in the adapter, and shows a toast when none are selected. If any
     * selected row is playing, a long snackbar names its film, plus the stage name when present,
     * and nothing is deleted. The downloading list posts code 1009 and removes the rows at once.
     * The finished list asks for confirmation when the adapter's getUnplayedCount is above zero,
     * else deletes directly.
     */
    public void DeleteAllSelected() {
        ArrayList<DownloadDatasBase.TaskRequestDelete> mPostList = mDownloadedHistoryAdapter.getSelectedAutoIdList();

        if (mPostList.size() > 0) {
            DownloadDatasBase.TaskRequestDelete playingdata = foundPlaying(mPostList);
            if (playingdata != null) {
                String stageName = "";
                if (playingdata.mFilmStageName != null) {
                    stageName = " " + playingdata.mFilmStageName;
                }
                String strMsg = String.format("【%s%s】正在播放,无法删除,请确认.", playingdata.mFilmName, stageName);
                SnackbarUtil.showLongSnackBar(getView(), strMsg, 3);
                return;
            } else {
                if (mbDownloading) {
                    DownloadTaskEvent eventNew = new DownloadTaskEvent(1009, mPostList);
                    EventBus.getDefault().post(eventNew);
                    onDeleteSelectedUI();
                } else {
                    int unPlayed = mDownloadedHistoryAdapter.getUnplayedCount();
                    if (unPlayed > 0) {
                        showDeleteConfirmDialog(mPostList);
                    } else {
                        postDeleteEvent(mPostList);
                    }
                }
            }
        } else {
            ToastUtils.show(new int[]{R.string.playhistory_no_selected});
        }
        // Reached on every path except the playing-row return. While the confirm dialog is
        // pending, this count still includes the selected rows; onDeleteSelectedUI posts it again
        // once they are removed.
        int itemCount = getDataCount();
        postDownloadCount(mbDownloading, itemCount);
    }

    /**
     * Removes the selected rows from the adapter. When at least one was removed, it posts code
     * 1039 with 0 for the downloading list or 1 for the finished list, then redraws. It always
     * ends by posting the current item count.
     */
    public void onDeleteSelectedUI() {
        int deleted = mDownloadedHistoryAdapter.deleteAllSelected();
        if (deleted > 0) {
            int downloadFlag = mbDownloading ? 0 : 1;
            DownloadTaskEvent eventSelectAll = new DownloadTaskEvent(1039, downloadFlag);
            EventBus.getDefault().post(eventSelectAll);

            mDownloadedHistoryAdapter.notifyDataSetChanged();
        }
        int itemCount = getDataCount();
        postDownloadCount(mbDownloading, itemCount);
    }

    /**
     * Counts through the adapter and returns 0 before setup, whereas getDataCount reads the
     * provider directly.
     */
    public int getItemCount() {
        return mDownloadedHistoryAdapter == null ? 0 : mDownloadedHistoryAdapter.getCount();
    }

    public void clearDatas() {
        if (mDownloadedHistoryProvider != null) {
            mDownloadedHistoryProvider.clear();

            if (mDownloadedHistoryAdapter != null) {
                mDownloadedHistoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * For example, the downloading list with 3 rows posts code 1047 with 3, while the finished
     * list with 3 rows posts 1048 with 3.
     */
    public void postDownloadCount(boolean downloading, int count) {
        int flag = downloading ? 1047 : 1048;
        postEvent(flag, count);
    }

    /**
     * The group row travels as a sticky DownloadFilmSeriesEvent with code 1080, posted before the
     * activity starts so the new screen can read it once it subscribes.
     */
    public void showDownloadedSerierFragment(DownloadDatasBase.TaskShowUIGroup itemCur) {

        DownloadFilmSeriesEvent downloadFilmSeriesEvent = new DownloadFilmSeriesEvent(1080, itemCur);
        EventBus.getDefault().postSticky(downloadFilmSeriesEvent);
        UtilBase.startActivity(getContext(), UtilBase.getDownloadFilmSeriesClass());
    }

    /**
     * Hook for subclasses; returning false reports the long press as not consumed.
     */
    public boolean onListViewItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Switches between the empty placeholder and the content layout; both are bound only by
     * steupDownloadingListView.
     */
    protected void showEmpty(boolean bShow) {
        if (bShow) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mLayoutContent.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats a download as segmented when its folder holds at least one .dat file. A file path is
     * first reduced to its parent folder, so a folder URL and a file inside it give the same
     * answer.
     */
    public boolean isGroupVideo(String url) {

        boolean ret = false;
        String curFileDir = url;
        if(!FileUtils.isDirecotry(curFileDir)) {
            curFileDir = FileUtils.getParentPath(curFileDir);
        }
        ArrayList datFiles = DownloadGroupTask.seachFiles(curFileDir, ".dat");
        if (datFiles.size() > 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * Call once the fragment's view exists and before any method that uses the adapter or list. It
     * stores the flags and views, and builds the adapter over the shared provider with the current
     * handler and the child fragment manager. It then wires the list listeners; the scroll
     * listener's methods are empty.
     */
    protected void steupDownloadingListView(View view,int listView,boolean bIsDownloading,TextView txtSelectAll){
        mTxtselectall = txtSelectAll;
        mbDownloading = bIsDownloading;
        mViewBase = view;

        mlstDownloaded = (ListView) view.findViewById(listView);

        mLayoutContent = (RelativeLayout) view.findViewById(R.id.layout_content);
        mLayoutEmpty = (RelativeLayout) view.findViewById(R.id.layout_empty);

        mDownloadedHistoryAdapter = new DownloadHistoryAdapter(getContext(), mDownloadedHistoryProvider, getMsgRecevier(),bIsDownloading,getChildFragmentManager());
        mlstDownloaded.setAdapter(mDownloadedHistoryAdapter);

        mlstDownloaded.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mlstDownloaded.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onListViewItemLongClick(parent, view, position, id);
            }
        });

        mlstDownloaded.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In multi-select mode, a tap toggles that row and updates the select-all label.
                // Otherwise the tap position is posted with code 1049 for the downloading list or
                // 1042 for the finished one.
                if(isShowSelected()){
                    if (mDownloadedHistoryAdapter.isSelectedIndex(position)) {
                        mDownloadedHistoryAdapter.removeSelectedIndex(position);
                    } else {
                        mDownloadedHistoryAdapter.addSelectedIndex(position);
                    }
                    mDownloadedHistoryAdapter.notifyDataSetChanged();
                    onSelectedChange();
                }else{
                    if (mbDownloading) {
                        postEvent(1049, position);
                    } else {
                        postEvent(1042, position);
                    }
                }
            }
        });
    }
}
