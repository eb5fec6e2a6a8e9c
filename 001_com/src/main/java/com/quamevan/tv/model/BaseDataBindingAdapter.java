package com.quamevan.tv.model;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quamevan.tv.model.ranking.TVRankingDataBindingAdapter;
import com.welnolio.live.core.databinding.VipLiveChannelBindingAdapter;

/**
 * The binding adapters shared by the list item layouts. setSelectedBackground and
 * setSelectedTextColor are the ones of VipLiveChannelBindingAdapter, reached through this class.
 */
public class BaseDataBindingAdapter extends VipLiveChannelBindingAdapter {

    @BindingAdapter("backgroundRes")
    public static void setBackgroundDrawableRes(View view, Integer res) {
        TVRankingDataBindingAdapter.setBackgroundDrawableRes(view, res);
    }

    @BindingAdapter(value = {"imageUrl", "placeholder", "error"}, requireAll = false)
    public static void setImageUrl(ImageView view, String url, Drawable placeholder, Drawable error) {
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(view);
    }

    /** The icon is shown left of the text unless show is false. */
    @BindingAdapter(value = {"leftIcon", "showLeftIcon"}, requireAll = false)
    public static void setLeftIcon(TextView view, Integer res, Boolean show) {
        setLeftIcon(view, res == null || res == 0 ? null : ContextCompat.getDrawable(view.getContext(), res), show);
    }

    @BindingAdapter(value = {"leftIcon", "showLeftIcon"}, requireAll = false)
    public static void setLeftIcon(TextView view, Drawable icon, Boolean show) {
        view.setCompoundDrawablesWithIntrinsicBounds(show == null || show ? icon : null, null, null, null);
    }

    @BindingAdapter("sourceSelected")
    public static void setSourceSelected(View view, Boolean selected) {
        view.setSelected(Boolean.TRUE.equals(selected));
    }

    @BindingAdapter("srcRes")
    public static void setSrc(ImageView view, int res) {
        view.setImageResource(res);
    }

    @BindingAdapter("visible")
    public static void setVisibility(View view, Integer visibility) {
        if (visibility != null) view.setVisibility(visibility);
    }

    @BindingAdapter("seekBarChangeListener")
    public static void setSeekBarChangeListener(SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
