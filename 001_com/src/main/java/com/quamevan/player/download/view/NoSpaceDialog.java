/*
 * Warns the user that storage is low and offers ways to free space, on top of a custom dialog
 * fragment. It builds a message containing the free space, shows it through the inherited
 * showCleanDialog, and then attaches the confirm, ignore and checkbox handlers. Both buttons
 * dismiss the dialog and clear the shared dialog-showing flag kept in States. The checkbox stores
 * a "don't prompt again" preference through CacheSettingUtil.
 */
package com.quamevan.player.download.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;

import com.quamevan.player.common.States;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.CacheSettingUtil;
import com.quamevan.player.common.widget.CustomDialogFragment;
import com.quamevan.player.download.R;
import com.quamevan.player.paly.download_base.DownloadDBManager;

public class NoSpaceDialog extends CustomDialogFragment {
    public void showCleanDialog(final Context context, DownloadDBManager.CacheFileSize cacheFileSize, FragmentManager fragmentManager, final ViewPager mViewPager, final TabLayout tabLayout) {
        String message = TextUtil.getString(R.string.not_enough_room);
        // formatFileSize turns the raw byte count of free space into a readable size string for
        // the current context, so the message shows units instead of bytes.
        String combineSize = Formatter.formatFileSize(context, cacheFileSize.mFreeSize);
        message += combineSize + context.getString(R.string.not_enough_room_plase)+context.getString(R.string.not_enough_room_install);
        showCleanDialog(context,message,fragmentManager);
        //弹出对话框,设置监听器
        setConfirmBtnOnBtnClickListener(new OnBtnClickListener() {
            @Override
            public void onClick(View view) {
                // Only when both the pager and the tab bar are supplied are they switched to index
                // 3; otherwise the dialog may launch an activity instead.
                if(mViewPager !=null && tabLayout!=null) {
                    mViewPager.setCurrentItem(3);
                    tabLayout.getTabAt(3).select();
                }else{
                    // When isSoPackage is false, confirm only dismisses the dialog.
                    if(UtilBase.isSoPackage())
                        UtilBase.startActivity(context, UtilBase.getMyActivityClass());
                }
                dismiss();
                States.setIsCleanDilogShowing(false);
            }
        });
        setIgnoreBtnOnBtnClickListener(new OnBtnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UtilBase.getDownloadHistoryActivityClass());
                Bundle bundle = new Bundle();
                // The history screen reads this key, spelled as written, and opens on fragment
                // index 1.
                bundle.putInt("defultFragmentIndex", 1);
                intent.putExtras(bundle);
                context.startActivity(intent);
                dismiss();
                States.setIsCleanDilogShowing(false);
            }
        });
        showCheckBox(true,TextUtil.getString(com.quamevan.player.common.R.string.no_prompt));
        setOnCheckBtnClickListener(new OnCheckBtnClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                // Each toggle stores the current checked state, so unchecking it again clears the
                // preference.
                CacheSettingUtil.setIsNotPromptAnymore(getActivity(),isChecked);
            }
        });
    }
}
