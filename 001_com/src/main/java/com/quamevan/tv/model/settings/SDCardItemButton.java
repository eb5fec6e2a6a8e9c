/*
 * Holds the observable display state of one storage button (drawable, path, caption, text, total
 * and free size, visibility) along with the listener to call when it is selected. All three
 * constructors set these seven fields the same way and differ only in the listener they install: a
 * default that only logs the selection, one passed in by the caller, or one that opens a given
 * Activity from the selected view's context.
 */
package com.quamevan.tv.model.settings;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.quamevan.tv.R;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class SDCardItemButton {
    public ObservableField<Integer> bgDrawable = new ObservableField<>(R.drawable.ic_sd_storage);
    public ObservableField<String> path = new ObservableField<>("");
    public ObservableField<String> caption = new ObservableField<>("");
    public ObservableField<String> text = new ObservableField<>("");
    public ObservableField<Long> totalsize = new ObservableField<>(0l);
    public ObservableField<Long> freesize = new ObservableField<>(0l);
    public ObservableField<Integer> visible = new ObservableField<>(View.GONE);

    /**
     * Set by every constructor and replaceable later through setListener; whoever handles
     * selection reads it back with getListener.
     */
    private OnItemSelectedListener listener;

    public SDCardItemButton(int bgDrawable, String path, String caption, String text
            , long totalsize, long freesize, int visible) {
        this.bgDrawable.set(bgDrawable);
        this.path.set(path);
        this.caption.set(caption);
        this.text.set(text);
        this.totalsize.set(totalsize);
        this.freesize.set(freesize);
        this.visible.set(visible);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                //TODO Add on select event
                LogUtil.e("Please add action when item is selected "
                        , position, view, item);
            }
        });
    }

    /**
     * The listener is stored exactly as given, so a null argument leaves the button with no
     * listener.
     */
    public SDCardItemButton(int bgDrawable, String path, String caption, String text
            , long totalsize, long freesize, int visible, OnItemSelectedListener listener) {
        this.bgDrawable.set(bgDrawable);
        this.path.set(path);
        this.caption.set(caption);
        this.text.set(text);
        this.totalsize.set(totalsize);
        this.freesize.set(freesize);
        this.visible.set(visible);
        setListener(listener);
    }

    public SDCardItemButton(int bgDrawable, String path, String caption, String text
            , long totalsize, long freesize, int visible, final Class<? extends Activity> selectedToOpenActCls) {
        this.bgDrawable.set(bgDrawable);
        this.path.set(path);
        this.caption.set(caption);
        this.text.set(text);
        this.totalsize.set(totalsize);
        this.freesize.set(freesize);
        this.visible.set(visible);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View view, ListItem item, int position) {
                // The Intent carries no extras, so the opened Activity gets nothing about this
                // item, such as its path or list position.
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
}
