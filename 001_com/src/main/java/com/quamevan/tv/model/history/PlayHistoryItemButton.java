/*
 * Backs one entry of a play-history list for data binding, with an observable poster image, name
 * and play-time text, a select listener, a key listener and a free tag. Four constructors set the
 * three texts and then pick the selection behaviour: log an error, take a given select or key
 * listener, or open an Activity class. Which listener field a setListener call fills depends on
 * the static type of its argument.
 */
package com.quamevan.tv.model.history;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.norbelio.fc.OnItemKeyListener;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class PlayHistoryItemButton {
    public ObservableField<String> movieName = new ObservableField<>("");

    public ObservableField<String> movieimg = new ObservableField<>("");

    public ObservableField<String> playTime = new ObservableField<>("");

    private OnItemSelectedListener listener;

    private OnItemKeyListener keyListener;

    private Object tag;

    /**
     * Parameters run image, name, play time, which is not the field order. Swapping the first two
     * strings compiles but binds the wrong values.
     */
    public PlayHistoryItemButton(String movieimg, String movieName, String playTime) {
        this.movieName.set(movieName);
        this.movieimg.set(movieimg);
        this.playTime.set(playTime);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                // Default action: only hands a message and the item details to LogUtil.e.
                LogUtil.e("Please add action when item is selected ", position, view, item);
            }
        });
    }

    /**
     * The key listener is stored in keyListener, so getListener() returns null for objects built
     * this way.
     */
    public PlayHistoryItemButton(String movieimg, String movieName, String playTime, OnItemKeyListener listener) {
        this.movieName.set(movieName);
        this.movieimg.set(movieimg);
        this.playTime.set(playTime);
        setListener(listener);
    }

    /**
     * Calling a four-argument constructor with a bare null needs a cast, since the key listener,
     * select listener and Class overloads all accept it.
     */
    public PlayHistoryItemButton(String movieimg, String movieName, String playTime, OnItemSelectedListener listener) {
        this.movieName.set(movieName);
        this.movieimg.set(movieimg);
        this.playTime.set(playTime);
        setListener(listener);
    }

    public PlayHistoryItemButton(String movieimg, String movieName, String playTime, Class<? extends Activity> selectedToOpenActCls) {
        this.movieName.set(movieName);
        this.movieimg.set(movieimg);
        this.playTime.set(playTime);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                // Starts the given Activity with an explicit Intent built from the view's context,
                // with no new-task flag.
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

    /**
     * This overload stores into keyListener, not the select listener read by getListener().
     */
    public void setListener(OnItemKeyListener listener) {
        this.keyListener = listener;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
