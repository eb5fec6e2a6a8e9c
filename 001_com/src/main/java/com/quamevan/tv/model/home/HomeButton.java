/*
 * Models one home-screen tile for data binding, with an observable background color resource, icon
 * resource and label, along with a select listener and a free tag. Three constructors set all
 * three observables and then pick the selection action: log an error, use a given listener, or
 * open an Activity class.
 */
package com.quamevan.tv.model.home;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.quamevan.tv.R;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class HomeButton {
    public ObservableField<Integer> bg =
            new ObservableField<>(R.color.lightskyblue);
    public ObservableField<Integer> icon = new ObservableField<>();
    public ObservableField<String> text = new ObservableField<>("");
    private OnItemSelectedListener listener;

    private Object tag;

    public HomeButton(Integer bg, Integer icon, String text) {
        // Overwrites the lightskyblue default unconditionally, so passing null for bg leaves the
        // field null rather than falling back to the default.
        this.bg.set(bg);
        this.icon.set(icon);
        this.text.set(text);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                LogUtil.e("Please add action when item is selected ", position, view, item);
            }
        });
    }

    public HomeButton(Integer bg, Integer icon, String text, OnItemSelectedListener selectedListener) {
        this.bg.set(bg);
        this.icon.set(icon);
        this.text.set(text);
        setListener(selectedListener);
    }

    public HomeButton(Integer bg, Integer icon, String text, Class<? extends Activity> selectedToOpenActCls) {
        this.bg.set(bg);
        this.icon.set(icon);
        this.text.set(text);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                // Opens the Activity through an explicit Intent built from the view's context. No
                // new-task flag is set, so that context should be an Activity.
                view.getContext().startActivity(new Intent(view.getContext(), selectedToOpenActCls));
            }
        });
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
