/*
 * Binds the six observable string fields of a TvVideoInfo to the TextViews of the
 * fragment_tv_video_synopsis layout: name, score, region, category, actor and detail. All state
 * lives in the bit mask mDirtyFlags. setInfo sets bit 0x40, invalidateAll sets 0x80, and a change
 * in one observed field sets that field's own bit through onFieldChange. executeBindings then
 * takes and clears the mask, re-registers listeners on the current fields, reads their values, and
 * writes text only into the views whose bits were set. Instances come from the static inflate and
 * bind factories, which accept only a root view carrying this layout's tag.
 */
package com.quamevan.tv.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quamevan.tv.R;
import com.quamevan.tv.model.player.related.TvVideoInfo;

public class TvVideoSynopsisBinding extends android.databinding.ViewDataBinding  {

    /**
     * No other layout is included, so mapBindings has no included bindings to create.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the id of a view that has no binding expression to its slot in the bindings array;
        // here the linear layout goes to slot 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_synopsis_configure_info, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Views 2 to 6 have binding expressions but no id, so they are reached only through these
     * fields, and the digit is their slot in the bindings array: 2 score, 3 region, 4 category, 5
     * actor, 6 detail.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Has an id but no expression, so executeBindings never writes to it; it is public so callers
     * can work with it directly.
     */
    @NonNull
    public final android.widget.LinearLayout llSynopsisConfigureInfo;
    @NonNull
    public final android.widget.TextView tvSynopsisName;
    // variables
    @Nullable
    private TvVideoInfo mInfo;

