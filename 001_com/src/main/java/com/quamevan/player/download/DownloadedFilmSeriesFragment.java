/*
 * Shows the downloaded episodes of one film series in a list and lets the user play an episode,
 * enter a selection mode to pick and delete episodes, or open a download view for the same film.
 * The group of episodes arrives as a TaskShowUIGroup, through event 1080 or setInputGroup, and
 * initData copies it into mDownloadedHistoryProvider, which the adapter reads; event 1082 for the
 * same film id reloads it. Much of the control flow loops back through EventBus: a tap posts 1042,
 * a long press posts 1018 and a finished delete posts 1039, and onEventMainThread dispatches them
 * on the main thread. The adapter holds the selection mode and the selected indices, and
 * setShowSelected keeps the action bar and the list layout in step with them. onCreateView must
 * run before any event is handled, since the handlers use the views and adapter it creates.
 */
package com.quamevan.player.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.SnackbarUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.download.DownloadFilmSeriesEvent;
import com.quamevan.player.common.download.DownloadGroupTask;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.PlayingFilmUtil;
import com.quamevan.player.common.widget.CustomDialogFragment;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.DownloadDatasProvider;
import com.altevia.player.db.film.FilmDBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadedFilmSeriesFragment extends DownloadHistoryBaseFragment {

    public TextView mTxtselectall;
    public ListView mlstDownloaded;
    public TextView mTxtMovieName;
    public ImageView mImgBack;
    public TextView mImgShowSelect;
    public RelativeLayout mLayoutAction;
    public TextView mTxtdelete;
    public RelativeLayout mLayoutImage;
    public ImageView mImgAddMovie;
    public TextView mTxtAddMovie;

    /**
     * Created in steupHistoryListView and holding the selection mode, the selected indices and the
     * played/unplayed state; it is null before onCreateView, which is why isShowSelected and
     * notifyChanged check it for null.
     */
    public DownloadHistoryAdapter mDownloadedHistoryAdapter;
    /**
     * The adapter shares this object, so rows added by initData show up after
     * notifyDataSetChanged; handlers look rows up here by list position, so provider indexes and
     * list positions must refer to the same order.
     */
    public DownloadDatasProvider mDownloadedHistoryProvider = new DownloadDatasProvider();
    public boolean mSelectedAll = false;

    /*由外部传入并设置*/
    public DownloadDatasBase.TaskShowUIGroup mInputGroup	    = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_downloaded_film_series, container, false);
        // The order matters: init finds the views, steupHistoryListView creates the adapter, and
        // initEvents then attaches listeners that use both, so the bus is registered last, once
        // everything its handlers touch exists.
        this.init(view);
        this.steupHistoryListView(view);
        this.initEvents();
        this.registerEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEventBus in onCreateView, so a destroyed view stops receiving events
        // that would update its widgets.
        unregisterEventBus();
    }

    protected void init(View view) {
        mTxtselectall               = (TextView) view.findViewById(R.id.txt_selectedall);
        mTxtMovieName               = (TextView) view.findViewById(R.id.txt_moviename);
        mImgBack                    = (ImageView) view.findViewById(R.id.img_back);
        mImgShowSelect              = (TextView) view.findViewById(R.id.img_showselect);
        mLayoutAction               = (RelativeLayout) view.findViewById(R.id.layout_action);
        mTxtdelete                  = (TextView) view.findViewById(R.id.txt_delete);
        mLayoutImage                 = (RelativeLayout) view.findViewById(R.id.layout_image);
        mImgAddMovie                = (ImageView)view.findViewById(R.id.img_add_movie);
        mTxtAddMovie                = (TextView) view.findViewById(R.id.txt_add_movie);
    }

    /**
     * A null group leaves the provider and title as they were; otherwise the rows are rebuilt,
     * sorted, redrawn and the film name is shown as the title.
     */
    protected void initData(DownloadDatasBase.TaskShowUIGroup inputGroup) {

	    if (null == inputGroup)
	        return;

	    this.mDownloadedHistoryProvider.clear();

	    // Null items are skipped, so the provider can hold fewer rows than getCount() reports; a
	    // group of 5 with one null item gives 4 rows.
	    for (int i = 0; i < inputGroup.getCount(); i++) {

	        DownloadDatasBase.TaskShowUIGroupItem dataSingle = inputGroup.getItem(i);
	        if (null == dataSingle)
	            continue;
	        // The provider is cleared above, so calling initData more than once replaces the
	        // group's items rather than appending them again.
	        this.mDownloadedHistoryProvider.addData(dataSingle);
        }

	    // Sorting happens before the redraw so the list is drawn once in its final order;
	    // positions sent by later taps refer to this sorted order.
	    this.mDownloadedHistoryProvider.sortDatasByRunning();
	    this.notifyChanged();

	    this.mTxtMovieName.setText(inputGroup.mName);
    }

    protected void initEvents() {

        this.mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadedFilmSeriesFragment.this.finish();
            }
        });

        this.mTxtselectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles against the adapter's current state: with 5 of 5 rows selected, isAll is
                // true, so SelectAll(false) clears them and the label switches back to the
                // select-all text.
                boolean isAll = mDownloadedHistoryAdapter.isAllSelected();
                /*是否全选变更*/
                SelectAll(!isAll);
                mTxtselectall.setText(!isAll ? R.string.downloadhistory_notselectedall : R.string.downloadhistory_selectedall) ;
            }
        });

        this.mTxtdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAllSelected();
            }
        });

        this.mImgShowSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty list may not enter selection mode, but the user can still leave it when
                // the list is empty.
                boolean isShowSelected = isShowSelected();
                if (mDownloadedHistoryAdapter.getCount() <= 0 && !isShowSelected) {

                    ToastUtils.show(R.string.myfavorite_showselected_failed);
                    return;
                }

                /*设置显示选择模式*/
                setShowSelected(!isShowSelected);
                mDownloadedHistoryAdapter.setShowSelected(!isShowSelected);
                setImageShowSelectState(!isShowSelected);
            }
        });

        mLayoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowDownload();
            }
        });
        mImgAddMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowDownload();
            }
        });
        mTxtAddMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowDownload();
            }
        });
    }

    /**
     * The label names the action the button will take next: the select text outside selection
     * mode, the cancel text inside it.
     */
    public void setImageShowSelectState(boolean isShowSelected) {

        if (!isShowSelected) {

            mImgShowSelect.setText(R.string.downloadhistory_select);
        }
        else {

            mImgShowSelect.setText(R.string.downloadhistory_cancelselect);
        }

        mImgShowSelect.invalidate();
    }

    public void setInputGroup(DownloadDatasBase.TaskShowUIGroup inputGroup) {
        this.mInputGroup = inputGroup;
    }

    public DownloadDatasBase.TaskShowUIGroup getInputGroup() {
        return mInputGroup;
    }

    protected void steupHistoryListView(View root) {

        /*初始化与绑定ListView的监听器*/
        mlstDownloaded        = (ListView)root.findViewById(R.id.lst_downloaded);
        // The provider passed here is the same object initData refills, so no new adapter is
        // needed when the group changes.
        this.mDownloadedHistoryAdapter = new DownloadHistoryAdapter(getContext(),
                this.mDownloadedHistoryProvider, null, false, getChildFragmentManager());
        this.mlstDownloaded.setAdapter(this.mDownloadedHistoryAdapter);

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

                return DownloadedFilmSeriesFragment.this.onListViewItemLongClick(parent, view, position, id);
            }
        });

        mlstDownloaded.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Outside selection mode a tap asks to play that row: event 1042 carries the list
                // position and is handled by onReqPlayDownload; inside selection mode the tap only
                // toggles that row.
                boolean isShowSelected = isShowSelected();
                if (!isShowSelected) {

                    //请求播放所点击的已下载项
                    postEvent(1042, position);
                    return;
                }

                // Tapping position 2 twice selects it and then deselects it again.
                if (mDownloadedHistoryAdapter.isSelectedIndex(position))
                    mDownloadedHistoryAdapter.removeSelectedIndex(position);
                else
                    mDownloadedHistoryAdapter.addSelectedIndex(position);

                mDownloadedHistoryAdapter.notifyDataSetChanged();
                // Runs after the toggle so the select-all label reflects the new selection.
                DownloadedFilmSeriesFragment.this.onSelectedChange();
            }
        });
    }


    /**
     * A long press only switches on selection mode; it does not select the pressed row, and it
     * returns false in both branches.
     */
    public boolean onListViewItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (null == mDownloadedHistoryAdapter)
            return false;

        if (!mDownloadedHistoryAdapter.isShowSelected()) {

            setShowSelected(true);

            /*进入选择模式,并发送事件更新选择按钮状态*/
            DownloadFilmSeriesEvent Event = new DownloadFilmSeriesEvent(1018,
                    true);
            EventBus.getDefault().post(Event);

            return false;
        }

        return false;
    }

    public boolean isShowSelected() {

        if (null == mDownloadedHistoryAdapter)
            return false;

        return mDownloadedHistoryAdapter.isShowSelected();
    }

    /**
     * Callers must invoke this only after steupHistoryListView, since the adapter is used without
     * a null check.
     */
    public void setShowSelected(boolean isShowSelected) {

        mDownloadedHistoryAdapter.setShowSelected(isShowSelected);
        // Leaving selection mode drops all selected indices, so entering it again starts with
        // nothing selected.
        if (!isShowSelected)
            mDownloadedHistoryAdapter.clearSelectedIndex();

        mDownloadedHistoryAdapter.notifyDataSetChanged();

        this.mLayoutAction.setVisibility(isShowSelected ? View.VISIBLE : View.GONE);

        /*重置ListView高度*/
        if (isShowSelected) {

            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mlstDownloaded.getLayoutParams();
            // In selection mode the list is placed above the action bar so the bar does not cover
            // the last rows.
            layoutParam.addRule(RelativeLayout.ABOVE, R.id.layout_action);
            mlstDownloaded.setLayoutParams(layoutParam);
        }
        else {

            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)mlstDownloaded.getLayoutParams();
            layoutParam.addRule(0);
            mlstDownloaded.setLayoutParams(layoutParam);
        }
    }

    /**
     * Selects or clears every row in the adapter and redraws the list; the select-all label is set
     * by the callers.
     */
    public void SelectAll(boolean isAll) {

        mSelectedAll = isAll;
        if (mSelectedAll) {
            mDownloadedHistoryAdapter.selectAllSelectedIndex();
        } else {
            mDownloadedHistoryAdapter.clearSelectedIndex();
        }

        mDownloadedHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first entry whose film auto id and stage id PlayingFilmUtil reports as playing,
     * skipping null entries, or null when no entry is playing.
     */
    protected DownloadDatasBase.TaskRequestDelete foundPlaying(ArrayList<DownloadDatasBase.TaskRequestDelete> deleteList) {

        for (int i = 0; i < deleteList.size(); i++) {

            DownloadDatasBase.TaskRequestDelete deleteData = deleteList.get(i);
            if (null == deleteData)
                continue;

            if (PlayingFilmUtil.isPlaying(deleteData.mFilmAutoId, deleteData.mStageId))
                return deleteData;
        }

        return null;
    }

    public void DeleteAllSelected(){

        // The list is built by the adapter from the selected indices and holds one delete request
        // per selected row.
        ArrayList<DownloadDatasBase.TaskRequestDelete> mPostList = mDownloadedHistoryAdapter.getSelectedAutoIdList();
        if (mPostList.size() <= 0) {
            ToastUtils.show(R.string.playhistory_no_selected);
            return;
        }

        // A single playing item blocks the whole deletion; none of the other selected items are
        // deleted either.
        DownloadDatasBase.TaskRequestDelete foundDelete = foundPlaying(mPostList);

        /*如果有选中项目正在播放,则本操作不被允许*/
        if (null != foundDelete) {

            // The message names the film and, when a stage name exists, appends it after a space.
            String msg = String.format("【%s%s】正在播放,无法删除,请确认.", foundDelete.mFilmName,
                    null != foundDelete.mFilmStageName ? (" " + foundDelete.mFilmStageName) : "");
            SnackbarUtil.showLongSnackBar(getView(), msg, 3);
            return;
        }

        /*判断是否有未播放的项,如果有未播放的项则提示确认*/
        if (mDownloadedHistoryAdapter.getUnplayedCount() > 0) {
            showDeleteConfirmDialog(mPostList);
        }
        else {
            postDeleteEvent(mPostList);
        }
    }

    /**
     * The list is final so both button listeners can capture it; cancel only closes the dialog,
     * while confirm closes it and then sends the same list for deletion.
     */
    public void showDeleteConfirmDialog(final ArrayList<DownloadDatasBase.TaskRequestDelete> mPostList) {

        final CustomDialogFragment customDialogFragment	= new CustomDialogFragment();
        customDialogFragment.setContent(getResources().getString(R.string.DOWNLOAD_HISTORY_DELETE_CONFIRM));
        customDialogFragment.setConfirmText(getString(R.string.confirm));
        customDialogFragment.setConfirmBtColor(getResources().getColor(R.color.color_statusbar));
        customDialogFragment.setCancelText(getString(R.string.cancel));
        customDialogFragment.setIgnoreBtnOnBtnClickListener(new CustomDialogFragment.OnBtnClickListener() {
            @Override
            public void onClick(View btn) {
                customDialogFragment.dismiss();
            }
        });

        customDialogFragment.setConfirmBtnOnBtnClickListener(new CustomDialogFragment.OnBtnClickListener() {
            @Override
            public void onClick(View btn) {
                /*执行发送删除消息与事件*/
                customDialogFragment.dismiss();
                postDeleteEvent(mPostList);
            }
        });

        customDialogFragment.show(getChildFragmentManager(), "app_downloa_cancel_by_backpress");
    }

    /**
     * Event 1003 carries the delete requests to its subscribers, and the rows are removed from
     * this list straight away without waiting for any reply.
     */
    public void postDeleteEvent(ArrayList<DownloadDatasBase.TaskRequestDelete> mPostList) {

        /*发送删除请求事件*/
        DownloadTaskEvent deleteEvent = new DownloadTaskEvent(1003, mPostList);
        EventBus.getDefault().post(deleteEvent);

        /*通知选择被删除更新界面UI*/
        onDeleteSelectedUI();
    }

    public void onDeleteSelectedUI() {

        // deleteAllSelected reports how many rows it removed; only when it removed at least one
        // does event 1039 lead to onHideSelect, which leaves selection mode.
        if (mDownloadedHistoryAdapter.deleteAllSelected() > 0) {

            /*通知退出选择模式*/
            this.postEvent(1039, 0);
            mDownloadedHistoryAdapter.notifyDataSetChanged();
        }
    }

    /*当选择的项目变化时,进行全选/非全选的处理*/
    public void onSelectedChange() {

        // When the last unselected row is picked, isAll becomes true, SelectAll(true) marks every
        // row and redraws, and the label offers to deselect all; otherwise it offers to select
        // all.
        boolean isAll           = mDownloadedHistoryAdapter.isAllSelected();

        if (isAll)
            SelectAll(isAll);

        mTxtselectall.setText(isAll ? R.string.downloadhistory_notselectedall
                : R.string.downloadhistory_selectedall);
    }

    /*通过EventBus发送相关消息与事件*/
    public void postEvent(int event, Object data) {

        // Posts the same event type this fragment subscribes to, so codes such as 1042 and 1039
        // come back to onEventMainThread on the main thread.
        DownloadFilmSeriesEvent eventObj = new DownloadFilmSeriesEvent(event, data);
        EventBus.getDefault().post(eventObj);
    }

    /**
     * ThreadMode.MAIN runs the handler on the main thread even when the event was posted from a
     * worker; with sticky set, EventBus also delivers the latest sticky DownloadFilmSeriesEvent on
     * registration. Each case casts mMsgData to the type its sender puts there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(DownloadFilmSeriesEvent event) {

        switch (event.mMsgType) {

            /*拷贝到剪贴板*/
            case 1054: {
                copyString2Clip((String)event.mMsgData);
                break;
            }

            case 1018: {
                Boolean isShow    = (Boolean)event.mMsgData;
                this.setImageShowSelectState(isShow);
                break;
            }

            /*对应影片的任务更新时重新加载数据*/
            case 1082: {
                // A 1082 event for another film is ignored; mInputGroup must be set before such an
                // event arrives, since its mFilmId is read without a null check.
                DownloadDatasBase.TaskShowUIInfo taskShowUiInfo = (DownloadDatasBase.TaskShowUIInfo) event.mMsgData;
                // A 1082 event for another film is ignored; mInputGroup must be set before any
                // such event arrives, since its mFilmId is read without a null check. The reload
                // calls initData, which refills the provider with every item of the group.
                if (taskShowUiInfo != null && taskShowUiInfo.mFilmId.equals(mInputGroup.mFilmId))
                    initData(getInputGroup());
                break;
            }

            case 1080: {

                DownloadDatasBase.TaskShowUIGroup uiGroup = (DownloadDatasBase.TaskShowUIGroup)event.mMsgData;
                if (null == uiGroup)
                    return;

                // The group is stored before loading, so later 1082 reloads and onShowDownload use
                // this same group.
                this.setInputGroup(uiGroup);
                this.initData(uiGroup);
                break;
            }

            case 1057: {
                // The payload is a list position, used to look up the row in the provider and pass
                // it to onShowClinkDevices.
                int nIndex  = (Integer)event.mMsgData;
                DownloadDatasBase.TaskShowUIInfoBase dataShow = this.mDownloadedHistoryProvider.getRowData(nIndex);

                this.onShowClinkDevices(dataShow);
                break;
            }

            case 1042: {
                Integer index = (Integer)event.mMsgData;
                onReqPlayDownload(index);
                break;
            }

            case 1039: {
                Integer index = (Integer)event.mMsgData;
                onHideSelect(index);
                break;
            }

            case 1043: {

                String path = (String)event.mMsgData;
                openDirectory(path);
                break;
            }

            default:
                break;
        }
    }

    protected void onReqPlayDownload(int index) {

        // Rows that are not TaskShowUIInfo, or positions with no row, are ignored.
        DownloadDatasBase.TaskShowUIInfoBase taskBase     = this.mDownloadedHistoryProvider.getRowData(index);
        if (null == taskBase || !(taskBase instanceof DownloadDatasBase.TaskShowUIInfo))
            return;

        DownloadDatasBase.TaskShowUIInfo task    = (DownloadDatasBase.TaskShowUIInfo)taskBase;
        // The row is marked played before any check, so it stays marked even when the file is
        // missing or playback fails.
        task.mIsPlayed                          = true;

        long filmAutoId = task.mFilmAutoId;
        long stageId	= task.mStageId;

        String localUrl = null;
        // Rows with a positive sub-group id get a play path from DownloadGroupTask.generatePlay
        // built from source, local and initial URLs; other rows play their local URL directly.
        if (task.mSubGroupId > 0) {

            localUrl    = DownloadGroupTask.generatePlay(task.mSource, task.mLocalUrl, task.mInitUrl);
        }
        else {

            localUrl    = task.mLocalUrl;
        }

		/*首先检测文件是否存在,若存在才进行记录历史处理*/
        if (!FileUtils.fileIsExists(localUrl)) {
            SnackbarUtil.SnackBarShow(this.getView(), R.string.download_filelost_playfailed);
            return;
        }

        // When IsFilmOffline returns 0 or less, the file is opened in the local player and no play
        // history is recorded; only a positive result leads on to PlayHistoryEvent.
        boolean IsFilmOfflineFlag = (FilmDBUtil.IsFilmOffline(getContext(), task.mFilmId) > 0);

        /*首先检测服务器返回的影片是否下架了，若已经下架则使用本地播放器进行播放*/
        if (!IsFilmOfflineFlag) {

            SnackbarUtil.SnackBarShow(this.getView(), R.string.start_local_player);
            if (!com.quamevan.player.paly.download_base.DownloadUtils.startLocalPlayer(getContext(), localUrl)) {
                SnackbarUtil.SnackBarShow(this.getView(), R.string.start_local_player_failed);
            }
            return;
        }

        // Task mode 2 maps to history mode 1; every other task mode maps to 0.
        int historyMode = (task.mTaskMode == 2) ? 1 : 0;
        boolean IsRet = com.quamevan.player.paly.download_base.DownloadUtils.PlayHistoryEvent(getContext(), filmAutoId, task.mFilmId, stageId, task.mFilm_stage_index, localUrl,
                true, false, historyMode);
        // On a false result the list is not redrawn, though the row was already marked played.
        if (!IsRet) {
            SnackbarUtil.SnackBarShow(this.getView(), R.string.download_video_offline);
            return;
        }

        /*通知更新视图,主要是IsPlayed字段*/
        this.notifyChanged();
    }

    public void notifyChanged() {

        if (null == this.mDownloadedHistoryAdapter)
            return;

        this.mDownloadedHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves selection mode, clearing the selection and hiding the action bar, and resets the
     * select button's label.
     */
    protected void onHideSelect(int index) {

        setShowSelected(false);
        setImageShowSelectState(false);
    }

    /**
     * The film check runs on the calling thread; the database lookup runs on a new worker thread
     * and its result goes out as event 1081.
     */
    protected void onShowDownload() {
        LogUtil.e("DownloadedFilmSeriesFragment->onShowDownload: start ...");
        if (null == mInputGroup) {
            return;
        }
        // Only a positive IsFilmOffline result lets the lookup proceed; otherwise a snackbar is
        // shown.
        if (FilmDBUtil.IsFilmOffline(getContext(), mInputGroup.mFilmId) <= 0) {
            SnackbarUtil.SnackBarShow(getView(), R.string.download_video_offline2);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again because the thread reads the field later, when setInputGroup
                    // may have changed it.
                    if (null == mInputGroup) {
                        return;
                    }

                    final String filmIdStr = mInputGroup.mFilmId;
                    // Each key is set to true and passed to getVideoInfo together with the film
                    // id.
                    Map<String, Boolean> whereKeys = new HashMap<>();
                    whereKeys.put("detail",        true);
                    whereKeys.put("source",        true);
                    whereKeys.put("url",           true);
                    whereKeys.put("source_flag",   true);
                    whereKeys.put("stage_count",   true);
                    whereKeys.put("film_id",       true);

                    LogUtil.e("DownloadedFilmSeriesFragment->onShowDownload: start getVideoInfo ...");
                    FilmDBUtil.FilmInfo filmInfo = FilmDBUtil.getVideoInfo(getContext(), filmIdStr, whereKeys, null);

                    if (null != filmInfo) {
                        LogUtil.e("DownloadedFilmSeriesFragment->onShowDownload:getVideoInfo successed , post event.");
                        // Posted from the worker thread; EventBus delivers it to each subscriber
                        // on the thread its mode asks for.
                        postEvent(1081, filmInfo);
                    } else {
                        LogUtil.e("DownloadedFilmSeriesFragment->onShowDownload:getVideoInfo failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
