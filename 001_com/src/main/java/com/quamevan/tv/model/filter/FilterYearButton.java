/*
 * Bindable model of one year filter button: the label, background color resource and selected flag
 * are ObservableFields, with a selection listener and a free tag. The three constructors differ
 * only in the listener: a logging one, one passed in, or one that opens an Activity. No year value
 * is stored apart from the label.
 */
package com.quamevan.tv.model.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.quamevan.tv.R;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

//按钮需要的数据
public class FilterYearButton {
    private static final String TAG = "FilterYearButton";

    /**
     * Field initializers run first, so these sets replace the defaults, with null arguments
     * leaving null.
     */
    public FilterYearButton(String text, Integer bgc,
                            Boolean isSelected) {
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        // The fallback listener only writes a debug log.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                LogUtil.d(TAG, "无选中事件");
            }
        });
    }

    public FilterYearButton(String text, Integer bgc,
                            Boolean isSelected, OnItemSelectedListener listener) {
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        setListener(listener);
    }

    public FilterYearButton(String text, Integer bgc,
                            Boolean isSelected, final Class<? extends Activity> selectedToOpenActCls) {
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                // Starts the given Activity from the selected view's Context, without extras.
                Context c = th.getContext();
                c.startActivity(new Intent(c, selectedToOpenActCls));
            }
        });
    }


    /**
     * Set by every constructor, and setListener may replace it.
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
    /**
     * A color resource id, transparent by default.
     */
    public ObservableField<Integer> bgc = new ObservableField<>(R.color.transparent);
    public ObservableField<Boolean> isSelected = new ObservableField<>(false);
    /**
     * Opaque caller data, not read in this class.
     */
    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
