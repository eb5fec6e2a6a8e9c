/*
 * Shows a modal dialog that reports a storage speed check for one path, which must be set through
 * setCheckPath before the view is built. The dialog does not run the check itself. It registers on
 * the default EventBus and reacts to SettingStorage messages on the main thread, moving through
 * start, progress, success or failure and updating the detail and result text. mCheckCompleted
 * gates the back and center keys, so those keys cannot close the dialog until a final message
 * arrives. On success, when both random read and random write meet the minimums, it posts a
 * speed-match message carrying the checked path.
 */
package com.quamevan.tv.home;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.SettingStorage;
import com.quamevan.tv.R;
import com.norbelio.fc.util.KeyCodeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckIOSpeedFragment extends DialogFragment{

    /**
     * The thresholds are compared as doubles in isSpeedMatch and are also formatted into the
     * result strings.
     */
    private static final double MIN_RW_SPEED = 1;   //最低读写速度1M/s
    private static final double MIN_RR_SPEED = 2;   //最低随机读取速度2M/s

    /**
     * Starts as an empty string, so getCheckPath returns null only if a caller passed null to
     * setCheckPath.
     */
    private String mStrSDCardPath="";
    private TextView mTxtPath;
    private TextView mTxtDetail;
    private ProgressBar mProgressCheck;
    private TextView mTxtResult;
    /**
     * Only the storage-missing, success and failure messages set this to true; start and progress
     * messages set it back to false.
     */
    private boolean mCheckCompleted=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        // Any failure in this block is printed and the method returns whatever view was inflated
        // so far, which may be null.
        try {
            rootView = inflater.inflate(R.layout.fragment_check_iospeed, container, false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // While the check runs, a back or center press shows a toast and is consumed
                    // by returning true. Once the check is complete, the press dismisses the
                    // dialog and false is returned.
                    if(KeyCodeUtil.INSTANCE.isBackOrCenterDown(event))
                    {
                        if(!isCheckCompleted())
                        {
                            ToastUtils.show(R.string.check_iospeed_notcompleted);
                            return true;
                        }
                        CheckIOSpeedFragment.this.dismiss();
                    }
                    return false;
                }
            });
            getDialog().setCanceledOnTouchOutside(false);

            // Registration is paired with unregisterEvent in onDestroyView, so messages reach this
            // fragment only while its views exist.
            registerEvent();
            initView(rootView);
            mTxtPath.setText(getCheckPath());
            // The initial result uses the calc string resource directly, while setResultChecking
            // fills that string with the two minimum speeds.
            setResult(R.string.check_iospeed_result_calc);
            setCheckCompleted(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            // A transparent color drawable replaces the default dialog window background, so only
            // the layout's own background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        ViewUtils.bindViews(view, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // On a 1920x1080 display this gives a 1536x432 pixel window.
        int width = (int) (metric.widthPixels * 0.8f);  // 设置 dialog 的宽、高
        int height = (int) (metric.heightPixels * 0.4f);

        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();  // 获取 dialog 的 LayoutParams 可以通过它修改 dialog 的布局
        // OR-ing CENTER with itself is simply CENTER.
        params.gravity = Gravity.CENTER | Gravity.CENTER;               // 可设置 dialog 的位置
        params.width = width;   // 设置 dialog 的宽、高
        params.height = height;
        getDialog().getWindow().setAttributes(params); // 通过设置 LayoutParams 修改 dialog 的属性
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEvent();
    }

    private void initView(View view) {

        mTxtPath = (TextView) view.findViewById(R.id.txt_path);
        mTxtDetail = (TextView) view.findViewById(R.id.txt_progress_detail);
        mProgressCheck = (ProgressBar) view.findViewById(R.id.pb_check);
        mTxtResult = (TextView) view.findViewById(R.id.txt_result);
    }


    /**
     * Must be called before the view is created, because onCreateView copies the path into the
     * label once and later storage-change messages check this path for existence.
     */
    public void setCheckPath(String strPath) {
        mStrSDCardPath = strPath;
    }

    public String getCheckPath()
    {
        return mStrSDCardPath;
    }

    // ============================= EventBus =======================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainEventThread(SettingStorage storage) {
        // Dispatches on the message type and ignores unknown types. The MAIN thread mode lets the
        // views be updated directly.
        switch (storage.mMsgType) {
            case AppMessage.MSG_APP_STORAGE_CHANGE:
                // A storage change matters only if the checked directory no longer exists. The
                // check is then treated as finished, so the dialog can be closed.
                if (!FileFunction.dirIsExists(getCheckPath())) {
                    setCheckCompleted(true);
                    setResult(R.string.check_iospeed_pathnotexist);
                }
                break;
            case AppMessage.MSG_DISKSPEED_START: {
                // The message data is expected to be a String here; any other type fails the cast.
                String message = (String) storage.mMsgData;
                if (message != null) {
                    mTxtDetail.setText(message);
                }
                LogUtil.d("SettingDialogFragment->recv MSG_DISKSPEED_START:message=", (String) storage.mMsgData);
                setResultChecking();
                setCheckCompleted(false);
            }
            break;
            case AppMessage.MSG_DISKSPEED_PROCESS: {
                setResultChecking();
                setCheckCompleted(false);
            }
            break;
            case AppMessage.MSG_DISKSPEED_SUCESSED: {
                // Each key read below must be present with a Double value. A missing key gives
                // null, which cannot be unboxed for isSpeedMatch.
                ContentValues cv = (ContentValues) storage.mMsgData;
                final Double avg_mbps_sr = (Double) cv.get("avg_mbps_sr");
                final Double avg_mbps_sw = (Double) cv.get("avg_mbps_sw");
                final Double avg_mbps_rr = (Double) cv.get("avg_mbps_rr");
                final Double avg_iops_rr = (Double) cv.get("avg_iops_rr");
                final Double avg_mbps_rw = (Double) cv.get("avg_mbps_rw");
                final Double avg_iops_rw = (Double) cv.get("avg_iops_rw");
                LogUtil.d("SettingDialogFragment->recv MSG_DISKSPEED_SUCESSED:message=", String.format("avg_mbps_sr=%.2f ,avg_mbps_sw=%.2f ,avg_mbps_rr=%.2f ,avg_iops_rr=%.2f ,avg_mbps_rw=%.2f ,avg_iops_rw=%.2f", avg_mbps_sr, avg_mbps_sw, avg_mbps_rr, avg_iops_rr, avg_mbps_rw, avg_iops_rw));

                String message = String.format("检测完成:随机读取速度%.2f M/s,随机写入速度%.2f M/s", avg_mbps_rr, avg_mbps_rw);
                mTxtDetail.setText(message);

                //检测结果判断
                String strResult;
                // Example: a random read of 2.5 and a random write of 0.8 MB/s fails, because 0.8
                // is below the 1 MB/s minimum, so no match message is posted.
                if (isSpeedMatch(avg_mbps_rr, avg_mbps_rw)) {
                    strResult = String.format(TextUtil.getString(R.string.check_iospeed_result_successed), MIN_RR_SPEED, MIN_RW_SPEED);
                    // The match message carries the checked path to the other subscribers of
                    // SettingStorage.
                    postEvent(AppMessage.MSG_DISKSPEED_SPEED_MATCH, getCheckPath());
                } else {
                    strResult = String.format(TextUtil.getString(R.string.check_iospeed_result_notmatch), MIN_RR_SPEED, MIN_RW_SPEED);
                }
                setResult(strResult);
                setCheckCompleted(true);
            }
            break;
            case AppMessage.MSG_DISKSPEED_FAILED: {
                String message = (String) storage.mMsgData;
                if (message != null) {
                    mTxtDetail.setText(message);
                }
                LogUtil.d("SettingDialogFragment->recv MSG_DISKSPEED_FAILED:message=", (String) storage.mMsgData);
                setResult(String.format(TextUtil.getString(R.string.check_iospeed_result_failed), message));
                // Failure also completes the check, so back or center can close the dialog again.
                setCheckCompleted(true);
            }
            break;
            default:
                break;
        }

    }

    public void registerEvent() {
        // The isRegistered checks make register and unregister safe to repeat, since EventBus
        // throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEvent() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Both setResult overloads rely on initView having already assigned mTxtResult.
     */
    public void setResult(int resid) {
        mTxtResult.setText(resid);
    }

    public void setResult(String strResult) {
        mTxtResult.setText(strResult);
    }

    public void setResultChecking() {
        String strResult = String.format(TextUtil.getString(R.string.check_iospeed_result_calc), MIN_RR_SPEED, MIN_RW_SPEED);
        setResult(strResult);
    }

    public void setCheckCompleted(boolean bfinish) {
        mCheckCompleted = bfinish;
    }

    public boolean isCheckCompleted() {
        return mCheckCompleted;
    }

    /**
     * Wraps the type and data in a SettingStorage and posts it to the default bus, where every
     * registered SettingStorage subscriber receives it, this fragment included.
     */
    public void postEvent(int msgType, Object msgData) {
        SettingStorage sStorage = new SettingStorage(msgType, msgData);
        EventBus.getDefault().post(sStorage);
    }

    /**
     * Both speeds must reach their minimums. A value equal to its minimum passes, because only
     * strictly lower values fail.
     */
    public boolean isSpeedMatch(double mbps_rr, double mbps_rw) {
        boolean bMatched = true;
        //根据检测结果分别更新UI
        if (mbps_rr < MIN_RR_SPEED || mbps_rw < MIN_RW_SPEED) {
            bMatched = false;
        }
        return bMatched;
    }
}
