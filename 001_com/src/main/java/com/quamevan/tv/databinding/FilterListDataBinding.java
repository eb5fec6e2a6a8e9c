/*
 * Binds a list screen's layout to three variables: a list adapter, a linear layout manager and a
 * filtered list whose four observable integers set the root layout's padding. Setters and
 * observable callbacks only set bits in a shared dirty mask and ask for a rebind. executeBindings
 * later takes and clears that mask under a lock, then applies only the parts whose bits are set to
 * the recycler view and the root layout. The static inflate and bind methods build an instance
 * from the layout, and bind refuses views whose tag does not match.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;
import com.quamevan.tv.list.AutoLoadRecyclerView;
import com.quamevan.tv.list.ListAdapter;
import com.quamevan.tv.model.FilteredList;
import com.quamevan.tv.widget.TvControllerRelativeLayout;

public class FilterListDataBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final AutoLoadRecyclerView rvFilterList;
    public final TvControllerRelativeLayout tvControllerLayout;
    // variables
    private ListAdapter mListAdapter;
    private LinearLayoutManager mFilteredListLayoutManager;
    private FilteredList mFilteredList;

    /**
     * Bit mask of pending work, laid out as in the flag table at the end: bits 0 to 3 for the four
     * padding observables, 4 for the adapter, 5 for the layout manager, 6 for the list itself and
     * 7 for a full rebind. Starting at -1 keeps every bit set until the constructor's
     * invalidateAll narrows it to 0x80.
     */
    private long mDirtyFlags = -1;

    public FilterListDataBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable slots used by updateRegistration and onFieldChange,
        // ids 0 to 3, one per padding field.
        super(bindingComponent, root, 4);
        // Two views are mapped: index 0 is the root controller layout and index 1 is the recycler;
        // no included layouts or id-only views are passed.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rvFilterList = (AutoLoadRecyclerView) bindings[1];
        this.rvFilterList.setTag(null);
        this.tvControllerLayout = (TvControllerRelativeLayout) bindings[0];
        this.tvControllerLayout.setTag(null);
        // The two child tags are cleared above, and the root is tagged with this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is in every mask tested in executeBindings, so one pass rewrites the adapter,
            // the layout manager and all four paddings. Assigning rather than OR-ing loses
            // nothing, because this bit already covers every other bit.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the full-rebind bit left by the
            // constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // These ids match the ones the setters pass to notifyPropertyChanged. An unknown id
        // returns false, and a value of the wrong type for a known id fails its cast with
        // ClassCastException.
        if (31 == variableId) {
            setListAdapter((ListAdapter) variable);
        } else if (13 == variableId) {
            setFilteredListLayoutManager((LinearLayoutManager) variable);
        } else if (12 == variableId) {
            setFilteredList((FilteredList) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListAdapter(@Nullable ListAdapter ListAdapter) {
        this.mListAdapter = ListAdapter;
        synchronized (this) {
            // Bit 4 alone matches only the adapter mask 0x90, so the layout manager and padding
            // are left untouched.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    public ListAdapter getListAdapter() {
        return mListAdapter;
    }

    public void setFilteredListLayoutManager(@Nullable LinearLayoutManager FilteredListLayoutManager) {
        this.mFilteredListLayoutManager = FilteredListLayoutManager;
        synchronized (this) {
            // Bit 5 alone matches only the layout-manager mask 0xa0.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public LinearLayoutManager getFilteredListLayoutManager() {
        return mFilteredListLayoutManager;
    }

    public void setFilteredList(@Nullable FilteredList FilteredList) {
        this.mFilteredList = FilteredList;
        synchronized (this) {
            // Bit 6 is in every padding mask (0xc1, 0xc2, 0xc4, 0xc8). A new list therefore
            // re-reads all four padding fields and moves the observable registrations to the new
            // list's fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public FilteredList getFilteredList() {
        return mFilteredList;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 start, 1 top, 2 bottom, 3 end.
        // Any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeFilteredListTvBPaddingStart((ObservableField<Integer>) object, fieldId);
            case 1:
                return onChangeFilteredListTvBPaddingTop((ObservableField<Integer>) object, fieldId);
            case 2:
                return onChangeFilteredListTvBPaddingBottom((ObservableField<Integer>) object, fieldId);
            case 3:
                return onChangeFilteredListTvBPaddingEnd((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFilteredListTvBPaddingStart(ObservableField<Integer> FilteredListTvBPaddingStart, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the start padding dirty (bit 0). Any other id returns false
            // and schedules nothing; the top, bottom and end handlers below follow the same rule
            // with bits 1, 2 and 4's neighbour 3.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFilteredListTvBPaddingTop(ObservableField<Integer> FilteredListTvBPaddingTop, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFilteredListTvBPaddingBottom(ObservableField<Integer> FilteredListTvBPaddingBottom, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeFilteredListTvBPaddingEnd(ObservableField<Integer> FilteredListTvBPaddingEnd, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is copied and cleared under the lock. A setter or observable change that
            // runs during this pass then sets fresh bits and gets its own later pass instead of
            // being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<Integer> filteredListTvBPaddingStart = null;
        java.lang.Integer filteredListTvBPaddingStartGet = null;
        com.quamevan.tv.list.ListAdapter listAdapter = mListAdapter;
        android.support.v7.widget.LinearLayoutManager filteredListLayoutManager = mFilteredListLayoutManager;
        int filteredListTvBPaddingStartJavaLangObjectNull = 0;
        com.quamevan.tv.model.FilteredList filteredList = mFilteredList;
        int filteredListTvBPaddingTopJavaLangObjectNull = 0;
        java.lang.Integer filteredListTvBPaddingTopGet = null;
        int filteredListTvBPaddingBottomJavaLangObjectNull = 0;
        android.databinding.ObservableField<java.lang.Integer> filteredListTvBPaddingTop = null;
        int filteredListTvBPaddingEndJavaLangObjectNull = 0;
        java.lang.Integer filteredListTvBPaddingEndGet = null;
        android.databinding.ObservableField<java.lang.Integer> filteredListTvBPaddingEnd = null;
        android.databinding.ObservableField<java.lang.Integer> filteredListTvBPaddingBottom = null;
        java.lang.Integer filteredListTvBPaddingBottomGet = null;

        // 0xcf is the union of the four padding masks, so all padding reads are skipped when only
        // the adapter or layout manager changed.
        if ((dirtyFlags & 0xcfL) != 0) {


            // Example: a change to the start observable sets 0x1, which matches 0xc1 and no other
            // padding mask. Only the start and left padding are then recomputed and applied.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (filteredList != null) {
                        // read filteredList.tvBPaddingStart
                        filteredListTvBPaddingStart = filteredList.tvBPaddingStart;
                    }
                    // This runs even when the field is null, so the slot lets go of a field from a
                    // previously bound list and onFieldChange follows only the current list.
                    updateRegistration(0, filteredListTvBPaddingStart);


                    // safeUnbox below turns a null Integer into 0. A null list, a null field or an
                    // unset value therefore gives zero padding.
                    if (filteredListTvBPaddingStart != null) {
                        // read filteredList.tvBPaddingStart.get()
                        filteredListTvBPaddingStartGet = filteredListTvBPaddingStart.get();
                    }
                    // read safeUnbox(filteredList.tvBPaddingStart.get())
                    filteredListTvBPaddingStartJavaLangObjectNull = android.databinding.DynamicUtil.safeUnbox(filteredListTvBPaddingStartGet);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (filteredList != null) {
                        // read filteredList.tvBPaddingTop
                        filteredListTvBPaddingTop = filteredList.tvBPaddingTop;
                    }
                    updateRegistration(1, filteredListTvBPaddingTop);


                    if (filteredListTvBPaddingTop != null) {
                        // read filteredList.tvBPaddingTop.get()
                        filteredListTvBPaddingTopGet = filteredListTvBPaddingTop.get();
                    }
                    // read safeUnbox(filteredList.tvBPaddingTop.get())
                    filteredListTvBPaddingTopJavaLangObjectNull = android.databinding.DynamicUtil.safeUnbox(filteredListTvBPaddingTopGet);
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (filteredList != null) {
                        // read filteredList.tvBPaddingBottom
                        filteredListTvBPaddingBottom = filteredList.tvBPaddingBottom;
                    }
                    updateRegistration(2, filteredListTvBPaddingBottom);


                    if (filteredListTvBPaddingBottom != null) {
                        // read filteredList.tvBPaddingBottom.get()
                        filteredListTvBPaddingBottomGet = filteredListTvBPaddingBottom.get();
                    }
                    // read safeUnbox(filteredList.tvBPaddingBottom.get())
                    filteredListTvBPaddingBottomJavaLangObjectNull = android.databinding.DynamicUtil.safeUnbox(filteredListTvBPaddingBottomGet);
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (filteredList != null) {
                        // read filteredList.tvBPaddingEnd
                        filteredListTvBPaddingEnd = filteredList.tvBPaddingEnd;
                    }
                    updateRegistration(3, filteredListTvBPaddingEnd);


                    if (filteredListTvBPaddingEnd != null) {
                        // read filteredList.tvBPaddingEnd.get()
                        filteredListTvBPaddingEndGet = filteredListTvBPaddingEnd.get();
                    }
                    // read safeUnbox(filteredList.tvBPaddingEnd.get())
                    filteredListTvBPaddingEndJavaLangObjectNull = android.databinding.DynamicUtil.safeUnbox(filteredListTvBPaddingEndGet);
            }
        }
        if ((dirtyFlags & 0x90L) != 0) {

            // Runs on a full rebind or when the adapter was set (0x90); the adapter is passed as
            // given, null included.
            com.quamevan.tv.model.BaseDataBindingAdapter.setAdapter(this.rvFilterList, listAdapter);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            com.quamevan.tv.model.BaseDataBindingAdapter.setLayoutManager(this.rvFilterList, filteredListLayoutManager);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Start padding is applied both as start and as left padding, and end padding as end
            // and right padding below. Relative and absolute padding thus carry the same value.
            android.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.tvControllerLayout, filteredListTvBPaddingStartJavaLangObjectNull);
            android.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.tvControllerLayout, filteredListTvBPaddingStartJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.tvControllerLayout, filteredListTvBPaddingEndJavaLangObjectNull);
            android.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.tvControllerLayout, filteredListTvBPaddingEndJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // Top and bottom have no relative counterpart, so each gets a single call.
            android.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.tvControllerLayout, filteredListTvBPaddingTopJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.tvControllerLayout, filteredListTvBPaddingBottomJavaLangObjectNull);
        }
    }

    public static FilterListDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component; the overload below takes an explicit one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FilterListDataBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FilterListDataBinding>inflate(inflater, R.layout.fragment_list, root, attachToRoot, bindingComponent);
    }
    public static FilterListDataBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FilterListDataBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through the tag check in bind like any other view.
        return bind(inflater.inflate(R.layout.fragment_list, null, false), bindingComponent);
    }
    public static FilterListDataBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FilterListDataBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, throws here before any binding is built.
        if (!"layout/fragment_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FilterListDataBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): getFilteredList.tvBPaddingStart
        flag 1 (0x2L): getFilteredList.tvBPaddingTop
        flag 2 (0x4L): getFilteredList.tvBPaddingBottom
        flag 3 (0x8L): getFilteredList.tvBPaddingEnd
        flag 4 (0x10L): getListAdapter
        flag 5 (0x20L): getFilteredListLayoutManager
        flag 6 (0x40L): getFilteredList
        flag 7 (0x80L): null
    flag mapping end*/
}
