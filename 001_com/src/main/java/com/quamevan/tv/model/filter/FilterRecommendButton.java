/*
 * Bindable model of one recommended film tile: the auto id, film id, image URL, name, score and
 * subtitle are ObservableFields for layouts to bind, plus a selection listener and a free tag. The
 * four constructors fill the same fields and differ only in the listener: one that logs, one
 * supplied, or one that opens an Activity, optionally with extras.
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

public class FilterRecommendButton {
    private static final String TAG = "FilterRecommendButton";

    /**
     * Field initializers run first, so these sets replace the 0, 0.0 and empty-string defaults,
     * and a null argument leaves null in the field.
     */
    public FilterRecommendButton(Long filmAutoId, String filmId, String imgUrl, String filmName,
                                 Double filmScore, String subTitle) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);
        this.subTitle.set(subTitle);

        // The fallback listener only writes a debug log.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                LogUtil.d(TAG, "无选中事件");
            }
        });
    }

    public FilterRecommendButton(Long filmAutoId, String filmId, String imgUrl, String filmName,
                                 Double filmScore, String subTitle, OnItemSelectedListener listener) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);
        this.subTitle.set(subTitle);

        // Stored as passed, unwrapped.
        setListener(listener);
    }

    public FilterRecommendButton(Long filmAutoId, String filmId, String imgUrl, String filmName,
                                 Double filmScore, String subTitle, final Class<? extends Activity> selectedToOpenActCls) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);
        this.subTitle.set(subTitle);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                // The selected view's Context starts the given Activity with a bare Intent.
                Context c = th.getContext();
                c.startActivity(new Intent(c, selectedToOpenActCls));
            }
        });
    }

    public FilterRecommendButton(Long filmAutoId, String filmId, String imgUrl, String filmName,
                                 Double filmScore, String subTitle,
                                 final Class<? extends Activity> selectedToOpenActCls, final Bundle bundle) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);
        this.subTitle.set(subTitle);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View th, ListItem item, int position) {
                Context c = th.getContext();
                Intent intent = new Intent(c, selectedToOpenActCls);
                // Extras are copied into the Intent only when a bundle was given, and a null
                // bundle still opens the Activity.
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                c.startActivity(intent);
            }
        });
    }


    /**
     * Set by every constructor, and setListener can replace it later.
     */
    private OnItemSelectedListener listener;

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }


    public OnItemSelectedListener getListener() {
        return listener;
    }


    /**
     * Defaults apply only until a constructor sets its argument, which every constructor does for
     * all six fields.
     */
    public ObservableField<Long> filmAutoId = new ObservableField<>(0L);
    public ObservableField<String> filmId = new ObservableField<>("");
    public ObservableField<String> imgUrl = new ObservableField<>("");
    public ObservableField<String> filmName = new ObservableField<>("");
    /**
     * Kept as a nullable Double, the same type the setScore binding adapter takes.
     */
    public ObservableField<Double> filmScore = new ObservableField<>(0D);
    public ObservableField<String> subTitle = new ObservableField<>("");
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
