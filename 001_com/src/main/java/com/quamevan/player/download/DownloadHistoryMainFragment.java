/*
 * Runs a two-page download history screen: page 0 lists tasks still downloading and page 1 lists
 * finished ones, each a child fragment shown in a ViewPager kept in step with an XTabLayout. On
 * each resume it starts the download service, registers for EventBus, clears both lists and, from
 * a background thread, asks for the task data to be restored once the service reports running.
 * Task events then arrive on the main thread and move items between the two lists, update per-item
 * status, add counts to the tab titles and toggle the empty views. A header button turns selection
 * mode on or off for the current page, and the EventBus registration is dropped in onDestroyView.
 */
package com.quamevan.player.download;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.DownloadDBTask;
import com.quamevan.player.common.download.DownloadFilmSeriesEvent;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.TaskCookFeedback;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.DownloadPlayUrl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadHistoryMainFragment extends DownloadHistoryBaseFragment
{
    private XTabLayout mTabs;
    private ViewPager mViewPager;
    /**
     * Tab titles in page order (0 downloading, 1 downloaded); setDownloadTitle later replaces
     * entries with versions that carry a count suffix.
     */
    private List<String> mTitle = new ArrayList<>();
    /**
     * Child pages in the same order as mTitle; the index-based helpers cast each entry to
     * DownloadFragmentBase.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    private DownloadPaperAdapter mAdapter = null;
    DownloadingHistoryFragment mDownloadingFragment;
    DownloadedHistoryFragment mDownloadedFragment;
    private View mView = null;
    private TextView mImgShowSelect;
    private ImageButton mImgBack;
    /**
     * Total task count from the last 1007 report (downloading plus done); postReqwaitlist compares
     * the loaded item count against it.
     */
    private int mTaskCount = 0;
    /**
     * Page shown first, taken from the arguments in setupViewPaper; stays 0 when no arguments were
     * set.
     */
    private int defultFragmentIndex = 0;

    public DownloadHistoryMainFragment()
    {

    }
    /**
     * Stores the start page under the key that setupViewPaper reads, so newInstance(1) opens on
     * the finished list.
     */
    public static DownloadHistoryMainFragment newInstance(int index)
    {
        DownloadHistoryMainFragment fragment = new DownloadHistoryMainFragment();
        Bundle args = new Bundle();
        args.putInt("defultFragmentIndex",index);
        fragment.setArguments(args);

        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initView fills mTitle and mFragment and finds the views before
        // setupViewPaper builds the adapter from them, and initEvents needs mTabs and mViewPager
        // already found.
        mView = inflater.inflate(R.layout.fragment_download_history_main, container, false);
        initView();
        setupViewPaper();
        initEvents();
        ClearCacheUtil.requestCachePath();
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume()
    {
        // The service is started before the restore request so the polling thread in
        // RequestRestoreData can see it running.
        super.onResume();
        DownloadUtils.startDownloadServices();
        initEventBus();
        RequestRestoreData();
    }

    /***
     * 请求恢复下载UI数据
     */
    private void RequestRestoreData()
    {
        // 每次数据刷新时,先清空列表
        if (mDownloadedFragment != null)
            mDownloadedFragment.clearDatas();
        // Both lists are emptied before the asynchronous request, so the restored items fill fresh
        // lists instead of adding to old ones.
        if (mDownloadingFragment != null)
            mDownloadingFragment.clearDatas();
        // 请求恢复状态库的任务
        final Thread thNotify = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // 下载管理服务初始化需要时间，这里要加入等待服务有响应后再请求
                for (int nTry = 50; nTry > 0; --nTry)
                {
                    // Polls up to 50 times with 100 ms sleeps, so it waits about 5 seconds; if the
                    // service never reports running, nothing is posted and the lists stay empty.
                    // An interrupt is only logged and the loop goes on.
                    if (DownloadService.isRunning())
                    {
                        // Exactly one 1016 request with no payload is posted, and the break ends
                        // the polling; the replies come back through onEventMainThread.
                        DownloadTaskEvent event = new DownloadTaskEvent(1016, null);
                        EventBus.getDefault().post(event);
                        break;
                    } else {
                        try
                        {
                            Thread.sleep(100);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The sleeps run on this worker thread, so the UI thread is never blocked while waiting
        // for the service.
        thNotify.start();
    }
    private void initView()
    {
        mTabs = (XTabLayout) mView.findViewById(R.id.downloadhistory_tab);
        mViewPager = (ViewPager) mView.findViewById(R.id.main_viewpaper);
        mImgShowSelect = (TextView) mView.findViewById(R.id.img_showselect);
        mImgBack = (ImageButton) mView.findViewById(R.id.img_back);
        Resources res = UtilBase.getAppContext().getResources();
        // Clearing first keeps a repeated onCreateView from adding a second set of titles and
        // pages.
        mTitle.clear();
        mFragment.clear();
        mTitle.add(res.getString(R.string.downloadhistory_downloading));
        mTitle.add(res.getString(R.string.downloadhistory_downloaded));
        // 初始化，设置Fragment
        getActivity().getSupportFragmentManager();
        // New child fragments are created on every view creation, and the fields point at the same
        // objects held in mFragment.
        mDownloadingFragment = DownloadingHistoryFragment.newInstance(null);
        mDownloadedFragment = DownloadedHistoryFragment.newInstance(null);
        mFragment.add(mDownloadingFragment);
        mFragment.add(mDownloadedFragment);
    }
    private void setupViewPaper()
    {
        // The adapter is built on the activity's fragment manager, using the title and page lists
        // filled by initView.
        mAdapter = new DownloadPaperAdapter(getActivity().getSupportFragmentManager(), mTitle, mFragment);
        mViewPager.setAdapter(mAdapter);
        mTabs.setupWithViewPager(mViewPager);
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // getInt gives 0 when the key is missing, so the first page is the default.
            defultFragmentIndex = bundle.getInt("defultFragmentIndex");
        }
        mViewPager.setCurrentItem(defultFragmentIndex);
    }

    private void initEvents()
    {
        mTabs.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // A tab click moves the pager to the same index.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change, the select button label is reset to match the selection
                // mode of the page now shown.
                XTabLayout.Tab tab = mTabs.getTabAt(position);
                if (tab != null) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    boolean isShowSelect = isTabShowSelect(tab.getPosition());
                    setImageShowSelectState(isShowSelect);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImgShowSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning selection mode on needs at least one item on the page, but turning it
                // off is always allowed. For example, an empty finished page that is not in
                // selection mode shows the failure toast, while a page already selecting turns off
                // even with 0 items.
                int selectedTab = mTabs.getSelectedTabPosition();

                boolean isShowSelect = isTabShowSelect(selectedTab);
                int count = getTabSubItemCount(selectedTab);
                if ((count > 0) || isShowSelect) {
                    isShowSelect = !isShowSelect;
                    SetTabShowSelect(selectedTab, isShowSelect);
                    setImageShowSelectState(isShowSelect);
                } else {
                    Toast.makeText(UtilBase.getAppContext(), R.string.download_showselected_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Turns selection mode off for one page and resets the button label to the select text; the
     * 1039 event uses this.
     */
    protected void onHideSelect(int position)
    {
        SetTabShowSelect(position,false);
        boolean isShowSelect = false;
        setImageShowSelectState(isShowSelect);
    }

    public boolean isTabShowSelect(int nTab) {
        // Any out-of-range index reports false.
        if ((nTab >= 0) && (nTab < mFragment.size())) {
            DownloadFragmentBase fragment = (DownloadFragmentBase) mFragment.get(nTab);
            if (fragment != null)
                return fragment.isShowSelected();
        }
        return false;
    }
    public int getTabSubItemCount(int nTab)
    {
        int count = 0;
        // Any out-of-range index gives 0 items.
        if ((nTab >= 0) && (nTab < mFragment.size())) {
            DownloadFragmentBase fragment = (DownloadFragmentBase) mFragment.get(nTab);
            count = fragment.getItemCount();
        }
        return count;
    }

    public void SetTabShowSelect(int nTab, boolean bshow) {
        // Out-of-range indexes are ignored; otherwise the page's flag is set and the tab strip is
        // redrawn.
        if ((nTab >= 0) && (nTab < mFragment.size())) {
            DownloadFragmentBase fragment = (DownloadFragmentBase) mFragment.get(nTab);
            fragment.setShowSelected(bshow);
            mTabs.invalidate();
        }

    }

    public void setImageShowSelectState(boolean state) {
        // false shows the downloadhistory_select text, and true shows the
        // downloadhistory_cancelselect text.
        if (state == false) {
            mImgShowSelect.setText(R.string.downloadhistory_select);
        } else {
            mImgShowSelect.setText(R.string.downloadhistory_cancelselect);
        }
        mImgShowSelect.invalidate();
    }

    public void initEventBus()
    {
        registerEventBus();
    }
    
    /**
     * Runs on the main thread, so every case can touch views directly. mMsgData is cast to a
     * different type in each case, chosen by mMsgType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadTaskEvent event)
    {
        switch (event.mMsgType) {
        case 1002: {
            DownloadDatasBase.TaskShowUIInfoBase showinfo = (DownloadDatasBase.TaskShowUIInfoBase) event.mMsgData;
            // A group item always goes to the finished list. For single items with mTaskMode other
            // than 1, status 2 goes to the finished list and any other status goes to the
            // downloading list. Each item is first removed from the other list, so it is never
            // listed twice.
            if (showinfo instanceof DownloadDatasBase.TaskShowUIGroupItem) {
                mDownloadingFragment.removeData(showinfo.mAutoId);
                mDownloadedFragment.addData(showinfo);
                // Titles are refreshed from the loaded counts; with 3 downloading and 5 finished,
                // the tabs read "… (3)" and "… (5)".
                setDownloadTitle(0, mDownloadingFragment.getDataCount());
                setDownloadTitle(1, mDownloadedFragment.getDataCount());
                onShowDownloading();
                onShowDownloaded();
                postDownloadCount();
                postFilmSeriesUpdated((DownloadDatasBase.TaskShowUIInfo) showinfo);
            } else {
                DownloadDatasBase.TaskShowUIInfo info = (DownloadDatasBase.TaskShowUIInfo) showinfo;
                // Mode 1 items change no list here, but the wait-list check below still runs.
                if (info.mTaskMode != 1) {
                    // 将任务数据加入相应的队列
                    if (info.mStatus.mTaskStatus == 2) {
                        mDownloadingFragment.removeData(showinfo.mAutoId);
                        mDownloadedFragment.addData(showinfo);
                        postFilmSeriesUpdated((DownloadDatasBase.TaskShowUIInfo) showinfo);
                    } else {
                        mDownloadedFragment.removeData(showinfo.mAutoId);
                        mDownloadingFragment.addData(showinfo);
                    }

                    setDownloadTitle(0, mDownloadingFragment.getDataCount());
                    setDownloadTitle(1, mDownloadedFragment.getDataCount());

                    onShowDownloading();
                    onShowDownloaded();
                    postDownloadCount();
                }
            }
            // Runs for every 1002 item, so the wait list is requested once the loaded count
            // reaches mTaskCount.
            postReqwaitlist();
            break;
        }
        case 1005: {
            DownloadDBTask dbTask = (DownloadDBTask) event.mMsgData;
            String strTip = String.format("任务URL=[%s],片名=%s",
                    dbTask.mTaskBase.mDownloadUrl, dbTask.mTaskBase.mName);
            break;
        }
        case 1040: {
            NetworkInfo networkInfo = (NetworkInfo) event.mMsgData;
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                // A toast is shown when the network info is missing or its state is DISCONNECTED;
                // other states are ignored.
                if (state == NetworkInfo.State.DISCONNECTED) {
                    ToastUtils.show(new int[]{R.string.download_network_disconnect});
                }
            } else {
                ToastUtils.show(new int[]{R.string.download_network_disconnect});
            }
            break;
        }
        case 1049: {
            if (mDownloadingFragment != null) {
                // The payload is a row index in the downloading list that should be played.
                int index = (Integer) event.mMsgData;
                mDownloadingFragment.onReqPlayDownloading(index);
            }
            break;
        }
        case 1042: {
            if (mDownloadedFragment != null) {
                int index = (Integer) event.mMsgData;
                // The payload is a row index in the finished list that should be played.
                mDownloadedFragment.onReqPlayDownloaed(index);
            }
            break;
        }
        case 1046: {
            TaskStatus taskstatus = (TaskStatus) event.mMsgData;
            // Only task modes 0 and 9 update the downloading rows.
            if ((taskstatus.mTaskMode != 0) && (taskstatus.mTaskMode != 9)) {
                break;
            }
            mDownloadingFragment.updateData(taskstatus);
            break;
        }
        case 1006: {
            TaskStatus taskstatus = (TaskStatus) event.mMsgData;
            // Only mode 0 is handled. Status 2 removes the row and shows the success toast, other
            // statuses update it, and the counts are posted again in both cases.
            if (taskstatus.mTaskMode != 0) {
                break;
            }
            if (taskstatus.mTaskStatus == 2) {
                mDownloadingFragment.removeData(taskstatus);
                ToastUtils.show(new int[]{R.string.download_successed});
            } else {
                mDownloadingFragment.updateData(taskstatus);
            }
            postDownloadCount();
            break;
        }
        case 1026: {
            TaskStatus taskstatus = (TaskStatus) event.mMsgData;
            // Unlike 1006, this case removes the row and toasts with no check on mode or status.
            mDownloadingFragment.removeData(taskstatus);
            ToastUtils.show(new int[]{R.string.download_successed});
            postDownloadCount();
            break;
        }
        case 1007: {
            DownloadDBManager.ReportDownloadCount reportInfo = (DownloadDBManager.ReportDownloadCount) event.mMsgData;
            if (reportInfo != null) {
                // A null report sets the total to 0, which makes postReqwaitlist's check always
                // true, because any loaded count is at least 0.
                mTaskCount = (reportInfo.mDownloadingCount + reportInfo.mDoneCount);
            } else
                mTaskCount = 0;
            postReqwaitlist(); // 通知刷新待下载列表
            // 更新UI
            onShowDownloading();
            onShowDownloaded();
            break;
        }
        case 1011: {
            TaskCookFeedback feedback = (TaskCookFeedback) event.mMsgData;
            // Error code 9000 updates the row only for modes 0 and 2 and shows no toast. Any other
            // code updates the row for every mode and shows the text from
            // DownloadMainManager.getTaskError.
            if (feedback.nErrorCode == 9000) {
                if ((feedback.mTaskMode == 0) ||
                        (feedback.mTaskMode == 2)) {
                    mDownloadingFragment.updateFeedback(feedback);
                }
            } else {
                mDownloadingFragment.updateFeedback(feedback);
                String errormsg = DownloadMainManager.getTaskError(getContext(), feedback.nErrorCode);
                ToastUtils.show(new String[]{errormsg});
            }

            break;
        }
        case 1018: {
            setImageShowSelectState((Boolean) event.mMsgData);
            break;
        }
        case 1055: {
            ArrayList arrayList = (ArrayList) event.mMsgData;
            // A null or empty wait list leaves the current one in place.
            if ((arrayList != null) && (arrayList.size() > 0)) {
                mDownloadingFragment.updateWaittingList(arrayList);
            }
            break;
        }
        case 1010: {
            // After the selected rows are removed, the empty view is shown only when no rows
            // remain.
            mDownloadingFragment.onDeleteSelectedUI();
            if (mDownloadingFragment.getDataCount() > 0)
                mDownloadingFragment.showEmpty(false);
            else
                mDownloadingFragment.showEmpty(true);
            break;
        }
        case 1008: {
            // The same rule as 1010, applied to the finished list.
            mDownloadedFragment.onDeleteSelectedUI();
            if (mDownloadedFragment.getDataCount() > 0)
                mDownloadedFragment.showEmpty(false);
            else
                mDownloadedFragment.showEmpty(true);
            break;
        }
        case 1033: {
            DownloadPlayUrl dai = (DownloadPlayUrl) event.mMsgData;
            mDownloadedFragment.updateData(dai);
            break;
        }
        case 1053: {

            boolean isAddEndEnabled = (Boolean) event.mMsgData;
            // The start-all state is changed only when the downloading list has rows.
            if (mDownloadingFragment.getDataCount() > 0) {
                mDownloadingFragment.setStartAllState(isAddEndEnabled);
            }
            break;
        }
        case 1025: {
            TaskStatus taskStatus = (TaskStatus) event.mMsgData;
            // Only mode 2 tasks that have not reached status 2 update their downloading row.
            if (taskStatus.mTaskMode == 2) {
                if (taskStatus.mTaskStatus != 2) {
                    mDownloadingFragment.updateData(taskStatus);
                }
            }
            break;
        }
        case 1037: {
            mDownloadingFragment.onSelectedChange();
            break;
        }
        case 1038: {
            mDownloadedFragment.onSelectedChange();
            break;
        }
        case 1047: {
            // The count sets the first tab's suffix, and the start-all button is shown only when
            // the count is above 0.
            int count = (Integer) event.mMsgData;
            setDownloadTitle(0, count);
            mDownloadingFragment.showStartAll(count > 0);
            break;
        }
        case 1048: {
            setDownloadTitle(1, (Integer) event.mMsgData);
            break;
        }
        case 1054: {
            String str = (String) event.mMsgData;
            // copyString2Clip and openDirectory below are inherited from the base fragment.
            copyString2Clip(str);
            break;
        }
        case 1043: {
            String strDirctory = (String) event.mMsgData;
            openDirectory(strDirctory);
            break;
        }
        case 1039: {
            int nPagerIndex = (Integer) event.mMsgData;
            // The payload is the index of the page whose selection mode should end.
            onHideSelect(nPagerIndex);
            break;
        }
        case 1057: {
            int index = (Integer) event.mMsgData;
            // The payload is a row index in the finished list, and that item is handed to
            // onShowClinkDevices.
            onShowClinkDevices(mDownloadedFragment.getItem(index));
            break;
        }
        case 1302:
        {
            List path = (List) event.mMsgData;
            // Stores the cache path list received as the payload in ClearCacheUtil.
            ClearCacheUtil.setPathCacheList(path);
        }
        break;
        case 1402:
            // The dialog is shown only while this fragment is visible and the user has not turned
            // off the prompt; it receives the CacheFileSize payload and uses the child fragment
            // manager.
            if (isVisible()) {
                if(!CacheSettingUtil.getIsNotPromptAnymore(getActivity()))
                {
                    NoSpaceDialog noSpaceDialog = new NoSpaceDialog();
                    noSpaceDialog
                            .showCleanDialog(getContext(), (DownloadDBManager.CacheFileSize) event.mMsgData, getChildFragmentManager());
                }
            }
        default:
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in onResume through initEventBus.
        unregisterEventBus();
    }

    /**
     * Posts the counts from the lists as loaded; the flag is true for the downloading list and
     * false for the finished list.
     */
    public void postDownloadCount()
    {
        int nCurDoneCount = mDownloadedFragment.getDataCount();
        mDownloadedFragment.postDownloadCount(false, nCurDoneCount);

        int nCurDownloadCount = mDownloadingFragment.getDataCount();
        mDownloadingFragment.postDownloadCount(true, nCurDownloadCount);
    }

    /**
     * Values from the report replace the loaded counts when the report is not null. With a null
     * report and 4 downloading and 2 finished items loaded, 4 and 2 are posted.
     */
    public void postDownloadCount(DownloadDBManager.ReportDownloadCount reportCount)
    {
        int nCurDoneCount = mDownloadedFragment.getDataCount();
        int nDoneCount = nCurDoneCount;
        if (reportCount != null)
            nDoneCount = reportCount.mDoneCount;
        mDownloadedFragment.postDownloadCount(false, nDoneCount);

        int nCurDownloadCount = mDownloadingFragment.getDataCount();
        int nDownloadCount = nCurDownloadCount ;
        if (reportCount != null)
            nDownloadCount = reportCount.mDownloadingCount;
        mDownloadingFragment.postDownloadCount(true, nDownloadCount);
    }
    public void postReqwaitlist()
    {
        // With mTaskCount 10 and only 7 items loaded, nothing is posted. Once all 10 are in, a
        // 1056 request with no payload goes out.
        int nCurTaskCount = mDownloadedFragment.getDataCount() + mDownloadingFragment.getDataCount();
        if (nCurTaskCount >= mTaskCount)  // 当前处理中的任务数不少于统计的任务总数时才抛出消息
        {
            // 请求等待列表
            DownloadTaskEvent eventReqwaitlist = new DownloadTaskEvent(1056, null);
            EventBus.getDefault().post(eventReqwaitlist);
        }
    }
    /**
     * Set the left and right margins of the tab strip children
     */
    public static void setIndicator(Context context, TabLayout mTabs, int marginLeft, int marginRight) {
        Class<?> tabLayout = mTabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(mTabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Converts with the system display metrics rather than the context's; a margin of 10 at
        // density 2 becomes 20 px, and the fraction is cut off by the int cast.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginLeft, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginRight, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static float getPXfromDP(float dpValue, Context context) {
        // Converts with the context's own metrics; 16 dp at density 3 gives 48 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public void onShowDownloading()
    {
        // The start-all button is shown when the list has rows; the empty branch only shows the
        // empty view.
        if (mDownloadingFragment.getDataCount() > 0) {
            mDownloadingFragment.showEmpty(false);
            mDownloadingFragment.showStartAll(true);
        } else {
            mDownloadingFragment.showEmpty(true);
        }
    }
    public void onShowDownloaded()
    {
        if (mDownloadedFragment.getDataCount() > 0) {
            mDownloadedFragment.showEmpty(false);
        } else {
            mDownloadedFragment.showEmpty(true);
        }
    }
    public void setDownloadTitle(int position, int count)
    {
        int [] tabs = new int[] {R.string.downloadhistory_downloading,
                R.string.downloadhistory_downloaded};
        // Positions outside 0 and 1 are ignored. A count of 0 gives the bare title, and a count of
        // 2 appends " (2)". mTitle is changed only when the tab exists.
        if ((position >= 0) && (position < tabs.length)) {
            String strTitle = getResources().getString(tabs[position]);
            if (count > 0)
                strTitle += " (" + count + ")";

            XTabLayout.Tab tab = mTabs.getTabAt(position);
            if (tab != null) {
                tab.setText(strTitle);
                mTitle.set(position, strTitle);
                mTabs.invalidate();
            }
        }
    }

    public void postFilmSeriesUpdated(DownloadDatasBase.TaskShowUIInfo showinfo)
    {
        //抛出消息
        DownloadFilmSeriesEvent event = new DownloadFilmSeriesEvent(1082,showinfo);
        EventBus.getDefault().post(event);

    }
}
