/*
 * Bindable model of one film in the filter results: the auto id, film id, image URL, name and
 * score are ObservableFields for layouts to bind, with a selection listener and a free tag. The
 * four constructors fill the same five fields and differ only in the listener: a logging one, one
 * supplied, or one that opens an Activity, with extras when a bundle is given.
 */
package com.quamevan.tv.model.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class FilterResultButton {
    private static final String TAG = "FilterResultButton";

    /**
     * Field initializers run first, so each set replaces its 0, 0.0 or empty-string default, and
     * null arguments leave null.
     */
    public FilterResultButton(Long filmAutoId, String filmId, String imgUrl, String filmName,
                              Double filmScore) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);

        // The fallback listener only writes a debug log.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                LogUtil.d(TAG, "无选中事件");
            }
        });
    }

    public FilterResultButton(Long filmAutoId, String filmId, String imgUrl, String filmName,
                              Double filmScore, OnItemSelectedListener listener) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);

        // Stored exactly as passed.
        setListener(listener);
    }

    public FilterResultButton(Long filmAutoId, String filmId, String imgUrl, String filmName,
                              Double filmScore, final Class<? extends Activity> selectedToOpenActCls) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                // Opens the given Activity from the selected view's Context, with no extras.
                Context c = th.getContext();
                c.startActivity(new Intent(c, selectedToOpenActCls));
            }
        });
    }

    public FilterResultButton(Long filmAutoId, String filmId, String imgUrl, String filmName,
                              Double filmScore,
                              final Class<? extends Activity> selectedToOpenActCls, final Bundle bundle) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                Context c = th.getContext();
                Intent intent = new Intent(c, selectedToOpenActCls);
                // A null bundle skips putExtras but still opens the Activity.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                c.startActivity(intent);
            }
        });
    }


    /**
     * Assigned by every constructor. setListener may replace it, and getListener returns the
     * latest.
     */
    private OnItemSelectedListener listener;

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }


    public OnItemSelectedListener getListener() {
        return listener;
    }


    /**
     * Every constructor sets all five fields, so these defaults are always overwritten.
     */
    public ObservableField<Long> filmAutoId = new ObservableField<>(0L);
    public ObservableField<String> filmId = new ObservableField<>("");
    public ObservableField<String> imgUrl = new ObservableField<>("");
    public ObservableField<String> filmName = new ObservableField<>("");
    /**
     * Score as a nullable Double, the same type the setScore binding adapter takes.
     */
    public ObservableField<Double> filmScore = new ObservableField<>(0D);
    /**
     * Opaque caller data, never read inside this class.
     */
    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
