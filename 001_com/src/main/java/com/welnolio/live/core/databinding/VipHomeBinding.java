/*
 * Connects the views of the fg_vip_live layout to a VipLiveViewModel, so that fourteen LiveData
 * values on the model drive text, visibility, a QR bitmap and a video URL. Construction looks up
 * all 27 views once. After that, setVipLive or a LiveData change sets one bit in the shared
 * mDirtyFlags word and schedules a rebind. executeBindings later takes and clears that word under
 * the object lock. It then re-reads only the LiveData whose bits are set, re-registers observers
 * for them and pushes the results into the views. The static inflate and bind methods create an
 * instance from the layout or from a view that is already inflated.
 */
package com.welnolio.live.core.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnolio.live.core.LiveTv;
import com.welnolio.live.core.LiveTvSort;
import com.welnolio.live.core.R;
import com.welnolio.live.core.ui.main.VipLiveViewModel;

import tv.danmaku.ijk.media.player.widget.IjkVideoView;

/**
 * Holds a typed reference to each view in the layout and keeps the current model. After
 * construction, the dirty bit word is read and written only inside synchronized(this) blocks.
 */
public class VipHomeBinding extends ViewDataBinding {
    /**
     * There are no included sub-layouts, so mapBindings gets null here and resolves every view in
     * this layout itself.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 17 to 26 of the bindings array, for views that have an id but no
     * bound expression. Slots 0 to 16 are found through their binding tags instead, which is why
     * only those get setTag(null) in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.change_pre_tv, 17);
        sViewsWithIds.put(R.id.change_next_tv, 18);
        sViewsWithIds.put(R.id.change_pre_cg, 19);
        sViewsWithIds.put(R.id.change_next_cg, 20);
        sViewsWithIds.put(R.id.check_vip, 21);
        sViewsWithIds.put(R.id.tv_channel_info_divider, 22);
        sViewsWithIds.put(R.id.tv_channel_key_guide_divider, 23);
        sViewsWithIds.put(R.id.tv_channel_tip_center_key, 24);
        sViewsWithIds.put(R.id.tv_channel_tip_center_up_down, 25);
        // This id comes from the com.quamevan.tv R class rather than this module's R, as do the
        // layout and string resources used further down.
        sViewsWithIds.put(com.quamevan.tv.R.id.fl_channel_picker, 26);
    }
    // views
    @NonNull
    public final Button changeNextCg;
    @NonNull
    public final Button changeNextTv;
    @NonNull
    public final Button changePreCg;
    @NonNull
    public final Button changePreTv;
    /**
     * Its visibility follows the model's showChannelInfo flag.
     */
    @NonNull
    public final ConstraintLayout channelTip;
    @NonNull
    public final Button checkVip;
    @NonNull
    public final TextView currentCg;
    @NonNull
    public final TextView currentTv;
    @NonNull
    public final TextView errorMessage;
    @NonNull
    public final FrameLayout flChannelPicker;
    @NonNull
    public final ImageView imgQr;
    @NonNull
    public final TextView loadMsg;
    @NonNull
    public final ProgressBar loadProgress;
    @NonNull
    public final ConstraintLayout main;
    /**
     * Unnamed container in slot 11. Its visibility follows whether the QR bitmap is present, and
     * it is private because the layout gives it no id.
     */
    @NonNull
    private final ConstraintLayout mboundView11;
    /**
     * Unnamed container in slot 14, shown only while the channel picker value unboxes to 0.
     */
    @NonNull
    private final ConstraintLayout mboundView14;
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
    public final TextView tvQrTip;
    // variables
    @Nullable
    private VipLiveViewModel mVipLive;
    /**
     * Gets the playUrl value through PlayerBindingAdapters.bindPlayerUrl whenever bit 0x8, a model
     * swap or a full refresh is pending.
     */
    @NonNull
    public final IjkVideoView videoView;
    @NonNull
    public final TextView vipDate;
    @NonNull
    public final TextView vipState;

