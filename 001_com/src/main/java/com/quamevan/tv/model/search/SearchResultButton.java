package com.quamevan.tv.model.search;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

/**
 * View model for one film in the search results, holding an internal id, film id, cover image URL
 * and film name as observable fields, plus the listener run on selection and a free lookup tag.
 * All four constructors set the same four fields and differ only in the listener: a debug-log
 * placeholder, the caller's own, one that starts a given Activity, or one that starts it with
 * extras from a Bundle.
 */
public class SearchResultButton {

    private static final String TAG = "SearchResultButton";
    /**
     * Fields start as 0L or empty strings, and each constructor overwrites all four, so a null
     * argument replaces the default with null.
     */
    public ObservableField<Long> FilmAutoId = new ObservableField<Long>(0L);
    public ObservableField<String> FilmId = new ObservableField<String>("");
    public ObservableField<String> ImgUrl = new ObservableField<String>("");
    public ObservableField<String> FilmName = new ObservableField<String>("");
    private OnItemSelectedListener listener;
    private Object tag;//打上一个标签，方便查找

    public SearchResultButton(Long FilmAutoId, String FilmId, String ImgUrl, String FilmName) {
        this.FilmAutoId.set(FilmAutoId);
        this.FilmId.set(FilmId);
        this.ImgUrl.set(ImgUrl);
        this.FilmName.set(FilmName);
        // The placeholder listener only logs, so selecting the result does nothing visible.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                LogUtil.d(TAG, "无选中事件");
            }
        });
    }

    public SearchResultButton(Long FilmAutoId, String FilmId, String ImgUrl, String FilmName, OnItemSelectedListener listener) {
        this.FilmAutoId.set(FilmAutoId);
        this.FilmId.set(FilmId);
        this.ImgUrl.set(ImgUrl);
        this.FilmName.set(FilmName);
        setListener(listener);
    }

    public SearchResultButton(Long FilmAutoId, String FilmId, String ImgUrl, String FilmName, final Class<? extends Activity> selectedToOpenActCls) {
        this.FilmAutoId.set(FilmAutoId);
        this.FilmId.set(FilmId);
        this.ImgUrl.set(ImgUrl);
        this.FilmName.set(FilmName);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                // No extras are attached, so the target Activity is not told which film was
                // selected.
                v.getContext().startActivity(new Intent(v.getContext(), selectedToOpenActCls));
            }
        });
    }

    public SearchResultButton(Long FilmAutoId, String FilmId, String ImgUrl, String FilmName, final Class<? extends Activity> selectedToOpenActCls, final Bundle bundle) {
        this.FilmAutoId.set(FilmAutoId);
        this.FilmId.set(FilmId);
        this.ImgUrl.set(ImgUrl);
        this.FilmName.set(FilmName);
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                Intent intent = new Intent(v.getContext(), selectedToOpenActCls);
                // A null bundle is skipped. A non-null one is copied into the Intent only at
                // selection time, so edits made to it after construction still apply.
                if (bundle != null)
                    intent.putExtras(bundle);
                v.getContext().startActivity(intent);
            }
        });
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
