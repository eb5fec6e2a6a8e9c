/*
 * A menu row view that inflates a data-bound layout into itself and reads and writes its
 * TvMenuSpinner model through that binding. Only the constructor with a context and an optional
 * layout id is public, and a null id selects widget_tv_menu_spinner. onSelected reports every
 * selection event as handled.
 */
package com.quamevan.tv.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quamevan.player.common.ViewUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.TvMenuSpinnerBinding;
import com.quamevan.tv.model.player.TvMenuSpinner;
import com.norbelio.fc.widget.OnSelectedEventListener;

import org.jetbrains.annotations.Nullable;

public class TvSpinner extends RelativeLayout implements OnSelectedEventListener {

    private TvSpinner(Context context) {
        super(context);
        init(null, null);
    }

    private TvSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, null);
    }

    private TvSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, null);
    }

    public TvSpinner(Context context, @Nullable Integer layoutId) {
        super(context);
        init(null, layoutId);
    }

    private TvMenuSpinnerBinding spinnerBinding;
    /**
     * Inflated with attachToRoot true so the layout root is added as this view's child before
     * bindViews scans it for annotated fields.
     */
    private void init(AttributeSet attrs, @Nullable Integer layoutId) {
        spinnerBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                layoutId == null ? R.layout.widget_tv_menu_spinner : layoutId, this,
                true);
        ViewUtils.bindViews(spinnerBinding.getRoot(), this);
    }

    public void setTvMenuSpinner(TvMenuSpinner tvMenuSpinner) {
        spinnerBinding.setTvMenuSpinner(tvMenuSpinner);
    }

    /**
     * Returns the model last given to setTvMenuSpinner through the binding, or null before any was
     * set.
     */
    public TvMenuSpinner getTvMenuSpinner(){
        return spinnerBinding.getTvMenuSpinner();
    }

    @Override
    public boolean onSelected(View view) {
        return true;
    }

}
