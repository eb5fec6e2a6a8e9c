package com.quamevan.tv.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.Arrays;
import java.util.List;

public class MetroViewBorderHandler {

    /** Animators that scale the view to scale when it gains focus and back to 1 when it loses it. */
    public static List<Animator> getScaleAnimator(View view, boolean hasFocus, float scale) {
        float to = hasFocus ? scale : 1f;
        return Arrays.<Animator>asList(ObjectAnimator.ofFloat(view, "scaleX", to), ObjectAnimator.ofFloat(view, "scaleY", to));
    }
}
