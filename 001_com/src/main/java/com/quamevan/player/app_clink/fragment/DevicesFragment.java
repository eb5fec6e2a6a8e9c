/*
 * Shows a bottom-anchored dialog that lists UPnP devices found on the connected Wi-Fi and lets the
 * user pick one. On resume it subscribes to DeviceEvent on EventBus and starts the shared
 * ControlPointWrap on a background thread. refreshDevices empties the list, re-reads the container
 * and starts a search on another thread. Events 1601 and 1602 add and remove rows in
 * mDataProvider. Tapping a row posts 1604 back to this fragment, which saves and selects the
 * device, then either starts playback or forwards the input data, and closes; setInputData and
 * setPostMsgType must be called before that tap.
 */
package com.quamevan.player.app_clink.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.app_clink.R;
import com.quamevan.player.app_clink.comm.DeviceEvent;
import com.quamevan.player.app_clink.comm.NetworkUtils;
import com.quamevan.player.app_clink.dlna.ControlPointWrap;
import com.quamevan.player.app_clink.dlna.DLNAContainer;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.widget.BaseDialogFragment;
import com.quamevan.player.paly.ControlInputData;

import org.cybergarage.upnp.Device;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备列表
 */
public class DevicesFragment extends BaseDialogFragment {

    private View mView = null;
    private ListView mlstDevices = null;
    private DevicesAdapter mAdapter = null;
    /**
     * Created with the fragment and shared with the adapter, so a list position passed to getData
     * matches the row that was tapped.
     */
    private DeviceDataProvider mDataProvider = new DeviceDataProvider();
    private TextView mTxtView = null;
    private ControlInputData mInputData = null;
    private LinearLayout mLayoutCenter = null;
    private RelativeLayout mLayoutEmpty = null;
    /**
     * SELECTED_DEVICE is the preference key under which the chosen device's UDN is stored, inside
     * the preferences file named by DEVICE.
     */
    protected static final String SELECTED_DEVICE = "SELECTED_DEVICE";
    protected static final String DEVICE = "DEVICE";
    /**
     * Read when a device is picked: 1603 launches the player, and any other value, including the
     * default 0, is re-posted as the event type.
     */
    private int mPostMsgType = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView must be assigned first, because initView, initEvents and getDevice all reach
        // through it.
        mView = inflater.inflate(R.layout.fragment_devices, container, false);
        mTxtView = (TextView) mView.findViewById(R.id.txt_wifiname);
        String strWifi = NetworkUtils.getConnectedWifiName(UtilBase.getAppContext());
        // The connected Wi-Fi name fills the placeholder in the device_title string.
        String strTitle = String.format(getResources().getString(R.string.device_title), strWifi);
        mTxtView.setText(strTitle);
        initView();
        initEvents();
        // This only works after initView, since showEmptyContent dereferences the two layouts
        // found there.
        showEmptyContent(true);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter exists by now, so this refresh also clears the rows and shows the empty
        // layout.
        refreshDevices();
    }

    @Override
    public void onStart() {
        super.onStart();
        int intOrientation = getResources().getConfiguration().orientation;
        boolean bLand = intOrientation == Configuration.ORIENTATION_LANDSCAPE;
        // The dialog window exists by onStart, so its size can be set here.
        onResetSize(bLand);
    }

    /**
     * Keeps the full display width and takes 40% of the height in portrait or 60% in landscape.
     * For example, 1080x1920 gives 1080x768, and 1920x1080 gives 1920x648, because the int cast
     * truncates.
     */
    protected void onResetSize(boolean bLand) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width;
        int height;
        if (!bLand) {
            width = dm.widthPixels;
            height = (int) (dm.heightPixels * 0.4);
        } else {
            width = dm.widthPixels;
            height = (int) (dm.heightPixels * 0.6);
        }
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the size from the new orientation, so the height follows a rotation that is
        // delivered here.
        int intOrientation = newConfig.orientation;
        boolean bLand = intOrientation == Configuration.ORIENTATION_LANDSCAPE;
        onResetSize(bLand);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.myDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        dialog.setCanceledOnTouchOutside(true);//外部点击取消
