package com.quamevan.tv.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.norbelio.fc.ListController;

import java.util.List;

/**
 * A focus border for the views inside a group: the focused one is enlarged and the border, drawn
 * over the window, follows it; it hides when the focus leaves the group.
 */
public class MetroViewBorderImpl implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private static final float SCALE = 1.08f;
    private final ViewGroup group;
    private final View border;

    private MetroViewBorderImpl(Context context, ViewGroup group, int borderRes) {
        this.group = group;
        border = new View(context);
        border.setBackgroundResource(borderRes);
        border.setFocusable(false);
    }

    public static MetroViewBorderImpl attach(Context context, ViewGroup group, @DrawableRes int borderRes) {
        MetroViewBorderImpl impl = new MetroViewBorderImpl(context, group, borderRes);
        group.getViewTreeObserver().addOnGlobalFocusChangeListener(impl);
        return impl;
    }

    public void detachFrom(ViewGroup group) {
        group.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        if (border.getParent() instanceof ViewGroup) ((ViewGroup) border.getParent()).removeView(border);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (isInGroup(oldFocus)) scale(oldFocus, false);
        if (isInGroup(newFocus)) {
            if (border.getParent() == null) ((ViewGroup) newFocus.getRootView()).addView(border);
            scale(newFocus, true);
        } else {
            border.setVisibility(View.GONE);
        }
    }

    private boolean isInGroup(View view) {
        if (view == null) return false;
        ViewParent parent = view.getParent();
        while (parent != null && parent != group) parent = parent.getParent();
        return parent == group;
    }

    private void scale(final View view, boolean hasFocus) {
        List<Animator> animators = MetroViewBorderHandler.getScaleAnimator(view, hasFocus, SCALE);
        if (hasFocus) {
            ((ValueAnimator) animators.get(0)).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (view.hasFocus()) ListController.appendTo(view, border);
                }
            });
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(200).start();
    }
}
