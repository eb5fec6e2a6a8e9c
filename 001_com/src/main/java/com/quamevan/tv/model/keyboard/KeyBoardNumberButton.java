/*
 * Holds the label and selection behavior of one text button in a keyboard list. The label is
 * observable so data-bound views update, and the listener runs when the list reports the button
 * chosen. Each constructor sets the text first, then installs one listener: a logging placeholder,
 * the caller's own listener, or one that launches a given Activity.
 */
package com.quamevan.tv.model.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class KeyBoardNumberButton {
    private static final String TAG="KeyBoardLetterButton";
    /**
     * Empty until a constructor sets it, so bound text starts blank.
     */
    public ObservableField<String> text=new ObservableField<>("");
    private OnItemSelectedListener listener;
    private Object tag;

    public KeyBoardNumberButton(String text_) {
        super();
        text.set(text_);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item_, int position) {
                LogUtil.d(TAG,"无选中事件");
            }
        });
    }
    /**
     * The listener is stored as given, so a null here leaves getListener returning null.
     */
    public KeyBoardNumberButton(String text_,OnItemSelectedListener listener_) {
        super();
        text.set(text_);
        setListener(listener_);
    }
    public KeyBoardNumberButton(String text_,final Class<? extends Activity> selected_actcls) {
        super();
        text.set(text_);
        // Launches the captured Activity class from the view's own context on every selection,
        // passing no extras.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item_, int position) {
                Context con=view.getContext();
                Intent it=new Intent(con, selected_actcls);
                con.startActivity(it);
            }
        });
    }

    public void setListener(OnItemSelectedListener listener_) {
        this.listener= listener_;
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    /**
     * Opaque caller data; nothing in this class reads it.
     */
    public void setTag(Object tag_) {
        this.tag = tag_;
    }
    public Object getTag() {
        return tag;
    }
}
