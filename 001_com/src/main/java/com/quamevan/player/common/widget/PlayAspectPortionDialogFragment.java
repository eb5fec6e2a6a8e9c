/*
 * Shows a dialog with three radio buttons for the player's aspect setting. It checks the button
 * that matches the value stored in SettingAttributeUtil and saves each new choice there as soon as
 * it is made. When the user presses back, or touches the dialog where no inner view takes the
 * touch, the registered listener gets the stored value and the dialog closes. onStart makes the
 * window full screen width and 30% of screen height. show and dismiss catch IllegalStateException,
 * so calling them at a bad point in the fragment lifecycle only prints the error.
 */
package com.quamevan.player.common.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quamevan.player.common.R;
import com.quamevan.player.common.utils.SettingAttributeUtil;

public class PlayAspectPortionDialogFragment extends DialogFragment {
    /**
     * Kept so the change listener can match the checked id against each button's id.
     */
    private RadioGroup play_aspect_portion_radio_group;

    private RadioButton radiobt_play_aspect_portion_fit_parent,
            radiobt_play_aspect_portion_wrap_content,
            radiobt_play_aspect_portion_match_content;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Asked for before the dialog gets its content view, so the dialog has no title bar.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_dialog_play_aspect_point_setting, container, false);
        initView(view);

        return view;
    }

    public void initView(View view) {
        play_aspect_portion_radio_group = (RadioGroup) view.findViewById(R.id.play_aspect_portion_radio_group);
        radiobt_play_aspect_portion_fit_parent = (RadioButton) view.findViewById(R.id.radiobt_play_aspect_portion_fit_parent);
        radiobt_play_aspect_portion_wrap_content = (RadioButton) view.findViewById(R.id.radiobt_play_aspect_portion_wrap_content);
        radiobt_play_aspect_portion_match_content = (RadioButton) view.findViewById(R.id.radiobt_play_aspect_portion_match_content);

        // 0 = fit parent, 2 = wrap content, 3 = match content
        int aspectPortion = SettingAttributeUtil.getAspectPortion();
        // Any stored value other than 2 or 3, such as 1 or -1, shows fit parent as checked.
        if (aspectPortion == 2) {
            radiobt_play_aspect_portion_wrap_content.setChecked(true);
        } else if (aspectPortion == 3) {
            radiobt_play_aspect_portion_match_content.setChecked(true);
        } else {
            radiobt_play_aspect_portion_fit_parent.setChecked(true);
        }


        // The listener is attached after the first setChecked, so showing the current value does
        // not write it back.
        play_aspect_portion_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // A checked id that matches none of the three buttons leaves the stored setting
                // unchanged.
                if (checkId == radiobt_play_aspect_portion_fit_parent.getId()) {
                    SettingAttributeUtil.setAspectPortion(0);
                } else if (checkId == radiobt_play_aspect_portion_wrap_content.getId()) {
                    SettingAttributeUtil.setAspectPortion(2);
                } else if (checkId == radiobt_play_aspect_portion_match_content.getId()) {
                    SettingAttributeUtil.setAspectPortion(3);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        double wPercent = 1;
        // Example: on a 1080x1920 display the width is 1080 and the height is (int)(1920 * 0.30) =
        // 576.
        int width = (int) (dm.widthPixels * wPercent);

        double hPercent = 0.30;
        int height = (int) (dm.heightPixels * hPercent);
        // Applied on every start, once the dialog's window exists, so the size holds each time the
        // dialog is shown again.
        getDialog().getWindow().setLayout(width, height);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This Dialog subclass turns both closing gestures into a notify-then-dismiss.
        return new android.app.Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                if (mNotifyAspectPointAfterChangeLinstener != null) {
                    // The listener gets the stored value, so it sees the last radio choice even
                    // though nothing was passed to it directly.
                    mNotifyAspectPointAfterChangeLinstener.notifyAspectPoint(SettingAttributeUtil.getAspectPortion());
                }

                dismiss();
            }

            @Override
            public boolean onTouchEvent(@NonNull MotionEvent event) {
                if (mNotifyAspectPointAfterChangeLinstener != null) {
                    mNotifyAspectPointAfterChangeLinstener.notifyAspectPoint(SettingAttributeUtil.getAspectPortion());
                }

                dismiss();
                // Returning true marks the touch as consumed.
                return true;
            }
        };
    }

    @Override
    public void dismiss() {
        // An IllegalStateException from the fragment transaction, such as one after the state was
        // saved, is printed and ignored, and the dialog may stay open.
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until set; without it, back and touch only dismiss the dialog.
     */
    private NotifyAspectPointAfterChangeLinstener mNotifyAspectPointAfterChangeLinstener;

    public void setNotifyAspectPointAfterChangeLinstener(NotifyAspectPointAfterChangeLinstener notifyAspectPointAfterChangeLinstener) {
        mNotifyAspectPointAfterChangeLinstener = notifyAspectPointAfterChangeLinstener;
    }

    /**
     * Receives the stored aspect code, one of the values written by the radio listener.
     */
    public interface NotifyAspectPointAfterChangeLinstener {
        void notifyAspectPoint(int aspectPoint);
    }
}
