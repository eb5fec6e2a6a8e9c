/*
 * Observable view model for one film entry in a ranking list, holding an internal id, film id,
 * cover image URL, name and score, plus the listener run on selection and a free lookup tag. All
 * four constructors set the same five fields and differ only in the listener: a log-only
 * placeholder, one supplied by the caller, one that opens a given Activity, or one that opens it
 * with extras.
 */
package com.quamevan.tv.model.ranking;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.quamevan.player.common.LogUtil;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

public class RankingListButton {

    private static final String TAG = "RankingListButton";
    /**
     * The field starts at 0 and every constructor overwrites it with the given id, so a null
     * argument leaves it null.
     */
    private ObservableField<Long> filmAutoId = new ObservableField<Long>(0L);
    public ObservableField<String> filmId = new ObservableField<String>("");
    public ObservableField<String> imgUrl = new ObservableField<String>("");
    public ObservableField<String> filmName = new ObservableField<String>("");
    /**
     * filmScore has no initial value, so it stays null until a constructor sets it, and a null
     * score argument keeps it null.
     */
    public ObservableField<Double> filmScore = new ObservableField<Double>();
    private OnItemSelectedListener listener;
    private Object tag;//打上一个标签，方便查找

    public RankingListButton(Long filmAutoId, String filmId, String imgUrl, String filmName, Double filmScore) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);
        // The placeholder only writes a debug log, so selecting an entry built this way does
        // nothing visible.
        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                LogUtil.d(TAG, "无选中事件");
            }
        });
    }

    public RankingListButton(Long filmAutoId, String filmId, String imgUrl, String filmName, Double filmScore, OnItemSelectedListener listener) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);
        setListener(listener);
    }

    public RankingListButton(Long filmAutoId, String filmId, String imgUrl, String filmName, Double filmScore, final Class<? extends Activity> selectedToOpenActCls) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                // The Activity is started from the selected view's context with a bare explicit
                // Intent, so it receives no data about this film.
                v.getContext().startActivity(new Intent(v.getContext(), selectedToOpenActCls));
            }
        });
    }

    public RankingListButton(Long filmAutoId, String filmId, String imgUrl, String filmName, Double filmScore, final Class<? extends Activity> selectedToOpenActCls, final Bundle bundle) {
        this.filmAutoId.set(filmAutoId);
        this.filmId.set(filmId);
        this.imgUrl.set(imgUrl);
        this.filmName.set(filmName);
        this.filmScore.set(filmScore);

        setListener(new OnItemSelectedListener() {
            @Override
            public void onSelect(View v, ListItem item, int index) {
                Intent intent = new Intent(v.getContext(), selectedToOpenActCls);
                // A null bundle only skips putExtras. The Bundle is captured at construction but
                // copied into the Intent at selection time, so changes made to it in between still
                // reach the Activity.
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
