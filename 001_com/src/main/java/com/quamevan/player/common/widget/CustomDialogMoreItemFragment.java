/*
 * Shows a dialog with a title, a scrollable message, up to three text buttons, an optional
 * checkbox and a close button, on a support-library DialogFragment. Setters store their values and
 * push them to the views once onCreateView has bound them. onCreateView inflates a fixed layout,
 * replays the stored values and wires each click to its registered listener, falling back to
 * dismiss. Visibility of the second and third buttons and of the checkbox is stored as flags and
 * replayed only when the flag is true and the text is non-empty. showCleanDialog and
 * clearCleanDialogFlag use the same States flag and "clean_dialogfragment" tag as
 * CustomDialogFragment, so one flag guards both kinds of dialog.
 */
package com.quamevan.player.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamevan.player.common.R;
import com.quamevan.player.common.States;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.widget.ripple.RippleTextView;

public class CustomDialogMoreItemFragment extends DialogFragment {

    private static final String TAG = "CustomDialogMoreItemFra";

    /**
     * A set listener takes over the click entirely; the dialog then stays open unless the listener
     * dismisses it.
     */
    public interface OnBtnClickListener {
        void onClick(View v);
    }

    public interface OnCheckBtnClickListener {
        void onClick(View v, boolean isChecked);
    }

    /**
     * When set, back press calls only this listener, with no dismissal and no reset of the
     * clean-dialog flag.
     */
    public interface OnCancelListener {
        void onCancel(CustomDialogMoreItemFragment customDialogFragment);
    }

    private String title;
    private String content;

    private int backgroundDrawableID;

    /**
     * Resolved color ints passed to setTextColor; 0 means unset and is skipped on replay.
     */
    private int firstTvColorId, secondTvColorId, thirdTvColorId;

    private OnBtnClickListener firstBtnOnBtnClickListener;
    private OnBtnClickListener secondBtnOnBtnClickListener;
    private OnBtnClickListener thirdBtnOnBtnClickListener;
    private OnCheckBtnClickListener onCheckBtnClickListener;
    private OnCancelListener onCancelListener;

    /**
     * Bound in onCreateView and null before it, which is why every setter checks for null.
     */
    public TextView titleTextView;
    public TextView contentTextView;
    public RippleTextView tv_first, tv_second, tv_third;
    public ImageButton closeBtn;

    private LinearLayout background;
    CheckBox checkBtn;
    private String checkBoxStr;
    private boolean canCancel = true;//是否能取消dialog
    private boolean ifCloseWhenTouchBlank = true;//点dialog框体外是否关闭dialog

    public void setIfCloseWhenTouchBlank(boolean ifCloseWhenTouchBlank) {
        this.ifCloseWhenTouchBlank = ifCloseWhenTouchBlank;
    }

