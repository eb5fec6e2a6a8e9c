package com.quamevan.tv.autostart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.quamevan.player.common.widget.BaseDialogFragment;
import com.quamevan.tv.R;

/**
 * Asks whether to quit the app; confirming runs the handler set by setClickConfirm.
 */
public class MakeSureQuitDialog extends BaseDialogFragment {

    public interface ClickConfirm {
        void doOnClick();
    }

    private ClickConfirm clickConfirm;

    public void setClickConfirm(ClickConfirm clickConfirm) {
        this.clickConfirm = clickConfirm;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.make_sure_quit, getString(R.string.app_name)))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (clickConfirm != null) {
                            clickConfirm.doOnClick();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