    /**
     * Casts each slot of the mapped array to its view type. The slot numbers must match the
     * layout's binding tags and the id table above, or a cast fails or the wrong view is bound.
     */
    public VipHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the number of observable local fields, matching localFieldId 0 to 13 in
        // onFieldChange.
        super(bindingComponent, root, 14);
        // 27 is the total slot count, indices 0 through 26.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.changeNextCg = (Button) bindings[20];
        this.changeNextTv = (Button) bindings[18];
        this.changePreCg = (Button) bindings[19];
        this.changePreTv = (Button) bindings[17];
        this.channelTip = (ConstraintLayout) bindings[7];
        // Bound views carry a binding tag only so that mapBindings can find them, and the tag is
        // cleared once the view is assigned.
        this.channelTip.setTag(null);
        this.checkVip = (Button) bindings[21];
        this.currentCg = (TextView) bindings[5];
        this.currentCg.setTag(null);
        this.currentTv = (TextView) bindings[6];
        this.currentTv.setTag(null);
        this.errorMessage = (TextView) bindings[2];
        this.errorMessage.setTag(null);
        this.flChannelPicker = (FrameLayout) bindings[26];
        this.imgQr = (ImageView) bindings[12];
        this.imgQr.setTag(null);
        this.loadMsg = (TextView) bindings[4];
        this.loadMsg.setTag(null);
        this.loadProgress = (ProgressBar) bindings[3];
        this.loadProgress.setTag(null);
        this.main = (ConstraintLayout) bindings[0];
        this.main.setTag(null);
        this.mboundView11 = (ConstraintLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView14 = (ConstraintLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.tvChannelCategory = (TextView) bindings[10];
        this.tvChannelCategory.setTag(null);
        this.tvChannelInfo = (TextView) bindings[9];
        this.tvChannelInfo.setTag(null);
        this.tvChannelInfoDivider = (View) bindings[22];
        this.tvChannelKeyGuideDivider = (View) bindings[23];
        this.tvChannelTipCenterKey = (TextView) bindings[24];
        this.tvChannelTipCenterUpDown = (TextView) bindings[25];
        this.tvChannelTipId = (TextView) bindings[8];
        this.tvChannelTipId.setTag(null);
        this.tvQrTip = (TextView) bindings[13];
        this.tvQrTip.setTag(null);
        this.videoView = (IjkVideoView) bindings[1];
        this.videoView.setTag(null);
        this.vipDate = (TextView) bindings[16];
        this.vipDate.setTag(null);
        this.vipState = (TextView) bindings[15];
        this.vipState.setTag(null);
        // Marks the root view as belonging to this binding, so later lookups from the view can
        // find it.
        setRootTag(root);
        // Forces a first full bind. Without it the views keep their layout defaults until some
        // value changes.
        invalidateAll();
    }

    /**
     * Replaces the dirty word with the full-refresh bit 0x8000 rather than ORing it in. Every mask
     * tested in executeBindings includes that bit, so the next pass re-reads all fourteen values.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit, from a single field up to the full refresh, is still waiting for
     * executeBindings to consume it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than 81, so the caller knows the variable is not part of this
     * layout. An object of the wrong type for id 81 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 81: id of the vipLive variable
        if (81 == variableId) {
            setVipLive((VipLiveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null, and executeBindings then treats every value as null. Flags unbox to false,
     * texts are cleared and the channel id shows "0". The picker container becomes visible,
     * because a null integer unboxes to 0.
     */
    public void setVipLive(@Nullable VipLiveViewModel VipLive) {
        this.mVipLive = VipLive;
        synchronized(this) {
            // Bit 0x4000 marks a model swap. Like 0x8000 it is part of every mask, so all values
            // are re-read from the new model and the observers move to its LiveData.
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(81);
        // Only schedules the rebind. The views change when executeBindings runs later or when
        // pending bindings are executed.
        super.requestRebind();
    }
    @Nullable
    public VipLiveViewModel getVipLive() {
        return mVipLive;
    }

    /**
     * Routes a change callback from an observed LiveData to its handler, keyed by the slot number
     * it was registered under in executeBindings. The numbers here and in
     * updateLiveDataRegistration must agree.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVipLiveShowLoading((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeVipLiveError((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeVipLiveShowError((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeVipLivePlayUrl((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeVipLiveVipStateTxt((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeVipLiveCurrentSort((MutableLiveData<LiveTvSort>) object, fieldId);
            case 6 :
                return onChangeVipLiveLoadMsg((MutableLiveData<String>) object, fieldId);
            case 7 :
                return onChangeVipLiveCurrentTV((MutableLiveData<LiveTv>) object, fieldId);
            case 8 :
                return onChangeVipLiveShowChannelInfo((MutableLiveData<Boolean>) object, fieldId);
            case 9 :
                return onChangeVipLiveShowChannelPicker((MutableLiveData<Integer>) object, fieldId);
            case 10 :
                return onChangeVipLiveVipStartEnd((MutableLiveData<String>) object, fieldId);
            case 11 :
                return onChangeVipLiveQrCode((MutableLiveData<Bitmap>) object, fieldId);
            case 12 :
                return onChangeVipLiveShowMsg((MutableLiveData<Boolean>) object, fieldId);
            case 13 :
                return onChangeVipLiveVipStartTime((MutableLiveData<String>) object, fieldId);
        }
        // An unknown slot marks nothing dirty and reports no change.
        return false;
    }
    /**
     * Every handler below follows one pattern: slot N sets bit 1 shifted left by N, here 0x1 for
     * slot 0. Returning true tells the caller that a rebind is needed.
     */
    private boolean onChangeVipLiveShowLoading(MutableLiveData<Boolean> VipLiveShowLoading, int fieldId) {
        // Only field id 0, a change to the whole value, is acted on. Any other id leaves the flags
        // alone and returns false.
        if (fieldId != 0) {
            return false;
        }
        // The bit is set under the same lock that executeBindings uses to take the word, so a
        // change that arrives mid-bind lands in the next pass instead of being lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    /**
     * Bit 0x2 refreshes only the error text; whether it is shown is bit 0x4.
     */
    private boolean onChangeVipLiveError(MutableLiveData<String> VipLiveError, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeVipLiveShowError(MutableLiveData<Boolean> VipLiveShowError, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    /**
     * Bit 0x8 drives only the video view's URL.
     */
    private boolean onChangeVipLivePlayUrl(MutableLiveData<String> VipLivePlayUrl, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeVipLiveVipStateTxt(MutableLiveData<String> VipLiveVipStateTxt, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }
    /**
     * Bit 0x20 refreshes both category texts from one read of the current sort.
     */
    private boolean onChangeVipLiveCurrentSort(MutableLiveData<LiveTvSort> VipLiveCurrentSort, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
    }
    /**
     * Bit 0x40 refreshes the loading message text; its visibility is bit 0x1000.
     */
    private boolean onChangeVipLiveLoadMsg(MutableLiveData<String> VipLiveLoadMsg, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        return true;
    }
    /**
     * Bit 0x80 refreshes the title in two views and the numeric channel id.
     */
    private boolean onChangeVipLiveCurrentTV(MutableLiveData<LiveTv> VipLiveCurrentTV, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        return true;
    }
    private boolean onChangeVipLiveShowChannelInfo(MutableLiveData<Boolean> VipLiveShowChannelInfo, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        return true;
    }
    /**
     * Bit 0x200 re-evaluates whether the picker value is 0.
     */
    private boolean onChangeVipLiveShowChannelPicker(MutableLiveData<Integer> VipLiveShowChannelPicker, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        return true;
    }
    /**
     * Bit 0x400 shares the vip_date text with bit 0x2000 from vipStartTime, so a change to either
     * one re-formats the date line from both values.
     */
    private boolean onChangeVipLiveVipStartEnd(MutableLiveData<String> VipLiveVipStartEnd, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        return true;
    }
    /**
     * Bit 0x800 refreshes the bitmap and the visibility of the QR container and tip.
     */
    private boolean onChangeVipLiveQrCode(MutableLiveData<Bitmap> VipLiveQrCode, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        return true;
    }
    private boolean onChangeVipLiveShowMsg(MutableLiveData<Boolean> VipLiveShowMsg, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        return true;
    }
    /**
     * Slot 13 is registered together with slot 10 in one block of executeBindings, because the
     * date text needs both.
     */
    private boolean onChangeVipLiveVipStartTime(MutableLiveData<String> VipLiveVipStartTime, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        return true;
    }

    /**
     * Runs in two phases. First, each block whose mask matches reads its LiveData, re-registers
     * the observer and computes a view value. Then a second series of tests applies those values
     * to the views. A mask such as 0xc001 combines the field's own bit 0x1 with 0x4000 (model
     * changed) and 0x8000 (full refresh).
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the word in one locked step means each bit is consumed once. Bits set
        // after this point trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so one pass works on a single model even if
        // setVipLive runs in the meantime.
        VipLiveViewModel vipLiveViewModel = mVipLive;
        MutableLiveData<Boolean> vipLiveShowLoading = null;
        MutableLiveData<String> vipLiveError = null;
        MutableLiveData<Boolean> vipLiveShowError = null;
        MutableLiveData<String> vipLivePlayUrl = null;
        MutableLiveData<String> vipLiveVipStateTxt = null;
        MutableLiveData<LiveTvSort> vipLiveCurrentSort = null;
        MutableLiveData<String> vipLiveLoadMsg = null;
        MutableLiveData<LiveTv> vipLiveCurrentTV = null;
        MutableLiveData<Boolean> vipLiveShowChannelInfo = null;
        MutableLiveData<Integer> vipLiveShowChannelPicker = null;
        MutableLiveData<String> vipLiveVipStartEnd = null;
        MutableLiveData<String> vipLiveVipStartTime = null;
        MutableLiveData<Bitmap> vipLiveQrCode = null;
        MutableLiveData<Boolean> vipLiveShowMsg = null;
        String vipLiveErrorGetValue = null;
        String vipLivePlayUrlGetValue = null;
        String vipLiveVipStateTxtGetValue = null;
        String vipStateAndroidStringVipStateVipLiveVipStateTxtGetValue = null;
        LiveTvSort vipLiveCurrentSortGetValue = null;
        String vipLiveCurrentSortGetValueAssortName = null;
        String vipLiveCurrentSortGetValueAssortName1 = null;
        String vipLiveLoadMsgGetValue = null;
        LiveTv vipLiveCurrentTVGetValue = null;
        int vipLiveCurrentTVGetChannelNo = 0;
        String vipLiveCurrentTVGetTitle = null;
        String stringValueOfVipLiveCurrentTVGetChannelNo = null;
        Integer vipLiveShowChannelPickerGetValue = null;
        String vipLiveVipStartEndGetValue = null;
        String vipLiveVipStartTimeGetValue = null;
        String vipDateAndroidStringVipDateVipLiveVipStartTimeGetValueVipLiveVipStartEndGetValue = null;
        Bitmap vipLiveQrCodeGetValue = null;
        int vipLiveShowLoadingViewVISIBLEViewGONE = 0;
        int vipLiveShowErrorViewVISIBLEViewGONE = 0;
        int vipLiveShowChannelInfoViewVISIBLEViewGONE = 0;
        int vipLiveShowChannelPickerInt0ViewVISIBLEViewGONE = 0;
        int vipLiveQrCodeGetValueIsNotNullViewVISIBLEViewINVISIBLE = 0;
        int vipLiveShowMsgViewVISIBLEViewGONE = 0;

        // 0xffff covers all sixteen input bits, so the reads are skipped when nothing is pending.
        // Every mask in the apply section falls inside it, so that section then writes nothing
        // either.
        if ((dirtyFlags & 0xffffL) != 0) {


            if ((dirtyFlags & 0xc001L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.showLoading
                        vipLiveShowLoading = vipLiveViewModel.getShowLoading();
                    }
                    // Registering slot 0 with the LiveData just read (null when there is no model)
                    // replaces any earlier observer for that slot, so changes on an old object
                    // stop reaching this binding. LiveData changes are delivered only once a
                    // lifecycle owner has been set on the binding.
                    updateLiveDataRegistration(0, vipLiveShowLoading);


                    // read safeUnbox(vipLive.showLoading.getValue())
                    boolean vipLiveShowLoadingGetValue = ViewDataBinding.safeUnbox(vipLiveShowLoading != null ? vipLiveShowLoading.getValue() : null);
                if((dirtyFlags & 0xc001L) != 0) {
                    if(vipLiveShowLoadingGetValue) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    // read safeUnbox(vipLive.showLoading.getValue()) ? View.VISIBLE : View.GONE
                    vipLiveShowLoadingViewVISIBLEViewGONE = ((vipLiveShowLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Error text and error visibility use separate bits, 0x2 and 0x4, so changing the
            // message does not re-evaluate whether it is shown.
            if ((dirtyFlags & 0xc002L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.error
                        vipLiveError = vipLiveViewModel.getError();
                    }
                    updateLiveDataRegistration(1, vipLiveError);


                    // With no LiveData the text stays null and the error view is cleared.
                    if (vipLiveError != null) {
                        // read vipLive.error.getValue()
                        vipLiveErrorGetValue = vipLiveError.getValue();
                    }
            }

            if ((dirtyFlags & 0xc004L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.showError
                        vipLiveShowError = vipLiveViewModel.getShowError();
                    }
                    updateLiveDataRegistration(2, vipLiveShowError);


                    // read safeUnbox(vipLive.showError.getValue())
                    boolean vipLiveShowErrorGetValue = ViewDataBinding.safeUnbox(vipLiveShowError != null ? vipLiveShowError.getValue() : null);
                if((dirtyFlags & 0xc004L) != 0) {
                    if(vipLiveShowErrorGetValue) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read safeUnbox(vipLive.showError.getValue()) ? View.VISIBLE : View.GONE
                    vipLiveShowErrorViewVISIBLEViewGONE = ((vipLiveShowErrorGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // The URL may be null, either from the LiveData or because there is no model, and it
            // is still passed on to the player adapter.
            if ((dirtyFlags & 0xc008L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.playUrl
                        vipLivePlayUrl = vipLiveViewModel.getPlayUrl();
                    }
                    updateLiveDataRegistration(3, vipLivePlayUrl);


                    if (vipLivePlayUrl != null) {
                        // read vipLive.playUrl.getValue()
                        vipLivePlayUrlGetValue = vipLivePlayUrl.getValue();
                    }
            }

            // The state text is formatted into the vip_state string resource. The view shows the
            // formatted result, not the raw text.
            if ((dirtyFlags & 0xc010L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.vipStateTxt
                        vipLiveVipStateTxt = vipLiveViewModel.getVipStateTxt();
                    }
                    updateLiveDataRegistration(4, vipLiveVipStateTxt);


                    if (vipLiveVipStateTxt != null) {
                        // read vipLive.vipStateTxt.getValue()
                        vipLiveVipStateTxtGetValue = vipLiveVipStateTxt.getValue();
                    }


                    // read @string/vip_state
                    vipStateAndroidStringVipStateVipLiveVipStateTxtGetValue = vipState.getResources().getString(com.quamevan.tv.R.string.vip_state, vipLiveVipStateTxtGetValue);
            }

            if ((dirtyFlags & 0xc020L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.currentSort
                        vipLiveCurrentSort = vipLiveViewModel.getCurrentSort();
                    }
                    updateLiveDataRegistration(5, vipLiveCurrentSort);


                    if (vipLiveCurrentSort != null) {
                        // read vipLive.currentSort.getValue()
                        vipLiveCurrentSortGetValue = vipLiveCurrentSort.getValue();
                    }


                    if (vipLiveCurrentSortGetValue != null) {
                        // read vipLive.currentSort.getValue().assortName
                        vipLiveCurrentSortGetValueAssortName = vipLiveCurrentSortGetValue.getAssortName();
                        // The name is read twice into two locals, one for each target view, and
                        // both hold the same value.
                        vipLiveCurrentSortGetValueAssortName1 = vipLiveCurrentSortGetValue.getAssortName();
                    }
            }

            if ((dirtyFlags & 0xc040L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.loadMsg
                        vipLiveLoadMsg = vipLiveViewModel.getLoadMsg();
                    }
                    updateLiveDataRegistration(6, vipLiveLoadMsg);


                    if (vipLiveLoadMsg != null) {
                        // read vipLive.loadMsg.getValue()
                        vipLiveLoadMsgGetValue = vipLiveLoadMsg.getValue();
                    }
            }

            // When currentTV holds no value, channelNo keeps its default 0. The channel id view
            // then shows "0" while both title views are cleared.
            if ((dirtyFlags & 0xc080L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.currentTV
                        vipLiveCurrentTV = vipLiveViewModel.getCurrentTV();
                    }
                    updateLiveDataRegistration(7, vipLiveCurrentTV);


                    if (vipLiveCurrentTV != null) {
                        // read vipLive.currentTV.getValue()
                        vipLiveCurrentTVGetValue = vipLiveCurrentTV.getValue();
                    }


                    if (vipLiveCurrentTVGetValue != null) {
                        // read vipLive.currentTV.getValue().channelNo
                        vipLiveCurrentTVGetChannelNo = vipLiveCurrentTVGetValue.getChannelNo();
                        // read vipLive.currentTV.getValue().title
                        vipLiveCurrentTVGetTitle = vipLiveCurrentTVGetValue.getTitle();
                    }
                    // read String.valueOf(vipLive.currentTV.getValue().channelNo)
                    stringValueOfVipLiveCurrentTVGetChannelNo = String.valueOf(vipLiveCurrentTVGetChannelNo);
            }

            // A null showChannelInfo unboxes to false, which gives GONE for the channel tip.
            if ((dirtyFlags & 0xc100L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.showChannelInfo
                        vipLiveShowChannelInfo = vipLiveViewModel.getShowChannelInfo();
                    }
                    updateLiveDataRegistration(8, vipLiveShowChannelInfo);


                    // read safeUnbox(vipLive.showChannelInfo.getValue())
                    boolean vipLiveShowChannelInfoGetValue = ViewDataBinding.safeUnbox(vipLiveShowChannelInfo != null ? vipLiveShowChannelInfo.getValue() : null);
                if((dirtyFlags & 0xc100L) != 0) {
                    if(vipLiveShowChannelInfoGetValue) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read safeUnbox(vipLive.showChannelInfo.getValue()) ? View.VISIBLE : View.GONE
                    vipLiveShowChannelInfoViewVISIBLEViewGONE = ((vipLiveShowChannelInfoGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // For example, a picker value of null or 0 unboxes to 0, which makes its container
            // VISIBLE. Any other value, such as 1, gives GONE.
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.showChannelPicker
                        vipLiveShowChannelPicker = vipLiveViewModel.getShowChannelPicker();
                    }
                    updateLiveDataRegistration(9, vipLiveShowChannelPicker);


                    if (vipLiveShowChannelPicker != null) {
                        // read vipLive.showChannelPicker.getValue()
                        vipLiveShowChannelPickerGetValue = vipLiveShowChannelPicker.getValue();
                    }
                    // read safeUnbox(vipLive.showChannelPicker.getValue()) == 0
                    boolean vipLiveShowChannelPickerInt0 = ViewDataBinding.safeUnbox(vipLiveShowChannelPickerGetValue) == 0;
                if((dirtyFlags & 0xc200L) != 0) {
                    if(vipLiveShowChannelPickerInt0) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read safeUnbox(vipLive.showChannelPicker.getValue()) == 0 ? View.VISIBLE : View.GONE
                    vipLiveShowChannelPickerInt0ViewVISIBLEViewGONE = ((vipLiveShowChannelPickerInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Mask 0xe400 joins bits 0x400 and 0x2000 with the model and refresh bits. A change to
            // either date value therefore re-reads both and re-registers both observers.
            if ((dirtyFlags & 0xe400L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.vipStartEnd
                        vipLiveVipStartEnd = vipLiveViewModel.getVipStartEnd();
                        // read vipLive.vipStartTime
                        vipLiveVipStartTime = vipLiveViewModel.getVipStartTime();
                    }
                    // Slots 10 and 13 are registered together, since both feed one string.
                    updateLiveDataRegistration(10, vipLiveVipStartEnd);
                    updateLiveDataRegistration(13, vipLiveVipStartTime);


                    if (vipLiveVipStartEnd != null) {
                        // read vipLive.vipStartEnd.getValue()
                        vipLiveVipStartEndGetValue = vipLiveVipStartEnd.getValue();
                    }
                    if (vipLiveVipStartTime != null) {
                        // read vipLive.vipStartTime.getValue()
                        vipLiveVipStartTimeGetValue = vipLiveVipStartTime.getValue();
                    }


                    // read @string/vip_date
                    vipDateAndroidStringVipDateVipLiveVipStartTimeGetValueVipLiveVipStartEndGetValue = vipDate.getResources().getString(com.quamevan.tv.R.string.vip_date, vipLiveVipStartTimeGetValue, vipLiveVipStartEndGetValue);
            }

            // A null bitmap gives INVISIBLE rather than GONE, so the QR container and the tip keep
            // their space in the layout while hidden.
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.qrCode
                        vipLiveQrCode = vipLiveViewModel.getQrCode();
                    }
                    updateLiveDataRegistration(11, vipLiveQrCode);


                    if (vipLiveQrCode != null) {
                        // read vipLive.qrCode.getValue()
                        vipLiveQrCodeGetValue = vipLiveQrCode.getValue();
                    }


                    // read vipLive.qrCode.getValue() != null
                    boolean vipLiveQrCodeGetValueIsNotNull = vipLiveQrCodeGetValue != null;
                if((dirtyFlags & 0xc800L) != 0) {
                    if(vipLiveQrCodeGetValueIsNotNull) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read vipLive.qrCode.getValue() != null ? View.VISIBLE : View.INVISIBLE
                    vipLiveQrCodeGetValueIsNotNullViewVISIBLEViewINVISIBLE = ((vipLiveQrCodeGetValueIsNotNull) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }

            // Mask 0xd000 is bit 0x1000 plus the two shared bits. It controls only the loading
            // message's visibility, since the text is driven by bit 0x40.
            if ((dirtyFlags & 0xd000L) != 0) {

                    if (vipLiveViewModel != null) {
                        // read vipLive.showMsg
                        vipLiveShowMsg = vipLiveViewModel.getShowMsg();
                    }
                    updateLiveDataRegistration(12, vipLiveShowMsg);


                    // read safeUnbox(vipLive.showMsg.getValue())
                    boolean vipLiveShowMsgGetValue = ViewDataBinding.safeUnbox(vipLiveShowMsg != null ? vipLiveShowMsg.getValue() : null);
                if((dirtyFlags & 0xd000L) != 0) {
                    if(vipLiveShowMsgGetValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read safeUnbox(vipLive.showMsg.getValue()) ? View.VISIBLE : View.GONE
                    vipLiveShowMsgViewVISIBLEViewGONE = ((vipLiveShowMsgGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc100L) != 0) {

                // From here on, each view is written only when one of its input bits was set in
                // this pass, using the values computed above. Views whose bits are clear keep what
                // they already show.
                this.channelTip.setVisibility(vipLiveShowChannelInfoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

                // currentCg and tvChannelCategory show the same category name.
                TextViewBindingAdapter.setText(this.currentCg, vipLiveCurrentSortGetValueAssortName);
            TextViewBindingAdapter.setText(this.tvChannelCategory, vipLiveCurrentSortGetValueAssortName1);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

                // The title goes to both currentTv and tvChannelInfo.
                TextViewBindingAdapter.setText(this.currentTv, vipLiveCurrentTVGetTitle);
            TextViewBindingAdapter.setText(this.tvChannelInfo, vipLiveCurrentTVGetTitle);
            // The channel number is shown as its decimal string, so 12 becomes "12".
            TextViewBindingAdapter.setText(this.tvChannelTipId, stringValueOfVipLiveCurrentTVGetChannelNo);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

                // Text and visibility of the error view are written independently, each only when
                // its own bit is set.
                TextViewBindingAdapter.setText(this.errorMessage, vipLiveErrorGetValue);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

                this.errorMessage.setVisibility(vipLiveShowErrorViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

                // The bitmap, possibly null, goes to the image view through
                // PlayerBindingAdapters.bindBitmap.
                PlayerBindingAdapters.bindBitmap(this.imgQr, vipLiveQrCodeGetValue);
            // The container and the tip share one computed visibility, so they always appear or
            // hide together.
            this.mboundView11.setVisibility(vipLiveQrCodeGetValueIsNotNullViewVISIBLEViewINVISIBLE);
            this.tvQrTip.setVisibility(vipLiveQrCodeGetValueIsNotNullViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

                TextViewBindingAdapter.setText(this.loadMsg, vipLiveLoadMsgGetValue);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

                // loadMsg's visibility follows showMsg, not showLoading; the progress bar below
                // follows showLoading.
                this.loadMsg.setVisibility(vipLiveShowMsgViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

                this.loadProgress.setVisibility(vipLiveShowLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

                // The slot 14 container shows exactly when the picker value unboxes to 0.
                this.mboundView14.setVisibility(vipLiveShowChannelPickerInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

                // The player adapter is called again only when the URL bit, model bit or refresh
                // bit is set, not on unrelated changes.
                PlayerBindingAdapters.bindPlayerUrl(this.videoView, vipLivePlayUrlGetValue);
        }
        if ((dirtyFlags & 0xe400L) != 0) {

                // Shows vip_date formatted with the start time as the first argument and the
                // start-end value as the second, as computed above.
                TextViewBindingAdapter.setText(this.vipDate, vipDateAndroidStringVipDateVipLiveVipStartTimeGetValueVipLiveVipStartEndGetValue);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

                // Shows the vip_state string built from the state text, not the raw text.
                TextViewBindingAdapter.setText(this.vipState, vipStateAndroidStringVipStateVipLiveVipStateTxtGetValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default component registered with DataBindingUtil, which is null if none was set.
     */
    @NonNull
    public static VipHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflating fg_vip_live through DataBindingUtil returns an instance of this class. The
        // optional root serves as the parent, and the view is attached to it when attachToRoot is
        // true.
        return DataBindingUtil.<VipHomeBinding>inflate(inflater, com.quamevan.tv.R.layout.fg_vip_live, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VipHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so root layout attributes that need a parent are
        // not applied.
        return bind(inflater.inflate(com.quamevan.tv.R.layout.fg_vip_live, null, false), bindingComponent);
    }

    /**
     * Binds a view that is already inflated, using the default component.
     */
    @NonNull
    public static VipHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VipHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of fg_vip_live carries the tag layout/fg_vip_live_0. A view with any other tag,
        // or with none, is rejected with a RuntimeException that names the tag found.
        if (!"layout/fg_vip_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding over the given views rather than returning one already
        // attached to this view.
        return new VipHomeBinding(bindingComponent, view);
    }
}
