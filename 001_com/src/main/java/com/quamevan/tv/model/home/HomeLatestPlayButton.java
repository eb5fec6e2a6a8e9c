/*
 * Models the recent-play tile on the home screen for data binding, with an observable background
 * color resource, film name, watch-time text and a flag for whether history exists, along with a
 * select listener and a free tag. Each constructor sets all four observables, then chooses the
 * action run on selection: log an error, call a given listener, or open an Activity class.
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

public class HomeLatestPlayButton {
    public ObservableField<Integer> bg =
            new ObservableField<>(R.color.lightskyblue);
    public ObservableField<String> textFilmName = new ObservableField<>("");
    public ObservableField<String> textWhatchTime = new ObservableField<>("");
    /**
     * Has no initial value and holds whatever Boolean the constructor receives, including null. A
     * binding that reads it therefore has to cope with a null flag.
     */
    public ObservableField<Boolean> existHistory = new ObservableField<>();
    private OnItemSelectedListener listener;

    private Object tag;

    public HomeLatestPlayButton(Integer bg, String textFilmName, String textWhatchTime, Boolean existHistory) {
        // Replaces the lightskyblue default even when bg is null.
        this.bg.set(bg);
        this.textFilmName.set(textFilmName);
        this.textWhatchTime.set(textWhatchTime);
        this.existHistory.set(existHistory);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                LogUtil.e("Please add action when item is selected ", position, view, item);
            }
        });
    }

    public HomeLatestPlayButton(Integer bg, String textFilmName, String textWhatchTime, Boolean existHistory, OnItemSelectedListener selectedListener) {
        this.bg.set(bg);
        this.textFilmName.set(textFilmName);
        this.textWhatchTime.set(textWhatchTime);
        this.existHistory.set(existHistory);
        setListener(selectedListener);
    }

    public HomeLatestPlayButton(Integer bg, String textFilmName, String textWhatchTime, Boolean existHistory, Class<? extends Activity> selectedToOpenActCls) {
        this.bg.set(bg);
        this.textFilmName.set(textFilmName);
        this.textWhatchTime.set(textWhatchTime);
        this.existHistory.set(existHistory);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                // Uses only the view's context, which must be able to start an Activity because
                // the Intent carries no new-task flag.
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
