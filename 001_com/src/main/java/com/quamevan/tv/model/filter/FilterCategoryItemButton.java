/*
 * Bindable model of one category filter button: the channel and category ids, label, background
 * color resource and selected flag are ObservableFields for layouts to bind, alongside a selection
 * listener and a free tag. The four constructors fill the same fields and differ only in the
 * listener they install: one that just logs, one passed in, or one that opens an Activity, with
 * optional extras.
 */
package com.quamevan.tv.model.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.quamevan.tv.R;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

//按钮需要的数据
public class FilterCategoryItemButton {
    private static final String TAG = "FilterCategoryItemButton";

    /**
     * Field initializers run before any constructor body, so each set here overrides the default,
     * and a null argument leaves the field holding null.
     */
    public FilterCategoryItemButton(Long channelId, Long categoryId, String text, Integer bgc,
                                    Boolean isSelected) {
        this.channelId.set(channelId);
        this.categoryId.set(categoryId);
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        // The default listener only writes a debug log, so selecting the button does nothing else.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                LogUtil.d(TAG, "无选中事件");
            }
        });
    }

    public FilterCategoryItemButton(Long channelId, Long categoryId, String text, Integer bgc,
                                    Boolean isSelected, OnItemSelectedListener listener) {
        this.channelId.set(channelId);
        this.categoryId.set(categoryId);
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        // The listener is stored exactly as passed.
        setListener(listener);
    }

    public FilterCategoryItemButton(Long channelId, Long categoryId, String text, Integer bgc,
                                    Boolean isSelected, final Class<? extends Activity> selectedToOpenActCls) {
        this.channelId.set(channelId);
        this.categoryId.set(categoryId);
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                // Uses the selected view's Context to open the given Activity with no extras.
                Context c = th.getContext();
                c.startActivity(new Intent(c, selectedToOpenActCls));
            }
        });
    }

    public FilterCategoryItemButton(Long channelId, Long categoryId, String text, Integer bgc,
                                    Boolean isSelected, final Class<? extends Activity> selectedToOpenActCls, final Bundle bundle) {
        this.channelId.set(channelId);
        this.categoryId.set(categoryId);
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                Context c = th.getContext();
                Intent intent = new Intent(c, selectedToOpenActCls);
                // A null bundle still opens the Activity, just without extras.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                c.startActivity(intent);
            }
        });
    }


    /**
     * Replaced by setListener at any time, and getListener returns whatever was stored last.
     */
    private OnItemSelectedListener listener;

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }


    public OnItemSelectedListener getListener() {
        return listener;
    }


    //用于表名当前item的标签，比如：最新，最热
    public ObservableField<String> text = new ObservableField<>("");
    //用于查询所设定的分类数据
    public ObservableField<Long> channelId = new ObservableField<>();
    public ObservableField<Long> categoryId = new ObservableField<>();
    /**
     * Holds a color resource id, not a color value, and defaults to transparent.
     */
    public ObservableField<Integer> bgc = new ObservableField<>(R.color.transparent);
    public ObservableField<Boolean> isSelected = new ObservableField<>(false);
    /**
     * Opaque caller data that nothing in this class reads.
     */
    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
