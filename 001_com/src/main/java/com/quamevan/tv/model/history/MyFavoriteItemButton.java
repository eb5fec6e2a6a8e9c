/*
 * Backs one entry of a favorites list for data binding, with an observable poster image, name and
 * update text, a select listener, a key listener and a free tag. Four constructors set the three
 * texts and then choose what selection does: log an error, use a given select or key listener, or
 * start an Activity class. The overloaded setListener routes by argument type, so the static type
 * at the call site decides which field is written.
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

public class MyFavoriteItemButton {
    public ObservableField<String> movieName = new ObservableField<>("");

    public ObservableField<String> movieimg = new ObservableField<>("");

    public ObservableField<String> updateDetail = new ObservableField<>("");

    private OnItemSelectedListener listener;

    private OnItemKeyListener keyListener;

    private Object tag;

    /**
     * Argument order is image, name, detail, which differs from the field order. Swapping the
     * first two strings still compiles but shows the wrong values.
     */
    public MyFavoriteItemButton(String movieimg, String movieName, String updateDetail) {
        this.movieName.set(movieName);
        this.movieimg.set(movieimg);
        this.updateDetail.set(updateDetail);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                // Default action: only passes a message and the item details to LogUtil.e.
                LogUtil.e("Please add action when item is selected ", position, view, item);
            }
        });
    }

    /**
     * This key listener goes to keyListener through the overloaded setListener, so getListener()
     * stays null for objects built this way.
     */
    public MyFavoriteItemButton(String movieimg, String movieName, String updateDetail, OnItemKeyListener listener) {
        this.movieName.set(movieName);
        this.movieimg.set(movieimg);
        this.updateDetail.set(updateDetail);
        setListener(listener);
    }

    /**
     * A bare null fourth argument does not compile without a cast, because the key listener,
     * select listener and Class overloads would all match.
     */
    public MyFavoriteItemButton(String movieimg, String movieName, String updateDetail, OnItemSelectedListener listener) {
        this.movieName.set(movieName);
        this.movieimg.set(movieimg);
        this.updateDetail.set(updateDetail);
        setListener(listener);
    }

    public MyFavoriteItemButton(String movieimg, String movieName, String updateDetail, Class<? extends Activity> selectedToOpenActCls) {
        this.movieName.set(movieName);
        this.movieimg.set(movieimg);
        this.updateDetail.set(updateDetail);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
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
