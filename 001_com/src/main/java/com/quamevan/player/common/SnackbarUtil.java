/*
 * Builds and styles Snackbars. The factories create one, color it by a type code or by explicit
 * colors, and store it in the static mSnackBar. The overloads without a Snackbar argument, show
 * and the padding listener all act on that stored instance, so they affect whichever Snackbar was
 * built last and do nothing while it is null. A typical caller creates a Snackbar, styles it, then
 * calls show.
 */
package com.quamevan.player.common;

import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SnackbarUtil
 */
public class SnackbarUtil {
    public static final int Info = 1;
    public static final int Confirm = 2;
    public static final int Warning = 3;
    public static final int Alert = 4;
    /**
     * Every factory overwrites this with the Snackbar it creates.
     */
    public static Snackbar mSnackBar;
    // colors
    public static int red;
    public static int blue;
    public static int green;
    public static int orange;

    static {
        // These are opaque ARGB ints. They are public and non-final, so reassigning one changes
        // what switchType applies from then on.
        red = 0xFFf44336;
        blue = 0xFF2196f3;
        green = 0xFF4caf50;
        orange = 0xFFffc107;
    }

    /**
     * 短时间显示Snackbar
     */
    public static Snackbar ShortSnackbar(View v, String text, int textColor, int color) {
        mSnackBar = Snackbar.make(v, text, Snackbar.LENGTH_SHORT);
        setSnackBarColor(mSnackBar, textColor, color);
        return mSnackBar;
    }


    public static Snackbar IndefiniteSnackbar(View v, String text, int duration, int textColor, int color) {
        // The given duration replaces the indefinite length.
        mSnackBar = Snackbar.make(v, text, Snackbar.LENGTH_INDEFINITE).setDuration(duration);
        setSnackBarColor(mSnackBar, textColor, color);
        return mSnackBar;
    }

    /**
     * 不同类型的Snackbar
     */
    public static Snackbar ShortSnackbar(View v, String text, int type) {
        mSnackBar = Snackbar.make(v, text, Snackbar.LENGTH_SHORT);
        switchType(mSnackBar, type);
        return mSnackBar;
    }

    public static void showLongSnackBar(View v, String text, int type) {
        try {
            // Snackbar.make throws IllegalArgumentException when the view has no suitable parent;
            // the catch then logs it and shows the text as a toast instead.
            mSnackBar = Snackbar.make(v, text, Snackbar.LENGTH_LONG);
            switchType(mSnackBar, type);
            // Acts on the mSnackBar just assigned above, adding the padding-clearing listener
            // before show.
            SnackBarAddView(R.layout.snackbar_addview, 1);
            show();
        } catch (IllegalArgumentException e) {
            LogUtil.e(e);
            ToastUtils.show(text);
        }
    }


    public static Snackbar IndefiniteSnackbar(View v, String text, int duration, int type) {
        mSnackBar = Snackbar.make(v, text, Snackbar.LENGTH_INDEFINITE).setDuration(duration);
        switchType(mSnackBar, type);
        return mSnackBar;
    }

    /**
     * 选择类型
     */
    private static void switchType(Snackbar snackBar, int type) {
        // Type codes outside 1 to 4 leave the default colors. Only Alert also sets a text color,
        // on the red background.
        switch (type) {
            case Info:
                setSnackBarColor(snackBar, blue);
                break;
            case Confirm:
                setSnackBarColor(snackBar, green);
                break;
            case Warning:
                setSnackBarColor(snackBar, orange);
                break;
            case Alert:
                setSnackBarColor(snackBar, 0xFFffff00, red);
                break;

        }
    }

    /**
     * 给Snackbar设置颜色
     */
    public static void setSnackBarColor(int colorId) {
        // Only the background changes; the text keeps its color.
        if (mSnackBar != null) {
            View sbView = mSnackBar.getView();
            if (sbView != null)
                sbView.setBackgroundColor(colorId);
        }
    }

    /**
     * 给Snackbar设置颜色
     */
    public static void setSnackBarColor(Snackbar snackBar, int colorId) {
        View sbView = snackBar.getView();
        if (sbView != null)
            sbView.setBackgroundColor(colorId);
    }

    /**
     * 给Snackbar中的文字设置颜色
     */
    public static void setSnackBarColor(final int textId, final int colorId) {
        if (mSnackBar != null) {
            View sbView = mSnackBar.getView();
            if (sbView != null) {
                sbView.setBackgroundColor(colorId);
                // textId is passed to setTextColor, so it is a color value and not a resource id.
                TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                textView.setTextColor(textId);
            }
        }
    }

    /**
     * 给Snackbar中的文字设置颜色
     */
    public static void setSnackBarColor(Snackbar snackBar, final int textId, final int colorId) {
        View sbView = snackBar.getView();
        if (sbView != null) {
            sbView.setBackgroundColor(colorId);
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(textId);
        }
    }

    /**
     * 布局变化时清除Snackbar的内边距
     */
    public static void SnackBarAddView(final int resId, final int index) {
        // Each layout change resets the view's padding to zero. The listener stays for the life of
        // that view, and each call adds another one.
        if (mSnackBar != null) {
            View sbView = mSnackBar.getView();
            sbView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    View view = v;
                    view.setPadding(0, 0, 0, 0);
                }

            });
        }
    }

    /**
     * 添加控件,添加控件的ID不能改变，不然会出现居中问题
     */
    public static void SnackBarAddView(Snackbar snackBar, final int resId, final int index) {
        View sbView = snackBar.getView();
        // The root view must be a SnackbarLayout, or the cast throws ClassCastException. The
        // inflated view is inserted at index and centered vertically.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) sbView;
        LayoutInflater inflater = LayoutInflater.from(sbView.getContext());
        View addView = inflater.inflate(resId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        snackbarLayout.addView(addView, index, params);
    }

    public static void show() {
        // Does nothing until a factory has created a Snackbar.
        if (mSnackBar != null)
            mSnackBar.show();
    }

    public static void SnackBarShow(View v, String mess) {
        // Creates, colors and pads the stored instance, then shows it; unlike showLongSnackBar,
        // there is no toast fallback if make throws.
        ShortSnackbar(v, mess, SnackbarUtil.Info);
        setSnackBarColor(blue);
        SnackBarAddView(R.layout.snackbar_addview, 1);
        SnackbarUtil.show();
    }

    public static void SnackBarShow(View v, int message) {
        // The string is resolved through the view's resources, so message must be a string
        // resource id.
        SnackBarShow(v, v.getResources().getString(message));
    }


}
