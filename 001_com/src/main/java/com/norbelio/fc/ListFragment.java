/*
 * Hosts a recycler view inside a TvControllerRelativeLayout and wires it to a ListController,
 * which must be set, directly or through newInstance, before the view is created or onViewCreated
 * throws. onCreateView inflates the layout through data binding. onViewCreated then sizes the
 * views, picks a layout manager from the controller's span count and creates one ListAdapter
 * shared by the view, the controller and the binding. It also registers the adapter's getFlc()
 * result for selection and key events. Size, clip and focus-stop settings are read only during
 * view creation, while padding lives in observable fields of a FilteredList that keep driving the
 * bound layout; onDestroyView unregisters focus listeners and empties the controller's data.
 */
package com.norbelio.fc;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.norbelio.fc.databinding.FilterListDataBinding;
import com.norbelio.fc.model.FilteredList;
import com.norbelio.fc.util.AutoLayoutManager;
import com.norbelio.fc.util.AutoLinearLayoutManager;
import com.norbelio.fc.widget.TvControllerRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {

    public TvControllerRelativeLayout controllerRelativeLayout;

    public AutoLoadRecyclerView recyclerView;

    private DataLoader dataLoader;

    private ListController controller;

    private ViewDataBinding binding;

    /**
     * Extra global focus listeners, kept so that ones added before the view exists are attached in
     * onViewCreated and all of them are removed in onDestroyView.
     */
    private List<ViewTreeObserver.OnGlobalFocusChangeListener> listenerList = new ArrayList<>();

    /**
     * Holds the padding as observable fields; it is handed to the binding in onViewCreated, so
     * setPadding calls made after that still change the layout's padding.
     */
    private FilteredList filteredList = new FilteredList();

    /**
     * Set by any setPadding call; when still false at onViewCreated, padding 5, 8, 5, 8 (left,
     * top, right, bottom) is applied, which itself sets this flag.
     */
    private boolean hasManuallySpecifyPadding = false;

    private boolean isRecyclerViewFocusable = false;

    private boolean ifClipPadding = true;

    private boolean ifClipChild = true;


    /**
     * -100 marks an unset size; the size is applied only when both width and height differ from
     * it, as after newInstance(controller, 300, 200).
     */
    private int width = -100;

    private int height = -100;

    /**
     * Both focus-stop flags are passed to the layout manager once in onViewCreated, so later
     * changes do not reach it.
     */
    private boolean stopFocusNextAtEnd = false;

    private boolean stopFocusNextAtStart = false;



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_filter_list);
        controllerRelativeLayout = view.findViewById(R.id.tv_controller_layout);

        // Starts unfocusable; the stored flag is applied at the end of onViewCreated.
        recyclerView.setFocusable(false);

        // Parent clipping is switched off according to the flags, then the parent is re-laid out
        // and invalidated so the change shows.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            if(ifClipChild){
                ((ViewGroup) parent).setClipChildren(false);
            }
            if(ifClipPadding){
                ((ViewGroup) parent).setClipToPadding(false);
            }


            parent.requestLayout();
            ((ViewGroup) parent).invalidate();
        }


        // Both the controller layout and the recycler view get the same width and height in pixels
        // or layout constants.
        if (width != -100 && height != -100) {
            setLayoutSize(controllerRelativeLayout, width, height);
            setLayoutSize(recyclerView, width, height);
        }


        if (!hasManuallySpecifyPadding) {
            setPadding(5, 8, 5, 8);
        }


        // Everything after this point dereferences the controller, so a fragment made by
        // newDefaultInstance needs setController before its view is created.
        if (controller == null) {
            throw new IllegalStateException("You must provide a ListController ");
        }
        controller.setRecyclerView(recyclerView);
        recyclerView.setFlc(controller);
        // Orientation defaults to vertical when the controller has none.
        controller.setOrientation(controller.getOrientation() == null ? LinearLayoutManager.VERTICAL : controller.getOrientation());
        LinearLayoutManager layoutManager;
        // A span count above 1 gives a grid-style AutoLayoutManager, e.g. span 3 gives three
        // spans; 1 or less gives a single-line AutoLinearLayoutManager.
        if (controller.getSpanSize() > 1) {
            layoutManager = new AutoLayoutManager(getContext(), controller.getSpanSize());
            ((AutoLayoutManager)layoutManager).setOrientation(controller.getOrientation());
            if (controller.getSpanSizeLookup() != null) {
                ((AutoLayoutManager) layoutManager).setSpanSizeLookup(controller.getSpanSizeLookup());
            }
        } else {
            layoutManager = new AutoLinearLayoutManager(getContext());
            layoutManager.setOrientation(controller.getOrientation());
        }
        controller.setLayoutManager(layoutManager);

        ((FocusFindStateListener) layoutManager).setStopFocusNextAtEnd(stopFocusNextAtEnd);
        ((FocusFindStateListener) layoutManager).setStopFocusNextAtStart(stopFocusNextAtStart);

        // A layout manager already on the view is kept, though the controller still holds the new
        // one.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(layoutManager);
        }

        // Attaches listeners that were added before the view existed.
        addExtraOnGlobalFocusChangeListeners(recyclerView, listenerList);

        if (controller.getItemDecoration() != null) {
            recyclerView.addItemDecoration(controller.getItemDecoration());
        }


        // The same adapter instance is given to the view, the controller and the binding.
        ListAdapter listAdapter = new ListAdapter(controller);

        recyclerView.setAdapter(listAdapter);

        controller.setAdapter(listAdapter);

        bindingData(listAdapter, filteredList);

        // The adapter's getFlc() result receives the layout's selection and key events.
        controllerRelativeLayout.addOnSelectedEventListener(listAdapter.getFlc());

        controllerRelativeLayout.pushKeyEventListener(listAdapter.getFlc());

        // Applies the stored focus flag, which defaults to false.
        setRecyclerViewFocusable(isRecyclerViewFocusable);


    }

    public void bindingData(ListAdapter listAdapter, FilteredList filteredList) {
        // Any other binding type returned by getDataBinding is left untouched.
        if (binding instanceof FilterListDataBinding) {
            ((FilterListDataBinding) binding).setListAdapter(listAdapter);
            ((FilterListDataBinding) binding).setFilteredList(filteredList);
            ((FilterListDataBinding) binding).executePendingBindings();
        }
    }

    /**
     * An override may inflate another layout, but it must still contain the ids rv_filter_list and
     * tv_controller_layout that onViewCreated looks up.
     */
    public ViewDataBinding getDataBinding(LayoutInflater inflater,
                                          @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //ViewGroup自身特性
        if(container!=null){
            // The container's own clipping follows the flags directly, unlike the parent handling
            // in onViewCreated.
            container.setClipChildren(ifClipChild);
            container.setClipToPadding(ifClipPadding);
        }

        // Stored so bindingData can push the adapter and padding into it.
        binding = getDataBinding(inflater, container, savedInstanceState);
        return binding.getRoot();
    }


    /**
     * The controller and the listeners in listenerList are removed from the view tree observer.
     * The null check covers the controller removal alone; the lines after it still need a
     * controller, a recycler view and an adapter.
     */
    @Override
    public void onDestroyView() {
        if (getController() != null
                && getController().getRecyclerView() != null) {

            getController().getRecyclerView().getViewTreeObserver().removeOnGlobalFocusChangeListener(getController());
        }
        // Removes the extra listeners from the same observer they were added to.
        if (recyclerView != null) {
            ViewTreeObserver treeObserver = recyclerView.getViewTreeObserver();
            for (ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener : listenerList) {
                treeObserver.removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
            }
        }
        // The controller is destroyed, its data emptied, the adapter told, and child views removed
        // before the base class tears down the view.
        controller.destroy();
        controller.getData().clear();
        controller.getRecyclerView().getAdapter().notifyDataSetChanged();
        controller.getRecyclerView().removeAllViews();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    public DataLoader getDataLoader() {
        return dataLoader;
    }

    public void setDataLoader(DataLoader dataLoader) {
        this.dataLoader = dataLoader;
    }

    /**
     * Shared by all factories; both focus-stop flags start false.
     */
    private static ListFragment newBaseInstance(DataLoader dataLoader) {
        ListFragment dynamicListCommonFragment = new ListFragment();
        dynamicListCommonFragment.setDataLoader(dataLoader);
        dynamicListCommonFragment.setStopFocusNextAtEnd(false);
        dynamicListCommonFragment.setStopFocusNextAtStart(false);
        return dynamicListCommonFragment;
    }

    public static ListFragment newDefaultInstance(DataLoader dataLoader, int width, int height) {
        ListFragment dynamicListCommonFragment = newDefaultInstance(dataLoader);
        dynamicListCommonFragment.setLayoutSize(width, height);
        return dynamicListCommonFragment;
    }

    /**
     * Rejects a ListController so that callers go through newInstance; the result has no
     * controller until setController is called.
     */
    public static ListFragment newDefaultInstance(DataLoader dataLoader) {
        if (dataLoader instanceof ListController) {
            throw new IllegalArgumentException(
                    "You should use 'newInstance' method if you want to specify the ListController");
        }
        return newBaseInstance(dataLoader);
    }

    /**
     * The controller serves as both the DataLoader and the ListController.
     */
    public static ListFragment newInstance(ListController controller) {
        ListFragment dynamicListCommonFragment = newBaseInstance(controller);
        dynamicListCommonFragment.setController(controller);
        return dynamicListCommonFragment;
    }

    public static ListFragment newInstance(ListController controller, int width, int height) {
        ListFragment dynamicListCommonFragment = newInstance(controller);
        dynamicListCommonFragment.setLayoutSize(width, height);
        return dynamicListCommonFragment;
    }

    public ListController getController() {
        return controller;
    }

    public void setController(ListController controller) {
        this.controller = controller;
    }


    /**
     * Start and end values also become left and right padding through the binding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        hasManuallySpecifyPadding = true;

        filteredList.tvBPaddingStart.set(left);
        filteredList.tvBPaddingTop.set(top);
        filteredList.tvBPaddingEnd.set(right);
        filteredList.tvBPaddingBottom.set(bottom);
    }

    /**
     * Has no effect until the view exists, because both the flag and the view are updated only
     * when recyclerView is set.
     */
    public void setRecyclerViewFocusable(boolean focusable) {
        if (recyclerView != null) {
            isRecyclerViewFocusable = focusable;
            recyclerView.setFocusable(focusable);
        }
    }

    /**
     * Read in onCreateView and onViewCreated only, so it must be called before the view is
     * created.
     */
    public void setClip(boolean clipChild,boolean clipPadding){
        ifClipChild = clipChild;
        ifClipPadding = clipPadding;
    }

    /**
     * Only stores the size; onViewCreated applies it.
     */
    private void setLayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Does nothing when the view has no layout params yet.
     */
    private void setLayoutSize(ViewGroup viewGroup, int width, int height) {
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        if (params != null) {

            params.width = width;
            params.height = height;

            viewGroup.setLayoutParams(params);

            viewGroup.requestLayout();
        }

    }

    /**
     * Duplicates are not filtered; the listener is attached at once if the view exists and is kept
     * for later attach and removal.
     */
    public void addExtraOnGlobalFocusChangeListener(ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener) {
        listenerList.add(onGlobalFocusChangeListener);
        if (recyclerView != null) {
            recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        }
    }

    private void addExtraOnGlobalFocusChangeListeners(RecyclerView recyclerView, List<ViewTreeObserver.OnGlobalFocusChangeListener> listenerList) {
        if (recyclerView != null) {
            ViewTreeObserver treeObserver = recyclerView.getViewTreeObserver();
            for (ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener : listenerList) {
                treeObserver.addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
            }
        }
    }


    /**
     * Returns this so calls can be chained on a new instance.
     */
    public ListFragment setStopFocusNextAtEnd(boolean stopFocusNextAtEnd) {
        this.stopFocusNextAtEnd = stopFocusNextAtEnd;
        return this;
    }

    public ListFragment setStopFocusNextAtStart(boolean stopFocusNextAtStart) {
        this.stopFocusNextAtStart = stopFocusNextAtStart;
        return this;
    }
}