    /**
     * Every read and write happens under synchronized(this); the initial all-ones value is
     * replaced by 0x80 in the constructor's call to invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public TvVideoSynopsisBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of observable slots, local ids 0 to 5, that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 6);
        // Walks the view tree and fills an 8-slot array: slots 0 to 6 come from the views' binding
        // tags, and slot 7 comes from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.llSynopsisConfigureInfo = (android.widget.LinearLayout) bindings[7];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find each view, which leaves the view's tag
        // free.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.tvSynopsisName = (android.widget.TextView) bindings[1];
        this.tvSynopsisName.setTag(null);
        setRootTag(root);
        // Starts with every view marked dirty, so the first binding pass sets all six texts even
        // before setInfo is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0) contains
                // 0x80, so this bit alone refreshes all six views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has views to update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 30 is the numeric variable id of info; any other id returns false, which tells the
        // caller the variable is not part of this layout.
        if (30 == variableId) {
            setInfo((TvVideoInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable TvVideoInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            // Every mask also contains 0x40, so a new info object makes all six fields be re-read
            // and their listeners moved onto the new object's fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Nullable
    public TvVideoInfo getInfo() {
        return mInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration: 0 detail, 1
        // name, 2 region, 3 category, 4 score, 5 actor. Returning true makes the library schedule
        // another binding pass.
        switch (localFieldId) {
            case 0 :
                return onChangeInfoDetail((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeInfoName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeInfoRegion((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeInfoCategory((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeInfoScore((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeInfoActor((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfoDetail(android.databinding.ObservableField<java.lang.String> InfoDetail, int fieldId) {
        // Only fieldId 0, the whole-value change that ObservableField.set reports, marks detail
        // dirty; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoName(android.databinding.ObservableField<java.lang.String> InfoName, int fieldId) {
        // Same rule as detail, but for name and bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoRegion(android.databinding.ObservableField<java.lang.String> InfoRegion, int fieldId) {
        // Same rule, with region on bit 0x4, category on 0x8, score on 0x10 and actor on 0x20 in
        // the methods below.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoCategory(android.databinding.ObservableField<java.lang.String> InfoCategory, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoScore(android.databinding.ObservableField<java.lang.String> InfoScore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoActor(android.databinding.ObservableField<java.lang.String> InfoActor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoRegionGet = null;
        java.lang.String infoDetailGet = null;
        com.quamevan.tv.model.player.related.TvVideoInfo info = mInfo;
        android.databinding.ObservableField<java.lang.String> infoDetail = null;
        java.lang.String infoNameGet = null;
        java.lang.String infoCategoryGet = null;
        java.lang.String infoActorGet = null;
        android.databinding.ObservableField<java.lang.String> infoName = null;
        java.lang.String infoScoreGet = null;
        android.databinding.ObservableField<java.lang.String> infoRegion = null;
        android.databinding.ObservableField<java.lang.String> infoActor = null;
        android.databinding.ObservableField<java.lang.String> infoCategory = null;
        android.databinding.ObservableField<java.lang.String> infoScore = null;

        // 0xff covers all eight flags; with no bit set, nothing is read or written.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is detail (0x1) plus info (0x40) plus invalidate-all (0x80). After setInfo the
            // mask is 0x40, and 0x40 & 0xc1 is nonzero, so detail is re-read; after a change to
            // name alone (0x2) this block is skipped.
            if ((dirtyFlags & 0xc1L) != 0) {

                        if (info != null) {
                            // read info.detail
                            infoDetail = info.detail;
                        }
                        // Moves the slot-0 listener onto the current detail field, or drops it
                        // when the field is null, so that later calls to detail.set reach
                        // onChangeInfoDetail.
                        updateRegistration(0, infoDetail);


                        // A null info or null field leaves the string null, and that null is what
                        // setText receives for this view.
                        if (infoDetail != null) {
                            // read info.detail.get()
                            infoDetailGet = infoDetail.get();
                        }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                        if (info != null) {
                            // read info.name
                            infoName = info.name;
                        }
                        updateRegistration(1, infoName);


                        if (infoName != null) {
                            // read info.name.get()
                            infoNameGet = infoName.get();
                        }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                        if (info != null) {
                            // read info.region
                            infoRegion = info.region;
                        }
                        updateRegistration(2, infoRegion);


                        if (infoRegion != null) {
                            // read info.region.get()
                            infoRegionGet = infoRegion.get();
                        }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                        if (info != null) {
                            // read info.category
                            infoCategory = info.category;
                        }
                        updateRegistration(3, infoCategory);


                        if (infoCategory != null) {
                            // read info.category.get()
                            infoCategoryGet = infoCategory.get();
                        }
            }
            // 0xd0 is the score bit (0x10) plus 0xc0.
            if ((dirtyFlags & 0xd0L) != 0) {

                        if (info != null) {
                            // read info.score
                            infoScore = info.score;
                        }
                        updateRegistration(4, infoScore);


                        if (infoScore != null) {
                            // read info.score.get()
                            infoScoreGet = infoScore.get();
                        }
            }
            // 0xe0 is the actor bit (0x20) plus 0xc0.
            if ((dirtyFlags & 0xe0L) != 0) {

                        if (info != null) {
                            // read info.actor
                            infoActor = info.actor;
                        }
                        updateRegistration(5, infoActor);


                        if (infoActor != null) {
                            // read info.actor.get()
                            infoActorGet = infoActor.get();
                        }
            }
        }
        // Each view is written under the same mask that guarded the read of its value, so a view
        // is set only after its string has been refreshed.
        if ((dirtyFlags & 0xd0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, infoScoreGet);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, infoRegionGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, infoCategoryGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, infoActorGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, infoDetailGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSynopsisName, infoNameGet);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): info.detail
        flag 1 (0x2L): info.name
        flag 2 (0x4L): info.region
        flag 3 (0x8L): info.category
        flag 4 (0x10L): info.score
        flag 5 (0x20L): info.actor
        flag 6 (0x40L): info
        flag 7 (0x80L): null
    flag mapping end*/
    @NonNull
    public static TvVideoSynopsisBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TvVideoSynopsisBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only if attachToRoot is
        // true, and returns the binding for that layout.
        return (TvVideoSynopsisBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.quamevan.tv.R.layout.fragment_tv_video_synopsis, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TvVideoSynopsisBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TvVideoSynopsisBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, which checks the root tag.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.fragment_tv_video_synopsis, null, false), bindingComponent);
    }
    @NonNull
    public static TvVideoSynopsisBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TvVideoSynopsisBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag; any other view, or one without a tag, makes
        // bind throw a RuntimeException that shows the tag it found.
        if (!"layout/fragment_tv_video_synopsis_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvVideoSynopsisBinding(bindingComponent, view);
    }
}
