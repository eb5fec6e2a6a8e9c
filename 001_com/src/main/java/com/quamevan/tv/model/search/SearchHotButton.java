/*
 * View model for one hot search keyword, holding an observable label, the listener run on
 * selection and a free lookup tag. The three constructors set the label and differ only in the
 * listener they install: a debug-log placeholder, the caller's own, or one that starts a given
 * Activity.
 */
package com.quamevan.tv.model.search;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class SearchHotButton {
    public ObservableField<String> text = new ObservableField<String>("");
    private static final String TAG = "SearchHotButton";
    private OnItemSelectedListener listener;
    private Object tag;//打上一个标签，方便查找

    public SearchHotButton(final String text) {
        this.text.set(text);
        // With no listener given, a placeholder that only logs is installed, so getListener is
        // non-null right after construction.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                LogUtil.d(TAG, "无选中事件");
            }
        });
    }

    public SearchHotButton(String text, OnItemSelectedListener listener) {
        this.text.set(text);
        setListener(listener);
    }

    public SearchHotButton(final String text, final Class<? extends Activity> selectedToOpenActCls) {
        this.text.set(text);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                // The Intent carries no extras, so the keyword text does not reach the target
                // Activity through it.
                v.getContext().startActivity(new Intent(v.getContext(), selectedToOpenActCls));
            }
        });
    }


    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