    /**
     * Only the first button follows canCancel; back press and outside touch do not check it.
     */
    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
        if (tv_first != null) {
            tv_first.setEnabled(canCancel);
        }
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }


    public CustomDialogMoreItemFragment() {
    }

    public String getTitle() {
        return title;
    }

    public synchronized void setTitle(String title) {
        this.title = title;
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public String getContent() {
        return content;
    }

    /**
     * Kept for replay: firstText is replayed whenever it is non-empty, while secondText and
     * thirdText are replayed only together with their show flags.
     */
    private String firstText, secondText, thirdText;

    public void setFirstText(String firstText) {
        this.firstText = firstText;
        if (tv_first != null) {
            tv_first.setText(firstText);
        }
    }

    /**
     * Stores the text without setting isShowThirdTv, so when called before the view exists the
     * text is replayed only after showThirdTv(true, ...). For example, setThirdText("Later") alone
     * never reaches the button.
     */
    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
        if (tv_third != null) {
            tv_third.setText(thirdText);
        }
    }

    public synchronized void setContent(String content) {
        this.content = content;
        if (contentTextView != null) {
            contentTextView.setText(content);
        }

    }

    public void setBackground(int backgroundDrawableID) {
        this.backgroundDrawableID = backgroundDrawableID;
        if (background != null) {
            background.setBackgroundResource(backgroundDrawableID);
        }
    }

    public void setFirstTvColor(int firstTvColorId) {
        this.firstTvColorId = firstTvColorId;
        if (tv_first != null) {
            tv_first.setTextColor(firstTvColorId);
        }
    }

    public void setSecondTvColor(int secondTvColorId) {
        this.secondTvColorId = secondTvColorId;
        if (tv_second != null) {
            tv_second.setTextColor(secondTvColorId);
        }
    }

    public void setThirdTvColor(int thirdTvColorId) {
        this.thirdTvColorId = thirdTvColorId;
        if (tv_third != null) {
            tv_third.setTextColor(thirdTvColorId);
        }
    }

    public void setFirstBtnOnBtnClickListener(OnBtnClickListener firstBtnOnBtnClickListener) {
        this.firstBtnOnBtnClickListener = firstBtnOnBtnClickListener;
    }

    public void setSecondBtnOnBtnClickListener(OnBtnClickListener secondBtnOnBtnClickListener) {
        this.secondBtnOnBtnClickListener = secondBtnOnBtnClickListener;
    }

    public void setThirdBtnOnBtnClickListener(OnBtnClickListener thirdBtnOnBtnClickListener) {
        this.thirdBtnOnBtnClickListener = thirdBtnOnBtnClickListener;
    }

    public void setOnCheckBtnClickListener(OnCheckBtnClickListener onCheckBtnClickListener) {
        this.onCheckBtnClickListener = onCheckBtnClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background replace the default
        // dialog frame.
        if (null != getDialog().getWindow()) {
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(0x00000000));
        }
        View view = null;
        // The layout is fixed and must contain update_content, tv_first, tv_second, tv_third,
        // check_btn and img_bt_close, which are used below without null checks. It is inflated
        // without a parent, so the root element's layout_ attributes are dropped.
        view = inflater.inflate(R.layout.fragment_dialog_more_item, null);

        titleTextView = (TextView) view.findViewById(R.id.title);
        contentTextView = (TextView) view.findViewById(R.id.update_content);
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        background = (LinearLayout) view.findViewById(R.id.back_layout);
        tv_first = (RippleTextView) view.findViewById(R.id.tv_first);
        // Applies a canCancel value that was set before the button existed.
        tv_first.setEnabled(canCancel);
        tv_second = (RippleTextView) view.findViewById(R.id.tv_second);
        tv_third = (RippleTextView) view.findViewById(R.id.tv_third);
        checkBtn = (CheckBox) view.findViewById(R.id.check_btn);
        closeBtn = (ImageButton) view.findViewById(R.id.img_bt_close);

        // All views are bound above, so each replayed setter reaches its view directly.
        if (backgroundDrawableID != 0) {
            setBackground(backgroundDrawableID);
        }

        if (title != null) {
            setTitle(title);
        }
        if (content != null) {
            setContent(content);
        }
        if (firstTvColorId != 0) {
            setFirstTvColor(firstTvColorId);
        }
        if (secondTvColorId != 0) {
            setSecondTvColor(secondTvColorId);
        }

        if (thirdTvColorId != 0) {
            setThirdTvColor(thirdTvColorId);
        }

        // Each of the three buttons dismisses on click unless it has a listener, in which case the
        // listener alone handles the click.
        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstBtnOnBtnClickListener != null) {
                    firstBtnOnBtnClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondBtnOnBtnClickListener != null) {
                    secondBtnOnBtnClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        tv_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdBtnOnBtnClickListener != null) {
                    thirdBtnOnBtnClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        // Every checked change is forwarded, including changes made through setChecked.
        checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onCheckBtnClickListener != null) {
                    onCheckBtnClickListener.onClick(buttonView, isChecked);
                }
            }
        });
        //设置点击关闭按钮的点击事件
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button has no listener hook and always dismisses.
                dismiss();
            }
        });
        if (!TextUtil.isEmpty(firstText)) {
            setFirstText(firstText);
        }

        // Visibility is replayed only when the flag is true and the text is non-empty. For
        // example, showSecondTv(false, "x") called before creation leaves the layout's own
        // visibility and label untouched.
        if (isShowSecondTv && !TextUtil.isEmpty(secondText)) {
            showSecondTv(isShowSecondTv, secondText);
        }
        if (isShowThirdTv && !TextUtil.isEmpty(thirdText)) {
            showThirdTv(isShowThirdTv, thirdText);
        }

        if (isShowCheckBox && !TextUtil.isEmpty(checkBoxStr)) {
            showCheckBox(isShowCheckBox, checkBoxStr);
        }


        // Requested before DialogFragment attaches the view, while window features can still
        // change; no gravity is set, so the theme decides where the dialog sits.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    /**
     * 避免了因为Activity被回收而导致在onSaveInstanceState 后回调dismiss 而抛出的异常
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            // The exception is only logged, so the dialog may stay open with no signal to the
            // caller.
            e.printStackTrace();
        }
    }

    /**
     * 避免了因为Activity被回收而导致在onSaveInstanceState 后回调show 而抛出的异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press and touch overrides work as in CustomDialogFragment: an OnCancelListener
        // takes over back press, and ifCloseWhenTouchBlank alone decides whether an unconsumed
        // touch dismisses.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (onCancelListener != null) {
                    onCancelListener.onCancel(CustomDialogMoreItemFragment.this);
                } else {
                    clearCleanDialogFlag();
                    dismiss();
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (ifCloseWhenTouchBlank) {
                    clearCleanDialogFlag();
                    dismiss();
                }
                // Consuming every unhandled touch means nothing else reacts to it when
                // outside-touch closing is turned off.
                return true;
            }
        };
    }

    private void clearCleanDialogFlag() {
        // The same tag and flag as in CustomDialogFragment, so closing either kind of clean dialog
        // this way frees the other.
        if ("clean_dialogfragment".equals(CustomDialogMoreItemFragment.this.getTag())) {
            States.setIsCleanDilogShowing(false);
        }
    }

    public CheckBox getCheckBtn() {
        return checkBtn;
    }

    /**
     * Defaults to false, so the checkbox keeps the layout's visibility unless showCheckBox(true,
     * ...) is called.
     */
    private boolean isShowCheckBox = false;


    public void showCheckBox(boolean isShowCheckBox, String checkBoxStr) {
        this.isShowCheckBox = isShowCheckBox;
        this.checkBoxStr = checkBoxStr;
        if (checkBtn != null) {
            checkBtn.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
            checkBtn.setText(checkBoxStr);
        }
    }

    private boolean isShowSecondTv = false;

    /**
     * The flag and text are both stored, so a call made before the view exists is replayed in
     * onCreateView when the text is non-empty.
     */
    public void showSecondTv(boolean isShowSecondTv, String secondTvStr) {
        this.isShowSecondTv = isShowSecondTv;
        this.secondText = secondTvStr;
        if (tv_second != null) {
            tv_second.setVisibility(isShowSecondTv ? View.VISIBLE : View.GONE);
            tv_second.setText(secondTvStr);
        }

    }

    private boolean isShowThirdTv = false;

    public void showThirdTv(boolean isShowThirdTv, String thirdTvStr) {
        this.isShowThirdTv = isShowThirdTv;
        this.thirdText = thirdTvStr;
        if (tv_third != null) {
            tv_third.setVisibility(isShowThirdTv ? View.VISIBLE : View.GONE);
            tv_third.setText(thirdTvStr);
        }

    }


    /**
     * 同步show dialog 防止被多次调用
     *
     * @param content 提示内容
     */
    public synchronized void showCleanDialog(long cacheSize, long downloadSize, String content, Context context, FragmentManager manager) {
        // While either kind of clean dialog is open, this returns without showing. The flag is
        // reset only by clearCleanDialogFlag, on back press without an OnCancelListener or on an
        // outside touch.
        if (States.getIsCleanDilogShowing()) {
            return;
        }
        // The setters below run before show and are replayed in onCreateView; the tag passed to
        // show is the one clearCleanDialogFlag matches.
        States.setIsCleanDilogShowing(true);
        setContent(content);
        setFirstText(context.getResources().getString(R.string.clear_download));
        showSecondTv(true, context.getResources().getString(R.string.clear_cache));
        showThirdTv(true, TextUtil.getString(R.string.talk_later));
        // setFirstTvColor expects a resolved color int, which ContextCompat.getColor supplies from
        // the resource.
        setFirstTvColor(ContextCompat.getColor(UtilBase.getAppContext(), R.color.color_statusbar));
        setIfCloseWhenTouchBlank(true);
        showCheckBox(true, TextUtil.getString(R.string.no_prompt));
        show(manager, "clean_dialogfragment");
    }
}
