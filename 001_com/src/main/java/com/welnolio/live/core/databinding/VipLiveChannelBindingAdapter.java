/*
 * Static binding adapters that layout XML calls through custom attributes. One places a fragment
 * into a FrameLayout container, one sets a background from a colour resource or a drawable, and
 * one picks a text colour from a selection flag.
 */
package com.welnolio.live.core.databinding;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnolio.live.core.R;

public class VipLiveChannelBindingAdapter {

    /**
     * Both attributes have to be set; the fragment is added only if it is not already added,
     * with an empty tag.
     */
    @BindingAdapter(value = {"bindFmm", "bindFm"}, requireAll = true)
    public static void bindFragment(FrameLayout fl, FragmentManager fm, Fragment fmt) {
        // The isAdded check keeps a rebind from adding the same fragment a second time; a null
        // manager or fragment leaves the container empty.
        if (fm != null && fmt != null && !fmt.isAdded()) {
            // The FrameLayout's own id serves as the container id; commitAllowingStateLoss lets
            // the commit go through even after state has been saved.
            fm.beginTransaction().add(fl.getId(), fmt, "").commitAllowingStateLoss();
        }
    }

    @BindingAdapter("selectedBackground")
    public static void setSelectedBackground(View view, final Object bg) {
        if (bg == null) return;
        // An Integer is read as a colour resource id, not an ARGB value; values of any other type
        // are ignored.
        if (bg instanceof Integer) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), (Integer) bg));
        } else if (bg instanceof Drawable) {
            ViewCompat.setBackground(view, (Drawable) bg);
        }
    }

    @BindingAdapter("selectedTextColor")
    public static void setSelectedTextColor(TextView view, Boolean bgSelected) {
        // The Boolean is unboxed, so a null value throws NullPointerException.
        if (bgSelected) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.selected_background));
        } else {
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
        }
    }
}
