/*
 * Keeps the views of the fragment_tv_player_controller layout in step with the observable fields
 * of a TvPlayerController and with the shared GlobalData.time clock. A change to any watched field
 * sets one bit in a 64-bit dirty mask through onFieldChange and asks for a rebind. executeBindings
 * later takes and clears that mask. It re-reads only the fields whose bits are set and pushes the
 * resulting text, visibility, progress, checked state and seek-bar listener onto the matching
 * views. Assigning a new controller, or calling invalidateAll, sets a bit that every update mask
 * includes, so the next pass refreshes everything.
 */
package com.quamevan.tv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quamevan.player.common.TextUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.model.BaseDataBindingAdapter;
import com.quamevan.tv.model.GlobalData;
import com.quamevan.tv.model.player.PlayerDataBindingAdapter;
import com.quamevan.tv.model.player.TvPlayerController;

public class TvPlayerControllerBinding extends ViewDataBinding {
    /**
     * No included sub-layouts exist, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two views that have ids but no bound expressions to their slots in the bindings
     * array; the static block fills it.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView keyBoardTip;
    @NonNull
    public final ImageView keyCodeImg;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView1;
    @NonNull
    private final RelativeLayout mboundView11;
    @NonNull
    private final LinearLayout mboundView15;
    @NonNull
    private final TextView mboundView17;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView tvCurrent;
    @NonNull
    public final TextView tvPercent;
    @NonNull
    public final TextView tvPlayerCurrentSeekBarPos;
    @NonNull
    public final CheckBox tvPlayerLockBtn;
    @NonNull
    public final RelativeLayout tvPlayerPlayController;
    @NonNull
    public final SeekBar tvPlayerSeekBar;
    @NonNull
    public final RelativeLayout tvPlayerState;
    @NonNull
    public final TextView tvPlayerVideoName;
    @NonNull
    public final TextView tvPlayerVideoOrigin;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ImageView tvVideoDivider;
    @NonNull
    public final TextView tvVideoUrl;
    /**
     * Holds the current controller; it may be null, in which case every bound value falls back to
     * null, 0 or false in executeBindings.
     */
    @Nullable
    private TvPlayerController mController;
    /**
     * Bit 0 is GlobalData.time, bits 1 to 18 are the controller's observable fields in
     * onFieldChange order, bit 19 is the controller variable itself and bit 20 means rebind
     * everything. The starting value of -1 sets every bit until the constructor resets it through
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.tv_player_state, 18);
        sViewsWithIds.put(R.id.key_code_img, 19);
    }

    /**
     * Resolves every view of the inflated root into a final field and then schedules a full first
     * binding pass.
     */
    public TvPlayerControllerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 is the number of observable slots, one for each local field id 0 to 18 that
        // updateRegistration uses.
        super(bindingComponent, root, 19);
        // Collects the layout's 20 views, slots 0 to 19, by their binding tags and by the ids in
        // sViewsWithIds; the slot index is what each cast below relies on.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.keyBoardTip = (TextView) bindings[3];
        // Clears the binding tag once the view is resolved, so the tag cannot be mistaken for
        // application data afterwards.
        this.keyBoardTip.setTag(null);
        this.keyCodeImg = (ImageView) bindings[19];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (RelativeLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView15 = (LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.time = (TextView) bindings[2];
        this.time.setTag(null);
        this.tvCurrent = (TextView) bindings[8];
        this.tvCurrent.setTag(null);
        this.tvPercent = (TextView) bindings[16];
        this.tvPercent.setTag(null);
        this.tvPlayerCurrentSeekBarPos = (TextView) bindings[9];
        this.tvPlayerCurrentSeekBarPos.setTag(null);
        this.tvPlayerLockBtn = (CheckBox) bindings[7];
        this.tvPlayerLockBtn.setTag(null);
        this.tvPlayerPlayController = (RelativeLayout) bindings[6];
        this.tvPlayerPlayController.setTag(null);
        this.tvPlayerSeekBar = (SeekBar) bindings[10];
        this.tvPlayerSeekBar.setTag(null);
        // This view and keyCodeImg are found by id rather than by tag, so they have no binding tag
        // to clear.
        this.tvPlayerState = (RelativeLayout) bindings[18];
        this.tvPlayerVideoName = (TextView) bindings[4];
        this.tvPlayerVideoName.setTag(null);
        this.tvPlayerVideoOrigin = (TextView) bindings[5];
        this.tvPlayerVideoOrigin.setTag(null);
        this.tvTitle = (TextView) bindings[12];
        this.tvTitle.setTag(null);
        this.tvVideoDivider = (ImageView) bindings[13];
        this.tvVideoDivider.setTag(null);
        this.tvVideoUrl = (TextView) bindings[14];
        this.tvVideoUrl.setTag(null);
        // Marks the root view as owned by this binding, so bind and getBinding can later find it
        // from the view.
        this.setRootTag(root);
        // Must run after all fields are assigned, because the rebind it schedules reads every
        // view.
        this.invalidateAll();
    }

    /**
     * Sets only bit 20, and every mask in executeBindings includes that bit, so the next pass
     * recomputes every view. Any bits pending from earlier changes are overwritten here.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1048576L;
        }

        this.requestRebind();
    }

    /**
     * Reports true while any dirty bit is still set, meaning some view shows a stale value.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Variable id 7 is the controller; any other id is rejected with false so the caller knows
     * this layout does not use it.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (7 == variableId) {
            this.setController((TvPlayerController) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Sets bit 19, which is part of every controller mask. The next pass therefore re-reads and
     * re-registers all 18 controller fields from the new object. The field is written before the
     * lock is taken, so the next executeBindings sees the new controller.
     */
    public void setController(@Nullable TvPlayerController Controller) {
        this.mController = Controller;
        synchronized (this) {
            this.mDirtyFlags |= 524288L;
        }

        // Notifies observers of this binding that property 7 changed, then schedules the rebind.
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public TvPlayerController getController() {
        return this.mController;
    }

    /**
     * The local field id is the slot given to updateRegistration in executeBindings, and each case
     * turns it into that slot's dirty bit. Returning true tells the base class a rebind is needed;
     * unknown slots return false and cause no work.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeGlobalDataTime((ObservableField) object, fieldId);
            case 1:
                return this.onChangeControllerSpeed((ObservableField) object, fieldId);
            case 2:
                return this.onChangeControllerIfShowPercent((ObservableField) object, fieldId);
            case 3:
                return this.onChangeControllerTitle((ObservableField) object, fieldId);
            case 4:
                return this.onChangeControllerIfShowAddress((ObservableField) object, fieldId);
            case 5:
                return this.onChangeControllerIfShowCurrentSeekBarPos((ObservableField) object, fieldId);
            case 6:
                return this.onChangeControllerProgress((ObservableField) object, fieldId);
            case 7:
                return this.onChangeControllerCurrentSeekBarPos((ObservableField) object, fieldId);
            case 8:
                return this.onChangeControllerIfShowBuffering((ObservableField) object, fieldId);
            case 9:
                return this.onChangeControllerIsPlaying((ObservableField) object, fieldId);
            case 10:
                return this.onChangeControllerIfShowTitle((ObservableField) object, fieldId);
            case 11:
                return this.onChangeControllerCurrentPosition((ObservableField) object, fieldId);
            case 12:
                return this.onChangeControllerVideoName((ObservableField) object, fieldId);
            case 13:
                return this.onChangeControllerIfShowController((ObservableField) object, fieldId);
            case 14:
                return this.onChangeControllerDuration((ObservableField) object, fieldId);
            case 15:
                return this.onChangeControllerOriginInfo((ObservableField) object, fieldId);
            case 16:
                return this.onChangeControllerVideoUrl((ObservableField) object, fieldId);
            case 17:
                return this.onChangeControllerPercent((ObservableField) object, fieldId);
            case 18:
                return this.onChangeControllerIfShowKeyGuide((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0, meaning the whole value changed, is handled; any other property id is
     * ignored and returns false. The same rule holds for every handler below.
     */
    private boolean onChangeGlobalDataTime(ObservableField<String> ObservableField, int fieldId) {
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
     * Bit 1 drives the speed text shown in mboundView17.
     */
    private boolean onChangeControllerSpeed(ObservableField<Long> ObservableField, int fieldId) {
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
     * Bit 2 drives tvPercent's visibility, separate from its text on bit 17.
     */
    private boolean onChangeControllerIfShowPercent(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeControllerTitle(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 4 drives tvVideoUrl's visibility.
     */
    private boolean onChangeControllerIfShowAddress(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 5 drives the visibility of tvPlayerCurrentSeekBarPos.
     */
    private boolean onChangeControllerIfShowCurrentSeekBarPos(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 6 drives the seek bar's progress.
     */
    private boolean onChangeControllerProgress(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 7 feeds the seek-bar position label, which also needs the duration. Its mask therefore
     * also pulls in the duration block.
     */
    private boolean onChangeControllerCurrentSeekBarPos(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 8 drives the visibility of the mboundView15 container.
     */
    private boolean onChangeControllerIfShowBuffering(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 9 drives the checked state of tvPlayerLockBtn.
     */
    private boolean onChangeControllerIsPlaying(ObservableField<Boolean> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 10 drives the visibility of both tvTitle and tvVideoDivider.
     */
    private boolean onChangeControllerIfShowTitle(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 11 is the current play position, one half of the tvCurrent text.
     */
    private boolean onChangeControllerCurrentPosition(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeControllerVideoName(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 13 drives the visibility of the five views toggled together in executeBindings.
     */
    private boolean onChangeControllerIfShowController(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8192L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 14 is shared by two outputs: the tvCurrent play-time text and the seek-bar position
     * label. A change here re-reads the current position and the seek position too.
     */
    private boolean onChangeControllerDuration(ObservableField<Long> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16384L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeControllerOriginInfo(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32768L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeControllerVideoUrl(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 65536L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 17 drives tvPercent's text; its visibility is bit 2.
     */
    private boolean onChangeControllerPercent(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 131072L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 18 drives the visibility of mboundView11.
     */
    private boolean onChangeControllerIfShowKeyGuide(ObservableField<Integer> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 262144L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on the UI thread after a rebind request and applies only the changes marked since the
     * previous pass.
     */
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the mask in one locked step, so a change flagged while this pass runs
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Reads the controller once, so every field below comes from the same object even if
        // setController runs meanwhile.
        TvPlayerController Controller = this.mController;
        // Time depends only on the shared GlobalData clock, so its mask is bit 0 plus the
        // full-rebind bit 20 and leaves out the controller bit 19.
        long timeDirtyFlags = dirtyFlags & 1048577L;
        ObservableField<Long> ControllerSpeed = null;
        ObservableField<Integer> ControllerIfShowPercent = null;
        SeekBar.OnSeekBarChangeListener ControllerSeekBarChangeListener = null;
        ObservableField<String> GlobalDataTime = null;
        ObservableField<String> ControllerTitle = null;
        ObservableField<Integer> ControllerIfShowAddress = null;
        ObservableField<Integer> ControllerIfShowCurrentSeekBarPos = null;
        ObservableField<Integer> ControllerProgress = null;
        ObservableField<Integer> ControllerCurrentSeekBarPos = null;
        Integer ControllerCurrentSeekBarPosValue = null;
        ObservableField<Integer> ControllerCurrentPosition = null;
        ObservableField<Integer> ControllerIfShowBuffering = null;
        ObservableField<Boolean> ControllerIsPlaying = null;
        ObservableField<Integer> ControllerIfShowTitle = null;
        ObservableField<String> ControllerVideoName = null;
        ObservableField<Integer> ControllerIfShowController = null;
        ObservableField<Long> ControllerDuration = null;
        Long ControllerDurationValue = null;
        ObservableField<String> ControllerOriginInfo = null;
        ObservableField<String> ControllerVideoUrl = null;
        ObservableField<Integer> ControllerPercent = null;
        ObservableField<Integer> ControllerIfShowKeyGuide = null;
        String GlobalDataTimeValue = null;
        String ControllerTitleValue = null;
        String ControllerVideoNameValue = null;
        String ControllerOriginInfoValue = null;
        String ControllerVideoUrlValue = null;
        String currentPositionText = null;
        String playTimeText = null;
        String percentText = null;
        String speedText = null;
        // The int locals become visibility values. Left at 0 when the controller or a field is
        // null, they make the view visible, since 0 is View.VISIBLE.
        int ifShowBuffering = 0;
        int ControllerIfShowControllerInteger = 0;
        int ControllerIfShowPercentInteger = 0;
        boolean ControllerIsPlayingBoolean = false;
        int ControllerIfShowCurrentSeekBarPosInteger = 0;
        int ControllerProgressInteger = 0;
        int ControllerIfShowAddressInteger = 0;
        int ControllerIfShowTitleInteger = 0;
        int ControllerIfShowKeyGuideInteger = 0;
        if (timeDirtyFlags != 0L) {
            GlobalDataTime = GlobalData.time;
            // Re-registering on each pass keeps this binding listening to GlobalData.time as slot
            // 0, so an update to the shared clock reaches onChangeGlobalDataTime.
            this.updateRegistration(0, GlobalDataTime);
            if (GlobalDataTime != null) {
                GlobalDataTimeValue = GlobalDataTime.get();
            }
        }

        // The mask covers bits 1 to 20, so the whole controller section is skipped when only the
        // clock changed.
        if ((dirtyFlags & 2097150L) != 0L) {
            // Each block tests its own field bit plus bits 19 and 20. For example, mask 1572866 is
            // 1048576 + 524288 + 2.
            if ((dirtyFlags & 1572866L) != 0L) {
                if (Controller != null) {
                    ControllerSpeed = Controller.speed;
                }

                // Registration runs even with a null field, which drops any listener left on the
                // previous controller's field in this slot.
                this.updateRegistration(1, ControllerSpeed);
                // safeUnbox turns a null speed into 0 before formatting, so a missing value still
                // yields text instead of an exception.
                speedText = TextUtil.forMatSpeed(ViewDataBinding.safeUnbox(ControllerSpeed != null ? ControllerSpeed.get() : null));
            }

            if ((dirtyFlags & 1572868L) != 0L) {
                if (Controller != null) {
                    ControllerIfShowPercent = Controller.ifShowPercent;
                }

                this.updateRegistration(2, ControllerIfShowPercent);
                ControllerIfShowPercentInteger = ViewDataBinding.safeUnbox(ControllerIfShowPercent != null ? ControllerIfShowPercent.get() : null);
            }

            // The listener is not observable, so only a new controller (bit 19) or a full rebind
            // (bit 20) refreshes it.
            if ((dirtyFlags & 1572864L) != 0L && Controller != null) {
                ControllerSeekBarChangeListener = Controller.getSeekBarChangeListener();
            }

            if ((dirtyFlags & 1572872L) != 0L) {
                if (Controller != null) {
                    ControllerTitle = Controller.title;
                }

                this.updateRegistration(3, ControllerTitle);
                ControllerTitleValue = ControllerTitle != null ? ControllerTitle.get() : null;
            }

            if ((dirtyFlags & 1572880L) != 0L) {
                if (Controller != null) {
                    ControllerIfShowAddress = Controller.ifShowAddress;
                }

                this.updateRegistration(4, ControllerIfShowAddress);
                ControllerIfShowAddressInteger = ViewDataBinding.safeUnbox(ControllerIfShowAddress != null ? ControllerIfShowAddress.get() : null);
            }

            if ((dirtyFlags & 1572896L) != 0L) {
                if (Controller != null) {
                    ControllerIfShowCurrentSeekBarPos = Controller.ifShowCurrentSeekBarPos;
                }

                this.updateRegistration(5, ControllerIfShowCurrentSeekBarPos);
                ControllerIfShowCurrentSeekBarPosInteger = ViewDataBinding.safeUnbox(ControllerIfShowCurrentSeekBarPos != null ? ControllerIfShowCurrentSeekBarPos.get() : null);
            }

            if ((dirtyFlags & 1572928L) != 0L) {
                if (Controller != null) {
                    ControllerProgress = Controller.progress;
                }

                this.updateRegistration(6, ControllerProgress);
                ControllerProgressInteger = ViewDataBinding.safeUnbox(ControllerProgress != null ? ControllerProgress.get() : null);
            }

            // Mask 1589376 is bits 7 and 14 plus 19 and 20. A duration change alone therefore also
            // refreshes the seek position value that the label adapter needs.
            if ((dirtyFlags & 1589376L) != 0L) {
                if (Controller != null) {
                    ControllerCurrentSeekBarPos = Controller.currentSeekBarPos;
                }

                this.updateRegistration(7, ControllerCurrentSeekBarPos);
                // Kept boxed and possibly null; PlayerDataBindingAdapter receives it unchanged
                // rather than unboxed.
                if (ControllerCurrentSeekBarPos != null) {
                    ControllerCurrentSeekBarPosValue = ControllerCurrentSeekBarPos.get();
                }
            }

            if ((dirtyFlags & 1573120L) != 0L) {
                if (Controller != null) {
                    ControllerIfShowBuffering = Controller.ifShowBuffering;
                }

                this.updateRegistration(8, ControllerIfShowBuffering);
                ifShowBuffering = ViewDataBinding.safeUnbox(ControllerIfShowBuffering != null ? ControllerIfShowBuffering.get() : null);
            }

            if ((dirtyFlags & 1573376L) != 0L) {
                if (Controller != null) {
                    ControllerIsPlaying = Controller.isPlaying;
                }

                this.updateRegistration(9, ControllerIsPlaying);
                ControllerIsPlayingBoolean = ViewDataBinding.safeUnbox(ControllerIsPlaying != null ? ControllerIsPlaying.get() : null);
            }

            if ((dirtyFlags & 1573888L) != 0L) {
                if (Controller != null) {
                    ControllerIfShowTitle = Controller.ifShowTitle;
                }

                this.updateRegistration(10, ControllerIfShowTitle);
                ControllerIfShowTitleInteger = ViewDataBinding.safeUnbox(ControllerIfShowTitle != null ? ControllerIfShowTitle.get() : null);
            }

            // Mask 1591296 is bits 11 and 14 plus 19 and 20. The play-time text uses both position
            // and duration, so either change rebuilds it.
            long playTimeDirtyFlags = dirtyFlags & 1591296L;
            if (playTimeDirtyFlags != 0L) {
                if (Controller != null) {
                    ControllerCurrentPosition = Controller.currentPosition;
                }

                this.updateRegistration(11, ControllerCurrentPosition);
                // A null position becomes 0 through safeUnbox before it is formatted.
                currentPositionText = TextUtil.formatPlayTime(ViewDataBinding.safeUnbox(ControllerCurrentPosition != null ? ControllerCurrentPosition.get() : null));
            }

            if ((dirtyFlags & 1576960L) != 0L) {
                if (Controller != null) {
                    ControllerVideoName = Controller.video_name;
                }

                this.updateRegistration(12, ControllerVideoName);
                ControllerVideoNameValue = ControllerVideoName != null ? ControllerVideoName.get() : null;
            }

            if ((dirtyFlags & 1581056L) != 0L) {
                if (Controller != null) {
                    ControllerIfShowController = Controller.ifShowController;
                }

                this.updateRegistration(13, ControllerIfShowController);
                ControllerIfShowControllerInteger = ViewDataBinding.safeUnbox(ControllerIfShowController != null ? ControllerIfShowController.get() : null);
            }

            // Mask 1591424 joins bits 7, 11 and 14, because the duration value is needed by both
            // the seek label and the play-time text. For example, a duration-only change (16384)
            // enters this block and both dependent blocks above.
            if ((dirtyFlags & 1591424L) != 0L) {
                if (Controller != null) {
                    ControllerDuration = Controller.duration;
                }

                this.updateRegistration(14, ControllerDuration);
                ControllerDurationValue = ControllerDuration != null ? ControllerDuration.get() : null;
                // The combined text is rebuilt only when position or duration changed; a
                // seek-position-only change skips it and leaves playTimeText null, which is
                // harmless because tvCurrent is then not updated.
                if (playTimeDirtyFlags != 0L) {
                    String durationText = TextUtil.formatPlayTime(ViewDataBinding.safeUnbox(ControllerDurationValue));
                    // The R.string.tv_time format resource joins the two formatted values into one
                    // string.
                    playTimeText = this.tvCurrent.getResources().getString(R.string.tv_time, currentPositionText, durationText);
                }
            }

            if ((dirtyFlags & 1605632L) != 0L) {
                if (Controller != null) {
                    ControllerOriginInfo = Controller.originInfo;
                }

                this.updateRegistration(15, ControllerOriginInfo);
                ControllerOriginInfoValue = ControllerOriginInfo != null ? ControllerOriginInfo.get() : null;
            }

            if ((dirtyFlags & 1638400L) != 0L) {
                if (Controller != null) {
                    ControllerVideoUrl = Controller.video_url;
                }

                this.updateRegistration(16, ControllerVideoUrl);
                ControllerVideoUrlValue = ControllerVideoUrl != null ? ControllerVideoUrl.get() : null;
            }

            if ((dirtyFlags & 1703936L) != 0L) {
                if (Controller != null) {
                    ControllerPercent = Controller.percent;
                }

                this.updateRegistration(17, ControllerPercent);
                // A null percent becomes 0 before TextUtil builds the label.
                percentText = TextUtil.getPercentText(ViewDataBinding.safeUnbox(ControllerPercent != null ? ControllerPercent.get() : null));
            }

            if ((dirtyFlags & 1835008L) != 0L) {
                if (Controller != null) {
                    ControllerIfShowKeyGuide = Controller.ifShowKeyGuide;
                }

                this.updateRegistration(18, ControllerIfShowKeyGuide);
                ControllerIfShowKeyGuideInteger = ViewDataBinding.safeUnbox(ControllerIfShowKeyGuide != null ? ControllerIfShowKeyGuide.get() : null);
            }
        }

        // These five views share the one ifShowController value, so they always appear and hide
        // together.
        if ((dirtyFlags & 1581056L) != 0L) {
            this.keyBoardTip.setVisibility(ControllerIfShowControllerInteger);
            this.mboundView1.setVisibility(ControllerIfShowControllerInteger);
            this.tvPlayerPlayController.setVisibility(ControllerIfShowControllerInteger);
            this.tvPlayerVideoName.setVisibility(ControllerIfShowControllerInteger);
            this.tvPlayerVideoOrigin.setVisibility(ControllerIfShowControllerInteger);
        }

        if ((dirtyFlags & 1835008L) != 0L) {
            this.mboundView11.setVisibility(ControllerIfShowKeyGuideInteger);
        }

        if ((dirtyFlags & 1573120L) != 0L) {
            this.mboundView15.setVisibility(ifShowBuffering);
        }

        // Each view update below uses the same mask as the read above it, so a view is written
        // only when its inputs were recomputed in this pass.
        if ((dirtyFlags & 1572866L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView17, speedText);
        }

        if (timeDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.time, GlobalDataTimeValue);
        }

        // Uses the position-or-duration mask, matching when playTimeText was rebuilt.
        if ((dirtyFlags & 1591296L) != 0L) {
            TextViewBindingAdapter.setText(this.tvCurrent, playTimeText);
        }

        if ((dirtyFlags & 1572868L) != 0L) {
            this.tvPercent.setVisibility(ControllerIfShowPercentInteger);
        }

        if ((dirtyFlags & 1703936L) != 0L) {
            TextViewBindingAdapter.setText(this.tvPercent, percentText);
        }

        if ((dirtyFlags & 1572896L) != 0L) {
            this.tvPlayerCurrentSeekBarPos.setVisibility(ControllerIfShowCurrentSeekBarPosInteger);
        }

        if ((dirtyFlags & 1589376L) != 0L) {
            // Receives both the seek position and the duration, so changes to either reach the
            // label.
            PlayerDataBindingAdapter.setCurrentSeekBarPos(this.tvPlayerCurrentSeekBarPos, ControllerCurrentSeekBarPosValue, ControllerDurationValue);
        }

        if ((dirtyFlags & 1573376L) != 0L) {
            // The lock button's checked state follows isPlaying, and false is used when the
            // controller or the field is null.
            CompoundButtonBindingAdapter.setChecked(this.tvPlayerLockBtn, ControllerIsPlayingBoolean);
        }

        if ((dirtyFlags & 1572928L) != 0L) {
            SeekBarBindingAdapter.setProgress(this.tvPlayerSeekBar, ControllerProgressInteger);
        }

        if ((dirtyFlags & 1572864L) != 0L) {
            // Refreshed only on bits 19 and 20; with a null controller it passes a null listener.
            BaseDataBindingAdapter.setSeekBarChangeListener(this.tvPlayerSeekBar, ControllerSeekBarChangeListener);
        }

        if ((dirtyFlags & 1576960L) != 0L) {
            TextViewBindingAdapter.setText(this.tvPlayerVideoName, ControllerVideoNameValue);
        }

        if ((dirtyFlags & 1605632L) != 0L) {
            TextViewBindingAdapter.setText(this.tvPlayerVideoOrigin, ControllerOriginInfoValue);
        }

        if ((dirtyFlags & 1572872L) != 0L) {
            TextViewBindingAdapter.setText(this.tvTitle, ControllerTitleValue);
        }

        // The title text and the divider share one visibility value.
        if ((dirtyFlags & 1573888L) != 0L) {
            this.tvTitle.setVisibility(ControllerIfShowTitleInteger);
            this.tvVideoDivider.setVisibility(ControllerIfShowTitleInteger);
        }

        if ((dirtyFlags & 1638400L) != 0L) {
            TextViewBindingAdapter.setText(this.tvVideoUrl, ControllerVideoUrlValue);
        }

        // The URL's text and visibility have separate bits, 16 and 4, so each can change without
        // the other.
        if ((dirtyFlags & 1572880L) != 0L) {
            this.tvVideoUrl.setVisibility(ControllerIfShowAddressInteger);
        }

    }

    /**
     * Uses the default binding component and lets the caller choose the parent and whether to
     * attach to it.
     */
    @NonNull
    public static TvPlayerControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Delegates to DataBindingUtil, which inflates the layout and builds this binding for it.
     */
    @NonNull
    public static TvPlayerControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TvPlayerControllerBinding) DataBindingUtil.<TvPlayerControllerBinding>inflate(inflater, R.layout.fragment_tv_player_controller, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates without a parent and without attaching, using the default binding component.
     */
    @NonNull
    public static TvPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvPlayerControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The root view is inflated with no parent, so layout params from a container are not
        // applied; bind then checks its tag.
        return bind(inflater.inflate(R.layout.fragment_tv_player_controller, null, false), bindingComponent);
    }

    @NonNull
    public static TvPlayerControllerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps an existing view, which must be the root of this layout.
     */
    @NonNull
    public static TvPlayerControllerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout tag marks the root of this exact layout; any other tag, or none, means the
        // view was not inflated from it, so binding is refused with a RuntimeException.
        if (!"layout/fragment_tv_player_controller_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new TvPlayerControllerBinding(bindingComponent, view);
        }
    }
}
