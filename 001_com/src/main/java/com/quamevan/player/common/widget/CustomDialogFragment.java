/*
 * Shows a two-button dialog with a title, a scrollable message, an optional checkbox and a close
 * button, built on a support-library DialogFragment. Callers configure it through setters before
 * or after showing: each setter stores its value and, once onCreateView has bound the views, also
 * pushes it to the matching view. onCreateView then replays the stored values onto the newly
 * inflated layout. A button click goes to the registered listener if there is one and otherwise
 * dismisses the dialog. showCleanDialog and clearCleanDialogFlag share a global flag in States,
 * keyed by the "clean_dialogfragment" tag, so that only one such dialog opens at a time.
 */
package com.quamevan.player.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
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

public class CustomDialogFragment extends DialogFragment {

    /**
     * When one of these listeners is set, the click is only forwarded and the dialog stays open,
     * so the listener has to call dismiss itself if the dialog should close.
     */
    public interface OnBtnClickListener {
        void onClick(View v);
    }

    /**
     * Receives the new checked state on every change, including changes made through setChecked
     * and not only taps by the user.
     */
    public interface OnCheckBtnClickListener {
        void onClick(View v, boolean isChecked);
    }

    /**
     * Replaces the default back-press handling: when it is set, back press calls only this, and
     * the dialog neither dismisses nor clears the clean-dialog flag.
     */
    public interface OnCancelListener {
        void onCancel(CustomDialogFragment customDialogFragment);
    }

    private String title;
    private CharSequence content;

    /**
     * Kept for replay in onCreateView, where 0 means unset and is skipped. The color fields hold
     * resolved color ints passed straight to setTextColor, not resource IDs, so a fully
     * transparent color (0) is never replayed.
     */
    private int backgroundDrawableID;
    private int ignoreBtColorId;
    private int confirmBtColorId;

    private OnBtnClickListener ignoreBtnOnBtnClickListener;
    private OnBtnClickListener confirmBtnOnBtnClickListener;
    private OnCheckBtnClickListener onCheckBtnClickListener;
    private OnBtnClickListener onCloseBtnClickListener;
    private OnCancelListener onCancelListener;

    /**
     * Bound in onCreateView and null before it; every setter checks for null, so setters can run
     * before the dialog is shown.
     */
    public TextView titleTextView;
    public TextView contentTextView;
    public RippleTextView confirmBtn;
    public RippleTextView ignoreBtn;
    public ImageButton closeBtn;

    private int msgColor;
    private int tipDrawableId;
    private LinearLayout background;
    CheckBox checkBtn;

    private boolean canCancel = true;//是否能取消dialog
    private boolean ifCloseWhenTouchBlank = true;//点dialog框体外是否关闭dialog

    public void setIfCloseWhenTouchBlank(boolean ifCloseWhenTouchBlank) {
        this.ifCloseWhenTouchBlank = ifCloseWhenTouchBlank;
    }

    /**
     * Affects only the ignore button's enabled state; back press and outside touch do not consult
     * this value.
     */
    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
        if (ignoreBtn != null) {
            ignoreBtn.setEnabled(canCancel);
        }
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * Checkbox label kept for replay; the visibility flag passed to showCheckBox is not stored.
     */
    private String strCheckBtText = null;

    public CustomDialogFragment() {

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

    public CharSequence getContent() {
        return content;
    }

    private String confirmText;
    private String ignoreText;

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if (confirmBtn != null) {
            confirmBtn.setText(confirmText);
        }
    }

    public void setCancelText(String ignoreText) {
        this.ignoreText = ignoreText;
        if (ignoreBtn != null) {
            ignoreBtn.setText(ignoreText);
        }
    }

    public synchronized void setContent(String content) {
        this.content = content;
        if (contentTextView != null) {
            contentTextView.setText(content);
        }

    }

