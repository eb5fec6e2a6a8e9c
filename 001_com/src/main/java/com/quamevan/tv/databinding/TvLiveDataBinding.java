/*
 * Ties the live-channel layout to a LiveController: ten observable fields drive texts,
 * visibilities and two hosted fragments, and the controller's key listener list goes to the root
 * container. The constructor collects eighteen view slots and schedules a full bind. setController
 * raises bit 0x400, a change in any watched field raises one of bits 0x1 to 0x200 through
 * onFieldChange, and invalidateAll sets 0x800. executeBindings takes and clears the bits, then
 * re-reads, re-registers and applies only the groups those bits reach, so a single field change
 * touches only the views that depend on it.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.live.LiveChannelFragment;
import com.quamevan.tv.model.BaseDataBindingAdapter;
import com.quamevan.tv.model.TvDataBindingAdapter;
import com.quamevan.tv.model.live.LiveController;
import com.quamevan.tv.model.player.PlayerDataBindingAdapter;
import com.norbelio.fc.ListFragment;

import java.util.List;

public class TvLiveDataBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 11 to 17 hold views with no bound expression, located by id; slots 0 to 10 carry
     * expressions and are not listed here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_super_player_wrapper, 11);
        sViewsWithIds.put(R.id.video_view, 12);
        sViewsWithIds.put(R.id.live_channel_ad_img, 13);
        sViewsWithIds.put(R.id.tv_channel_info_divider, 14);
        sViewsWithIds.put(R.id.tv_channel_key_guide_divider, 15);
        sViewsWithIds.put(R.id.tv_channel_tip_center_key, 16);
        sViewsWithIds.put(R.id.tv_channel_tip_center_up_down, 17);
    }
    @NonNull
    public final FrameLayout channelSources;
    @NonNull
    public final android.support.constraint.ConstraintLayout channelTip;
    @NonNull
    public final ImageView liveChannelAdImg;
    @NonNull
    public final FrameLayout liveChannels;
    @NonNull
    public final TextView liveSourceTip;
    /**
     * Root view, reached only through bindings; it receives the controller's key event listeners.
     */
    @NonNull
    private final com.norbelio.fc.widget.TvControllerConstraintLayout mboundView0;
    /**
     * View whose visibility follows lcStreamVisibility together with liveSourceTip.
     */
    @NonNull
    private final View mboundView7;
    @NonNull
    public final TextView tvChannelCategory;
    @NonNull
    public final TextView tvChannelInfo;
    @NonNull
    public final View tvChannelInfoDivider;
    @NonNull
    public final View tvChannelKeyGuideDivider;
    @NonNull
    public final TextView tvChannelTipCenterKey;
    @NonNull
    public final TextView tvChannelTipCenterUpDown;
    @NonNull
    public final TextView tvChannelTipId;
    @NonNull
    public final ProgressBar tvLoadingProgressBar;
    @NonNull
    public final TextView tvLoadingProgressText;
    @NonNull
    public final tv.danmaku.ijk.media.player.widget.IjkVideoView videoView;
    @NonNull
    public final FrameLayout viewSuperPlayerWrapper;
    @Nullable
    private LiveController mController;
    /**
     * Bits: 0x1 category, 0x2 stream fragment, 0x4 lcVisibility, 0x8 channel id, 0x10 loading
     * message, 0x20 channel name, 0x40 loading visibility, 0x80 tip visibility, 0x100 stream
     * visibility, 0x200 lcFragment, 0x400 new controller, 0x800 full invalidation; -1 sets every
     * bit until invalidateAll narrows it.
     */
    private long mDirtyFlags = -1L;

    public TvLiveDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the number of observable fields watched, local ids 0 to 9 in onFieldChange and
        // updateRegistration.
        super(bindingComponent, root, 10);
        // Eighteen slots; each cast below relies on this numbering.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.channelSources = (FrameLayout) bindings[9];
        // The tags of the expression-bound views, slots 0 to 10, are reset to null once those
        // views are picked up.
        this.channelSources.setTag(null);
        this.channelTip = (android.support.constraint.ConstraintLayout) bindings[3];
        this.channelTip.setTag(null);
        this.liveChannelAdImg = (ImageView) bindings[13];
        this.liveChannels = (FrameLayout) bindings[10];
        this.liveChannels.setTag(null);
        this.liveSourceTip = (TextView) bindings[8];
        this.liveSourceTip.setTag(null);
        this.mboundView0 = (com.norbelio.fc.widget.TvControllerConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (View) bindings[7];
        this.mboundView7.setTag(null);
        this.tvChannelCategory = (TextView) bindings[6];
        this.tvChannelCategory.setTag(null);
        this.tvChannelInfo = (TextView) bindings[5];
        this.tvChannelInfo.setTag(null);
        this.tvChannelInfoDivider = (View) bindings[14];
        this.tvChannelKeyGuideDivider = (View) bindings[15];
        this.tvChannelTipCenterKey = (TextView) bindings[16];
        this.tvChannelTipCenterUpDown = (TextView) bindings[17];
        this.tvChannelTipId = (TextView) bindings[4];
        this.tvChannelTipId.setTag(null);
        this.tvLoadingProgressBar = (ProgressBar) bindings[1];
        this.tvLoadingProgressBar.setTag(null);
        this.tvLoadingProgressText = (TextView) bindings[2];
        this.tvLoadingProgressText.setTag(null);
        this.videoView = (tv.danmaku.ijk.media.player.widget.IjkVideoView) bindings[12];
        this.viewSuperPlayerWrapper = (FrameLayout) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 sits in every mask in executeBindings, so a full invalidation rewrites every
            // bound view and re-registers all ten fields.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 7 is taken; any other id returns false.
        if (7 == variableId) {
            setController((LiveController) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setController(@Nullable LiveController Controller) {
        this.mController = Controller;
        synchronized (this) {
            // Like 0x800, bit 0x400 sits in every mask, so setting a controller, or null, redoes
            // everything, including the key listeners, which are read only on these two bits.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public LiveController getController() {
        return mController;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number is the local id passed to updateRegistration for that field in
        // executeBindings, so the two must stay in step; unknown ids report no change.
        switch (localFieldId) {
            case 0: {
                return onChangeControllerCurrentChannelCategory((ObservableField<String>) object, fieldId);
            }
            case 1: {
                return onChangeControllerLcStreamFragment((ObservableField<ListFragment>) object, fieldId);
            }
            case 2: {
                return onChangeControllerLcVisibility((ObservableField<Integer>) object, fieldId);
            }
            case 3: {
                return onChangeControllerCurrentChannelId((ObservableField<String>) object, fieldId);
            }
            case 4: {
                return onChangeControllerLcLoadingMsg((ObservableField<String>) object, fieldId);
            }
            case 5: {
                return onChangeControllerCurrentChannelName((ObservableField<String>) object, fieldId);
            }
            case 6: {
                return onChangeControllerLcLoadingVisibility((ObservableField<Integer>) object, fieldId);
            }
            case 7: {
                return onChangeControllerLcTipVisibility((ObservableField<Integer>) object, fieldId);
            }
            case 8: {
                return onChangeControllerLcStreamVisibility((ObservableField<Integer>) object, fieldId);
            }
            case 9: {
                return onChangeControllerLcFragment((ObservableField<LiveChannelFragment>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeControllerCurrentChannelCategory(ObservableField<String> ControllerCurrentChannelCategory, int fieldId) {
        // Every handler below follows the same rule: field id 0 raises its own bit and reports the
        // change, and any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerLcStreamFragment(ObservableField<ListFragment> ControllerLcStreamFragment, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerLcVisibility(ObservableField<Integer> ControllerLcVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerCurrentChannelId(ObservableField<String> ControllerCurrentChannelId, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerLcLoadingMsg(ObservableField<String> ControllerLcLoadingMsg, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerCurrentChannelName(ObservableField<String> ControllerCurrentChannelName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerLcLoadingVisibility(ObservableField<Integer> ControllerLcLoadingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerLcTipVisibility(ObservableField<Integer> ControllerLcTipVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerLcStreamVisibility(ObservableField<Integer> ControllerLcStreamVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerLcFragment(ObservableField<LiveChannelFragment> ControllerLcFragment, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Every value starts as null, so a null controller or a null field hands null to the
        // setters and adapters below.
        long dirtyFlags = 0;
        ObservableField<String> ControllerCurrentChannelCategory = null;
        java.lang.Integer ControllerLcTipVisibilityGet = null;
        java.lang.String ControllerCurrentChannelCategoryGet = null;
        List ControllerKeyEventListeners = null;
        ListFragment ControllerLcStreamFragmentGet = null;
        ObservableField<java.lang.Integer> ControllerLcStreamVisibility = null;
        ObservableField<java.lang.Integer> ControllerLcVisibility = null;
        Integer ControllerLcStreamVisibilityGet = null;
        Integer ControllerLcVisibilityGet = null;
        ObservableField<String> ControllerCurrentChannelId = null;
        FragmentManager ControllerFm = null;
        String ControllerCurrentChannelIdGet = null;
        java.lang.String ControllerLcLoadingMsgGet = null;
        ObservableField<String> ControllerCurrentChannelName = null;
        String ControllerCurrentChannelNameGet = null;
        ObservableField<java.lang.Integer> ControllerLcLoadingVisibility = null;
        java.lang.Integer ControllerLcLoadingVisibilityGet = null;
        ObservableField<ListFragment> ControllerLcStreamFragment = null;
        ObservableField<java.lang.Integer> ControllerLcTipVisibility = null;
        ObservableField<LiveChannelFragment> ControllerLcFragment = null;
        ObservableField<String> ControllerLcLoadingMsg = null;
        LiveChannelFragment ControllerLcFragmentGet = null;
        synchronized (this) {
            // Taken and cleared under the lock, so flags raised while this pass runs start a new
            // pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveController Controller = mController;

        // 0xfff is the union of all twelve bits; with none set, nothing is read or written.
        if ((dirtyFlags & 0xfffL) != 0) {

            // 0xc01 is the category bit 0x1 joined with the new-controller and invalidation bits
            // 0xc00.
            if ((dirtyFlags & 0xc01L) != 0) {

                if (Controller != null) {
                    // read controller.currentChannelCategory
                    ControllerCurrentChannelCategory = Controller.getCurrentChannelCategory();
                }
                // Registers the current field under local id 0, moving the observer off any field
                // from an earlier controller; with a null controller the old registration is just
                // dropped.
                updateRegistration(0, ControllerCurrentChannelCategory);


                if (ControllerCurrentChannelCategory != null) {
                    // read controller.currentChannelCategory.get()
                    ControllerCurrentChannelCategoryGet = ControllerCurrentChannelCategory.get();
                }
            }
            // The key listener list is not observed, so it is read only when bit 0x400 or 0x800 is
            // set.
            if ((dirtyFlags & 0xc00L) != 0) {

                    if (Controller != null) {
                        // read controller.keyEventListeners
                        ControllerKeyEventListeners = Controller.getKeyEventListeners();
                    }
            }
            // Fragment and visibility are read together because setStreamsFragment needs both;
            // 0xd02 = 0x800|0x400|0x100|0x2, so a change to either field redoes the pair.
            if ((dirtyFlags & 0xd02L) != 0) {

                if (Controller != null) {
                    // read controller.lcStreamFragment
                    ControllerLcStreamFragment = Controller.getLcStreamFragment();
                    // read controller.lcStreamVisibility
                    ControllerLcStreamVisibility = Controller.getLcStreamVisibility();
                }
                updateRegistration(1, ControllerLcStreamFragment);
                updateRegistration(8, ControllerLcStreamVisibility);


                if (ControllerLcStreamFragment != null) {
                    // read controller.lcStreamFragment.get()
                    ControllerLcStreamFragmentGet = ControllerLcStreamFragment.get();
                }
                if (ControllerLcStreamVisibility != null) {
                    // read controller.lcStreamVisibility.get()
                    ControllerLcStreamVisibilityGet = ControllerLcStreamVisibility.get();
                }
            }
            // Same pairing for setInfoFragment: 0xe04 = 0x800|0x400|0x200|0x4 covers both
            // lcVisibility and lcFragment.
            if ((dirtyFlags & 0xe04L) != 0) {

                if (Controller != null) {
                    // read controller.lcVisibility
                    ControllerLcVisibility = Controller.getLcVisibility();
                    // read controller.lcFragment
                    ControllerLcFragment = Controller.getLcFragment();
                }
                updateRegistration(2, ControllerLcVisibility);
                updateRegistration(9, ControllerLcFragment);


                if (ControllerLcVisibility != null) {
                    // read controller.lcVisibility.get()
                    ControllerLcVisibilityGet = ControllerLcVisibility.get();
                }
                if (ControllerLcFragment != null) {
                    // read controller.lcFragment.get()
                    ControllerLcFragmentGet = ControllerLcFragment.get();
                }
            }
            // This block and the four after it each serve a single field: its own bit joined with
            // 0xc00.
            if ((dirtyFlags & 0xc08L) != 0) {

                if (Controller != null) {
                    // read controller.currentChannelId
                    ControllerCurrentChannelId = Controller.getCurrentChannelId();
                }
                updateRegistration(3, ControllerCurrentChannelId);


                if (ControllerCurrentChannelId != null) {
                    // read controller.currentChannelId.get()
                    ControllerCurrentChannelIdGet = ControllerCurrentChannelId.get();
                }
            }
            // Loading message, bit 0x10, registered as local id 4.
            if ((dirtyFlags & 0xc10L) != 0) {

                if (Controller != null) {
                    // read controller.lcLoadingMsg
                    ControllerLcLoadingMsg = Controller.getLcLoadingMsg();
                }
                updateRegistration(4, ControllerLcLoadingMsg);


                if (ControllerLcLoadingMsg != null) {
                    // read controller.lcLoadingMsg.get()
                    ControllerLcLoadingMsgGet = ControllerLcLoadingMsg.get();
                }
            }
            // Channel name, bit 0x20, registered as local id 5.
            if ((dirtyFlags & 0xc20L) != 0) {

                if (Controller != null) {
                    // read controller.currentChannelName
                    ControllerCurrentChannelName = Controller.getCurrentChannelName();
                }
                updateRegistration(5, ControllerCurrentChannelName);


                if (ControllerCurrentChannelName != null) {
                    // read controller.currentChannelName.get()
                    ControllerCurrentChannelNameGet = ControllerCurrentChannelName.get();
                }
            }
            // Loading visibility, bit 0x40, registered as local id 6.
            if ((dirtyFlags & 0xc40L) != 0) {

                if (Controller != null) {
                    // read controller.lcLoadingVisibility
                    ControllerLcLoadingVisibility = Controller.getLcLoadingVisibility();
                }
                updateRegistration(6, ControllerLcLoadingVisibility);


                if (ControllerLcLoadingVisibility != null) {
                    // read controller.lcLoadingVisibility.get()
                    ControllerLcLoadingVisibilityGet = ControllerLcLoadingVisibility.get();
                }
            }
            // Tip visibility, bit 0x80, registered as local id 7.
            if ((dirtyFlags & 0xc80L) != 0) {

                if (Controller != null) {
                    // read controller.lcTipVisibility
                    ControllerLcTipVisibility = Controller.getLcTipVisibility();
                }
                updateRegistration(7, ControllerLcTipVisibility);


                if (ControllerLcTipVisibility != null) {
                    // read controller.lcTipVisibility.get()
                    ControllerLcTipVisibilityGet = ControllerLcTipVisibility.get();
                }
            }
            // The FragmentManager feeds both fragment setters, so 0xf06 is the union of 0xd02 and
            // 0xe04; for example, flags 0x200 give 0x200 & 0xf06 != 0 and the manager is fetched.
            // It is not observed.
            if ((dirtyFlags & 0xf06L) != 0) {

                    if (Controller != null) {
                        // read controller.fm
                        ControllerFm = Controller.getFm();
                    }
            }
        }
        // Each view update below uses the same mask as the block that read its values, so views
        // whose inputs were not touched keep their state.
        if ((dirtyFlags & 0xd02L) != 0) {

            // Gets both values even when only one changed; for example, flags 0x100 pass 0xd02, so
            // the fragment is re-read and passed again.
            PlayerDataBindingAdapter.setStreamsFragment(this.channelSources, ControllerLcStreamFragmentGet, ControllerFm, ControllerLcStreamVisibilityGet);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            // Visibility of the channel tip group, from bit 0x80.
            BaseDataBindingAdapter.setVisibility(this.channelTip, ControllerLcTipVisibilityGet);
        }
        if ((dirtyFlags & 0xe04L) != 0) {

            // Both values reach setInfoFragment whenever either lcFragment or lcVisibility
            // changed.
            PlayerDataBindingAdapter.setInfoFragment(this.liveChannels, ControllerLcFragmentGet, ControllerFm, ControllerLcVisibilityGet);
        }
        // 0xd00 leaves out the fragment bit 0x2: flags 0x2 alone re-run setStreamsFragment but
        // keep these two visibilities, while flags 0x100 update all three targets.
        if ((dirtyFlags & 0xd00L) != 0) {

            BaseDataBindingAdapter.setVisibility(this.liveSourceTip, ControllerLcStreamVisibilityGet);
            BaseDataBindingAdapter.setVisibility(this.mboundView7, ControllerLcStreamVisibilityGet);
        }
        if ((dirtyFlags & 0xc00L) != 0) {

            // With a null controller the list passed is null.
            TvDataBindingAdapter.setKeyEventListener(this.mboundView0, ControllerKeyEventListeners);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            TextViewBindingAdapter.setText(this.tvChannelCategory, ControllerCurrentChannelCategoryGet);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // The channel name goes into tvChannelInfo, guarded by bit 0x20.
            TextViewBindingAdapter.setText(this.tvChannelInfo, ControllerCurrentChannelNameGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            TextViewBindingAdapter.setText(this.tvChannelTipId, ControllerCurrentChannelIdGet);
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            // The progress bar and its label share one visibility value, while the label's text
            // comes separately from the loading message under bit 0x10.
            BaseDataBindingAdapter.setVisibility(this.tvLoadingProgressBar, ControllerLcLoadingVisibilityGet);
            BaseDataBindingAdapter.setVisibility(this.tvLoadingProgressText, ControllerLcLoadingVisibilityGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            TextViewBindingAdapter.setText(this.tvLoadingProgressText, ControllerLcLoadingMsgGet);
        }
    }

    /**
     * These overloads fill in the default DataBindingComponent; the ones with a parent go through
     * DataBindingUtil.inflate.
     */
    @NonNull
    public static TvLiveDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvLiveDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<TvLiveDataBinding>inflate(inflater, R.layout.fragment_live, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TvLiveDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvLiveDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then goes through bind so the tag check still
        // runs.
        return bind(inflater.inflate(R.layout.fragment_live, null, false), bindingComponent);
    }

    @NonNull
    public static TvLiveDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvLiveDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root not inflated from the live layout, and the message names the tag
        // actually found.
        if (!"layout/fragment_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TvLiveDataBinding(bindingComponent, view);
    }
}
