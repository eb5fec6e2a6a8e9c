/*
 * Shows a non-cancellable, half-screen update dialog for TV. Its buttons act on the remote's
 * center key, and download progress reaches it as AutoUpdateEvent messages over EventBus. The
 * caller must pass an UpdateInfo with setShowUpdateInfo before the view is created, and may also
 * call configLowAppVersion. onCreateView reads that info for the title and description and picks
 * the forced or optional button layout; onViewCreated then applies any low-version texts. Pressing
 * OK or Force posts a start-download message, and progress, end and failure messages posted back
 * on the bus update the progress bar and detail text on the main thread.
 */
package com.quamevan.tv.autoupdate;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.autoupdate.mgr.AutoUpdateEvent;
import com.quamevan.player.autoupdate.mgr.UpdateInfo;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.widget.BaseDialogFragment;
import com.quamevan.tv.R;
import com.quamevan.tv.update.FocusLayout;
import com.norbelio.fc.util.KeyCodeUtil;
import com.lidroid.xutils.exception.HttpException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateFragment4TV extends BaseDialogFragment {
    private Button m_btnOk = null;
    private Button m_btnIgnore = null;
    private Button m_btnForce = null;
    private RelativeLayout mLayoutOption = null;//可选升级
    private RelativeLayout mLayoutForce = null;//强制升级
    private TextView m_txtVersion = null;
    private TextView m_txtTips = null;
    /**
     * Update details set by setShowUpdateInfo; it must be non-null before onCreateView runs, which
     * reads its tips, version and force flag.
     */
    private UpdateInfo m_oInfo = null;
    private RelativeLayout mLayoutTitle;
    private ProgressBar mPBDownloadBar;
    private TextView mTxtDownloadDetail;

    /**
     * Used only by bindListener, which adds it as a global focus listener when it is non-null.
     */
    private FocusLayout mFocusLayout = null;

    //升级低版本保护
    private boolean mIsLowAppVersion = false;
    /**
     * Texts given to configLowAppVersion. In low-version mode each must be non-null because
     * onViewCreated calls length() on it, and an empty string keeps the layout's own text.
     */
    private String mBtnCancelText;
    private String mBtnOkText;
    private String mBtnForceText;
    private String mShowTitle;
    private String mTextContentText;

    public boolean IsLowAppVersion(){ return mIsLowAppVersion;}
    /**
     * Switches the dialog into low-version mode and stores replacement texts; call it before the
     * view is created, since onViewCreated reads them once.
     */
    public void configLowAppVersion(String strTitle, String contentText,  String btnCancelText,  String btnOkText, String btnForceText){
        mShowTitle = strTitle;
        mBtnCancelText = btnCancelText;
        mBtnOkText = btnOkText;
        mBtnForceText = btnForceText;
        mTextContentText = contentText;
        mIsLowAppVersion = true;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle state) {
        super.onViewCreated(v, state);
        // In low-version mode the progress bar and detail line show from the start and the title
        // bar is hidden while keeping its space; otherwise progress stays hidden until onKeyCenter
        // starts a download.
        if(IsLowAppVersion()){
            if(mBtnForceText.length() > 0) {
                m_btnForce.setText(mBtnForceText);
            }
            if(mBtnCancelText.length() > 0) {
                m_btnIgnore.setText(mBtnCancelText);
            }
            if(mBtnOkText.length() > 0) {
                m_btnOk.setText(mBtnOkText);
            }
            if(mShowTitle.length() > 0) {
                m_txtTips.setText(mShowTitle);
            }
            if(mTextContentText.length() > 0) {
                m_txtVersion.setText(mTextContentText);
            }
            mTxtDownloadDetail.setText("");
            mPBDownloadBar.setVisibility(View.VISIBLE);
            mTxtDownloadDetail.setVisibility(View.VISIBLE);
            mLayoutTitle.setVisibility(View.INVISIBLE);
        }else{
            mTxtDownloadDetail.setText("");
            mPBDownloadBar.setVisibility(View.INVISIBLE);
            mTxtDownloadDetail.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the window size comes from onStart rather than from a
        // container.
        View view = inflater.inflate(R.layout.fragment_update_ask_tv, null);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled; the dialog key listener below also consumes BACK, so it
        // closes only through the button handlers.
        setCancelable(false);

        mPBDownloadBar = (ProgressBar)view.findViewById(R.id.pb_download);
        mTxtDownloadDetail = (TextView)view.findViewById(R.id.txt_progress_detail);
        mLayoutOption = (RelativeLayout)view.findViewById(R.id.layout_update_option);
        mLayoutForce = (RelativeLayout)view.findViewById(R.id.layout_update_force);

        m_btnForce = (Button)view.findViewById(R.id.btn_update_force);
        // Each button routes its key events to onGlobalKeydown, so actions fire on the remote's
        // center key rather than on click listeners; in debug builds each key code is also shown
        // as a toast.
        m_btnForce.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(UtilBase.isDebug()){
                    String strTips = String.format("m_btnForce onkey , key=%d.",   keyCode );
                    ToastUtils.show(strTips);
                }
                return UpdateFragment4TV.this.onGlobalKeydown(v,keyCode,event);
            }
        });

        m_btnOk = (Button)view.findViewById(R.id.btn_update_ok);
        m_btnOk.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(UtilBase.isDebug()){
                    String strTips = String.format("m_btnOk onkey , key=%d.",   keyCode );
                    ToastUtils.show(strTips);
                }
                return UpdateFragment4TV.this.onGlobalKeydown(v,keyCode,event);
            }
        });

        m_btnIgnore = (Button)view.findViewById(R.id.btn_update_ignore);
        m_btnIgnore.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(UtilBase.isDebug()){
                    String strTips = String.format("m_btnForce onkey , key=%d.",   keyCode );
                    ToastUtils.show(strTips);
                }
                return UpdateFragment4TV.this.onGlobalKeydown(v,keyCode,event);
            }
        });

        mLayoutTitle = (RelativeLayout)view.findViewById(R.id.layout_title);
        m_txtTips = (TextView)view.findViewById(R.id.version_tip_text);
        m_txtVersion = (TextView)view.findViewById(R.id.version_description_text);
        String strTips = m_oInfo.m_strTips;
        String strVersion = m_oInfo.m_strVersion;
        // For an m_strVersion of "2.1.0" the title reads "版本升级( V2.1.0 )"; the description shows
        // m_strTips.
        m_txtTips.setText("版本升级( V"+strVersion+" )");
        m_txtVersion.setText(strTips);

        // A forced update shows only the force layout, and an optional one shows OK and ignore;
        // GONE takes the hidden layout out of measurement.
        if (m_oInfo.m_bForce_update){
            mLayoutForce.setVisibility(View.VISIBLE);//强制升级
            mLayoutOption.setVisibility(View.GONE);
        }
        else{
            mLayoutForce.setVisibility(View.GONE);
            mLayoutOption.setVisibility(View.VISIBLE);//可选升级
        }

        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes BACK on both down and up so the dialog stays open; all other keys pass
                // through.
                if(keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                else
                    return false;
            }
        });

        if (getDialog().getWindow()!=null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));//透明

        // The subscription starts here and is released in onDestroyView, so each view creation is
        // paired with one removal.
        registerEventBus();
        return view;
    }
    public void setShowUpdateInfo(UpdateInfo oInfo) {
        this.m_oInfo = oInfo;
    }

    /**
     * Attaches mFocusLayout as a global focus listener on the card's view tree when one is set,
     * and does nothing otherwise.
     */
    private void bindListener(View card) {
        if (mFocusLayout != null) {
            card.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusLayout);
        }
    }

    /**
     * Only a center-key down, as judged by KeyCodeUtil, triggers an action, dispatched by the id
     * of the focused button; other keys return false so default focus movement still works.
     */
    private boolean onGlobalKeydown(View viewId, int keyCode, KeyEvent event) {
        KeyCodeUtil keyUtil = KeyCodeUtil.INSTANCE;
        if(keyUtil.isCenterKeyDown(event)) {
            return onKeyCenter(viewId.getId());
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    /**
     * Returns true only for OK and Force, which consume the key; the ignore branch acts and then
     * returns false.
     */
    private boolean onKeyCenter(int viewId) {
        switch (viewId) {
            case R.id.btn_update_ok:
            case R.id.btn_update_force:
                {
                    {

                        // Starts the download through the bus and shows the progress. In
                        // low-version mode the dialog stays open with its buttons enabled;
                        // otherwise the buttons are disabled, ignore is enabled again, and the
                        // dialog is dismissed.
                        postMessage(AppMessage.MSG_UPDATE_STARTDOWNLOAD, null);
                        mPBDownloadBar.setVisibility(View.VISIBLE);
                        mTxtDownloadDetail.setVisibility(View.VISIBLE);
                        if(IsLowAppVersion()){
                            enabledCtrls(true);
                        }else{
                            enabledCtrls(false);
                            m_btnIgnore.setEnabled(true);
                            dismiss();
                        }

                    }

                }
                return true;
            case R.id.btn_update_ignore: {
                // In low-version mode, ignoring a forced update only shows a toast, and ignoring a
                // non-forced one posts MSG_UPDATEDB_CANCEL as a DownloadTaskEvent; outside that
                // mode ignoring posts a stop-download message and closes the dialog.
                if(IsLowAppVersion()){
                    if(m_oInfo.m_bForce_update){
                        int[] res = new int[1];
                        res[0] = R.string.updatedb_lowapp_cancel_tips;
                        ToastUtils.show(res);
                    }else {
                        DownloadTaskEvent evt = new DownloadTaskEvent(AppMessage.MSG_UPDATEDB_CANCEL, null);
                        EventBus.getDefault().post(evt);
                    }
                }else{
                    postMessage(AppMessage.MSG_UPDATE_STOPDOWNLOAD, null);
                    this.dismiss();
                }

            }break;
            default:;

        }
        return false;
    }

    //auto update.
    protected void onAutoUpdateMessage(AutoUpdateEvent autoEvent) {
        // Each of the three failure cases writes a detail text, enables all buttons and relabels
        // OK and Force as retry. Pressing either again goes back through onKeyCenter and posts
        // another start-download message.
        int msg = autoEvent.mMsgType;

        switch (msg) {
            case AppMessage.MSG_UPDATE_DOWNLOADING:
                // mMsgData must be an Integer percent here, because the cast throws on any other
                // type.
                setDownloading((Integer)autoEvent.mMsgData);
                break;

            case AppMessage.MSG_UPDATE_DOWNLOADEND:
                setDownloading(100);
                break;

            case AppMessage.MSG_UPDATE_DOWNLOADEXPIRE:
                setDownloadDetail(R.string.downloadapp_downloadexpire);
                enabledCtrls(true);
                setBtnTry(R.string.downloadapp_retry);
                m_btnIgnore.setEnabled(true);
                break;
            case AppMessage.MSG_UPDATE_PARSEFAILED:
                setDownloadDetail(R.string.downloadapp_parsefailed);
                enabledCtrls(true);
                setBtnTry(R.string.downloadapp_retry);
                m_btnIgnore.setEnabled(true);
                break;

            case AppMessage.MSG_UPDATE_DOWNLOADFAILED:
                // A null exception leaves the dialog unchanged; otherwise the detail shows the
                // parse-failed text and the buttons reset for retry, as in the cases above.
                HttpException ex=(HttpException)autoEvent.mMsgData;
                if(null!=ex){
                    String msgEx=ex.getMessage()+"("+ex.getExceptionCode()+")";
                    String toastMsg=String.format(getResources().getString(R.string.downloadapp_downloadfailed), msgEx);
                    setDownloadDetail(R.string.downloadapp_parsefailed);
                    enabledCtrls(true);
                    setBtnTry(R.string.downloadapp_retry);
                    m_btnIgnore.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A value of 100 or more shows the end text; below that the percent is formatted into the
     * downloading string, so 42 fills its placeholder with 42.
     */
    protected void setDownloading(int nProcess) {
        mPBDownloadBar.setProgress(nProcess);

        String detail;
        if (nProcess>=100) {
            detail = TextUtil.getString(R.string.downloadapp_downloadend);
        } else{
            detail = String.format(getResources().getString(R.string.downloadapp_downloading), nProcess);
        }
        setDownloadDetail(detail);
    }

    protected void setDownloadDetail(String detail) {
        mTxtDownloadDetail.setText(detail);
    }

    protected void setDownloadDetail(int resId) {
        mTxtDownloadDetail.setText(resId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AutoUpdateEvent nEvent) {
        onAutoUpdateMessage(nEvent);
    }

    protected void postMessage(AutoUpdateEvent nEvent) {
        EventBus.getDefault().post(nEvent);
    }

    protected void postMessage(int msgId, Object msgData) {
        AutoUpdateEvent nEvent = new AutoUpdateEvent(msgId, msgData);
        EventBus.getDefault().post(nEvent);
    }
    /**
     * Sets all three buttons together; callers that need ignore active enable it again afterwards.
     */
    protected void enabledCtrls(boolean nEnabled) {
        m_btnOk.setEnabled(nEnabled);
        m_btnForce.setEnabled(nEnabled);
        m_btnIgnore.setEnabled(nEnabled);
    }

    /**
     * Relabels only the two start buttons; ignore keeps its text.
     */
    protected void setBtnTry(int resId) {
        m_btnOk.setText(resId);
        m_btnForce.setText(resId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // change the dialog size what you need.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dialogWidth = (int) (dm.widthPixels * 0.5); // width
        int dialogHeight = (int) (dm.heightPixels * 0.5); // height
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }
}
