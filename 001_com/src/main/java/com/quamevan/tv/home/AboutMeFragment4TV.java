package com.quamevan.tv.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.widget.BaseDialogFragment;
import com.quamevan.tv.R;

/**
 * "About" dialog of the Me page: the app's name and version.
 */
public class AboutMeFragment4TV extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.app_version, UtilBase.getVersionName()))
                .setPositiveButton(R.string.confirm, null)
                .create();
    }
}
