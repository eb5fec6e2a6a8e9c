/*
 * Adds a loading dialog to the base fragment. showLoading replaces any dialog it still tracks with
 * a new one, and dismissLoading closes it; each returns whether it acted.
 */
package com.quamevan.tv.widget;

import com.quamevan.player.BaseFragment;

public class TVBaseFragment extends BaseFragment {

    private LoadingDialogFragment mDlgLoading = null;

    public boolean showLoading() {
        return showLoading("");
    }

    public boolean showLoading(String loadingTip) {
        boolean isShown = false;
        try {
            // Dismissing the tracked dialog first keeps at most one loading dialog open from this
            // fragment.
            if (null != mDlgLoading) {
                mDlgLoading.dismiss();
                mDlgLoading = null;
            }
            mDlgLoading = new LoadingDialogFragment();
            mDlgLoading.setLoadingText(loadingTip);
            mDlgLoading.showAllowingStateLoss(getChildFragmentManager(), "loading");
            isShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShown;
    }

    public boolean showLoading(int tipResId) {
        return showLoading(getResources().getString(tipResId));
    }

    public boolean dismissLoading() {
        boolean isDismiss = false;
        // Returns false when no dialog is tracked, for example on a second call in a row.
        if (null != mDlgLoading) {
            mDlgLoading.dismissAllowingStateLoss();
            mDlgLoading = null;
            isDismiss = true;
        }
        return isDismiss;
    }
}
