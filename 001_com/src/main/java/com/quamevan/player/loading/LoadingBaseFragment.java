/*
 * Base fragment that keeps at most one loading dialog, shown through the child fragment manager.
 * Subclasses call showLoading and dismissLoading.
 */
package com.quamevan.player.loading;

import com.quamevan.player.BaseFragment;

public class LoadingBaseFragment extends BaseFragment{
    private LoadingDialogFragment mDlgLoading;
    public boolean showLoading(String text){
        try {
            // Any dialog still tracked is dismissed first, so a repeated call replaces the text
            // instead of stacking dialogs.
            if (mDlgLoading != null) {
                mDlgLoading.dismiss();
                mDlgLoading = null;
            }
            mDlgLoading = new LoadingDialogFragment();
            mDlgLoading.setLoadingText(text);
            mDlgLoading.showAllowingStateLoss(getChildFragmentManager(), "loading");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean dismissLoading(){

        if(mDlgLoading != null){
            mDlgLoading.dismiss();
            mDlgLoading = null;
            return true;
        }
        return false;
    }
}
