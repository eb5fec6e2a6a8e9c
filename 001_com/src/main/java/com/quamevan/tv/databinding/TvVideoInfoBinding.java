/*
 * Binds the fragment_tv_video_info screen to a TvVideoInfo and a ListFragment. setInfo and
 * setSourceListFragment each set their own dirty bit. executeBindings registers eight
 * ObservableField members of the info as observed fields 0 to 7, and changes to them come back
 * through onFieldChange, which sets the matching bit. Each pass snapshots and clears the bits,
 * reads only the values whose own bit, the info bit or the invalidate bit is set, re-registers
 * those observers, and updates only the dependent views. The flag mapping block lists the meaning
 * of bits 0 to 9, and 0x400 is the full-invalidate bit.
 */
package com.quamevan.tv.databinding;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quamevan.tv.R;
import com.quamevan.tv.model.player.related.TvVideoInfo;
import com.norbelio.fc.ListFragment;

public class TvVideoInfoBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views have ids but no bound expressions. Their indices, 12 to 14, sit past
        // the tagged views, and the constructor does not clear their tags.
        sViewsWithIds.put(R.id.tv_info_category, 12);
        sViewsWithIds.put(R.id.tv_info_full_screen, 13);
        sViewsWithIds.put(R.id.tv_info_down_load, 14);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mRoot;
    @NonNull
    private final android.widget.TextView mScoreText;
    @NonNull
    private final android.widget.TextView mRegionText;
    @NonNull
    private final android.widget.TextView mCategoryText;
    @NonNull
    public final android.widget.TextView tvInfoActor;
    @NonNull
    public final android.widget.LinearLayout tvInfoCategory;
    @NonNull
    public final android.widget.TextView tvInfoDetail;
    @NonNull
    public final android.widget.CheckBox tvInfoDownLoad;
    @NonNull
    public final android.widget.CheckBox tvInfoFavorite;
    @NonNull
    public final android.widget.CheckBox tvInfoFullScreen;
    @NonNull
    public final com.quamevan.tv.widget.FullLineTextView tvInfoImei;
    @NonNull
    public final android.widget.TextView tvInfoName;
    @NonNull
    public final android.widget.CheckBox tvInfoUrQr;
    @NonNull
    public final android.widget.CheckBox tvInfoUrgeUpdate;
    @NonNull
    public final android.widget.RelativeLayout tvSourceListContainer;
    // variables
    @Nullable
    private ListFragment mSourceListFragment;
    @Nullable
    private TvVideoInfo mInfo;

    private long mDirtyFlags = -1L;

    public TvVideoInfoBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of observable fields this binding can register, matching cases 0 to 7 in
        // onFieldChange.
        super(bindingComponent, root, 8);
        // Fifteen slots hold indices 0 to 14: 0 to 11 are tagged views, and 12 to 14 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.mRoot = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mScoreText = (android.widget.TextView) bindings[3];
        this.mScoreText.setTag(null);
        this.mRegionText = (android.widget.TextView) bindings[4];
        this.mRegionText.setTag(null);
        this.mCategoryText = (android.widget.TextView) bindings[5];
        this.mCategoryText.setTag(null);
        this.tvInfoActor = (android.widget.TextView) bindings[6];
        this.tvInfoActor.setTag(null);
        this.tvInfoCategory = (android.widget.LinearLayout) bindings[12];
        this.tvInfoDetail = (android.widget.TextView) bindings[11];
        this.tvInfoDetail.setTag(null);
        this.tvInfoDownLoad = (android.widget.CheckBox) bindings[14];
        this.tvInfoFavorite = (android.widget.CheckBox) bindings[7];
        this.tvInfoFavorite.setTag(null);
        this.tvInfoFullScreen = (android.widget.CheckBox) bindings[13];
        this.tvInfoImei = (com.quamevan.tv.widget.FullLineTextView) bindings[2];
        this.tvInfoImei.setTag(null);
        this.tvInfoName = (android.widget.TextView) bindings[1];
        this.tvInfoName.setTag(null);
        this.tvInfoUrQr = (android.widget.CheckBox) bindings[9];
        this.tvInfoUrQr.setTag(null);
        this.tvInfoUrgeUpdate = (android.widget.CheckBox) bindings[8];
        this.tvInfoUrgeUpdate.setTag(null);
        this.tvSourceListContainer = (android.widget.RelativeLayout) bindings[10];
        this.tvSourceListContainer.setTag(null);
        setRootTag(root);
        // Forces the first pass to fill every view. Before setInfo is called, texts become null
        // and both checkboxes are unchecked because the unboxed null is false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 lies in 0x7ff and in the 0x600 part of every block mask, so an invalidate
                // re-reads and rebinds everything.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 68 is the source list fragment and 30 is the info. Any other id leaves the
        // binding unchanged and returns false.
        boolean variableSet = true;
        if (68 == variableId) {
            setSourceListFragment((ListFragment) variable);
        }
        else if (30 == variableId) {
            setInfo((TvVideoInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSourceListFragment(@Nullable ListFragment SourceListFragment) {
        this.mSourceListFragment = SourceListFragment;
        synchronized(this) {
            // Only the 0x700 block tests 0x100. A new fragment therefore re-reads the fragment
            // manager and re-runs setSourceListFragment, and leaves the text views alone.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Nullable
    public ListFragment getSourceListFragment() {
        return mSourceListFragment;
    }
    public void setInfo(@Nullable TvVideoInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            // 0x200 is part of every block mask. Replacing the info re-reads all its fields and
            // moves every observer from the old object's fields to the new one's.
            mDirtyFlags |= 0x200L;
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
        // localFieldId is the index given to updateRegistration in executeBindings. Each cast
        // matches the ObservableField type registered at that index, so the indices and casts must
        // change together.
        switch (localFieldId) {
            case 0 :
                return onChangeInfoDetail((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeInfoImei((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeInfoName((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeInfoRegion((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeInfoCategory((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeInfoScore((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeInfoActor((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeInfoIsFavorite((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfoDetail(ObservableField<String> InfoDetail, int fieldId) {
        // An ObservableField announces a value change with field id 0. Returning true asks the
        // base class to rebind, and any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoImei(ObservableField<String> InfoImei, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 reaches only the 0x602 block, so an imei change refreshes tvInfoImei
                    // without rereading the other values.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoName(ObservableField<String> InfoName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoRegion(ObservableField<String> InfoRegion, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoCategory(ObservableField<String> InfoCategory, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoScore(ObservableField<String> InfoScore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoActor(ObservableField<String> InfoActor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInfoIsFavorite(ObservableField<Boolean> InfoIsFavorite, int fieldId) {
        // Bit 0x80 drives the 0x680 block, which sets both tvInfoFavorite and tvInfoUrQr.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are snapshotted and cleared under the lock. A field change arriving
            // mid-pass sets a new bit and schedules another pass instead of being dropped.
            mDirtyFlags = 0;
        }
        final com.norbelio.fc.ListFragment sourceListFragment = mSourceListFragment;
        String infoDetail = null;
        String infoImei = null;
        String infoName = null;
        android.support.v4.app.FragmentManager infoFragmentManager = null;
        String infoRegion = null;
        String infoCategory = null;
        String infoScore = null;
        String infoActor = null;
        android.databinding.ObservableField<java.lang.String> infoDetailObservableField = null;
        java.lang.Long infoChannelId = null;
        android.databinding.ObservableField<java.lang.String> infoImeiObservableField = null;
        android.databinding.ObservableField<java.lang.String> infoNameObservableField = null;
        android.databinding.ObservableField<java.lang.Boolean> infoIsFavoriteObservableField = null;
        boolean infoIsFavoriteGet = false;
        java.lang.Boolean infoIsFavorite = null;
        // mInfo is read once into a local, so the whole pass uses the same info object even if
        // setInfo runs concurrently.
        final com.quamevan.tv.model.player.related.TvVideoInfo info = mInfo;
        android.databinding.ObservableField<java.lang.String> infoRegionObservableField = null;
        android.databinding.ObservableField<java.lang.String> infoCategoryObservableField = null;
        android.databinding.ObservableField<java.lang.String> infoScoreObservableField = null;
        android.databinding.ObservableField<java.lang.String> infoActorObservableField = null;

        // 0x7ff covers bits 0 to 10. If none is set, nothing is read.
        if ((dirtyFlags & 0x7ffL) != 0) {


                // 0x601 means the detail bit, the info bit or the invalidate bit. For example, a
                // change to only score (0x20) skips this block, and tvInfoDetail keeps its text.
                if ((dirtyFlags & 0x601L) != 0) {

                        if (info != null) {
                            // read info.detail
                            infoDetailObservableField = info.detail;
                        }
                        // Moves listener slot 0 to the current info.detail, dropping the old
                        // object's listener. Passing null when info is null leaves the slot
                        // unregistered.
                        updateRegistration(0, infoDetailObservableField);


                        if (infoDetailObservableField != null) {
                            // read info.detail.get()
                            infoDetail = infoDetailObservableField.get();
                        }
                }
                if ((dirtyFlags & 0x602L) != 0) {

                        if (info != null) {
                            // read info.imei
                            infoImeiObservableField = info.imei;
                        }
                        updateRegistration(1, infoImeiObservableField);


                        if (infoImeiObservableField != null) {
                            // read info.imei.get()
                            infoImei = infoImeiObservableField.get();
                        }
                }
                if ((dirtyFlags & 0x604L) != 0) {

                        if (info != null) {
                            // read info.name
                            infoNameObservableField = info.name;
                        }
                        updateRegistration(2, infoNameObservableField);


                        if (infoNameObservableField != null) {
                            // read info.name.get()
                            infoName = infoNameObservableField.get();
                        }
                }
                // The fragment manager is a plain getter with no observer, so it is re-read only
                // when the info, the source fragment or the whole binding changes.
                if ((dirtyFlags & 0x700L) != 0) {
                        if (info != null) {
                            // read info.getFragmentManager()
                            infoFragmentManager = info.getFragmentManager();
                        }
                }
                if ((dirtyFlags & 0x608L) != 0) {

                        if (info != null) {
                            // read info.region
                            infoRegionObservableField = info.region;
                        }
                        updateRegistration(3, infoRegionObservableField);


                        if (infoRegionObservableField != null) {
                            // read info.region.get()
                            infoRegion = infoRegionObservableField.get();
                        }
                }
                if ((dirtyFlags & 0x610L) != 0) {

                        if (info != null) {
                            // read info.category
                            infoCategoryObservableField = info.category;
                        }
                        updateRegistration(4, infoCategoryObservableField);


                        if (infoCategoryObservableField != null) {
                            // read info.category.get()
                            infoCategory = infoCategoryObservableField.get();
                        }
                }
                if ((dirtyFlags & 0x620L) != 0) {

                        if (info != null) {
                            // read info.score
                            infoScoreObservableField = info.score;
                        }
                        updateRegistration(5, infoScoreObservableField);


                        if (infoScoreObservableField != null) {
                            // read info.score.get()
                            infoScore = infoScoreObservableField.get();
                        }
                }
                if ((dirtyFlags & 0x640L) != 0) {

                        if (info != null) {
                            // read info.actor
                            infoActorObservableField = info.actor;
                        }
                        updateRegistration(6, infoActorObservableField);


                        if (infoActorObservableField != null) {
                            // read info.actor.get()
                            infoActor = infoActorObservableField.get();
                        }
                }
                // getChannelId is also unobserved. A channel change inside the same info object
                // reaches the view only after setInfo or invalidateAll.
                if ((dirtyFlags & 0x600L) != 0) {

                        if (info != null) {
                            // read info.getChannelId()
                            infoChannelId = info.getChannelId();
                        }
                }
                if ((dirtyFlags & 0x680L) != 0) {

                        if (info != null) {
                            // read info.isFavorite
                            infoIsFavoriteObservableField = info.isFavorite;
                        }
                        updateRegistration(7, infoIsFavoriteObservableField);


                        if (infoIsFavoriteObservableField != null) {
                            // read info.isFavorite.get()
                            infoIsFavorite = infoIsFavoriteObservableField.get();
                        }


                        // read safe_unbox(info.isFavorite.get())
                        infoIsFavoriteGet = android.databinding.ViewDataBinding.safeUnbox(infoIsFavorite);
                }
        }
        // Each view update below repeats the mask of the block that read its value, so a view is
        // written only when its value was just computed.
        if ((dirtyFlags & 0x620L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mScoreText, infoScore);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mRegionText, infoRegion);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mCategoryText, infoCategory);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvInfoActor, infoActor);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvInfoDetail, infoDetail);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tvInfoFavorite, infoIsFavoriteGet);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.tvInfoUrQr, infoIsFavoriteGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvInfoImei, infoImei);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvInfoName, infoName);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // Gets the channel id, which may be null, whenever the info or the whole binding
            // changes.
            com.quamevan.tv.model.player.PlayerDataBindingAdapter.setVisibleUrgeUpdateBt(this.tvInfoUrgeUpdate, infoChannelId);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            // Gets the container together with the current fragment and fragment manager, either
            // of which may be null.
            com.quamevan.tv.model.player.PlayerDataBindingAdapter.setSourceListFragment(this.tvSourceListContainer, sourceListFragment, infoFragmentManager);
        }
    }
    @NonNull
    public static TvVideoInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TvVideoInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<TvVideoInfoBinding>inflate(inflater, R.layout.fragment_tv_video_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TvVideoInfoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TvVideoInfoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and goes through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.fragment_tv_video_info, null, false), bindingComponent);
    }
    @NonNull
    public static TvVideoInfoBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TvVideoInfoBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/fragment_tv_video_info_0". Any other view fails with
        // a RuntimeException showing the tag it found.
        if (!"layout/fragment_tv_video_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvVideoInfoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): info.detail
        flag 1 (0x2L): info.imei
        flag 2 (0x4L): info.name
        flag 3 (0x8L): info.region
        flag 4 (0x10L): info.category
        flag 5 (0x20L): info.score
        flag 6 (0x40L): info.actor
        flag 7 (0x80L): info.isFavorite
        flag 8 (0x100L): sourceListFragment
        flag 9 (0x200L): info
    flag mapping end*/
}
