/*
 * Confirmation dialog for changing a storage setting. The caller passes a title, a message, a
 * message type and data (a disk path) through setData before the dialog is shown, and onCreateView
 * puts the texts into the layout. Pressing the confirm button turns the disk path into a full
 * path, creates the directory if it is missing and checks that it can be read and written. On
 * success it posts a SettingStorage event on the default EventBus and dismisses; on failure a
 * toast appears and the dialog stays open. Cancel and the Back key only dismiss, and onStart sizes
 * the window to 60% of the display width and 40% of its height.
 */
package com.quamevan.tv.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quamevan.player.common.FileFunction;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.StorageUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.download.SettingStorage;
import com.quamevan.player.common.widget.BaseDialogFragment;
import com.quamevan.tv.R;
import com.norbelio.fc.util.KeyCodeUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SettingConfirmFragment extends BaseDialogFragment {
    private String mShowText = "";
    private int mMsgType = 0;
    /**
     * onSelectedPath casts this to String and treats it as the disk path to store, so the confirm
     * button needs a String here.
     */
    private Object mPostData = null;
    private String mTitleText = "";
    private View mView = null;
    private Button mBtnRetry = null;
    private Button mBtnCancel = null;

    /**
     * Must be called before the view is created, since onCreateView reads the title and text only
     * once.
     */
    public void setData(String titleText, String showText, int msgType, Object msgData) {
        mTitleText = titleText;
        mShowText = showText;
        mPostData = msgData;
        mMsgType = msgType;
    }

    /**
     * Leaves the data null, so confirming after this overload hands a null disk path to the path
     * conversion.
     */
    public void setData(String titleText, String showText, int msgType) {
        mTitleText = titleText;
        mShowText = showText;
        mPostData = null;
        mMsgType = msgType;
    }

    public String getShowText() {
        return mShowText;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public Object getMsgData() {
        return mPostData;
    }

    public String getTitleText() {
        return mTitleText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_setting_confirm, container, false);

        mBtnRetry = (Button) mView.findViewById(R.id.txt_retry);
        // Both buttons send keys to onGlobalKeydown, which acts only on a center-key press.
        mBtnRetry.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onGlobalKeydown(v, keyCode, event);
            }
        });

        mBtnCancel = (Button) mView.findViewById(R.id.txt_cancel);
        mBtnCancel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onGlobalKeydown(v, keyCode, event);
            }
        });

        TextView tv = (TextView) mView.findViewById(R.id.description_text);
        tv.setText(getShowText());

        tv = (TextView) mView.findViewById(R.id.txt_title);
        tv.setText(getTitleText());

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back dismisses the dialog on its first key event and returns true, which stops the
        // default cancel handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        getDialog().setCanceledOnTouchOutside(false);

        if (getDialog().getWindow() != null) {
            // The window background is made transparent, so only the layout's own drawing is
            // visible around the content.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a 1920x1080 display gives a 1152x432 dialog. This is done in onStart
        // because the dialog window exists by then.
        int width = (int) (metrics.widthPixels * 0.60);
        int height = (int) (metrics.heightPixels * 0.40);

        getDialog().getWindow().setLayout(width, height);
    }

    private boolean onGlobalKeydown(View v, int keyCode, KeyEvent event) {
        if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)) {
            return onKeyCenter(v.getId());

        }

        return false;
    }

    /**
     * Cancel consumes the key. Confirm returns false even after a successful dismiss, so the key
     * event continues to the default handling.
     */
    private boolean onKeyCenter(int vId) {
        boolean handle = true;

        switch (vId) {
            case R.id.txt_cancel:
                dismiss();
                break;
            case R.id.txt_retry:

                // On failure the dialog stays open with a toast, so another choice can be made.
                if (!onSelectedPath()) {
                    ToastUtils.show(R.string.storage_invalid_path);
                }
                handle = false;
                break;
            default:
                handle = false;
                break;
        }

        return handle;
    }

    public boolean onSelectedPath() {
        boolean isSet = true;
        String strFullPath = null;
        // A null or non-path message data flows straight into the conversion; nothing here checks
        // it first.
        String strDiskPath = (String) getMsgData();
        strFullPath = CacheSettingUtil.convertDisk2FullPath(strDiskPath);
        LogUtil.d("SettingConfirmFragment->onSelectedPath:strDiskPath = ", strDiskPath, " ,strFullPath = ", strFullPath);

        // 先判断目录是否存在，不存在则创建
        if (!FileFunction.dirIsExists(strFullPath)) {
            try {
                File f = new File(strFullPath);
                // The mkdirs result is not checked; whether the directory is usable is decided
                // only by the read/write check below.
                f.mkdirs();
                LogUtil.d("SettingConfirmFragment->onSelectedPath: successed.");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("SettingConfirmFragment->onSelectedPath: mkdirs failed.");
            }
        } else {
            LogUtil.d("SettingConfirmFragment->onSelectedPath:dirIsExists = true");
        }

        //判断strFullPath这个目录是否可读写
        boolean canwrite = StorageUtil.Companion.canReadWrite(strFullPath);
        LogUtil.d("SettingConfirmFragment->onSelectedPath: [", strFullPath, "] canReadWrite = ", canwrite);
        // The result depends only on the read/write check, whether or not the directory had to be
        // created.
        isSet = canwrite;

        if (isSet) {
            // 发出设置消息
            SettingStorage msgSetting = new SettingStorage(getMsgType(), getMsgData());
            EventBus.getDefault().post(msgSetting);
            dismiss();
        }

        return isSet;
    }

}
