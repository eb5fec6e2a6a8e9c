/*
 * Binds a ListController's item list to RecyclerView rows through data binding. The constructor
 * starts the first load at once: initData runs on an io thread, then the main thread converts the
 * objects and stores them in the controller. It then records initSize, refreshes the adapter and
 * calls onDataInitialized. View types, layouts, row binding and backgrounds all come from the
 * controller, and the item count is the controller's list size. reloadData repeats the fetch and
 * conversion later without touching initSize.
 */
package com.norbelio.fc;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbelio.fc.model.ListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.FilteredViewHolder> {
    /**
     * The controller owns the row list, and the adapter keeps no copy of it.
     */
    private ListController flc;

    public ListAdapter(ListController filteredListController) {
        this.flc = filteredListController;
        // The load starts during construction, so the controller must already be able to serve
        // initData. Until the result arrives, the row count is whatever the controller's list
        // already holds.
        Observable.create(new ObservableOnSubscribe<List<?>>() {
            @Override
            public void subscribe(ObservableEmitter<List<?>> e) throws Exception {
                // A null controller or null list skips onNext, so the main-thread step never runs
                // and the adapter is not refreshed.
                if (filteredListController != null) {
                    List<?> list = filteredListController.initData();
                    if (list != null) {
                        e.onNext(list);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<?>>() {
            @Override
            public void accept(List<?> objects) throws Exception {
                // Replaces the whole list. Items that convert to null are dropped, and initSize is
                // the number of items kept.
                filteredListController.getData().clear();
                for (int i = 0; i < objects.size(); i++) {
                    ListItem listItem = filteredListController.convertData(objects.get(i), i);
                    if (listItem != null) {
                        filteredListController.addItem(listItem);
                    }
                }
                flc.setInitSize(flc.getData().size());
                notifyDataSetChanged();
                // This call receives the raw objects, not the converted items, after the adapter
                // is refreshed. Example: 10 objects, 2 of which convert to null, give 8 rows and
                // an initSize of 8, while onDataInitialized still sees 10.
                flc.onDataInitialized(objects);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public FilteredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType goes straight to the controller to choose the layout,
        // so each type it returns must map to a layout.
        int layout = flc.getLayout(viewType);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false);
        return new FilteredViewHolder(binding.getRoot(),binding);
    }

    @Override
    public int getItemViewType(int position) {
        return flc.getType(position);
    }

    @Override
    public void onBindViewHolder(FilteredViewHolder holder, int position) {
        flc.convert(position, flc.getItem(position), holder.binding);
        // When enabled, the background is set on every bind, so a recycled row does not keep
        // another row's background.
        if (flc.isUseDefaultBg()) {
            holder.itemView.setBackgroundResource(flc.getBackground());
        }
    }

    @Override
    public int getItemCount() {
        // This reads the live list size, so any change to the controller's list must be followed
        // by an adapter notification.
        return flc.getData().size();
    }

    public ListController getFlc() {
        return this.flc;
    }

    /**
     * Unlike the constructor, this leaves initSize unchanged. Items that convert to null are
     * skipped. A null list from initData cannot be emitted through onNext.
     */
    public void reloadData() {
        Observable.create(new ObservableOnSubscribe<List<?>>() {
            @Override
            public void subscribe(ObservableEmitter<List<?>> e) throws Exception {
                e.onNext(flc.initData());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<?>>() {
            @Override
            public void accept(List<?> objects) throws Exception {
                // Clearing and refilling happen on the main thread next to notifyDataSetChanged.
                // An AutoLoadRecyclerView page that arrives later is dropped by its own size check
                // unless the new size equals the old one.
                flc.getData().clear();
                for (int i = 0; i < objects.size(); i++) {
                    ListItem listItem = flc.convertData(objects.get(i), i);
                    if (listItem != null)
                        flc.addItem(listItem);
                }
                notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Keeps the binding so onBindViewHolder can refill the same views without looking them up
     * again.
     */
    static class FilteredViewHolder extends RecyclerView.ViewHolder {

        ViewDataBinding binding;

        /**
         * With this constructor binding stays null and the row is not made focusable.
         */
        public FilteredViewHolder(View itemView) {
            super(itemView);
        }

        public FilteredViewHolder(View itemView, ViewDataBinding binding) {
            super(itemView);
            // Each row the adapter creates is focusable, so focus can move to it.
            itemView.setFocusable(true);
            this.binding = binding;
        }
    }
}
