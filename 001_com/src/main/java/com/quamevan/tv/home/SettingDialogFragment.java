/*
 * Shows a full-screen dialog with a horizontal row of storage volume buttons and lets the user
 * choose which volume holds the cache. The work passes through EventBus. requestData collects the
 * paths on a worker thread, drops paths that reach the same volume, and posts a SettingStorage
 * message. cdEventMainThread receives that message on the main thread and swaps in a new list
 * fragment from getSDCardFrame, whose loader calls getDatas. mSDCardIndex is shared by the list
 * builder, the selection listener and the load listener, which focuses the current volume once the
 * data is ready.
 */
package com.quamevan.tv.home;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorriza.androbench2.Result;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.SettingStorage;
import com.quamevan.tv.R;
import com.quamevan.tv.list.impl.settings.DataLayoutSDCardItem;
import com.quamevan.tv.model.settings.SDCardItemButton;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.model.ListItem;
import com.norbelio.fc.util.KeyCodeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingDialogFragment extends DialogFragment {

    private LinearLayout mLayoutStorage = null;
    /**
     * The most recent list fragment put into frame_storage; a new one replaces it on every storage
     * path message.
     */
    private ListFragment mStorageFragment = null;
    /**
     * Controller of the current list. It is cleared before each rebuild and is used to request the
     * initial focus.
     */
    private ListControllerDefault mLstControl = null;
    /**
     * Position in the button list of the volume used for the cache, or -1 when no volume matched
     * the saved path.
     */
    private int mSDCardIndex = -1;

    /**
     * Rebuilt on each requestData call; the selection listener uses it to save the chosen cache
     * path.
     */
    CacheSettingUtil mCacheSettingUtil;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = null;
        // Any exception while inflating or wiring the view is caught and logged, so this method
        // can return null.
        try {
            contentView = inflater.inflate(R.layout.dialog_fragment_setting, container, false);
            // Consumes every key by returning true, and closes the dialog only on a back or center
            // key down.
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (KeyCodeUtil.INSTANCE.isBackOrCenterDown(event)) {
                        dismiss();
                    }
                    return true;
                }
            });
            // Registered here, before onViewCreated calls requestData, so the path message posted
            // by the worker thread is received; onDestroyView unregisters.
            registerEvent();
            mLayoutStorage = (LinearLayout) contentView.findViewById(R.id.layout_storage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // With both scales at 1 the dialog fills the display, and the content root gets 10%
        // padding on each side; for example, 1920x1080 gives 192 px left and right and 108 px top
        // and bottom.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        float scaleX = (float) 1;
        float scaleY = (float) 1;

        int width = (int) (dm.widthPixels * scaleX);
        int height = (int) (dm.heightPixels * scaleY);
        int horizontalPadding = (int) (width * 0.1f);
        int verticalPadding = (int) (height * 0.1f);

        getDialog().getWindow().setLayout(width, height);

        final RelativeLayout contentRoot = (RelativeLayout) getView().findViewById(R.id.layout_settings);
        if (contentRoot != null) {
            contentRoot.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Removes the title bar and makes the window background transparent, so the layout's own
        // background is what shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ViewUtils.bindViews(view, this);

        requestData();
    }


    /**
     * Each call starts a new thread, so reloads triggered by storage messages run off the main
     * thread until the result is posted back.
     */
    public void requestData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mCacheSettingUtil != null) {
                    mCacheSettingUtil = null;
                }
                mCacheSettingUtil = new CacheSettingUtil(getActivity());
                List<String> pathList = mCacheSettingUtil.getListPath();
                // Duplicate volumes can only exist when there are at least two paths.
                if (pathList.size() > 1)
                    checkSamePaths(pathList); //检测相同卷
                postMessage(AppMessage.MSG_APP_STORAGE_PATH, pathList); // 更新存储列表
            }
        }).start();
    }

    /**
     * The ThreadMode.MAIN subscriber receives this on the main thread whichever thread posts it.
     */
    public void postMessage(int type, Object object) {
        SettingStorage event = new SettingStorage(type, object);
        EventBus.getDefault().post(event);
    }

    /**
     * Both guards make registering and unregistering safe to call twice.
     */
    public void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public int getSDCardIndex() {
        return mSDCardIndex;
    }

    public void setSDCardIndex(int index) {
        mSDCardIndex = index;
    }

    /**
     * 用EventBus传递消息进行处理，在主线程中更新UI
     * 处理消息的时候进行数据的组装
     *
     * @param messageBind 存储设置消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cdEventMainThread(SettingStorage messageBind) {
        // Message types not listed here are ignored.
        int type = messageBind.mMsgType;
        switch (type) {
            case AppMessage.MSG_APP_STORAGE_PATH: // 更新存储列表
                List<String> pathList = (List<String>) messageBind.mMsgData;
                // The saved full cache path; getDatas compares it with each volume to mark the
                // current one.
                CacheSettingUtil.SettingPath sp = CacheSettingUtil.getStoragePathInSP2(UtilBase.getAppContext());
                if (mLstControl != null) {
                    mLstControl.clear();
                }
                // Reset before the rebuild so that an index from the old list is not reused;
                // getDatas sets it again if a volume matches.
                setSDCardIndex(-1);

                mStorageFragment = getSDCardFrame(sp.mFullPath, pathList, SDCardItemLinstener, SDCardLoadListener);
                // commitAllowingStateLoss lets the swap happen even when the message arrives after
                // the fragment's state has been saved.
                getChildFragmentManager().beginTransaction().replace(R.id.frame_storage, mStorageFragment,
                        "").commitAllowingStateLoss();
                break;
            case AppMessage.MSG_APP_STORAGE_CHANGE:
                try {
                    // Waits 500 ms before re-reading the storage paths.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                requestData();
                break;
            case AppMessage.MSG_APP_STORAGE_SELECTED: // 存储路径已修改
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A toast is shown only when the selected button is not the first one in the list.
                if (getSDCardIndex() > 0)// 如果SD卡非默认选择
                {
                    ToastUtils.show(R.string.storage_tips);
                }
                requestData();
                break;
            case AppMessage.MSG_DISKSPEED_START: // 测速开始
                LogUtil.d("SettingDialogFragment->recv MSG_DISKSPEED_START:message=", (String)messageBind.mMsgData);
                break;
            case AppMessage.MSG_DISKSPEED_SUCESSED: // 测速成功
                // Each speed result is read from the ContentValues as a Double under the keys
                // shown.
                ContentValues values = (ContentValues)messageBind.mMsgData;
                LogUtil.d("SettingDialogFragment->recv MSG_DISKSPEED_SUCESSED:message=", String.format(
                        "avg_mbps_sr=%.2f ,avg_mbps_sw=%.2f ,avg_mbps_rr=%.2f ,avg_iops_rr=%.2f ," +
                                "avg_mbps_rw=%.2f ,avg_iops_rw=%.2f" ,
                        (Double)values.get("avg_mbps_sr") ,
                        (Double)values.get("avg_mbps_sw") ,
                        (Double)values.get("avg_mbps_rr") ,
                        (Double)values.get("avg_iops_rr") ,
                        (Double)values.get("avg_mbps_rw") ,
                        (Double)values.get("avg_iops_rw") ));
                break;
            case AppMessage.MSG_DISKSPEED_FAILED: // 测速失败
                LogUtil.d("SettingDialogFragment->recv MSG_DISKSPEED_FAILED:message=", (String)messageBind.mMsgData);
                break;
        }
    }

    /**
     * Builds a single-span horizontal list whose loader fills it lazily through getDatas. loadMore
     * returns null, so there is no paging. As a side effect the new controller is stored in
     * mLstControl.
     */
    protected ListFragment getSDCardFrame(final String fullpath, final List<String> pathList, final OnItemSelectedListener SDCardItemLinstener,
                                          final ListLoadStateListener listListener) {
        DataLayoutSDCardItem layout = new DataLayoutSDCardItem();
        DataLoader dataLoader = new DataLoader() {

            @Nullable
            @Override
            public List<?> initData() {
                return getDatas(fullpath, pathList, SDCardItemLinstener);
            }

            @Override
            public int getSpanSize() {
                return 1;
            }

            @Nullable
            @Override
            public List<?> loadMore(int page, Object extra) {
                return null;
            }
        };
        final ListControllerDefault controller = new ListControllerDefault(dataLoader, layout);
        controller.setOrientation(RecyclerView.HORIZONTAL);
        // The dividers are transparent and serve only as margin_30 spacing between the buttons.
        controller.setItemDivider(Color.TRANSPARENT, Color.TRANSPARENT, (int) (getContext().getResources().getDimension(R.dimen.margin_30)));
        // Item type 0 uses the item_sdcard_buttons layout and reports clicks to the selection
        // listener.
        controller.addTypeInfo(new TypeInfo(0, SDCardItemLinstener, R.layout.item_sdcard_buttons));
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });
        ListFragment listSDCard = ListFragment.newInstance(controller, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        listSDCard.setClip(false, false);
        // Focus stops at the last button instead of moving out of the list.
        listSDCard.setStopFocusNextAtEnd(true);
        controller.setListLoadStateListener(listListener);
        mLstControl = controller;
        return listSDCard;
    }

    /**
     * 为每个可用的存储路径生成一个按钮数据，当前存储标为选中
     */
    protected List<?> getDatas(final String fullpath, final List<String> pathList, final OnItemSelectedListener SDCardItemLinstener) {
        List<SDCardItemButton> datas = new ArrayList<>();
        int resIcon;
        String spaceSize;

        /**
         * 前两个存储使用固定名称，其余使用扩展存储名称
         */
        int ids[] = {R.string.storage_system, R.string.storage_usb};

        if (pathList != null) {
            for (int i = 0; i < pathList.size(); i++) {
                String path = pathList.get(i);
                if (path == null)
                    continue;
                // Sizes are queried on the converted disk path. Volumes whose total size is 0 or
                // less get no button, so button positions can be lower than pathList indexes.
                path = CacheSettingUtil.convertFull2DiskPath(path);
                long size = CacheSettingUtil.getTotalMemoryInfo2(getContext(), path);
                long availaSize = CacheSettingUtil.getAvailableMemoryInfo2(getContext(), path);
                if (size > 0) {
                    String strName = CacheSettingUtil.getFormatSize(size);
                    String strSize = CacheSettingUtil.getFormatSize(availaSize);
                    int visibility;
                    // A volume is current when the saved full path starts with its disk path; for
                    // example, "/x/y/cache" matches "/x/y". datas.size() is the position this
                    // button is about to take.
                    if (fullpath.indexOf(path) == 0) {
                        resIcon = R.drawable.ic_sd_storage_green;
                        visibility = View.VISIBLE;
                        setSDCardIndex(datas.size());
                    } else {
                        resIcon = R.drawable.ic_sd_storage;
                        visibility = View.GONE;
                    }
                    // The label shows the free size first, then the total size.
                    spaceSize = "空闲 " + strSize + "/" + "共 " + strName;
                    String name = getResources().getString(R.string.storage_ext);
                    // The name follows the position in pathList, not the button position: index 0
                    // and index 1 get fixed names, and later volumes get the generic name.
                    if (i < ids.length) {
                        name = getResources().getString(ids[i]);
                    }
                    datas.add(new SDCardItemButton(resIcon, path, name, spaceSize, size, availaSize, visibility, SDCardItemLinstener));
                }
            }
        }
        return datas;
    }

    /**
     * Focuses the given position only when it is below the list size.
     */
    private void setRequestFocused(List lists, int adpterPosition) {
        if (mLstControl != null) {
            if (lists != null && adpterPosition < lists.size()) {
                mLstControl.requestInitFocus(adpterPosition);
            }
        }
    }


    //设置当前sdcard
    OnItemSelectedListener SDCardItemLinstener = new OnItemSelectedListener() {
        @Override
        public void onSelect(View itemView, ListItem listItem, int position) {
            if (getSDCardIndex() != position) {
                setSDCardIndex(position);
                SDCardItemButton record = (SDCardItemButton) listItem.getData();
                if (record != null) {
                    String selPath = record.path.get();
                    if (UtilBase.isDebug()) {
                        startCheckDiskSpeed(selPath);
                    } else {
                        String tmpPath = CacheSettingUtil.convertDisk2FullPath(selPath);//修改对应的path
                        mCacheSettingUtil.setPathForCache(getContext(), tmpPath, selPath);
                        postMessage(AppMessage.MSG_APP_STORAGE_SELECTED, tmpPath);
                    }
                }
            }
        }
    };
    /**
     * Once the list data is loaded, the current volume's button gets the focus.
     */
    ListLoadStateListener SDCardLoadListener = new ListLoadStateListener() {
        @Override
        public void onDataInitialized(List mDataList) {
            setRequestFocused(mDataList, getSDCardIndex());
        }
    };

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Matches the registration made in onCreateView.
        unregisterEvent();
    }

    /**
     * The progress fragment is shown at once with showNow. The benchmark then runs on its own
     * thread with the application context, so the worker does not hold this fragment's context.
     */
    public void startCheckDiskSpeed(final String path) {
        CheckIOSpeedFragment checkFragment = new CheckIOSpeedFragment();
        checkFragment.setCheckPath(path);
        checkFragment.showNow(getChildFragmentManager(), "check_iospeed");
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                new Result().doBenchmarking(context, path);
            }
        }).start();
    }

    /**
     * Walks from the last path to the first, so removing entry i leaves the indexes of entries not
     * yet checked unchanged. It writes a probe file under path i and looks for the same file name
     * under each later path. If one is found, both reach the same volume, and the earlier entry is
     * removed. Example: [A, B] where both reach one volume; at i=0 the probe written in A is found
     * under B, so the list becomes [B].
     */
    public void checkSamePaths(List<String> pathList) {
        for (int i = pathList.size() - 1; i >= 0; i--) {
            String path = pathList.get(i);
            // The probe name is taken from the current time and the index, so it is unlikely to
            // match a file already on the volume. The probe files are never deleted here.
            String f2Name = System.currentTimeMillis() + "_" + i + ".tmp";
            String fname = new File(path, f2Name).getAbsolutePath();
            try {
                // When the write fails, the error is only logged; no later path will hold the
                // file, so this entry is kept.
                FileUtils.writeStringTo(fname, f2Name);
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (int next = i + 1; next < pathList.size(); next++) {
                String path2 = pathList.get(next);
                File f2 = new File(path2, f2Name);
                if (f2.exists()) {
                    pathList.remove(i);
                    break;
                }
            }
        }
    }
}
