/*
 * Binding adapter that places a ListFragment into the bound container when both attributes are
 * set.
 */
package com.quamevan.tv.model.list;

import android.databinding.BindingAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.norbelio.fc.ListFragment;

public class TvListDataBindingAdapter {
    @BindingAdapter({"listFragment", "fragmentManager"})
    public static void attachList(ViewGroup container,ListFragment listFragment,FragmentManager fragmentManager) {
        // Skipping an already-added fragment keeps a rebind from adding it twice; it goes in under
        // the container's id and tag "ListFragment".
        if (listFragment!=null && fragmentManager!=null && !listFragment.isAdded()) {
            fragmentManager.beginTransaction().add(container.getId(),listFragment,"ListFragment").commit();
        }
    }
}
