/*
 * Binds the fragment_list layout: it holds a recycler view and a TvControllerRelativeLayout and
 * pushes an adapter, a layout manager and four padding values onto them. Each setter and each
 * observed padding change sets a bit in mDirtyFlags and requests a rebind; executeBindings then
 * takes and clears the mask and updates only the views whose bits are set. Bits 1, 2, 4 and 8 mark
 * padding start, top, bottom and end, 16 the adapter, 32 the layout manager, 64 the FilteredList
 * and 128 a full invalidation. Instances come from the static inflate and bind methods, which
 * check the root's tag.
 */
package com.norbelio.fc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.tv.R;
import com.norbelio.fc.AutoLoadRecyclerView;
import com.norbelio.fc.ListAdapter;
import com.norbelio.fc.model.FilteredList;
import com.norbelio.fc.model.ListBindingAdapter;
import com.norbelio.fc.widget.TvControllerRelativeLayout;

public class FilterListDataBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 128.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final AutoLoadRecyclerView rvFilterList;
    @NonNull
    public final TvControllerRelativeLayout tvControllerLayout;
    @Nullable
    private ListAdapter mListAdapter;
    @Nullable
    private LinearLayoutManager mFilteredListLayoutManager;
    @Nullable
    private FilteredList mFilteredList;

    public FilterListDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of observable fields tracked, matching local ids 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4);
        // Collects 2 views into an array indexed by binding position: 1 is the recycler view and 0
        // the controller layout.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rvFilterList = (AutoLoadRecyclerView) bindings[1];
        // Tags used to find the views are cleared once the views are mapped.
        this.rvFilterList.setTag(null);
        this.tvControllerLayout = (TvControllerRelativeLayout) bindings[0];
        this.tvControllerLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Replacing rather than adding bits is enough, because 128 is part of every mask in
     * executeBindings, so the next pass updates everything.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 128L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Routes a variable by id to its typed setter; an unknown id returns false and an object of
     * the wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (39 == variableId) {
            this.setListAdapter((ListAdapter) variable);
        } else if (17 == variableId) {
            this.setFilteredListLayoutManager((LinearLayoutManager) variable);
        } else if (16 == variableId) {
            this.setFilteredList((FilteredList) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 16 feeds the adapter mask 144 in executeBindings.
     */
    public void setListAdapter(@Nullable ListAdapter ListAdapter) {
        this.mListAdapter = ListAdapter;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Nullable
    public ListAdapter getListAdapter() {
        return this.mListAdapter;
    }

    /**
     * Bit 32 feeds mask 160, so only the layout manager is reapplied.
     */
    public void setFilteredListLayoutManager(@Nullable LinearLayoutManager FilteredListLayoutManager) {
        this.mFilteredListLayoutManager = FilteredListLayoutManager;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public LinearLayoutManager getFilteredListLayoutManager() {
        return this.mFilteredListLayoutManager;
    }

    /**
     * Bit 64 is in all four padding masks, so a new FilteredList rereads and re-registers every
     * padding field but leaves the adapter and layout manager alone.
     */
    public void setFilteredList(@Nullable FilteredList FilteredList) {
        this.mFilteredList = FilteredList;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }

        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Nullable
    public FilteredList getFilteredList() {
        return this.mFilteredList;
    }

    /**
     * Called when a registered observable changes; localFieldId is the slot given to
     * updateRegistration: 0 start, 1 top, 2 bottom, 3 end.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeFilteredListTvBPaddingStart((ObservableField) object, fieldId);
            case 1:
                return this.onChangeFilteredListTvBPaddingTop((ObservableField) object, fieldId);
            case 2:
                return this.onChangeFilteredListTvBPaddingBottom((ObservableField) object, fieldId);
            case 3:
                return this.onChangeFilteredListTvBPaddingEnd((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 marks the change; any other id is ignored and returns false.
     */
    private boolean onChangeFilteredListTvBPaddingStart(ObservableField<Integer> FilteredListTvBPaddingStart, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as the start handler, setting bit 2.
     */
    private boolean onChangeFilteredListTvBPaddingTop(ObservableField<Integer> FilteredListTvBPaddingTop, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule, setting bit 4.
     */
    private boolean onChangeFilteredListTvBPaddingBottom(ObservableField<Integer> FilteredListTvBPaddingBottom, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule, setting bit 8.
     */
    private boolean onChangeFilteredListTvBPaddingEnd(ObservableField<Integer> FilteredListTvBPaddingEnd, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the mask under the lock, so a change arriving during the pass
        // schedules a new one instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ListAdapter listAdapter = this.mListAdapter;
        LinearLayoutManager filteredListLayoutManager = this.mFilteredListLayoutManager;
        FilteredList filteredList = this.mFilteredList;
        // 144 is 16 | 128 and 160 is 32 | 128: each view property updates when its own bit or a
        // full invalidation is set.
        long dirtyFlagsListAdapter = dirtyFlags & 144L;
        long dirtyFlagsFilteredListLayoutManager = dirtyFlags & 160L;
        // Paddings default to 0, which is also what they become when the FilteredList or a field
        // is null.
        int filteredListTvBPaddingStartGet = 0;
        int filteredListTvBPaddingEndGet = 0;
        int filteredListTvBPaddingTopGet = 0;
        int filteredListTvBPaddingBottomGet = 0;
        // 207 is the union of bits 1, 2, 4, 8, 64 and 128; 193 is 1 | 64 | 128, and 194, 196 and
        // 200 do the same for top, bottom and end.
        if ((dirtyFlags & 207L) != 0L) {
            if ((dirtyFlags & 193L) != 0L) {
                ObservableField<Integer> filteredListTvBPaddingStart = null;
                if (filteredList != null) {
                    filteredListTvBPaddingStart = filteredList.tvBPaddingStart;
                }

                // Moves slot 0's registration to the current field so its later set() calls reach
                // onFieldChange; a null field removes the registration.
                this.updateRegistration(0, filteredListTvBPaddingStart);
                // safeUnbox turns a null value into 0.
                filteredListTvBPaddingStartGet = ViewDataBinding.safeUnbox(filteredListTvBPaddingStart == null ? null : filteredListTvBPaddingStart.get());
            }

            if ((dirtyFlags & 194L) != 0L) {
                ObservableField<Integer> filteredListTvBPaddingTop = null;
                if (filteredList != null) {
                    filteredListTvBPaddingTop = filteredList.tvBPaddingTop;
                }

                this.updateRegistration(1, filteredListTvBPaddingTop);
                filteredListTvBPaddingTopGet = ViewDataBinding.safeUnbox(filteredListTvBPaddingTop == null ? null : filteredListTvBPaddingTop.get());
            }

            if ((dirtyFlags & 196L) != 0L) {
                ObservableField<Integer> filteredListTvBPaddingBottom = null;
                if (filteredList != null) {
                    filteredListTvBPaddingBottom = filteredList.tvBPaddingBottom;
                }

                this.updateRegistration(2, filteredListTvBPaddingBottom);
                filteredListTvBPaddingBottomGet = ViewDataBinding.safeUnbox(filteredListTvBPaddingBottom == null ? null : filteredListTvBPaddingBottom.get());
            }

            if ((dirtyFlags & 200L) != 0L) {
                ObservableField<Integer> filteredListTvBPaddingEnd = null;
                if (filteredList != null) {
                    filteredListTvBPaddingEnd = filteredList.tvBPaddingEnd;
                }

                this.updateRegistration(3, filteredListTvBPaddingEnd);
                filteredListTvBPaddingEndGet = ViewDataBinding.safeUnbox(filteredListTvBPaddingEnd == null ? null : filteredListTvBPaddingEnd.get());
            }
        }

        if (dirtyFlagsListAdapter != 0L) {
            ListBindingAdapter.setAdapter(this.rvFilterList, listAdapter);
        }

        if (dirtyFlagsFilteredListLayoutManager != 0L) {
            ListBindingAdapter.setLayoutManager(this.rvFilterList, filteredListLayoutManager);
        }

        // Example: a change to only the start field to 5 marks bit 1, and the next pass has 1 &
        // 193 = 1, so start and left padding become 5, while 1 & 194, 1 & 196 and 1 & 200 are 0
        // and skip the other sides.
        if ((dirtyFlags & 193L) != 0L) {
            ViewBindingAdapter.setPaddingStart(this.tvControllerLayout, filteredListTvBPaddingStartGet);
            // Start padding is also written as left padding, and end padding as right padding.
            ViewBindingAdapter.setPaddingLeft(this.tvControllerLayout, filteredListTvBPaddingStartGet);
        }

        if ((dirtyFlags & 200L) != 0L) {
            ViewBindingAdapter.setPaddingEnd(this.tvControllerLayout, filteredListTvBPaddingEndGet);
            ViewBindingAdapter.setPaddingRight(this.tvControllerLayout, filteredListTvBPaddingEndGet);
        }

        if ((dirtyFlags & 194L) != 0L) {
            ViewBindingAdapter.setPaddingTop(this.tvControllerLayout, filteredListTvBPaddingTopGet);
        }

        if ((dirtyFlags & 196L) != 0L) {
            ViewBindingAdapter.setPaddingBottom(this.tvControllerLayout, filteredListTvBPaddingBottomGet);
        }
    }

    /**
     * Inflates with the default binding component, optionally attaching to a root.
     */
    @NonNull
    public static FilterListDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterListDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FilterListDataBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FilterListDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and hands the view to bind, which checks its tag.
     */
    @NonNull
    public static FilterListDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_list, null, false), bindingComponent);
    }

    @NonNull
    public static FilterListDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FilterListDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/fragment_list_0, or a RuntimeException reports the
        // tag it found.
        if (!"layout/fragment_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new FilterListDataBinding(bindingComponent, view);
        }
    }

    static {
        // No included layouts and no extra id-only views are mapped.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
