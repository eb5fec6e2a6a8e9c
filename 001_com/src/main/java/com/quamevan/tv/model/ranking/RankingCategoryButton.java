/*
 * Observable view model for one ranking category button, holding its background resource, icon,
 * label, ranking type and selection state for data binding, plus a selection listener and a free
 * lookup tag. Both constructors fill the same five fields and differ only in where the listener
 * comes from.
 */
package com.quamevan.tv.model.ranking;

import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.quamevan.tv.R;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class RankingCategoryButton {
    /**
     * bg holds a resource id and starts as R.color.lightskyblue, but both constructors overwrite
     * it with their first argument.
     */
    public ObservableField<Integer> bg = new ObservableField<>(R.color.lightskyblue);
    public ObservableField<Integer> icon = new ObservableField<Integer>();
    public ObservableField<String> text = new ObservableField<String>("");
    public ObservableField<Integer> topType = new ObservableField<Integer>(0);
    public ObservableField<Boolean> isSelected = new ObservableField<Boolean>(false);
    private OnItemSelectedListener listener;
    private Object tag;//打上一个标签，方便查找

    public RankingCategoryButton(Integer bg, Integer icon, String text, int topType, Boolean isSelected) {
        this.bg.set(bg);
        this.icon.set(icon);
        this.text.set(text);
        this.topType.set(topType);
        this.isSelected.set(isSelected);
        // With no caller listener, a placeholder is installed that only writes an error log with
        // the index, view and item, so getListener is non-null right after this constructor.
        setListener(new OnItemSelectedListener() {

            @Override
            public void onSelect(View v, ListItem item, int index) {
                LogUtil.e("Please add action when item is selected ", index, v, item);
            }
        });
    }

    public RankingCategoryButton(Integer bg, Integer icon, String text, int topType, Boolean isSelected, OnItemSelectedListener listener) {
        this.bg.set(bg);
        this.icon.set(icon);
        this.text.set(text);
        this.topType.set(topType);
        this.isSelected.set(isSelected);
        setListener(listener);
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
