/*
 * Bindable model of one region filter button: the region id, label, background color resource and
 * selected flag are ObservableFields, with a selection listener and a free tag. The four
 * constructors fill the same fields and differ only in the installed listener: a logging one, one
 * passed in, or one opening an Activity with optional extras.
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
public class FilterRegionItemButton {
    private static final String TAG = "FilterCategoryItemButton";

    /**
     * Field initializers run before this body, so each argument replaces its default, null
     * included.
     */
    public FilterRegionItemButton(String regionId, String text, Integer bgc,
                                  Boolean isSelected) {
        this.regionId.set(regionId);
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        // The fallback listener only logs at debug level.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                LogUtil.d(TAG, "无选中事件");
            }
        });
    }

    public FilterRegionItemButton(String regionId, String text, Integer bgc,
                                  Boolean isSelected, OnItemSelectedListener listener) {
        this.regionId.set(regionId);
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        // Kept exactly as the caller passes it.
        setListener(listener);
    }

    public FilterRegionItemButton(String regionId, String text, Integer bgc,
                                  Boolean isSelected, final Class<? extends Activity> selectedToOpenActCls) {
        this.regionId.set(regionId);
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                // Starts the given Activity from the selected view's Context with no extras.
                Context c = th.getContext();
                c.startActivity(new Intent(c, selectedToOpenActCls));
            }
        });
    }

    public FilterRegionItemButton(String regionId, String text, Integer bgc,
                                  Boolean isSelected, final Class<? extends Activity> selectedToOpenActCls, final Bundle bundle) {
        this.regionId.set(regionId);
        this.text.set(text);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                Context c = th.getContext();
                Intent intent = new Intent(c, selectedToOpenActCls);
                // Without a bundle the Activity still opens, just with no extras.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                c.startActivity(intent);
            }
        });
    }


    /**
     * Set by every constructor. setListener may swap it later, and getListener returns the latest.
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
    //用于查询所设定的区域数据
    public ObservableField<String> regionId = new ObservableField<>("");
    /**
     * A color resource id that stays transparent until a constructor overrides it.
     */
    public ObservableField<Integer> bgc = new ObservableField<>(R.color.transparent);
    /**
     * Defaults to false, but every constructor overwrites it with its argument.
     */
    public ObservableField<Boolean> isSelected = new ObservableField<>(false);
    /**
     * Opaque caller data that this class never reads.
     */
    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
