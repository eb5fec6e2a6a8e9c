/*
 * Binds the fragment_tv_player_top layout to a player controller, listener, operator and selected
 * movie, and pushes their values into the video view and two ad containers through
 * PlayerDataBindingAdapter. Each of the four setters, and each of the five ObservableFields
 * watched on the controller, sets its own bit in mDirtyFlags; the setters also request a rebind,
 * and a field change does so through the library when onFieldChange returns true. executeBindings
 * takes and clears those bits under the lock, then reruns only the adapter calls whose masks they
 * hit. The included controller layout has its own binding, which shares this binding's controller,
 * lifecycle owner and invalidation, and runs its own pass at the end of each pass here.
 */
package com.quamevan.tv.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quamevan.tv.R;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.player.PlayerDataBindingAdapter;
import com.quamevan.tv.model.player.TvPlayerController;
import com.quamevan.tv.player.TvPlayerListener;
import com.quamevan.tv.player.TvPlayerOperator;

import tv.danmaku.ijk.media.player.widget.IjkVideoView;

public class TvPlayerTopBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout tvPlayerPauseAdContainer;
    @NonNull
    public final RelativeLayout tvPlayerPreAdContainer;
    @NonNull
    public final RelativeLayout tvPlayerTop;
    @NonNull
    public final IjkVideoView videoView;
    @NonNull
    public final FrameLayout viewSuperPlayerWrapper;
    /**
     * Binding of the included controller layout in view slot 4. invalidateAll, hasPendingBindings,
     * setLifecycleOwner and executeBindings use it without a null check.
     */
    @Nullable
    private final TvPlayerControllerBinding mboundView0;
    @Nullable
    private TvPlayerListener mTvPlayerListener;
    @Nullable
    private TvPlayerOperator mOperator;
    @Nullable
    private Movie mSelectedMovie;
    @Nullable
    private TvPlayerController mController;
    /**
     * Pending-change bits: 1 initPosition, 2 pauseAdState, 4 playUrl, 8 ifShowPreAd, 16
     * seekToPosition, 32 listener, 64 operator, 128 selected movie, 256 controller, 512 full
     * refresh. Outside the constructor it is read and written only under synchronized(this).
     */
    private long mDirtyFlags;

    public TvPlayerTopBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the number of local observable ids, 0 to 4, that executeBindings registers for
        // the controller's fields.
        super(bindingComponent, root, 5);
        // Starts with every bit set, until invalidateAll below narrows it to the full-refresh bit.
        this.mDirtyFlags = -1L;
        // Splits the layout into six slots: tagged views 0 to 3, the include at 4 taken from
        // sIncludes, and the wrapper at 5 found by its id through sViewsWithIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (TvPlayerControllerBinding) bindings[4];
        this.setContainedBinding(this.mboundView0);
        this.tvPlayerPauseAdContainer = (RelativeLayout) bindings[3];
        // Clears the tag that mapBindings used to find this view. The wrapper is found by id, so
        // its tag is left as it is.
        this.tvPlayerPauseAdContainer.setTag(null);
        this.tvPlayerPreAdContainer = (RelativeLayout) bindings[2];
        this.tvPlayerPreAdContainer.setTag(null);
        this.tvPlayerTop = (RelativeLayout) bindings[0];
        this.tvPlayerTop.setTag(null);
        this.videoView = (IjkVideoView) bindings[1];
        this.videoView.setTag(null);
        this.viewSuperPlayerWrapper = (FrameLayout) bindings[5];
        this.setRootTag(root);
        // Forces a first full pass, so every view is bound even if no variable is ever set.
        this.invalidateAll();
    }

    /**
     * Sets only bit 512, which falls inside every mask in executeBindings, so the next pass reruns
     * every adapter call. The included binding is invalidated as well.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 512L;
        }

        this.mboundView0.invalidateAll();
        this.requestRebind();
    }

    /**
     * Pending work exists if this binding has any dirty bit or the included controller binding
     * still has its own.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.mboundView0.hasPendingBindings();
    }

    /**
     * Sends a variable id to its setter; each id is the one that setter passes to
     * notifyPropertyChanged. Any other id returns false and changes nothing, and a value of the
     * wrong type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (80 == variableId) {
            this.setTvPlayerListener((TvPlayerListener) variable);
        } else if (48 == variableId) {
            this.setOperator((TvPlayerOperator) variable);
        } else if (67 == variableId) {
            this.setSelectedMovie((Movie) variable);
        } else if (7 == variableId) {
            this.setController((TvPlayerController) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Like the three setters below, this stores the value first, ORs in its bit under the lock,
     * notifies with the variable's id and requests a rebind. Bits from several sets build up until
     * the next pass reads them.
     */
    public void setTvPlayerListener(@Nullable TvPlayerListener TvPlayerListener) {
        this.mTvPlayerListener = TvPlayerListener;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Nullable
    public TvPlayerListener getTvPlayerListener() {
        return this.mTvPlayerListener;
    }

    public void setOperator(@Nullable TvPlayerOperator operator) {
        this.mOperator = operator;
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }

        this.notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Nullable
    public TvPlayerOperator getOperator() {
        return this.mOperator;
    }

    public void setSelectedMovie(@Nullable Movie selectedMovie) {
        this.mSelectedMovie = selectedMovie;
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }

        this.notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Nullable
    public Movie getSelectedMovie() {
        return this.mSelectedMovie;
    }

    public void setController(@Nullable TvPlayerController controller) {
        this.mController = controller;
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }

        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public TvPlayerController getController() {
        return this.mController;
    }

    /**
     * Passes the owner on, so the included binding follows the same lifecycle.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the id given to updateRegistration in executeBindings: 0 initPosition, 1
     * pauseAdState, 2 playUrl, 3 ifShowPreAd, 4 seekToPosition. Returning true asks for a rebind;
     * any other id returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeControllerInitPosition((ObservableField) object, fieldId);
            case 1:
                return this.onChangeControllerPauseAdState((ObservableField) object, fieldId);
            case 2:
                return this.onChangeControllerPlayUrl((ObservableField) object, fieldId);
            case 3:
                return this.onChangeControllerIfShowPreAd((ObservableField) object, fieldId);
            case 4:
                return this.onChangeControllerSeekToPosition((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * fieldId 0 is the whole-value change that an ObservableField reports from set(). Only that
     * case sets bit 1; any other property id is ignored. The four handlers below follow the same
     * rule for bits 2, 4, 8 and 16.
     */
    private boolean onChangeControllerInitPosition(ObservableField<Long> ControllerInitPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeControllerPauseAdState(ObservableField<Integer> ControllerPauseAdState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeControllerPlayUrl(ObservableField<String> ControllerPlayUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeControllerIfShowPreAd(ObservableField<Boolean> ControllerIfShowPreAd, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeControllerSeekToPosition(ObservableField<Long> ControllerSeekToPosition, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        TvPlayerListener tvPlayerListener = this.mTvPlayerListener;
        TvPlayerOperator operator = this.mOperator;
        Movie selectedMovie = this.mSelectedMovie;
        TvPlayerController controller = this.mController;
        Long ControllerInitPositionGet = null;
        String ControllerPlayUrlGet = null;
        Integer ControllerPauseAdStateGet = null;
        Long ControllerSeekToPositionGet = null;
        Boolean ControllerIfShowPreAdGet = null;
        long dirtyFlags1;
        // Reads and clears the bits in one locked step. Any bit set after this point waits for the
        // next pass.
        synchronized (this) {
            dirtyFlags1 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // 0x310 is full refresh, controller or seekToPosition (512|256|16). 0x240 is full refresh
        // or operator (512|64). 0x385 is full refresh, controller, selected movie, playUrl or
        // initPosition (512|256|128|4|1).
        long mDirtyFlags_310 = dirtyFlags1 & 0x310L;
        long mDirtyFlags_240 = dirtyFlags1 & 0x240L;
        long mDirtyFlags_385 = dirtyFlags1 & 0x385L;
        // 959 covers every bit except 64, so the controller's fields are read unless only the
        // operator changed.
        if ((dirtyFlags1 & 959) != 0L) {
            ObservableField<Long> ControllerInitPosition = null;
            ObservableField<String> ControllerPlayUrl = null;
            ObservableField<Integer> ControllerPauseAdState = null;
            ObservableField<Long> ControllerSeekToPosition = null;
            ObservableField<Boolean> ControllerIfShowPreAd = null;
            // playUrl and initPosition are read together because play takes both, and a
            // selected-movie change alone also leads here. For example, setting playUrl raises bit
            // 4; 4 & 0x385 is nonzero, so play runs with the current url, movie and initPosition.
            if (mDirtyFlags_385 != 0L) {
                if (controller != null) {
                    ControllerInitPosition = controller.initPosition;
                    ControllerPlayUrl = controller.playUrl;
                }

                // Registering again on each pass moves the observer from an old controller's
                // fields to the new controller's. With a null controller the fields stay null, and
                // the slots are only unregistered.
                this.updateRegistration(0, ControllerInitPosition);
                this.updateRegistration(2, ControllerPlayUrl);
                if (ControllerInitPosition != null) {
                    ControllerInitPositionGet = ControllerInitPosition.get();
                }

                if (ControllerPlayUrl != null) {
                    ControllerPlayUrlGet = ControllerPlayUrl.get();
                }
            }

            // 770 is full refresh, controller or pauseAdState (512|256|2).
            if ((dirtyFlags1 & 770) != 0L) {
                if (controller != null) {
                    ControllerPauseAdState = controller.pauseAdState;
                }

                this.updateRegistration(1, ControllerPauseAdState);
                if (ControllerPauseAdState != null) {
                    ControllerPauseAdStateGet = ControllerPauseAdState.get();
                }
            }

            if (mDirtyFlags_310 != 0L) {
                if (controller != null) {
                    ControllerSeekToPosition = controller.seekToPosition;
                }

                this.updateRegistration(4, ControllerSeekToPosition);
                if (ControllerSeekToPosition != null) {
                    ControllerSeekToPositionGet = ControllerSeekToPosition.get();
                }
            }

            // 808 is full refresh, controller, listener or ifShowPreAd (512|256|32|8). The
            // listener is included because setPreAdState also receives it.
            if ((dirtyFlags1 & 808) != 0L) {
                if (controller != null) {
                    ControllerIfShowPreAd = controller.ifShowPreAd;
                }

                this.updateRegistration(3, ControllerIfShowPreAd);
                if (ControllerIfShowPreAd != null) {
                    ControllerIfShowPreAdGet = ControllerIfShowPreAd.get();
                }
            }
        }

        // 768 is full refresh or controller, so the included binding gets the controller only when
        // it may have changed.
        if ((dirtyFlags1 & 768) != 0L) {
            this.mboundView0.setController(controller);
        }

        if ((dirtyFlags1 & 770) != 0L) {
            // With a null controller or a null field, the state passed here is null.
            PlayerDataBindingAdapter.setPauseAdState(this.tvPlayerPauseAdContainer, ControllerPauseAdStateGet, controller);
        }

        if ((dirtyFlags1 & 808) != 0L) {
            PlayerDataBindingAdapter.setPreAdState(this.tvPlayerPreAdContainer, ControllerIfShowPreAdGet, controller, tvPlayerListener);
        }

        if (mDirtyFlags_240 != 0L) {
            PlayerDataBindingAdapter.bindOperator(this.videoView, operator);
        }

        // 544 is full refresh or listener (512|32). A controller change does not rebind the
        // listener.
        if ((dirtyFlags1 & 544) != 0L) {
            PlayerDataBindingAdapter.setListener(this.videoView, tvPlayerListener);
        }

        if (mDirtyFlags_385 != 0L) {
            PlayerDataBindingAdapter.play(this.videoView, ControllerPlayUrlGet, selectedMovie, ControllerInitPositionGet, controller);
        }

        if (mDirtyFlags_310 != 0L) {
            // For example, a set on seekToPosition raises only bit 16, which hits 0x310 but not
            // 0x385, so seekTo runs and play does not.
            PlayerDataBindingAdapter.seekTo(this.videoView, ControllerSeekToPositionGet, controller);
        }

        // Runs the included binding's pending work after this binding's adapter calls, in the same
        // pass.
        ViewDataBinding.executeBindingsOn(this.mboundView0);
    }

    @NonNull
    public static TvPlayerTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvPlayerTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TvPlayerTopBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_tv_player_top, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TvPlayerTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvPlayerTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root's tag in bind.
        return bind(inflater.inflate(R.layout.fragment_tv_player_top, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static TvPlayerTopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvPlayerTopBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from fragment_tv_player_top carries this tag. Any other view
        // throws, including one with no tag.
        if (!"layout/fragment_tv_player_top_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new TvPlayerTopBinding(bindingComponent, view);
        }
    }

    static {
        // One include in the root group, at index 0, puts fragment_tv_player_controller at slot 4.
        // The wrapper's id is mapped to slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"fragment_tv_player_controller"}, new int[]{4}, new int[]{R.layout.fragment_tv_player_controller});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_super_player_wrapper, 5);
    }
}
