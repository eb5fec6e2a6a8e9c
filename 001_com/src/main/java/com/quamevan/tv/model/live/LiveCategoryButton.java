/*
 * Models one category button in a live-TV list: background, label, selected flag and a channel
 * count are observable so bound views track them. The constructors set all four values and then
 * install a listener, either a placeholder that logs at error level or one supplied by the caller.
 * A Channel object can be attached afterwards through setChannel, and an opaque tag rides along
 * for callers.
 */
package com.quamevan.tv.model.live;

import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.live.Channel;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class LiveCategoryButton {
    /**
     * Has no initial value; the constructor stores whatever Integer the caller passes, possibly
     * null.
     */
    public ObservableField<Integer> bg  = new ObservableField<>();
    public ObservableField<String> text = new ObservableField<>("");
    /**
     * Defaults to false but the constructor overwrites it, so a null argument leaves it null.
     */
    public ObservableField<Boolean> isSelected = new ObservableField<>(false);
    /**
     * Kept as a String, default "0", so the count binds straight to a text view.
     */
    public ObservableField<String> channelNum=new ObservableField<>("0");
    private OnItemSelectedListener listener;
    private Object tag;
    /**
     * Null until setChannel is called, so getChannel callers must handle null.
     */
    private Channel channel=null;

    public LiveCategoryButton(Integer bg_, String text_, Boolean selected_,String channelnum_) {
        super();
        bg.set(bg_);
        text.set(text_);
        isSelected.set(selected_);
        channelNum.set(channelnum_);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item_, int position) {
                // Error-level log reminds that no real action is set, recording the position, view
                // and item.
                LogUtil.e("Please add action when item is selected ", position,view,item_);
            }
        });
    }
    /**
     * The given listener is stored as is; there is no logging fallback here.
     */
    public LiveCategoryButton(Integer bg_, String text_, Boolean selected_,String channelnum_,OnItemSelectedListener listener_) {
        super();
        bg.set(bg_);
        text.set(text_);
        isSelected.set(selected_);
        channelNum.set(channelnum_);
        setListener(listener_);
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

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
