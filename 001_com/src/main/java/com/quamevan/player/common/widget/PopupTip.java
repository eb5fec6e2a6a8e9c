/*
 * Shows a short message in a popup that drops down below an anchor view. The popup ignores
 * touches, and its icon pulses while the tip is up. When durationMillis is positive, it also
 * schedules its own dismissal on the main thread. The AtomicBoolean is set when showTip starts and
 * cleared by dismiss, so a dismiss that arrives before the popup appears stops it from appearing.
 * The anchor is held weakly and checked again before each step that uses it. dismiss does nothing
 * while the host activity is finishing or destroyed; otherwise it posts the actual close to the
 * main thread.
 */
package com.quamevan.player.common.widget;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.R;
import com.quamevan.player.common.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PopupTip {
    private PopupWindow popupWindow;
    /**
     * True from the start of showTip until dismiss runs; it is read just before the popup is
     * shown.
     */
    private AtomicBoolean iFShow = new AtomicBoolean(false);

    public void showTip(String msg, WeakReference<View> anchor, int delayMillis, int durationMillis, int xOff, int yOff, @Nullable Integer layout) {
        // Set first, so a later dismiss can cancel this show.
        iFShow.set(true);
        try {
            // The weak anchor may be cleared at any point, so it is checked here and again before
            // each later use.
            if (anchor.get() == null) {
                return;
            }
            // A null layout uses the default tip layout; a custom layout needs the same message
            // and icon ids, or the lookups below fail and the catch block logs the error.
            View contentView = LayoutInflater.from(anchor.get().getContext()).inflate(null == layout ? R.layout.widget_popup_tip : layout, null, false);
            TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_popup_tip_msg);
            ImageView imgIcon = (ImageView) contentView.findViewById(R.id.img_p_t_icon);
            // The icon stays hidden until the popup is actually on screen.
            imgIcon.setVisibility(View.INVISIBLE);
            tvMsg.setText(msg);
            if (anchor.get() == null) {
                return;
            }

            // The constructor makes the popup focusable, but setFocusable(false) below turns that
            // off before it is shown.
            popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(anchor.get().getContext(), R.drawable.shap_spinner_background));//设置背景

            popupWindow.setTouchable(false);  // 设置popupwindow不可点击
            popupWindow.update();  //刷新状态


            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setOutsideTouchable(true); // 设置popupwindow外部可点击
            popupWindow.setFocusable(false);

            // 显示popupWindow
            if (anchor.get() == null || anchor.get().getContext() instanceof BaseActivity
                    && ((BaseActivity) anchor.get().getContext()).isFinishing()) {
                return;
            }

            // A null window token means the anchor is not attached to a window, so the popup is
            // not shown.
            if (!popupWindow.isShowing() && iFShow.get() && anchor.get().getWindowToken() != null) {
                popupWindow.showAsDropDown(anchor.get(), xOff, yOff);
                imgIcon.setVisibility(View.VISIBLE);
                // CycleInterpolator(5) swings the scale between about 0.7 and 1.3 five times and
                // ends at 1; with durationMillis 1000, each swing takes 200 ms.
                ViewCompat.animate(imgIcon).scaleX(1.3F)
                        .scaleY(1.3F)
                        .setInterpolator(new CycleInterpolator(5))
                        .setDuration(durationMillis)
                        .start();
            }


        } catch (Exception e) {
            LogUtil.e(e);
            e.printStackTrace();
        }

        // delayMillis only makes this timer longer; the popup is shown at once. Example: 500 +
        // 2000 closes it after 2500 ms. With durationMillis of zero or less, the tip stays until
        // dismiss is called.
        if (durationMillis > 0) {
            Observable.timer(delayMillis + durationMillis, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Runs on the main thread because of observeOn above.
                            dismiss();
                        }
                    });
        }
    }


    public void dismiss() {
        // Cleared first, so a showTip that is still running will not show the popup.
        iFShow.set(false);
        if (popupWindow != null && popupWindow.isShowing()) {

            if (null != popupWindow.getContentView()) {
                // The activity comes from the content view's context; if it is finishing, the
                // popup is left as it is.
                Activity activity = ViewUtils.getActivityFromContext(popupWindow.getContentView().getContext());
                if (null != activity && activity.isFinishing()) {
                    return;
                }
                // isDestroyed is only available from API 17, so older devices skip this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (null != activity && activity.isDestroyed()) {
                        return;
                    }
                }
            }

            // The close runs on the main thread, so dismiss can be called from any thread; it
            // reads popupWindow when it runs, not when it was posted.
            Observable.just("").observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (popupWindow != null) {
                                if (null != popupWindow.getContentView()) {
                                    popupWindow.getContentView().clearAnimation();
                                }
                                popupWindow.dismiss();
                            }

                        }
                    });

        }

    }
}
