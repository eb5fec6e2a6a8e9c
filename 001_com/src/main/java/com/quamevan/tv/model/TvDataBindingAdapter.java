/*
 * Binding adapters for custom layout attributes: cv_text pushes a label into a CornerVew,
 * onSelected, keyListeners and selectedListeners hand listeners to the TV layouts, and setScore
 * shows a rating with a background chosen by score band. Each method acts only on the view it is
 * given and keeps no state of its own.
 */
package com.quamevan.tv.model;

import android.databinding.BindingAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.widget.CornerVew;
import com.quamevan.tv.widget.DrawingOrderRelativeLayout;
import com.norbelio.fc.widget.KeyEventListener;
import com.norbelio.fc.widget.OnSelectedEventListener;
import com.norbelio.fc.widget.TvControllerConstraintLayout;
import com.norbelio.fc.widget.TvControllerFrameLayout;
import com.norbelio.fc.widget.TvControllerRelativeLayout;

import java.util.List;

public class TvDataBindingAdapter {
    //cv_text：自动绑定文字字段
    @BindingAdapter(value = {"cv_text"})
    public static void setCv_text(CornerVew cornerView, String text) {
        cornerView.setmTextContent(text);
        // Requests a redraw so the new text is painted.
        cornerView.invalidate();
    }

    //onSelected：设置当前视图选择态监听器
    @BindingAdapter(value = {"onSelected"})
    public static void setOnSelectedListener(DrawingOrderRelativeLayout view, OnSelectedEventListener listener) {
        view.setOnSelectedEventListener(listener);
    }

    //keyListeners：数据类型为 com.norbelio.fc.widget.KeyEventListener
    @BindingAdapter(value = {"keyListeners"})
    public static void setKeyEventListener(ViewGroup viewGroup, List<KeyEventListener> listeners) {
        // Only the three TvController layouts are handled and any other ViewGroup is left
        // unchanged. Each handled layout is made focusable first, since Android delivers key
        // events to the focused view.
        if (viewGroup instanceof TvControllerFrameLayout) {
            viewGroup.setFocusable(true);
            ((TvControllerFrameLayout) viewGroup).setKeyEventListeners(listeners);
        } else if (viewGroup instanceof TvControllerRelativeLayout) {
            viewGroup.setFocusable(true);
            ((TvControllerRelativeLayout) viewGroup).setKeyEventListeners(listeners);
        } else if (viewGroup instanceof TvControllerConstraintLayout) {
            viewGroup.setFocusable(true);
            ((TvControllerConstraintLayout) viewGroup).setKeyEventListeners(listeners);
        }
    }

    //selectedListeners：数据类型为 com.norbelio.fc.widget.OnSelectedEventListener
    @BindingAdapter(value = {"selectedListeners"})
    public static void setSelectedListener(ViewGroup viewGroup, List<OnSelectedEventListener> listeners) {
        // Same three types as keyListeners, but focusability is not changed here, and other
        // ViewGroups are ignored.
        if (viewGroup instanceof TvControllerFrameLayout) {
            ((TvControllerFrameLayout) viewGroup).setOnSelectedEventListeners(listeners);
        } else if (viewGroup instanceof TvControllerRelativeLayout) {
            ((TvControllerRelativeLayout) viewGroup).setOnSelectedEventListeners(listeners);
        } else if (viewGroup instanceof TvControllerConstraintLayout) {
            ((TvControllerConstraintLayout) viewGroup).setOnSelectedEventListeners(listeners);
        }
    }

    //setScore：评分文字及按分数段设置的背景
    @BindingAdapter(value = {"setScore"})
    public static void setFilmScore(View view, Double score) {
        if (view == null) {
            return;
        }
        String scoreStr = score + "分";
        // Null scores and scores outside the open range 0 to 10 return early, leaving the view's
        // background and text as they were.
        if (score == null || score <= 0 || score >= 10) {
            return;
        }

        Integer resId = 0;
        // Bands: 8 up to 10 is red, 6 up to 8 is green, and above 0 below 6 is blue. For example,
        // 7.5 gives the green shape and the text 7.5分.
        if (score >= 8 && score < 10) {
            resId = R.drawable.shape_bg_red_filter_item_score;
        } else if (score >= 6 && score < 8) {
            resId = R.drawable.shape_bg_green_filter_item_score;
        } else {
            resId = R.drawable.shape_bg_blue_filter_item_score;
        }

        view.setBackgroundResource(resId);
        // Views that are not TextViews get only the background.
        if (view instanceof TextView) {
            ((TextView) view).setText(scoreStr);
        }
    }
}
