/*
 * Shows an about page built entirely in onCreateView: the app name, a version text for app, plugin
 * and database, a fixed share image, and up to four contact group entries. The back button
 * forwards to an AboutClickOnBack callback supplied through setAboutClickOnBack. Group entries are
 * read from the list cached in ContactusGroupUtil right after the parser is started; when that
 * list is missing or its fetch failed, two built-in groups are shown. A handler counts tap
 * messages and shows a countdown toast.
 */
package com.quamevan.player.me;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.base.R;
import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.contactus.ContactusGroupUtil;
import com.quamevan.player.common.contactus.contactinfo;
import com.quamevan.player.common.plugins.PluginMidWareManager;
import com.quamevan.player.updatedb.UpdateDBManager;
import com.quamevan.player.utils.AddQQGroupUtil;

public class AboutSosoFragment extends BaseFragment {
    private ImageButton imgbt_back_about;
    private View mView = null;
    private ImageView imgApp;
    private AboutClickOnBack aboutClickOnBack;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_about_soso, container, false);
        imgbt_back_about = (ImageButton) mView.findViewById(R.id.imgbt_back_about);
        // The callback is read at click time, so it may be set before or after the view is
        // created; without one the back button does nothing.
        if (imgbt_back_about != null)
            imgbt_back_about.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(aboutClickOnBack != null){
                        aboutClickOnBack.doBack();
                    }
                }
            });
        TextView txtName = (TextView) mView.findViewById(R.id.txt_name);
        txtName.setText(R.string.app_name);

        TextView txtVersion = (TextView) mView.findViewById(R.id.txt_version);
        // Builds three lines: the app version, the plugin version, and the database version read
        // from UpdateDBManager.
        String strInfo = TextUtil.getString(R.string.app_version, UtilBase.getVersionName()) + "\n" +
                TextUtil.getString(R.string.plugin_version, PluginMidWareManager.Companion.getPluginVersionCode());

        strInfo += "\n";
        strInfo += TextUtil.getString(R.string.db_version, UpdateDBManager.getDBVersion(UtilBase.getAppContext()));
        txtVersion.setText(strInfo);

        imgApp  = (ImageView)mView.findViewById(R.id.img_pic);
        GlideUtils.loadNotAnimate(getContext(), "https://files.example/contact/img_user_share_soso.png", imgApp, R.mipmap.img_user_share_soso);


        txtGroup1 = (TextView)mView.findViewById(R.id.txt_group1);
        txtGroup2 = (TextView)mView.findViewById(R.id.txt_group2);
        txtGroup3 = (TextView)mView.findViewById(R.id.txt_group3);
        txtGroup4 = (TextView)mView.findViewById(R.id.txt_group4);
        // This parser call takes no callback, so the slots are filled only from whatever list is
        // cached when the check below runs.
        ContactusGroupUtil.initContactParser("http://files.example/contact/contact_qq_group.json");
        // Entries go to slots by index; initQQGroup skips null items and indices past 3.
        if(!ContactusGroupUtil.isGetQQInfoFaile && ContactusGroupUtil.getQQGroupInfoList() != null){
            for(int i=0; i< ContactusGroupUtil.getQQGroupInfoList().getCount(); i++){
                initQQGroup(i, ContactusGroupUtil.getQQGroupInfoList().getItem(i));
            }
        }else{
            initQQGroupDefalut();
        }
        return mView;
    }

    public void setAboutClickOnBack(AboutClickOnBack aboutClickOnBack){
        this.aboutClickOnBack = aboutClickOnBack;
    }

    /**
     * A message with what == 1 resets the count; any other message counts a tap and queues a reset
     * 3000 ms later. From the fourth tap on, a toast shows 5 - count: count 3 gives 2 and count 4
     * gives 1. Each tap queues its own reset, so the count drops to zero three seconds after the
     * earliest pending tap.
     */
    Handler iconClickHandler = new Handler(new Handler.Callback() {

        int count=0;
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1){
                count = 0;
            }else {
                iconClickHandler.sendEmptyMessageDelayed(1, 3000);
                if (count > 2) {
                    Toast.makeText(getContext(), String.format("再点击%s次打开错误日志", (5 - count) + ""), Toast.LENGTH_SHORT).show();
                }
                count++;
            }
            return true;
        }
    });

    /**
     * Implemented by the host to handle the back button.
     */
    public interface AboutClickOnBack{
        void doBack();
    }

    /**
     * Package-private slots assigned in onCreateView; both group methods below need them to be set
     * first.
     */
    TextView txtGroup1, txtGroup2, txtGroup3, txtGroup4;

    /**
     * Shows the first two slots with built-in HTML captions and fixed join actions and leaves
     * slots three and four untouched.
     */
    public void initQQGroupDefalut() {
        txtGroup1.setVisibility(View.VISIBLE);
        txtGroup2.setVisibility(View.VISIBLE);

        String strGroup3 = TextUtil.getString(R.string.about_group3);
        String strGroup4 = TextUtil.getString(R.string.about_group4);

        // The flagged Html.fromHtml overload needs API 24 (N); earlier versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtGroup1.setText(Html.fromHtml(strGroup3, Html.FROM_HTML_MODE_COMPACT));
            txtGroup2.setText(Html.fromHtml(strGroup4, Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtGroup1.setText(Html.fromHtml(strGroup3));
            txtGroup2.setText(Html.fromHtml(strGroup4));
        }
        txtGroup1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddQQGroupUtil.joinQQGroup3(getContext());
            }
        });

        txtGroup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddQQGroupUtil.joinQQGroup4(getContext());
            }
        });
    }

    /**
     * Makes the slot for index 0 to 3 visible, renders the entry caption as HTML and binds a tap
     * that passes mStartup_code to AddQQGroupUtil.jionQQGroupByServer. Null entries change
     * nothing.
     */
    public void initQQGroup(int iIndex, final contactinfo contactinfo) {
        if (contactinfo == null) {
            return;
        }
        TextView findView = null;
        if (iIndex == 0) {
            txtGroup1.setVisibility(View.VISIBLE);
            findView = txtGroup1;
        } else if (iIndex == 1) {
            txtGroup2.setVisibility(View.VISIBLE);
            findView = txtGroup2;
        } else if (iIndex == 2) {
            txtGroup3.setVisibility(View.VISIBLE);
            findView = txtGroup3;
        } else if (iIndex == 3) {
            txtGroup4.setVisibility(View.VISIBLE);
            findView = txtGroup4;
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
     * A null view, as produced for indices past 3, is ignored.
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
