/*
 * A menu row view that inflates a data-bound layout into itself and passes a TvMenuCheckBox model
 * to that binding through its one setter. Only the constructor taking a context and an optional
 * layout id is public; passing null for the id uses widget_tv_menu_checkbox.
 */
package com.quamevan.tv.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.BindView;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.TvMenuCheckBoxBinding;
import com.quamevan.tv.model.player.TvMenuCheckBox;

import org.jetbrains.annotations.Nullable;

public class TvCheckBox extends RelativeLayout {

    private TvMenuCheckBoxBinding tvMenuCheckBoxBinding;
    private TvCheckBox(Context context) {
        super(context);
        init(null, null);
    }

    private TvCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, null);
    }

    private TvCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, null);
    }

    public TvCheckBox(Context context, @Nullable Integer layoutId) {
        super(context);
        init(null, layoutId);
    }

    @BindView(R.id.tv_spinner_selected)
    TextView textView;

    /**
     * Inflates with attachToRoot true so the layout's root becomes a child of this view, then
     * fills annotated fields such as textView from that root.
     */
    private void init(AttributeSet attrs, @Nullable Integer layoutId) {
        tvMenuCheckBoxBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                layoutId == null ? R.layout.widget_tv_menu_checkbox : layoutId, this,
                true);
        ViewUtils.bindViews(tvMenuCheckBoxBinding.getRoot(), this);
    }

    public void setTvMenuCheckBox(TvMenuCheckBox tvMenuCheckBox) {
        tvMenuCheckBoxBinding.setTvMenuCheckBox(tvMenuCheckBox);
    }
}
