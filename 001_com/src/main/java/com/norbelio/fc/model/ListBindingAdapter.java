/*
 * Binding adapters that put an adapter or layout manager from the rvAdapter and rvLayoutManager
 * attributes onto a RecyclerView, ignoring null so an unset binding changes nothing.
 */
package com.norbelio.fc.model;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

public class ListBindingAdapter {

    @BindingAdapter("rvAdapter")
    public static void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (adapter == null) return;
        recyclerView.setAdapter(adapter);
        // Requests a full rebind of all items each time the attribute is applied.
        adapter.notifyDataSetChanged();
    }
    @BindingAdapter("rvLayoutManager")
    public static void setLayoutManager(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) return;
        recyclerView.setLayoutManager(layoutManager);
    }
}
