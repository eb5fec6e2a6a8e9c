/*
 * Shows the app's about screen: the app name, a combined app, plugin and database version text, a
 * share image chosen by package type, up to four contact group entries, and a button that checks
 * for an app update. Group entries come from a list cached in ContactusGroupUtil when an earlier
 * fetch succeeded. Otherwise they come from a server request whose callback either fills the slots
 * or falls back to two built-in groups. The update check runs on an IO thread under a lock and
 * writes into the shared oUpdateInfo. It reports an integer result on the main thread, which
 * restores the button and then posts an update event or shows a toast. Repeated taps on the app
 * name copy the device token and toggle a debug mode that reveals device and channel details.
 */
package com.quamevan.player.me;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevan.player.autoupdate.mgr.AutoUpdateEvent;
import com.quamevan.player.autoupdate.mgr.AutoUpdateManager;
import com.quamevan.player.autoupdate.mgr.UpdateInfo;
import com.quamevan.player.base.R;
import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.States;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.contactus.ContactusGroupUtil;
import com.quamevan.player.common.contactus.contactinfo;
import com.quamevan.player.common.contactus.contactlist;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.quamevan.player.updatedb.UpdateDBManager;
import com.quamevan.player.utils.AddQQGroupUtil;
import com.me.jpacg.jsload.utils.LiveUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class AboutFragment extends Fragment {

    private View mView = null;
    private ImageView imgApp;
    private Button detUpBt;
    /**
     * Held around each update check, so checks started by quick taps run one after another instead
     * of writing oUpdateInfo at the same time.
     */
    private Lock checkLock = new ReentrantLock();
    /**
     * Filled by AutoUpdateManager during a check and handed to the update event when the result
     * code is 0.
     */
    private UpdateInfo oUpdateInfo = new UpdateInfo();
    /**
     * Counts taps on the app name and goes back to zero each time the eighth tap triggers the
     * token copy and debug toggle.
     */
    private int clickTimes = 0;

    /**
     * Made visible only as they are filled, either from the server list by index 0 to 3 or, for
     * the first two, from built-in defaults.
     */
    private TextView txt_group1, txt_group2, txt_group3, txt_group4;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in mView because onViewCreated looks up its children through
        // this field rather than its view argument.
        mView = inflater.inflate(R.layout.fragment_about, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txt_group1 = (TextView) mView.findViewById(R.id.txt_group1);
        txt_group2 = (TextView) mView.findViewById(R.id.txt_group2);
        txt_group3 = (TextView) mView.findViewById(R.id.txt_group3);
        txt_group4 = (TextView) mView.findViewById(R.id.txt_group4);

        // In debug mode the device IMEI label is filled and made visible.
        if(UtilBase.isDebug()){
            TextView txtImi = (TextView)mView.findViewById(R.id.about_imei);
            txtImi.setText("IMEI:"+ UtilBase.getImei());
            txtImi.setVisibility(View.VISIBLE);
        }


        detUpBt = (Button) mView.findViewById(R.id.bt_detect_update);
        TextView txtName = (TextView) mView.findViewById(R.id.txt_name);
        TextView txtVersion = (TextView) mView.findViewById(R.id.txt_version);
        initView(mView, txtName, txtVersion, detUpBt);

        String strUrl = "http://files.example/contact/contact_qq_group.json";
        // The audit build reads its contact list from a different source. This source is only used
        // when no cached list can be reused.
        if (UtilBase.isAuditVersion()) {
            strUrl = "https://files.example/contact/welnolio/contact_qq_group.json";
        }
        // A list cached by an earlier successful fetch is reused directly. After a failed fetch,
        // or with no list yet, the parser is started again and its callback fills the slots or
        // shows the two default groups.
        if(!ContactusGroupUtil.isGetQQInfoFaile && ContactusGroupUtil.getQQGroupInfoList() != null){
            setQQList(ContactusGroupUtil.getQQGroupInfoList());
        }else{
            ContactusGroupUtil.initContactParser(strUrl, new ContactusGroupUtil.InterfaceReqQQFromServer() {
                @Override
                public void setQQFromServer(contactlist qqList) {
                    setQQList(qqList);
                }

                @Override
                public void setDefaultQQ() {
                    initQQGroupDefalut();
                }
            });
        }

        //分享图
        imgApp  = (ImageView) view.findViewById(R.id.img_pic);
        // HD packages are checked before the audit flag, so an HD audit build still gets the HD
        // image.
        String orignUrl = "https://files.example/contact/img_user_share_mobile.png";
        Integer localUrl = R.mipmap.img_user_share_mobile;
        if(UtilBase.isHDPackage()) {
            orignUrl = "https://files.example/contact/img_user_share_hd.png";
            localUrl = R.mipmap.img_user_share_hd;
        }else if(UtilBase.isAuditVersion()){
            orignUrl = "https://files.example/contact/welnolio/img_user_share_mobile.png";
            localUrl = R.mipmap.img_user_share_mobile_audit;
        }
        // The local mipmap is chosen together with the remote image, so both belong to the same
        // package variant.
        GlideUtils.loadNotAnimate(getContext(), orignUrl, imgApp, localUrl);

        // Debug mode also shows the channel name read through UtilBase.getMetaData under the key
        // CHANNEL_NAME.
        if(UtilBase.isDebug()){
            String channelName = "渠道版本:" + UtilBase.getMetaData(getContext(), "CHANNEL_NAME");
            TextView txtChanel = (TextView)mView.findViewById(R.id.tv_channel);
            txtChanel.setVisibility(View.VISIBLE);
            if(txtChanel != null){
                txtChanel.setText(channelName);
            }
        }
    }

    /**
     * Fills slots in list order, so the item at index i lands in slot i; initQQGroup ignores null
     * items and indices past 3.
     */
    private void setQQList(contactlist qqList){
        for(int i=0; i< qqList.getCount(); i++){
            initQQGroup(i, qqList.getItem(i));
        }
    }

    /**
     * Wires up the name label, the version text and the update button; each one is skipped when
     * its view is null.
     */
    private void initView(View view, TextView txtName, TextView txtVersion, final Button detUpBt) {

        if (txtName != null) {
            txtName.setText(R.string.app_name);
            txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lock is the anonymous listener itself, so it only guards this listener's
                    // own taps.
                    synchronized (this){
                        // Taps are counted until clickTimes reaches a positive multiple of seven.
                        // For example, taps one to seven raise the count to 7, and the eighth tap
                        // sees 7 % 7 == 0 and takes the other branch.
                        if(clickTimes <=0 || (clickTimes % 7 != 0)){
                            clickTimes++;
                        }else{
                            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboard != null) {
                                // States.strDeviceToken is copied as plain text with a toast for
                                // success or failure. Without a clipboard service nothing is
                                // copied, but the reset and toggle below still run.
                                ClipData clipData = ClipData.newPlainText("text", States.strDeviceToken);
                                if (clipData == null) {
                                    ToastUtils.show("非常抱歉，TOKEN复制到剪切板失败.");
                                } else {
                                    clipboard.setPrimaryClip(clipData);
                                    ToastUtils.show("恭喜您，TOKEN已复制到剪切板.");
                                }
                            }
                            clickTimes = 0;
                            // Debug mode flips on each trigger, so a second round of eight taps
                            // switches it back.
                            UtilBase.setIsDebug(!UtilBase.isDebug());
                        }
                    }
                }
            });
        }

        if (txtVersion != null) {
            // Builds three lines: the app version, the plugin version joined by a slash to the
            // LiveUtil version, and the database version read from UpdateDBManager.
            String strInfo = TextUtil.getString(R.string.app_version, UtilBase.getVersionName()) + "\n" +
                    TextUtil.getString(R.string.plugin_version, PluginMidWareManager.Companion.getPluginVersionCode()) + "/" + LiveUtil.Companion.version();

            strInfo += "\n";
            strInfo += TextUtil.getString(R.string.db_version, UpdateDBManager.getDBVersion(UtilBase.getAppContext()));
            txtVersion.setText(strInfo);
        }

        if (detUpBt != null) {
            detUpBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled and relabelled while a check runs; both result
                    // handlers in checkVersion restore it.
                    detUpBt.setEnabled(false);
                    detUpBt.setText(TextUtil.getString(R.string.checking_version));
                    checkVersion();
                }
            });
        }
    }

    private void checkVersion() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                checkLock.lock();
                try {
                    // checkIsNewVersion returns the result code and fills oUpdateInfo; if it
                    // throws, the exception is logged and no value is emitted.
                    int nRet = AutoUpdateManager.checkIsNewVersion(AboutFragment.this.getContext(), oUpdateInfo);
                    e.onNext(nRet);
                } catch (Exception e1) {
                    LogUtil.e(e1);
                } finally {
                    checkLock.unlock();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Runs on the main thread because of observeOn, which is why the button can be
                // touched here.
                detUpBt.setEnabled(true);
                detUpBt.setText(TextUtil.getString(R.string.detect_update));
                // Codes without a case below only restore the button, with no toast.
                switch (integer) {
                    case 0: {
                        // Code 0 posts an AutoUpdateEvent carrying the filled oUpdateInfo on the
                        // default EventBus, then closes the hosting activity if the fragment is
                        // still attached.
                        AutoUpdateEvent event = new AutoUpdateEvent(1807, oUpdateInfo);
                        EventBus.getDefault().post(event);

                        Activity activity = getActivity();
                        if(activity != null)
                            activity.finish();

                    }
                    break;
                    case 1:
                        ToastUtils.show(TextUtil.getString(R.string.already_new_version));
                        break;
                    case 2:
                        ToastUtils.show(TextUtil.getString(R.string.net_err));
                        break;
                    case 3:
                        ToastUtils.show(TextUtil.getString(R.string.analysis_err));
                        break;
                    case 9:
                        ToastUtils.show(TextUtil.getString(R.string.check_version_err));
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Stream errors also restore the button, then are logged and sent to the analytics
                // error report.
                detUpBt.setEnabled(true);
                detUpBt.setText(TextUtil.getString(R.string.detect_update));
                LogUtil.e(throwable);
                MobclickAgent.reportError(UtilBase.getAppContext(), throwable);
            }
        });
    }

    /**
     * Fallback when no server list is available: the first two slots get built-in HTML captions
     * and fixed join actions, while slots three and four are left as they are.
     */
    public void initQQGroupDefalut() {
        txt_group1.setVisibility(View.VISIBLE);
        txt_group2.setVisibility(View.VISIBLE);

        String strGroup3 = TextUtil.getString(R.string.about_group3);
        String strGroup4 = TextUtil.getString(R.string.about_group4);

        // The Html.fromHtml overload with a mode flag exists from API 24 (N); older devices use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_group1.setText(Html.fromHtml(strGroup3, Html.FROM_HTML_MODE_COMPACT));
            txt_group2.setText(Html.fromHtml(strGroup4, Html.FROM_HTML_MODE_COMPACT));
        } else {
            txt_group1.setText(Html.fromHtml(strGroup3));
            txt_group2.setText(Html.fromHtml(strGroup4));
        }
        txt_group1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddQQGroupUtil.joinQQGroup3(getContext());
            }
        });

        txt_group2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddQQGroupUtil.joinQQGroup4(getContext());
            }
        });
    }

    /**
     * Makes the slot for index 0 to 3 visible and renders the entry caption as HTML. A tap passes
     * mStartup_code to AddQQGroupUtil.jionQQGroupByServer; null entries change nothing.
     */
    public void initQQGroup(int iIndex, final contactinfo contactinfo) {
        if (contactinfo == null) {
            return;
        }
        TextView findView = null;
        if (iIndex == 0) {
            txt_group1.setVisibility(View.VISIBLE);
            findView = txt_group1;
        } else if (iIndex == 1) {
            txt_group2.setVisibility(View.VISIBLE);
            findView = txt_group2;
        } else if (iIndex == 2) {
            txt_group3.setVisibility(View.VISIBLE);
            findView = txt_group3;
        } else if (iIndex == 3) {
            txt_group4.setVisibility(View.VISIBLE);
            findView = txt_group4;
        }
        setText(findView, contactinfo.mCaption);
        // only four group slots exist; further entries are skipped
        if (findView == null) {
            return;
        }
        findView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddQQGroupUtil.jionQQGroupByServer(getContext(), contactinfo.mStartup_code);
            }
        });
    }

    /**
     * Renders strHtmlText as HTML into txtView and ignores a null view, such as the one produced
     * for an index past 3.
     */
    private void setText(TextView txtView, String strHtmlText) {
        if (txtView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtView.setText(Html.fromHtml(strHtmlText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtView.setText(Html.fromHtml(strHtmlText));
        }
    }
}
