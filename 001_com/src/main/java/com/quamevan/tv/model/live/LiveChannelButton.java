/*
 * Models one selectable button in a live-TV list, with observable background colour, label and
 * selected flag for data binding. Each constructor sets those three values and then installs a
 * listener, either an error-logging placeholder or one the caller passes. A ChannelCategory can be
 * attached afterwards and read back, and a free tag carries any caller object.
 */
package com.quamevan.tv.model.live;

import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.quamevan.player.live.ChannelCategory;
import com.quamevan.tv.R;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class LiveChannelButton {
    /**
     * Starts as the transparent colour resource, but both constructors replace it with their
     * argument, even a null one.
     */
    public ObservableField<Integer> bgc  = new ObservableField<>(R.color.transparent);
    public ObservableField<String> text = new ObservableField<>("");
    public ObservableField<Boolean> isSelected = new ObservableField<>(false);
    private OnItemSelectedListener listener;
    private Object tag;
    /**
     * Null until setChannelCategory runs; nothing here sets it otherwise.
     */
    private ChannelCategory channelCategory =null;

    public LiveChannelButton(Integer bgc_, String text_, Boolean selected_) {
        super();
        bgc.set(bgc_);
        text.set(text_);
        isSelected.set(selected_);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item_, int position) {
                // Logs the position, view and item at error level to flag that no real action is
                // attached.
                LogUtil.e("Please add action when item is selected ", position,view,item_);
            }
        });
    }
    /**
     * Unlike the three-argument form, no fallback listener is created, so a null here stays null.
     */
    public LiveChannelButton(Integer bgc_, String text_, Boolean selected_,OnItemSelectedListener listener_) {
        super();
        bgc.set(bgc_);
        text.set(text_);
        isSelected.set(selected_);
        setListener(listener_);
    }

    public void setListener(OnItemSelectedListener listener_) {
            this.listener= listener_;
        }

        public OnItemSelectedListener getListener() {
            return listener;
        }

        /**
         * Arbitrary caller data; this class never reads it.
         */
        public void setTag(Object tag_) {
            this.tag = tag_;
        }
        public Object getTag() {
            return tag;
        }

    public void setChannelCategory(ChannelCategory channelCategory_) {

        channelCategory = channelCategory_;
    }
    public ChannelCategory getChannelCategory() {
        return channelCategory;
    }
}
