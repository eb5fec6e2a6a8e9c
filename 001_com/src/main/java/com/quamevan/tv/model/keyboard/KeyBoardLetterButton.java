/*
 * Models one selectable button with a text label for a keyboard built from list items. The label
 * sits in an ObservableField, so bound views refresh when it changes, and the
 * OnItemSelectedListener holds what runs when the list reports this button as chosen. Each
 * constructor stores the label and then installs a single listener, which setListener can later
 * replace.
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

public class KeyBoardLetterButton {
    private static final String TAG="KeyBoardLetterButton";
    /**
     * Starts as an empty string, so a bound view shows nothing until a constructor sets the label.
     */
    public ObservableField<String> text=new ObservableField<>("");
    private OnItemSelectedListener listener;
    private Object tag;

    public KeyBoardLetterButton(String text_) {
        super();
        text.set(text_);
        // Placeholder listener: selecting the button only writes a debug log line under TAG.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item_, int position) {
                LogUtil.d(TAG,"无选中事件");
            }
        });
    }
    public KeyBoardLetterButton(String text_,OnItemSelectedListener listener_) {
        super();
        text.set(text_);
        setListener(listener_);
    }
    /**
     * The class is final so the anonymous listener can capture it; each selection builds a fresh
     * explicit Intent with no extras from the selected view's context.
     */
    public KeyBoardLetterButton(String text_,final Class<? extends Activity> selected_actcls) {
        super();
        text.set(text_);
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

    public void setTag(Object tag_) {
        this.tag = tag_;
    }
    public Object getTag() {
        return tag;
    }
}
