/*
 * Adapter that keeps no list of its own: count, view types, layouts, binding and row background
 * all come from the controller, whose data list is the backing store. The constructor loads the
 * first page on an I/O thread and fills the controller's data on the main thread. It then records
 * initSize, refreshes the rows and reports the raw list to the controller. reloadData repeats the
 * load-and-replace without those last steps, and view holders keep each row's data binding.
 */
package com.quamevan.tv.list;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.model.ListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.FilteredViewHolder> {

    /**
     * ListFragment gives this same controller to AutoLoadRecyclerView, which adds later pages
     * through it.
     */
    private ListController flc;

    public ListAdapter(final ListController filteredListController) {
        this.flc = filteredListController;
        Observable.create(new ObservableOnSubscribe<List<?>>() {
            @Override
            public void subscribe(ObservableEmitter<List<?>> e) throws Exception {
                // A null controller emits nothing, so no rows are loaded.
                if (filteredListController!=null){
                    List list = filteredListController.initData();
                    if (list!=null)e.onNext(list);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<?>>() {
                    @Override
                    public void accept(List<?> list) throws Exception {
                        // Clearing first makes the load replace whatever the controller already
                        // held instead of appending to it.
                        filteredListController.getData().clear();
                        for (int i = 0; i < list.size(); i++) {
                            ListItem item = filteredListController.convertData(list.get(i),i);
                            // Items that convert to null are skipped. initSize is the number of
                            // items added, not the raw list size.
                            if (item!=null) filteredListController.addItem(item);
                        }
                        // AutoLoadRecyclerView uses this value both as the minimum list size for
                        // loading more and as the distance from the end at which loading starts.
                        flc.setInitSize(flc.getData().size());
                        notifyDataSetChanged();
                        // Gets the unconverted list, so entries dropped by convertData still
                        // appear here.
                        flc.onDataInitialized(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load leaves the list as it was.
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public FilteredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType selects the layout id, so every type the controller
        // reports needs a layout.
        int layoutId = flc.getLayout(viewType);

        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so layout params are generated from it.
        ViewDataBinding bind = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);

        return new FilteredViewHolder(bind.getRoot(), bind);
    }

    @Override
    public int getItemViewType(int position) {
        return flc.getType(position);
    }

    @Override
    public void onBindViewHolder(final FilteredViewHolder holder, final int position) {
        // The controller fills the row's binding for this position, and the background resource is
        // reapplied on every bind.
        flc.convert(position, flc.getItem(position), holder.binding);
        holder.itemView.setBackgroundResource(flc.getBackground());
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the controller's data, so any change to that list must be
        // followed by an adapter notification.
        return flc.getData().size();
    }


    public ListController getFlc() {
        return flc;
    }

    /**
     * Unlike the constructor, this path does not update initSize or call onDataInitialized. Items
     * that convert to null are skipped.
     */
    public void reloadData() {
        Observable.create(new ObservableOnSubscribe<List<?>>() {
            @Override
            public void subscribe(ObservableEmitter<List<?>> e) throws Exception {
                List list = flc.initData();
                if (list != null) e.onNext(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<?>>() {
                    @Override
                    public void accept(List<?> list) throws Exception {
                        // Clears before refilling, so the result replaces the current rows.
                        flc.getData().clear();
                        for (int i = 0; i < list.size(); i++) {
                            ListItem item = flc.convertData(list.get(i),i);
                            if (item!=null) flc.addItem(item);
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
     * Keeps the row's binding so onBindViewHolder can hand it to the controller; the one-argument
     * constructor leaves it null.
     */
    static class FilteredViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;


        public FilteredViewHolder(View itemView) {
            super(itemView);
        }

        public FilteredViewHolder(View itemView, ViewDataBinding binding) {
            super(itemView);
            // Rows are made focusable so key navigation can land on them, while ListFragment keeps
            // the RecyclerView itself unfocusable by default.
            itemView.setFocusable(true);
            this.binding = binding;

        }
    }


}