// 通过拿到dialog的window来设置dialog的位置(底部，左右占满)
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams;
        // The window's own attributes are edited and written back, so only gravity and width
        // change.
        layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;//底部
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//占满父亲
        window.setAttributes(layoutParams);

        // This runs before onCreateView, so mView is still null here, but refreshDevices only
        // touches views once the adapter exists.
        refreshDevices();
        return dialog;
    }

    public void initView() {
        mLayoutEmpty = (RelativeLayout) mView.findViewById(R.id.layout_empty);
        mLayoutCenter = (LinearLayout) mView.findViewById(R.id.layout_center);
        steupHistoryListView();
    }

    /**
     * Cancel just dismisses. Refresh reruns the full clear, re-read and search cycle.
     */
    protected void initEvents() {
        TextView txtCancel = (TextView) mView.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView txtRefresh = (TextView) mView.findViewById(R.id.txt_refresh);
        txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshDevices();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before the background start, so this fragment is already subscribed
        // when the control point begins running.
        registeEvent();
        startServices();
    }

    /**
     * Does nothing if the control point is already running. Otherwise start runs off the main
     * thread: a false result shows a toast, and an exception is only logged.
     */
    private void startServices() {
        if (ControlPointWrap.getInstance().isStarted()) {
            return;
        }
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!ControlPointWrap.getInstance().start()) {
                                ToastUtils.show(new int[]{R.string.device_start_seach_failed});
                            }
                        }
                        catch (Exception ex) {
                            LogUtil.e("DevicesFragment->startServices: start services, err=", ex.getMessage());
                        }
                    }
                }
        ).start();
    }

    private void refreshDevices() {
        // The provider is emptied before the container is read again, so devices that have gone do
        // not linger. Once the list exists, the adapter is notified and the empty layout shown.
        mDataProvider.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            showEmptyContent(true);
        }
        // The container is re-read before the new search is launched.
        ControlPointWrap.getInstance().readContainerData();
        startSeachService();
    }

    protected void steupHistoryListView() {
        mlstDevices = (ListView) mView.findViewById(R.id.lst_devices);
        // The adapter receives the saved selection string from getDevice along with the shared
        // provider.
        mAdapter = new DevicesAdapter(mView.getContext(), mDataProvider, getDevice());
        mlstDevices.setAdapter(mAdapter);
        mlstDevices.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mlstDevices.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tap is not handled here directly. It is posted as 1604 so that
                        // selection goes through the same subscriber path as any other 1604 event.
                        Device pDevice = mDataProvider.getData(position);
                        postEvent(1604, pDevice);
                    }
                });
    }

    protected void postEvent(int intMsgType, Object objMsgData) {
        DeviceEvent oEvent = new DeviceEvent(intMsgType, objMsgData);
        EventBus.getDefault().post(oEvent);
    }

    /**
     * A sticky post is kept by EventBus and delivered to subscribers that register later.
     */
    protected void postSticky(int intMsgType, Object objMsgData) {
        DeviceEvent oEvent = new DeviceEvent(intMsgType, objMsgData);
        EventBus.getDefault().postSticky(oEvent);
    }

    protected void startPlay(ControlInputData inputData) {
        Intent intent = new Intent(UtilBase.getAppContext(), UtilBase.getClinkActivityClass());
        // The player activity class comes from UtilBase. The receiver must read the input data
        // under the same extra key written below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("INTENT_CONTROL_INPUT_DATA", inputData);
        startActivity(intent);
    }

    /**
     * A null device is ignored. commit writes the UDN synchronously on the calling thread, which
     * is the main thread when reached from the 1604 handler.
     */
    protected void saveDevice(Device pDevice) {
        if (pDevice == null) {
            return;
        }
        SharedPreferences sp = mView.getContext().getSharedPreferences(DEVICE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(SELECTED_DEVICE, pDevice.getUDN());
        edit.commit();
    }

    //获得所选择的设备
    public String getDevice() {
        // Returns the UDN stored by saveDevice, or an empty string if nothing has been saved yet.
        SharedPreferences sp = mView.getContext().getSharedPreferences(DEVICE, Context.MODE_PRIVATE);
        String strDevice = sp.getString(SELECTED_DEVICE, "");
        return strDevice;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here rather than in onPause keeps the fragment receiving device events
        // while it is paused.
        unRegisteEvent();
    }

    /**
     * synchronized only covers creating the thread, so each call starts a new concurrent search.
     * The method always returns true, whatever the search does; search errors are only printed.
     */
    public synchronized boolean startSeachService() {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ControlPointWrap.getInstance().search();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).start();

        return true;
    }

    //////////////////////////////////////////////////////////////
    /////////messages///////
    protected void registeEvent() {
        // Registering twice makes EventBus throw. This is only called from onResume, and
        // unregistering only happens in onDestroyView, so an existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unRegisteEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceEvent event) {
        int intMsgType = event.mMsgType;
        switch (intMsgType) {
            case 1601: {
                Device pDev = (Device) event.mMsgData;
                if (pDev != null) {
                    // The adapter is refreshed and the list shown only when addDevice reports a
                    // change.
                    if (mDataProvider.addDevice(pDev)) {
                        mAdapter.notifyDataSetChanged();
                        showEmptyContent(false);
                    }
                }
                break;
            }

            case 1602: {
                Device pDev = (Device) event.mMsgData;
                if (pDev != null) {
                    if (mDataProvider.removeDevice(pDev)) {
                        mAdapter.notifyDataSetChanged();
                        // The empty layout returns only once the provider's count has dropped to
                        // zero.
                        showEmptyContent(mDataProvider.getCount() <= 0);
                    }
                }
                break;
            }

            case 1604: {
                Device pDev = (Device) event.mMsgData;
                if (pDev != null) {
                    // The order is to persist the UDN, mark the device in DLNAContainer, act on
                    // mPostMsgType, then close the dialog.
                    saveDevice(pDev);
                    DLNAContainer.getInstance().setSelectedDevice(pDev);
                    if (getPostMsgType() == 1603) {
                        startPlay(getInputData());
                    }
                    else {
                        postEvent(getPostMsgType(), getInputData());
                    }
                    dismiss();
                }
                break;
            }
        }
    }

    public void setInputData(ControlInputData oInputData) {
        mInputData = oInputData;
    }

    public ControlInputData getInputData() {
        return mInputData;
    }

    public void setPostMsgType(int msgType) {
        mPostMsgType = msgType;
    }

    public int getPostMsgType() {
        return mPostMsgType;
    }

    /**
     * true hides the list area and shows the empty layout; false does the reverse.
     */
    protected void showEmptyContent(boolean bEmpty) {
        if (bEmpty) {
            mLayoutCenter.setVisibility(View.GONE);
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mLayoutCenter.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
        }
    }

}
