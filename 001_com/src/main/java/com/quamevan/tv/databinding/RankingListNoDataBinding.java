package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.ranking.RankingListNoDataButton;
import com.quamevan.tv.model.ranking.RankingListNoDataItem;

/**
 * Binds item_ranking_list_no_data: the TextView shows the placeholder's strText.
 */
public class RankingListNoDataBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private RankingListNoDataItem mRankingNoDataItem;
    // 0x1: rankingNoDataItem.data.strText, 0x2: rankingNoDataItem, 0x4: invalidateAll
    private long mDirtyFlags = -1;

    public RankingListNoDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (55 == variableId) {
            setRankingNoDataItem((RankingListNoDataItem) variable);
            return true;
        }
        return false;
    }

    public void setRankingNoDataItem(@Nullable RankingListNoDataItem RankingNoDataItem) {
        this.mRankingNoDataItem = RankingNoDataItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Nullable
    public RankingListNoDataItem getRankingNoDataItem() {
        return mRankingNoDataItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RankingListNoDataItem item = mRankingNoDataItem;
        RankingListNoDataButton itemData = null;
        android.databinding.ObservableField<java.lang.String> itemDataStrText = null;
        java.lang.String itemDataStrTextGet = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (item != null) {
                // read rankingNoDataItem.data
                itemData = item.getData();
            }
            if (itemData != null) {
                // read rankingNoDataItem.data.strText
                itemDataStrText = itemData.strText;
            }
            updateRegistration(0, itemDataStrText);
            if (itemDataStrText != null) {
                itemDataStrTextGet = itemDataStrText.get();
            }
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemDataStrTextGet);
        }
    }

    @NonNull
    public static RankingListNoDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (RankingListNoDataBinding) DataBindingUtil.inflate(inflater, R.layout.item_ranking_list_no_data, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RankingListNoDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_ranking_list_no_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RankingListNoDataBinding(bindingComponent, view);
    }
}
