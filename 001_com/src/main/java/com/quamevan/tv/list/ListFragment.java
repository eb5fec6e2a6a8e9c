/*
 * Fragment that shows a list in a TvControllerRelativeLayout around an AutoLoadRecyclerView.
 * Factories and setters store the loader, controller, size, padding, clipping and focus options in
 * fields. onCreateView inflates the data-bound layout, and onViewCreated reads those fields to
 * build a default controller if none was given, plus a grid or linear layout manager, the adapter
 * and the event wiring, so most settings only take effect if made before the view exists.
 * onDestroyView unregisters focus listeners, destroys the controller and empties the list.
 */
package com.quamevan.tv.list;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.FilterListDataBinding;
import com.quamevan.tv.list.impl.DataLayoutConverterDefault;
import com.quamevan.tv.list.impl.ListControllerDefault;
import com.quamevan.tv.list.impl.OnItemSelectedListenerDefault;
import com.quamevan.tv.list.util.AutoLayoutManager;
import com.quamevan.tv.list.util.AutoLinearLayoutManager;
import com.quamevan.tv.model.FilteredList;
import com.quamevan.tv.widget.TvControllerRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends BaseFragment {

    /**
     * Set in onCreateView by getDataBinding. bindingData uses it only when it is a
     * FilterListDataBinding, so an override returning another binding type gets no adapter or
     * padding bound.
     */
    private ViewDataBinding binding;


    /**
     * Null unless newInstance or setController supplies one; onViewCreated then builds a default
     * from dataLoader.
     */
    private ListController controller;


    @BindView(R.id.rv_filter_list)
    public AutoLoadRecyclerView recyclerView;

    @BindView(R.id.tv_controller_layout)
    public TvControllerRelativeLayout controllerRelativeLayout;

    private DataLoader dataLoader;

    /**
     * Extra focus listeners, added to the RecyclerView's ViewTreeObserver at onViewCreated or at
     * once by addExtraOnGlobalFocusChangeListener, and removed in onDestroyView.
     */
    private List<ViewTreeObserver.OnGlobalFocusChangeListener> listenerList = new ArrayList<>();


    /**
     * Holds the padding values that bindingData binds into the layout.
     */
    private FilteredList filteredList = new FilteredList();


    /**
     * Set by setPadding; if still false at onViewCreated, padding 5, 8, 5, 8 is applied.
     */
    private boolean hasManuallySpecifyPadding = false;

    /**
     * Applied at the end of onViewCreated. setRecyclerViewFocusable updates it only while
     * recyclerView is bound, so a call before the view exists leaves it false.
     */
    private boolean isRecyclerViewFocusable = false;

    /**
     * Read in onCreateView and onViewCreated, so setClip must be called before the view is
     * created.
     */
    private boolean ifClipPadding = true;
    private boolean ifClipChild = true;

    /**
     * -100 means unset, since it is neither MATCH_PARENT (-1) nor WRAP_CONTENT (-2). Both values
     * must be set for onViewCreated to resize the views.
     */
    private int width = -100;
    private int height = -100;

    /**
     * Handed to the layout manager in onViewCreated; the fluent setters below matter only before
     * then.
     */
    private boolean stopFocusNextAtEnd = false;

    private boolean stopFocusNextAtStart = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView and controllerRelativeLayout, annotated @BindView, are used right after
        // this call, so it must come first.
        ViewUtils.bindViews(view, this);

        // Not focusable until the last step of this method applies isRecyclerViewFocusable.
        recyclerView.setFocusable(false);

        ViewParent parent = view.getParent();
        // A true clip flag turns clipping off on the parent, so child drawing that reaches outside
        // the fragment's bounds or padding is not cut.
        if (parent instanceof ViewGroup) {
            if (ifClipChild) ((ViewGroup) parent).setClipChildren(false);
            if (ifClipPadding) ((ViewGroup) parent).setClipToPadding(false);
            parent.requestLayout();
            ((ViewGroup) parent).invalidate();
        }

        if (width != -100 && height != -100) {
            setLayoutSize(controllerRelativeLayout, width, height);
            setLayoutSize(recyclerView, width, height);
        }

        if (!hasManuallySpecifyPadding) {
            // This call also sets hasManuallySpecifyPadding.
            setPadding(5, 8, 5, 8);
        }
        if (controller == null) {
            // Default controller: dataLoader with the default converter, and one view type 0 using
            // the default selection listener and R.layout.item_filter_list.
            DataLayoutConverterDefault filteredLayoutControllerDefault = new DataLayoutConverterDefault();
            controller = new ListControllerDefault(dataLoader,filteredLayoutControllerDefault);
            controller.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerDefault(), R.layout.item_filter_list));
        }

        controller.setRecyclerView(recyclerView);
        recyclerView.setFlc(controller);

        // A controller with no orientation gets VERTICAL; that value then configures whichever
        // layout manager is built.
        controller.setOrientation(controller.getOrientation()==null?RecyclerView.VERTICAL:controller.getOrientation());

        RecyclerView.LayoutManager layoutManager;
        // A span size above 1 gives an AutoLayoutManager with an optional span size lookup; 1 or
        // less gives an AutoLinearLayoutManager.
        if (controller.getSpanSize()>1) {
            layoutManager = new AutoLayoutManager(getContext(), controller.getSpanSize());
            ((AutoLayoutManager)layoutManager).setOrientation(controller.getOrientation());

            if (controller.getSpanSizeLookup()!=null){
                ((AutoLayoutManager) layoutManager).setSpanSizeLookup(controller.getSpanSizeLookup());
            }
        }else {
            layoutManager = new AutoLinearLayoutManager(getContext());
            ((LinearLayoutManager) layoutManager).setOrientation(controller.getOrientation());
        }
        // Both layout manager kinds are cast to FocusFindStateListener next, so each must
        // implement it.
        controller.setLayoutManager(layoutManager);

        ((FocusFindStateListener)layoutManager).setStopFocusNextAtEnd(stopFocusNextAtEnd);
        ((FocusFindStateListener)layoutManager).setStopFocusNextAtStart(stopFocusNextAtStart);
        // A layout manager already on the view is kept, even though the controller now holds the
        // one built here.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        addExtraOnGlobalFocusChangeListeners(recyclerView, listenerList);
        if (controller.getItemDecoration() != null)
            recyclerView.addItemDecoration(controller.getItemDecoration());

        // Constructing the adapter starts the first asynchronous data load.
        ListAdapter adapter = new ListAdapter(controller);
        bindingData(adapter, filteredList);
        controller.setAdapter(adapter);
        // The controller receives the layout's selection events and key events.
        controllerRelativeLayout.addOnSelectedEventListener(adapter.getFlc());
        controllerRelativeLayout.pushKeyEventListener(adapter.getFlc());
        setRecyclerViewFocusable(isRecyclerViewFocusable);
    }

    /**
     * Pending bindings are executed immediately, so the adapter and padding are in place before
     * the first layout.
     */
    public void bindingData(ListAdapter adapter, FilteredList filteredList) {
        if (binding instanceof FilterListDataBinding) {
            FilterListDataBinding fDataBinding = ((FilterListDataBinding) binding);
            fDataBinding.setListAdapter(adapter);
            fDataBinding.setFilteredList(filteredList);
            fDataBinding.executePendingBindings();
        }
    }

    /**
     * Override point for another layout; bindingData only binds a FilterListDataBinding.
     */
    public ViewDataBinding getDataBinding(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Container clipping follows the flags here; onViewCreated later turns clipping off on the
        // view's parent when a flag is true.
        if (container!=null) {
            container.setClipChildren(ifClipChild);
            container.setClipToPadding(ifClipPadding);
        }
        binding = getDataBinding(inflater, container, savedInstanceState);
        return binding.getRoot();
    }


    @Override
    public void onDestroyView() {
        // Unregisters the controller as a global focus listener, then each extra listener, before
        // the controller is destroyed.
        if (getController()!=null && getController().getRecyclerView()!=null){
            getController().getRecyclerView()
                    .getViewTreeObserver()
                    .removeOnGlobalFocusChangeListener(getController());
        }
        if (recyclerView != null) {
            ViewTreeObserver vto = recyclerView.getViewTreeObserver();
            for (ViewTreeObserver.OnGlobalFocusChangeListener listener : listenerList) {
                vto.removeOnGlobalFocusChangeListener(listener);
            }
        }
        controller.destroy();
        // Data is cleared before notifying, so the adapter reports zero rows; then the child views
        // are removed.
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
     * Shared setup for all factories; the controller-based ones pass the controller as its own
     * data loader.
     */
    private static ListFragment newBaseInstance(DataLoader dataLoader){
        ListFragment filteredListFragment = new ListFragment();
        filteredListFragment.setDataLoader(dataLoader);
        filteredListFragment.setStopFocusNextAtEnd(false);
        filteredListFragment.setStopFocusNextAtStart(false);
        return filteredListFragment;
    }

    public static ListFragment newDefaultInstance(DataLoader dataLoader, int width, int height) {
        ListFragment filteredListFragment = newDefaultInstance(dataLoader);
        filteredListFragment.setLayoutSize(width, height);
        return filteredListFragment;
    }

    /**
     * A ListController is rejected here because onViewCreated would only wrap it as the loader of
     * a default controller, ignoring its own settings.
     */
    public static ListFragment newDefaultInstance(DataLoader dataLoader) {
        if (dataLoader instanceof ListController){
            throw new IllegalArgumentException("You should use 'newInstance' method if you want to specify the ListController");
        }

        return newBaseInstance(dataLoader);
    }

    /**
     * The controller also serves as the data loader, and onViewCreated uses it instead of building
     * a default.
     */
    public static ListFragment newInstance(ListController filteredListController){
        ListFragment filteredListFragment = newBaseInstance(filteredListController);
        filteredListFragment.setController(filteredListController);
        return filteredListFragment;
    }

    public static ListFragment newInstance(ListController filteredListController, int width, int height) {

        ListFragment filteredListFragment = newInstance(filteredListController);
        filteredListFragment.setLayoutSize(width, height);
        return filteredListFragment;
    }

    public ListController getController() {
        return controller;
    }

    public void setController(ListController controller) {
        this.controller = controller;
    }


    /**
     * Stores the values in the FilteredList that bindingData binds to the layout, and marks
     * padding as set so the default is skipped.
     */
    public void setPadding(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        hasManuallySpecifyPadding = true;
        filteredList.tvBPaddingStart.set(paddingStart);
        filteredList.tvBPaddingTop.set(paddingTop);
        filteredList.tvBPaddingEnd.set(paddingEnd);
        filteredList.tvBPaddingBottom.set(paddingBottom);
    }

    public void setRecyclerViewFocusable(boolean focusable) {
        if (recyclerView != null) {
            isRecyclerViewFocusable = focusable;
            recyclerView.setFocusable(focusable);
        }
    }


    /**
     * Only affects views created after the call.
     */
    public void setClip(boolean ifClipChild, boolean ifClipPadding) {
        this.ifClipChild = ifClipChild;
        this.ifClipPadding = ifClipPadding;
    }

    /**
     * Stored only; onViewCreated applies them to both views once neither is -100.
     */
    private void setLayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A view with no layout params is left unchanged.
     */
    private void setLayoutSize(ViewGroup viewGroup, int width, int height) {
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            viewGroup.setLayoutParams(layoutParams);
            viewGroup.requestLayout();
        }
    }


    /**
     * Registered at once if the view exists, otherwise at onViewCreated; onDestroyView removes it
     * either way.
     */
    public void addExtraOnGlobalFocusChangeListener(ViewTreeObserver.OnGlobalFocusChangeListener listener) {
        this.listenerList.add(listener);
        if (this.recyclerView != null)
            recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(listener);
    }


    private void addExtraOnGlobalFocusChangeListeners(RecyclerView recyclerView, List<ViewTreeObserver.OnGlobalFocusChangeListener> listeners) {
        if (recyclerView != null) {
            ViewTreeObserver vto = recyclerView.getViewTreeObserver();

            for (ViewTreeObserver.OnGlobalFocusChangeListener listener : listeners) {
                vto.addOnGlobalFocusChangeListener(listener);
            }
        }
    }

    /**
     * Returns this for chaining; both stop flags are read only in onViewCreated.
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
