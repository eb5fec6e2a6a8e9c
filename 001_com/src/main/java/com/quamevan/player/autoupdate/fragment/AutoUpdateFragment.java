/*
 * Shows an update prompt dialog that the user cannot cancel, using the version and tips from an
 * UpdateInfo that must be set before the view is built. A forced update shows one button;
 * otherwise an accept/ignore pair is shown. Buttons post AutoUpdateEvent start and stop messages
 * on EventBus. While the view exists, the fragment subscribes to AutoUpdateEvent to show download
 * progress, and after a failure it re-enables the controls with retry labels. configLowAppVersion,
 * called before showing, switches to a mode with custom texts and visible progress, where the
 * dialog stays open after a download starts.
 */
package com.quamevan.player.autoupdate.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.autoupdate.mgr.AutoUpdateEvent;
import com.quamevan.player.autoupdate.mgr.UpdateInfo;
import com.quamevan.player.base.R;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.widget.BaseDialogFragment;
import com.lidroid.xutils.exception.HttpException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoUpdateFragment extends BaseDialogFragment {
    private Button m_btnOk = null;
    private Button m_btnIgnore = null;
    private Button m_btnForce = null;
    private RelativeLayout mLayoutOption = null;
    private RelativeLayout mLayoutForce = null;

    private TextView m_txtVersion = null;
    private TextView m_txtTips = null;
    /**
     * Must be set through setShowUpdateInfo before onCreateView, which reads it without a null
     * check.
     */
    private UpdateInfo m_oInfo = null;
    private boolean mIsLowAppVersion = false;
    /**
     * These five texts stay null unless configLowAppVersion is called. They are only read when
     * that mode is on.
     */
    private String mShowTitle;
    private String mTextContentText;
    private String mBtnForceText;
    private String mBtnCancelText;
    private String mBtnOkText;
    private ImageButton mImgClose;
    private ProgressBar   mPBDownloadBar;
    private TextView      mTxtDownloadDetail;
    private RelativeLayout mLayoutTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are ignored and the window size
        // set in onStart governs instead.
        View view = inflater.inflate(R.layout.fragment_auto_update, null);
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside touches no longer close the dialog, so only the buttons and close
        // icon can end it.
        setCancelable(false);
        mPBDownloadBar = (ProgressBar) view.findViewById(R.id.pb_download);
        mTxtDownloadDetail = (TextView) view.findViewById(R.id.txt_progress_detail);
        mLayoutOption = (RelativeLayout) view.findViewById(R.id.layout_update_option);
        mLayoutForce = (RelativeLayout) view.findViewById(R.id.layout_update_force);

        m_btnForce = (Button) view.findViewById(R.id.btn_update_force);
        m_btnForce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
            }
        });

        m_btnOk = (Button) view.findViewById(R.id.btn_update_ok);
        m_btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
            }
        });

        m_btnIgnore = (Button) view.findViewById(R.id.btn_update_ignore);
        m_btnIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
            }
        });
        mImgClose = (ImageButton) view.findViewById(R.id.img_bt_close);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClick(view);
            }
        });
        mLayoutTitle = (RelativeLayout) view.findViewById(R.id.layout_title);

        m_txtTips = (TextView) view.findViewById(R.id.version_tip_text);
        m_txtVersion = (TextView) view.findViewById(R.id.version_description_text);
        final String strTips = m_oInfo.m_strTips;
        final String strVersion = m_oInfo.m_strVersion;
        // For version "2.1" this produces "版本升级( V2.1 )". The tips text goes into the other view.
        final String strTitle = "版本升级( V" + strVersion + " )";
        m_txtTips.setText(strTitle);
        m_txtVersion.setText(strTips);

        // A forced update shows only the force button layout; otherwise the ok/ignore pair is
        // shown.
        if (m_oInfo.m_bForce_update) {
            mLayoutForce.setVisibility(View.VISIBLE);
            mLayoutOption.setVisibility(View.GONE);
        }
        else {
            mLayoutForce.setVisibility(View.GONE);
            mLayoutOption.setVisibility(View.VISIBLE);
        }

        if (this.getDialog().getWindow() != null) {
            // A zero-colour drawable makes the window background transparent, so only the layout's
            // own background shows.
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow().setGravity(Gravity.CENTER);
        // Subscribing here pairs with the unregister in onDestroyView, so progress events reach
        // only a live view.
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEventBus();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Wraps the window to the content's size, with the dialog centred by the gravity set
            // in onCreateView.
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In low-version mode, each configured text replaces the default only when it is
        // non-empty. Progress is shown straight away and the title bar is hidden; the normal mode
        // does the opposite.
        if (IsLowAppVersion()) {
            if (mBtnForceText.length() > 0) {
                m_btnForce.setText(mBtnForceText);
            }
            if (mBtnCancelText.length() > 0) {
                m_btnIgnore.setText(mBtnCancelText);
            }
            if (mBtnOkText.length() > 0) {
                m_btnOk.setText(mBtnOkText);
            }
            if (mShowTitle.length() > 0) {
                m_txtTips.setText(mShowTitle);
            }
            if (mTextContentText.length() > 0) {
                m_txtVersion.setText(mTextContentText);
            }

            mTxtDownloadDetail.setText("");
            mPBDownloadBar.setVisibility(View.VISIBLE);
            mTxtDownloadDetail.setVisibility(View.VISIBLE);
            mLayoutTitle.setVisibility(View.INVISIBLE);
        }
        else {
            mTxtDownloadDetail.setText("");
            mPBDownloadBar.setVisibility(View.INVISIBLE);
            mTxtDownloadDetail.setVisibility(View.INVISIBLE);
            mLayoutTitle.setVisibility(View.VISIBLE);
        }
    }

    public boolean IsLowAppVersion() {
        return mIsLowAppVersion;
    }

    /**
     * All five arguments must be non-null, because onViewCreated calls length() on each of them.
     */
    public void configLowAppVersion(String showTitle, String showContent
            , String btnCancel, String btnOk, String btnForce) {
        mShowTitle = showTitle;
        mBtnCancelText = btnCancel;
        mBtnOkText = btnOk;
        mBtnForceText = btnForce;
        mTextContentText = showContent;

        mIsLowAppVersion = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateEvent event) {
        onAutoUpdateMessage(event);
    }

    protected void onAutoUpdateMessage(AutoUpdateEvent event) {
        int intMsgType = event.mMsgType;
        switch (intMsgType) {
            // mMsgData must be a non-null Integer here, since it is unboxed into setDownloading.
            case AppMessage.MSG_UPDATE_DOWNLOADING: {
                Integer intProgress = (Integer) event.mMsgData;
                setDownloading(intProgress);
                break;
            }

            case AppMessage.MSG_UPDATE_DOWNLOADEND: {
                // The end message carries no data, so it is shown as full progress.
                setDownloading(100);
                break;
            }

            case AppMessage.MSG_UPDATE_DOWNLOADFAILED: {
                HttpException error = (HttpException) event.mMsgData;
                // Only an event that carries an HttpException re-enables the controls. The buttons
                // are relabelled for a retry and the ignore button can be used again.
                if (error != null) {
                    String strResult = String.format(getResources().getString(R.string.downloadapp_downloadfailed)
                            , error.getMessage() + "(" + error.getExceptionCode() + ")");
                    setDownloadDetail(R.string.downloadapp_parsefailed);
                    enabledCtrls(true);
                    setBtnTry(R.string.downloadapp_retry);
                    m_btnIgnore.setEnabled(true);
                }
                break;
            }

            case AppMessage.MSG_UPDATE_PARSEFAILED: {
                setDownloadDetail(R.string.downloadapp_parsefailed);
                enabledCtrls(true);
                setBtnTry(R.string.downloadapp_retry);
                m_btnIgnore.setEnabled(true);
                break;
            }

            case AppMessage.MSG_UPDATE_DOWNLOADEXPIRE: {
                setDownloadDetail(R.string.downloadapp_downloadexpire);
                enabledCtrls(true);
                setBtnTry(R.string.downloadapp_retry);
                m_btnIgnore.setEnabled(true);
                break;
            }
        }
    }

    /**
     * The bar is set to the raw value. From 100 upward the finished text is shown; otherwise the
     * progress fills the downloading template, so 42 is formatted into that string.
     */
    protected void setDownloading(int intProgress) {
        mPBDownloadBar.setProgress(intProgress);
        String strInfo;
        if (intProgress >= 100) {
            strInfo = TextUtil.getString(R.string.downloadapp_downloadend);
        }
        else {
            strInfo = String.format(getResources().getString(R.string.downloadapp_downloading), intProgress);
        }

        setDownloadDetail(strInfo);
    }

    protected void setDownloadDetail(String strDetail) {
        mTxtDownloadDetail.setText(strDetail);
    }

    /**
     * This overload takes a string resource id rather than literal text.
     */
    protected void setDownloadDetail(int intID) {
        mTxtDownloadDetail.setText(intID);
    }

    private void onBtnClick(View v) {
        int id = v.getId();
        // Both accept buttons request a download. Normal mode disables the controls and closes the
        // dialog. Low-version mode stays open so that progress events can update it.
        if (id == R.id.btn_update_force || id == R.id.btn_update_ok) {
            postMessage(AppMessage.MSG_UPDATE_STARTDOWNLOAD, null);
            mPBDownloadBar.setVisibility(View.VISIBLE);
            mTxtDownloadDetail.setVisibility(View.VISIBLE);
            if (!IsLowAppVersion()) {
                enabledCtrls(false);
                m_btnIgnore.setEnabled(true);
                dismiss();
            }
        }
        else if (id == R.id.btn_update_ignore || id == R.id.img_bt_close) {
            // In low-version mode a forced update only shows a toast and stays open. A non-forced
            // one posts an update-db cancel DownloadTaskEvent without closing here. Normal mode
            // posts a stop and closes.
            if (IsLowAppVersion()) {
                if (m_oInfo.m_bForce_update) {
                    ToastUtils.show(new int[]{R.string.updatedb_lowapp_cancel_tips});
                }
                else {
                    DownloadTaskEvent oEvent = new DownloadTaskEvent(AppMessage.MSG_UPDATEDB_CANCEL, null);
                    EventBus.getDefault().post(oEvent);
                }
            }
            else {
                postMessage(AppMessage.MSG_UPDATE_STOPDOWNLOAD, null);
                dismiss();
            }
        }
    }

    protected void postMessage(AutoUpdateEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Wraps the type and data in an AutoUpdateEvent, the same event type this fragment subscribes
     * to.
     */
    protected void postMessage(int intMsgType, Object objMsgData) {
        AutoUpdateEvent event = new AutoUpdateEvent(intMsgType, objMsgData);
        EventBus.getDefault().post(event);
    }

    protected void enabledCtrls(boolean bEnabled) {
        m_btnOk.setEnabled(bEnabled);
        m_btnForce.setEnabled(bEnabled);
        m_btnIgnore.setEnabled(bEnabled);
    }

    /**
     * Only the two accept buttons are relabelled; the ignore button keeps its text.
     */
    protected void setBtnTry(int intID) {
        m_btnOk.setText(intID);
        m_btnForce.setText(intID);
    }

    /**
     * Must be called before the dialog's view is created.
     */
    public void setShowUpdateInfo(UpdateInfo pInfo) {
        m_oInfo = pInfo;
    }
}