    public synchronized void setContent(CharSequence content) {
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

    public void setIgnoreBtColor(int ignoreBtColorId) {
        this.ignoreBtColorId = ignoreBtColorId;
        if (ignoreBtn != null) {
            ignoreBtn.setTextColor(ignoreBtColorId);
        }
    }

    public void setConfirmBtColor(int confirmBtColorId) {
        this.confirmBtColorId = confirmBtColorId;
        if (confirmBtn != null) {
            confirmBtn.setTextColor(confirmBtColorId);
        }
    }

    public void setIgnoreBtnOnBtnClickListener(OnBtnClickListener ignoreBtnOnBtnClickListener) {
        this.ignoreBtnOnBtnClickListener = ignoreBtnOnBtnClickListener;
    }

    public void setConfirmBtnOnBtnClickListener(OnBtnClickListener confirmBtnOnBtnClickListener) {
        this.confirmBtnOnBtnClickListener = confirmBtnOnBtnClickListener;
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
        // A transparent window background lets the inflated layout's own background show in place
        // of the default dialog frame.
        if (null != getDialog().getWindow()) {
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(0x00000000));
        }
        View view = null;
        Bundle bundle = getArguments();
        // A layout set through applyLayout is used when its ID is positive. With no arguments, or
        // with ID 0 (what getInt returns for a missing key), the default layout is used. A custom
        // layout must contain update_content, check_btn, img_bt_close, ignore_tv and confirm_tv,
        // because those views are dereferenced below without null checks.
        if (bundle != null) {
            int layoutId = bundle.getInt("LAYOUT_ID");
            if (layoutId > 0) {
                // Inflated without a parent, so the root element's layout_ attributes are not
                // applied.
                view = inflater.inflate(layoutId, null);
            } else {
                view = inflater.inflate(R.layout.fragment_dialog, null);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_dialog, null);
        }

        titleTextView = (TextView) view.findViewById(R.id.tv_title);
        contentTextView = (TextView) view.findViewById(R.id.update_content);
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        background = (LinearLayout) view.findViewById(R.id.back_layout);
        checkBtn = (CheckBox) view.findViewById(R.id.check_btn);
        closeBtn = (ImageButton) view.findViewById(R.id.img_bt_close);

        // Replays values that were set before the view existed. On first creation ignoreBtn and
        // confirmBtn are not yet bound at this point, so their colors take effect only in the
        // second pass below.
        if (backgroundDrawableID != 0) {
            setBackground(backgroundDrawableID);
        }

        if (ignoreBtColorId != 0) {
            setIgnoreBtColor(ignoreBtColorId);
        }

        if (confirmBtColorId != 0) {
            setConfirmBtColor(confirmBtColorId);
        }

        // A non-empty label alone makes the checkbox visible, whatever isShow was passed earlier;
        // for example, showCheckBox(false, "x") called before showing still ends up visible here.
        if (!TextUtil.isEmpty(strCheckBtText)) {
            showCheckBox(true, strCheckBtText);
        }
        if (title != null) {
            setTitle(title);
        }
        if (content != null) {
            setContent(content);
        }

        // The buttons are bound only after the first replay; canCancel is applied now because
        // setCanCancel could not reach the button earlier.
        ignoreBtn = (RippleTextView) view.findViewById(R.id.ignore_tv);
        ignoreBtn.setEnabled(canCancel);
        confirmBtn = (RippleTextView) view.findViewById(R.id.confirm_tv);
        checkBtn = (CheckBox) view.findViewById(R.id.check_btn);

        // setCompoundDrawables draws nothing without bounds, so the icon's intrinsic size is set
        // first; the icon is placed above the message text.
        if (tipDrawableId > 0) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), tipDrawableId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            contentTextView.setCompoundDrawables(null, drawable, null, null);
        }

        if (msgColor != 0) {
            contentTextView.setTextColor(msgColor);
        }

        // Second color pass, now that ignoreBtn and confirmBtn are bound.
        if (ignoreBtColorId != 0) {
            setIgnoreBtColor(ignoreBtColorId);
        }

        if (confirmBtColorId != 0) {
            setConfirmBtColor(confirmBtColorId);
        }

        // With no listener the button only dismisses; a set listener fully replaces that behavior.
        ignoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ignoreBtnOnBtnClickListener != null) {
                    ignoreBtnOnBtnClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmBtnOnBtnClickListener != null) {
                    confirmBtnOnBtnClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        // The close button follows the same rule: its listener replaces dismissal, and without one
        // the dialog dismisses.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onCloseBtnClickListener) {
                    onCloseBtnClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onCheckBtnClickListener != null) {
                    onCheckBtnClickListener.onClick(buttonView, isChecked);
                }
            }
        });

        // Labels are replayed after the buttons are bound; null or empty text leaves the layout's
        // own label in place.
        if (!TextUtil.isEmpty(ignoreText)) {
            setCancelText(ignoreText);
        }
        if (!TextUtil.isEmpty(confirmText)) {
            setConfirmText(confirmText);
        }

        // Runs before DialogFragment installs the returned view as the dialog's content, which is
        // when a window feature can still be requested; the dialog window is then centered on
        // screen.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Keeping the layout ID in the fragment arguments lets it survive re-creation by the
     * FragmentManager; the method returns this so it can be chained after construction.
     */
    public CustomDialogFragment applyLayout(@LayoutRes int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt("LAYOUT_ID", layoutId);
        setArguments(bundle);
        return this;
    }

    /**
     * 避免了因为Activity被回收而导致在onSaveInstanceState 后回调dismiss 而抛出的异常
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 避免了因为Activity被回收而导致在onSaveInstanceState 后回调show 而抛出的异常
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The exception is only logged, so the caller gets no signal when the dialog was not
        // shown.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步show dialog 防止被多次调用
     *
     * @param content 提示内容
     */
    public synchronized void showCleanDialog(Context context, String content, FragmentManager manager) {
        // A shared flag in States keeps a second clean dialog from opening; back press and outside
        // touch clear it, other closings must reset it or later calls return early.
        if (States.getIsCleanDilogShowing()) {
            return;
        }
        // Every setter below runs before show, so it only stores its value for onCreateView to
        // replay. The tag passed to show is the one clearCleanDialogFlag matches. synchronized
        // locks only this instance, while the flag is shared across instances.
        States.setIsCleanDilogShowing(true);
        setContent(content);
        setCancelText(context.getResources().getString(R.string.clear_download));
        setConfirmText(context.getResources().getString(R.string.clear_cache));
        // setConfirmBtColor expects a resolved color int, hence ContextCompat.getColor rather than
        // the resource ID.
        setConfirmBtColor(ContextCompat.getColor(UtilBase.getAppContext(), R.color.colorBlueText));
        setIfCloseWhenTouchBlank(true);
        showCheckBox(true, TextUtil.getString(R.string.no_prompt));
        show(manager, "clean_dialogfragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (onCancelListener != null) {
                    onCancelListener.onCancel(CustomDialogFragment.this);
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

                return true;
            }
        };
    }

    /**
     * Visibility reaches the checkbox only when it is already bound; otherwise only the label is
     * kept.
     */
    public void showCheckBox(boolean isShow, String strCheckBtText) {
        this.strCheckBtText = strCheckBtText;
        if (checkBtn != null) {
            checkBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
            checkBtn.setText(strCheckBtText);
        }
    }

    public CheckBox getCheckBtn() {
        return checkBtn;
    }

    /**
     * Only a dialog shown under the clean tag resets the global flag, so other instances of this
     * class leave it untouched.
     */
    private void clearCleanDialogFlag() {
        if ("clean_dialogfragment".equals(CustomDialogFragment.this.getTag())) {
            States.setIsCleanDilogShowing(false);
        }
    }

    public void setOnCloseBtnClickListener(OnBtnClickListener onCloseBtnClickListener) {
        this.onCloseBtnClickListener = onCloseBtnClickListener;
    }


    /**
     * Once the view exists, getContext supplies the drawable, so the fragment must be attached at
     * that point. Before that only the ID is stored, and onCreateView applies it if it is
     * positive.
     */
    public void setContentTipIcon(int tipDrawableId) {
        this.tipDrawableId = tipDrawableId;
        if (contentTextView != null) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), tipDrawableId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            contentTextView.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * set content msg textcolor
     */
    public void setMsgColor(int msgColor) {
        // 0 counts as unset when onCreateView replays this value.
        this.msgColor = msgColor;
        if (contentTextView != null) contentTextView.setTextColor(msgColor);
    }
}
