/*
 * Binding adapters that hand spinner and slide menu models to their custom views and switch the
 * visibility of the spinner's item list.
 */
package com.quamevan.tv.model.player;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quamevan.tv.widget.TvSlideMenu;
import com.quamevan.tv.widget.TvSpinner;

import io.reactivex.annotations.Nullable;

import java.util.List;

public class TvMenuDataBindingAdapter {

    @BindingAdapter(value = {"spinner"})
    public static void setSpinner(TvSpinner spinner, TvMenuSpinner tvMenuSpinner) {
        // A null spinner model leaves the previous one on the view.
        if (tvMenuSpinner != null) {
            spinner.setTvMenuSpinner(tvMenuSpinner);
        }

    }

    @BindingAdapter({"tvMenuItems"})
    public static void setMenuItems(TvSlideMenu tvMenuView, List items) {
        // Unlike setSpinner, this passes the list on even when it is null.
        tvMenuView.setMenuItems(items);
    }

    @BindingAdapter({"tvMenu"})
    public static void setTvMenu(TvSlideMenu tvMenuView, TvMenu tvMenu) {
        tvMenuView.setTvMenu(tvMenu);
    }


    @BindingAdapter({"showSpinnerItems"})
    public static void showSpinnerItems(RecyclerView rv, @Nullable Boolean state) {
        // A null or false state hides the list with GONE, so it takes no space; only true shows
        // it.
        if (state != null && state) {
            rv.setVisibility(View.VISIBLE);
        }else{
            rv.setVisibility(View.GONE);
        }
    }

}
