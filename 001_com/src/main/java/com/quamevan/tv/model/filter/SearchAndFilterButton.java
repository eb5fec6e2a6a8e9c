/*
 * Holds the observable label, icon resource, background color resource and selected flag of one
 * search or filter button, along with a select listener and a free tag. Each of the three
 * constructors fills the four observables and then installs one of three listeners: a logging
 * default, a supplied listener, or one that opens an Activity class. The listener is only stored
 * here and is handed out through getListener.
 */
package com.quamevan.tv.model.filter;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.quamevan.tv.R;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class SearchAndFilterButton {
    private static final String TAG = "SearchAndFilterButton";
    public ObservableField<String> text = new ObservableField<>("");
    public ObservableField<Integer> ic = new ObservableField<>();
    /**
     * The transparent default never survives construction, because every constructor calls
     * bgc.set. Passing null therefore leaves the field null.
     */
    public ObservableField<Integer> bgc =
            new ObservableField<>(R.color.transparent);
    public ObservableField<Boolean> isSelected =new ObservableField(false);
    private OnItemSelectedListener listener;
    private Object tag;

    public SearchAndFilterButton(String text, Integer ic, Integer bgc,Boolean isSelected) {
        this.text.set(text);
        this.ic.set(ic);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                // Fallback when no action is given: selecting only writes a debug log line.
                LogUtil.d(TAG, "无选中事件");
            }
        });
    }

    public SearchAndFilterButton(String text, Integer ic, Integer bgc,Boolean isSelected, OnItemSelectedListener listener) {
        this.text.set(text);
        this.ic.set(ic);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);
        setListener(listener);
    }
    public SearchAndFilterButton(String text, Integer ic, Integer bgc,Boolean isSelected, Class<? extends Activity> selectedToOpenActCls) {
        this.text.set(text);
        this.ic.set(ic);
        this.bgc.set(bgc);
        this.isSelected.set(isSelected);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                // Ignores item and position and starts the given Activity with an explicit Intent
                // from the view's context. No new-task flag is set, so the view should belong to
                // an Activity.
                view.getContext().startActivity(new Intent(view.getContext(), selectedToOpenActCls));
            }
        });
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    public void setTag(Object tag){
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
