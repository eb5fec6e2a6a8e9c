/*
 * Holds an icon value and the selection behavior for a single button used in a keyboard list. The
 * icon sits in an ObservableField so bound views refresh when it changes, and the stored
 * OnItemSelectedListener decides what selecting the button does. Constructors set the icon before
 * installing a listener: a debug-logging placeholder, a supplied one, or one that opens an
 * Activity.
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

public class KeyDeleteButton {
    private static final String TAG="KeyDeleteButton";
    /**
     * Created with no initial value, so it holds null until a constructor stores the icon.
     */
    public ObservableField<Integer> icon=new ObservableField<Integer>();
    private OnItemSelectedListener listener;
    private Object tag;

    public KeyDeleteButton(Integer icon_) {
        super();
        icon.set(icon_);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item_, int position) {
                LogUtil.d(TAG,"无选中事件");
            }
        });
    }
    /**
     * Stores whatever listener is passed, including null, with no default substituted.
     */
    public KeyDeleteButton(Integer icon_,OnItemSelectedListener listener_) {
        super();
        icon.set(icon_);
        setListener(listener_);
    }
    public KeyDeleteButton(Integer icon_,final Class<? extends Activity> selected_actcls) {
        super();
        icon.set(icon_);
        // Each selection opens the captured Activity class through the selected view's context.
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
     * Free slot for caller data, returned unchanged by getTag.
     */
    public void setTag(Object tag_) {
        this.tag = tag_;
    }
    public Object getTag() {
        return tag;
    }
}
