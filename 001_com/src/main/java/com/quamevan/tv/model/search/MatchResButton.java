/*
 * View model for one search match entry, holding an observable label, the listener run on
 * selection and a free lookup tag. All four constructors set the label and differ only in the
 * listener: a log-only placeholder, one from the caller, one that opens a given Activity, or one
 * that opens it with extras.
 */
package com.quamevan.tv.model.search;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class MatchResButton {
    public ObservableField<String> text = new ObservableField<String>("");
    private static final String TAG = "MatchResButton";
    private OnItemSelectedListener listener;
    private Object tag;//打上一个标签，方便查找

    public MatchResButton(final String text) {
        this.text.set(text);
        // The placeholder only writes a debug log, so selecting an entry built this way has no
        // visible effect.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                LogUtil.d(TAG, "无选中事件");
            }
        });
    }

    public MatchResButton(String text, OnItemSelectedListener listener) {
        this.text.set(text);
        setListener(listener);
    }

    public MatchResButton(final String text, final Class<? extends Activity> selectedToOpenActCls) {
        this.text.set(text);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                // The Activity is started from the selected view's context with no extras, so the
                // match text does not reach it.
                v.getContext().startActivity(new Intent(v.getContext(), selectedToOpenActCls));
            }
        });
    }

    public MatchResButton(final String text, final Class<? extends Activity> selectedToOpenActCls, final Bundle bundle) {
        this.text.set(text);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                Intent intent = new Intent(v.getContext(), selectedToOpenActCls);
                // A null bundle just skips putExtras, and the Activity is still started.
                if (bundle != null)
                    intent.putExtras(bundle);
                v.getContext().startActivity(intent);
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
