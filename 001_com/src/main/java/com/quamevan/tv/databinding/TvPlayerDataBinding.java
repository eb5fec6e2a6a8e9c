/*
 * Binds the fragment_tv_palyer layout to a TvPlayerController and to a set of fragments, a
 * FragmentManager, a player, a listener and an operator. Setters and observable-field callbacks
 * only record dirty bits in mDirtyFlags under the instance lock and ask for a rebind.
 * executeBindings later takes those bits, reads only the values they cover, and pushes them
 * through the binding adapters into the container views. The included top binding receives the
 * controller, operator, selected movie and listener, and it is invalidated, checked for pending
 * work and executed together with this binding. Instances come from the static inflate and bind
 * factories, which require the root view's layout tag.
 */
package com.quamevan.tv.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.tv.R;
import com.quamevan.tv.model.BaseDataBindingAdapter;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.TvDataBindingAdapter;
import com.quamevan.tv.model.player.PlayerDataBindingAdapter;
import com.quamevan.tv.model.player.TvPlayer;
import com.quamevan.tv.model.player.TvPlayerController;
import com.quamevan.tv.player.TvEpisodeFragment;
import com.quamevan.tv.player.TvMenuFragment;
import com.quamevan.tv.player.TvPlayerListener;
import com.quamevan.tv.player.TvPlayerOperator;
import com.quamevan.tv.player.TvVideoInfoFragment;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.widget.TvControllerConstraintLayout;

import java.util.List;

public class TvPlayerDataBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit layout: 1 to 256 are the nine controller fields in registration-slot order (padding,
     * focusable, width, selectedMovie, ifShowRelated, height, ifShowMenuSpinnerList, ifShowMenu,
     * ifShowEpisodes). 512 to 524288 are the eleven variables in setter order, from
     * menuSpinnerListFragment to controller. 1048576 requests a full rebind. Each mask in
     * executeBindings is a sum of these bits.
     */
    private long mDirtyFlags;
    @NonNull
    public final RelativeLayout menuContainer;
    @NonNull
    public final RelativeLayout menuSpinnerContainer;
    @NonNull
    public final RelativeLayout tvEpisodeContainer;
    @NonNull
    public final RelativeLayout tvInfoEpisodesContainer;
    @NonNull
    public final FrameLayout tvInfoRelatedContainer;
    @NonNull
    public final RelativeLayout tvInfoRelatedVideoContainer;
    @NonNull
    public final FrameLayout tvPlayerWrapper;
    @NonNull
    public final TextView tvRelatedVideoTip;
    /**
     * Supplies the nine observable fields registered in slots 0 to 8. Its bit, 524288, is part of
     * every mask that reads a controller field, so a new controller re-reads and re-registers all
     * nine.
     */
    @Nullable
    private TvPlayerController mController;
    /**
     * Root view of the layout. It receives the wrapper padding, the key-event listeners and the
     * selected listeners.
     */
    @NonNull
    private final TvControllerConstraintLayout mboundView0;
    @NonNull
    private final RelativeLayout mboundView2;
    /**
     * Binding of the included top layout, taken from slot 10. invalidateAll, hasPendingBindings,
     * setLifecycleOwner and executeBindings all dereference it without a null check.
     */
    @Nullable
    private final TvPlayerTopBinding mboundView21;
    @Nullable
    private TvEpisodeFragment mEpisodeFragment;
    @Nullable
    private TvMenuFragment mMenuFragment;
    @Nullable
    private TvMenuFragment mMenuSpinnerListFragment;
    @Nullable
    private TvEpisodeFragment mInfoEpisodeFragment;
    @Nullable
    private TvVideoInfoFragment mInfoFragment;
    @Nullable
    private FragmentManager mFm;
    @Nullable
    private TvPlayerOperator mOperator;
    @Nullable
    private ListFragment mRelatedFragment;
    @Nullable
    private TvPlayerListener mTvPlayerListener;
    @Nullable
    private TvPlayer mTvPlayer;

    static {
        // Eleven binding slots. The view at index 2 includes fragment_tv_player_top, and that
        // binding is placed in slot 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(2, new String[]{"fragment_tv_player_top"}, new int[]{10}, new int[]{R.layout.fragment_tv_player_top});
        // With no id table, mapBindings locates views only through their layout tags and the
        // include entry.
        sViewsWithIds = null;
    }

    @Override
    public boolean setVariable(int index, @Nullable Object object) {
        boolean handled = true;
        if (46 == index) {
            setMenuSpinnerListFragment((TvMenuFragment) object);
        } else if (9 == index) {
            setEpisodeFragment((TvEpisodeFragment) object);
        } else if (32 == index) {
            setInfoFragment((TvVideoInfoFragment) object);
        } else if (31 == index) {
            setInfoEpisodeFragment((TvEpisodeFragment) object);
        } else if (45 == index) {
            setMenuFragment((TvMenuFragment) object);
        } else if (79 == index) {
            setTvPlayer((TvPlayer) object);
        } else if (80 == index) {
            setTvPlayerListener((TvPlayerListener) object);
        } else if (48 == index) {
            setOperator((TvPlayerOperator) object);
        } else if (59 == index) {
            setRelatedFragment((ListFragment) object);
        } else if (18 == index) {
            setFm((FragmentManager) object);
        } else if (7 == index) {
            setController((TvPlayerController) object);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Each setter stores the value, ORs one dirty bit under the lock, notifies with the same id
     * that setVariable uses, and requests a rebind. There is no equality check, so passing the
     * current value again still schedules a pass.
     */
    public void setMenuSpinnerListFragment(@Nullable TvMenuFragment mMenuSpinnerListFragment) {
        this.mMenuSpinnerListFragment = mMenuSpinnerListFragment;
        // Locking keeps this OR from interleaving with executeBindings, which reads and clears the
        // flags in one block; otherwise a bit could be lost.
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Nullable
    public TvMenuFragment getMenuSpinnerListFragment() {
        return this.mMenuSpinnerListFragment;
    }

    /**
     * Bit 1024 takes part only in the tvEpisodeContainer adapter call and in the selectedMovie
     * read that this call needs.
     */
    public void setEpisodeFragment(@Nullable TvEpisodeFragment mEpisodeFragment) {
        this.mEpisodeFragment = mEpisodeFragment;
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public TvEpisodeFragment getEpisodeFragment() {
        return mEpisodeFragment;
    }

    /**
     * Bit 2048 drives only the tvInfoRelatedContainer call.
     */
    public void setInfoFragment(@Nullable TvVideoInfoFragment mInfoFragment) {
        this.mInfoFragment = mInfoFragment;
        synchronized (this) {
            this.mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Nullable
    public TvVideoInfoFragment getInfoFragment() {
        return this.mInfoFragment;
    }

    /**
     * Bit 4096 drives only the tvInfoEpisodesContainer call. It also forces selectedMovie and
     * ifShowRelated to be read, because that call takes both.
     */
    public void setInfoEpisodeFragment(@Nullable TvEpisodeFragment mInfoEpisodeFragment) {
        this.mInfoEpisodeFragment = mInfoEpisodeFragment;
        synchronized (this) {
            this.mDirtyFlags |= 4096;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Nullable
    public TvEpisodeFragment getInfoEpisodeFragment() {
        return this.mInfoEpisodeFragment;
    }

    /**
     * Bit 8192 drives only the menuContainer call.
     */
    public void setMenuFragment(@Nullable TvMenuFragment mMenuFragment) {
        this.mMenuFragment = mMenuFragment;
        synchronized (this) {
            this.mDirtyFlags |= 8192;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Nullable
    public TvMenuFragment getMenuFragment() {
        return this.mMenuFragment;
    }

    /**
     * Bit 16384 only re-reads getKeyEventListeners and reapplies them to the root view. It is the
     * one variable whose bit is absent from the controller-read mask 1982463.
     */
    public void setTvPlayer(@Nullable TvPlayer tvPlayer) {
        this.mTvPlayer = tvPlayer;
        synchronized (this) {
            this.mDirtyFlags |= 16384;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }

    @Nullable
    public TvPlayer getTvPlayer() {
        return this.mTvPlayer;
    }

    /**
     * Bit 32768 is only forwarded to the included binding's setTvPlayerListener.
     */
    public void setTvPlayerListener(@Nullable TvPlayerListener tvPlayerListener) {
        this.mTvPlayerListener = tvPlayerListener;
        synchronized (this) {
            this.mDirtyFlags |= 32768;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Nullable
    public TvPlayerListener getTvPlayerListener() {
        return this.mTvPlayerListener;
    }

    /**
     * Bit 65536 is only forwarded to the included binding's setOperator.
     */
    public void setOperator(@Nullable TvPlayerOperator operator) {
        this.mOperator = operator;
        synchronized (this) {
            this.mDirtyFlags |= 65536;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Nullable
    public TvPlayerOperator getOperator() {
        return this.mOperator;
    }

    /**
     * Bit 131072 drives the tvInfoRelatedVideoContainer call and the ifShowRelated read that it
     * needs.
     */
    public void setRelatedFragment(@Nullable ListFragment listFragment) {
        this.mRelatedFragment = listFragment;
        synchronized (this) {
            this.mDirtyFlags |= 131072;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Nullable
    public ListFragment getRelatedFragment() {
        return mRelatedFragment;
    }

    /**
     * Bit 262144 appears in all six fragment adapter masks. For example, setting fm reruns the
     * menu, spinner, episode, info-episode, info and related calls, but not the padding, size,
     * focus or tip updates.
     */
    public void setFm(@Nullable FragmentManager fragmentManager) {
        this.mFm = fragmentManager;
        synchronized (this) {
            this.mDirtyFlags |= 262144;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public FragmentManager getFm() {
        return this.mFm;
    }

    /**
     * Together with 1048576, bit 524288 forms 1572864, which every adapter mask contains except
     * those for key listeners, operator and listener. A new controller therefore also resets the
     * selected listeners and passes the controller to the included binding.
     */
    public void setController(@Nullable TvPlayerController tvPlayerController) {
        this.mController = tvPlayerController;
        synchronized (this) {
            this.mDirtyFlags |= 524288;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public TvPlayerController getController() {
        return this.mController;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The included binding gets the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView21.setLifecycleOwner(lifecycleOwner);
    }

    public TvPlayerDataBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the number of observable registration slots, matching cases 0 to 8 in
        // onFieldChange.
        super(bindingComponent, root, 9);
        // All bits are set while the views are mapped; invalidateAll at the end replaces this
        // value with the full-rebind bit.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        mboundView0 = (TvControllerConstraintLayout) bindings[0];
        // Each located view has its tag cleared after mapBindings has used it.
        mboundView0.setTag(null);
        mboundView2 = (RelativeLayout) bindings[2];
        mboundView2.setTag(null);
        mboundView21 = (TvPlayerTopBinding) bindings[10];
        // Registers the included binding as a child of this one.
        setContainedBinding(mboundView21);
        menuContainer = (RelativeLayout) bindings[3];
        menuContainer.setTag(null);
        menuSpinnerContainer = (RelativeLayout) bindings[4];
        menuSpinnerContainer.setTag(null);
        tvEpisodeContainer = (RelativeLayout) bindings[5];
        tvEpisodeContainer.setTag(null);
        tvInfoEpisodesContainer = (RelativeLayout) bindings[7];
        tvInfoEpisodesContainer.setTag(null);
        tvInfoRelatedContainer = (FrameLayout) bindings[6];
        tvInfoRelatedContainer.setTag(null);
        tvInfoRelatedVideoContainer = (RelativeLayout) bindings[9];
        tvInfoRelatedVideoContainer.setTag(null);
        tvPlayerWrapper = (FrameLayout) bindings[1];
        tvPlayerWrapper.setTag(null);
        tvRelatedVideoTip = (TextView) bindings[8];
        tvRelatedVideoTip.setTag(null);
        // Stores this binding on the root view so the root can be looked up later.
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: bit 1048576 is in every mask that executeBindings
            // tests, so one pass reads every value and calls every adapter, and any earlier bits
            // would be redundant.
            this.mDirtyFlags = 1048576;
        }
        this.mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding counts as pending if the included layout still has work, even when this
        // binding's own flags are clear.
        if (this.mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings, and each slot
        // maps to one dirty bit. An unknown slot matches no case and returns false.
        boolean onChangeControllerIfShowEpisodes = false;
        switch (localFieldId) {
            case 0:
                onChangeControllerIfShowEpisodes = onChangeControllerPlayerPadding((ObservableField) object, fieldId);
                break;
            case 1:
                onChangeControllerIfShowEpisodes = onChangeControllerPlayerFocusable((ObservableField) object, fieldId);
                break;
            case 2:
                onChangeControllerIfShowEpisodes = onChangeControllerPlayerWidth((ObservableField) object, fieldId);
                break;
            case 3:
                onChangeControllerIfShowEpisodes = onChangeControllerSelectedMovie((ObservableField) object, fieldId);
                break;
            case 4:
                onChangeControllerIfShowEpisodes = onChangeControllerIfShowRelated((ObservableField) object, fieldId);
                break;
            case 5:
                onChangeControllerIfShowEpisodes = onChangeControllerPlayerHeight((ObservableField) object, fieldId);
                break;
            case 6:
                onChangeControllerIfShowEpisodes = onChangeControllerIfShowMenuSpinnerList((ObservableField) object, fieldId);
                break;
            case 7:
                onChangeControllerIfShowEpisodes = onChangeControllerIfShowMenu((ObservableField) object, fieldId);
                break;
            case 8:
                onChangeControllerIfShowEpisodes = onChangeControllerIfShowEpisodes((ObservableField) object, fieldId);
                break;
        }
        return onChangeControllerIfShowEpisodes;
    }

    private boolean onChangeControllerPlayerPadding(ObservableField<Integer> controllerPlayerPadding, int fieldId) {
        // fieldId 0 is the whole-object change that an ObservableField reports from set(); any
        // other id is ignored. Returning true lets the base class schedule the rebind, so these
        // handlers do not call requestRebind themselves.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerPlayerFocusable(ObservableField<Boolean> controllerPlayerFocusable, int fieldId) {
        // Bit 2 affects only the focusable state of tvPlayerWrapper.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerPlayerWidth(ObservableField<Integer> controllerPlayerWidth, int fieldId) {
        // Bit 4 causes both width and height to be read, because one size call takes both values.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerSelectedMovie(ObservableField<Movie> controllerSelectedMovie, int fieldId) {
        // Bit 8 drives the included setSelectedMovie call and the menu, spinner, episode and
        // info-episode container calls.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerIfShowRelated(ObservableField<Integer> controllerIfShowRelated, int fieldId) {
        // Bit 16 drives the info-episodes, info and related container calls and the visibility of
        // the tip text.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerPlayerHeight(ObservableField<Integer> controllerPlayerHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerIfShowMenuSpinnerList(ObservableField<Integer> controllerIfShowMenuSpinnerList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerIfShowMenu(ObservableField<Integer> controllerIfShowMenu, int fieldId) {
        // For example, controller.ifShowMenu.set(...) sets bit 128. Only the masks 1982463,
        // 1849304 and 1843336 then match, so ifShowMenu and selectedMovie are read and only
        // menuContainer is rebound.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeControllerIfShowEpisodes(ObservableField<Integer> controllerIfShowEpisodes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The snapshot and the clear happen under one lock. A change that arrives during this
            // pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so the whole pass uses one set of values even
        // if a setter runs meanwhile.
        TvMenuFragment menuSpinnerListFragment = this.mMenuSpinnerListFragment;
        TvEpisodeFragment episodeFragment = this.mEpisodeFragment;
        TvVideoInfoFragment infoFragment = this.mInfoFragment;
        TvEpisodeFragment infoEpisodeFragment = this.mInfoEpisodeFragment;
        TvMenuFragment menuFragment = this.mMenuFragment;
        TvPlayer tvPlayer = this.mTvPlayer;
        TvPlayerListener tvPlayerListener = this.mTvPlayerListener;
        TvPlayerOperator tvPlayerOperator = this.mOperator;
        ListFragment relatedFragment = this.mRelatedFragment;
        FragmentManager fm = this.mFm;
        TvPlayerController controller = this.mController;
        List keyEventListeners = null;
        // 1064960 is 1048576 plus the tvPlayer bit 16384. With no player, null listeners are
        // passed to the adapter.
        if ((dirtyFlags & 1064960) != 0 && tvPlayer != null) {
            keyEventListeners = tvPlayer.getKeyEventListeners();
        }
        Integer playerPadding = null;
        boolean playerFocusable = false;
        Integer playerWidth = null;
        Integer playerHeight = null;
        Movie selectedMovie = null;
        Integer ifShowRelated = null;
        Integer ifShowMenuSpinnerList = null;
        List selectedEventListeners = null;
        Integer ifShowMenu = null;
        Integer ifShowEpisodes = null;
        // Only read the controller's observable fields when something depending on them is dirty
        if ((dirtyFlags & 1982463) != 0) {
            // 1572865 is 1048576 plus 524288 plus the padding bit 1. Every controller read below
            // starts from those first two bits.
            if ((dirtyFlags & 1572865) != 0) {
                ObservableField<Integer> playerPaddingField = controller != null ? controller.playerPadding : null;
                // Moves slot 0's listener to the current field, or drops it when the controller is
                // null, so later set() calls on this field arrive in onFieldChange as slot 0.
                updateRegistration(0, playerPaddingField);
                playerPadding = playerPaddingField != null ? playerPaddingField.get() : null;
            }
            if ((dirtyFlags & 1572866) != 0) {
                ObservableField<Boolean> playerFocusableField = controller != null ? controller.playerFocusable : null;
                updateRegistration(1, playerFocusableField);
                // safeUnbox turns a null Boolean into false, so with no controller the wrapper
                // becomes non-focusable.
                playerFocusable = ViewDataBinding.safeUnbox(playerFocusableField != null ? playerFocusableField.get() : null);
            }
            if ((dirtyFlags & 1572900) != 0) {
                ObservableField<Integer> playerWidthField = controller != null ? controller.playerWidth : null;
                ObservableField<Integer> playerHeightField = controller != null ? controller.playerHeight : null;
                updateRegistration(2, playerWidthField);
                updateRegistration(5, playerHeightField);
                playerWidth = playerWidthField != null ? playerWidthField.get() : null;
                playerHeight = playerHeightField != null ? playerHeightField.get() : null;
            }
            // selectedMovie is read whenever any of its consumers is dirty: bits 8, 16, 64, 128
            // and 256, the four fragment variables 512, 1024, 4096 and 8192, and fm. For example,
            // setting only menuFragment still reads the movie, so setMenuFragment receives it
            // instead of null.
            if ((dirtyFlags & 1849304) != 0) {
                ObservableField<Movie> selectedMovieField = controller != null ? controller.selectedMovie : null;
                updateRegistration(3, selectedMovieField);
                selectedMovie = selectedMovieField != null ? selectedMovieField.get() : null;
            }
            // 1972248 covers the tip, info-episodes, info and related consumers. It includes bit 8
            // because the info-episodes call takes selectedMovie along with ifShowRelated.
            if ((dirtyFlags & 1972248) != 0) {
                ObservableField<Integer> ifShowRelatedField = controller != null ? controller.ifShowRelated : null;
                updateRegistration(4, ifShowRelatedField);
                ifShowRelated = ifShowRelatedField != null ? ifShowRelatedField.get() : null;
            }
            if ((dirtyFlags & 1835592) != 0) {
                ObservableField<Integer> ifShowMenuSpinnerListField = controller != null ? controller.ifShowMenuSpinnerList : null;
                updateRegistration(6, ifShowMenuSpinnerListField);
                ifShowMenuSpinnerList = ifShowMenuSpinnerListField != null ? ifShowMenuSpinnerListField.get() : null;
            }
            // This list is read only on a full rebind or a controller change. It is not
            // observable, so it gets no registration slot.
            if ((dirtyFlags & 1572864) != 0 && controller != null) {
                selectedEventListeners = controller.getOnSelectedEventListeners();
            }
            if ((dirtyFlags & 1843336) != 0) {
                ObservableField<Integer> ifShowMenuField = controller != null ? controller.ifShowMenu : null;
                updateRegistration(7, ifShowMenuField);
                ifShowMenu = ifShowMenuField != null ? ifShowMenuField.get() : null;
            }
            if ((dirtyFlags & 1836296) != 0) {
                ObservableField<Integer> ifShowEpisodesField = controller != null ? controller.ifShowEpisodes : null;
                updateRegistration(8, ifShowEpisodesField);
                ifShowEpisodes = ifShowEpisodesField != null ? ifShowEpisodesField.get() : null;
            }
        }
        if ((dirtyFlags & 1572865) != 0) {
            // When there is no controller, null padding reaches the adapter.
            PlayerDataBindingAdapter.setWrapperPadding(this.mboundView0, playerPadding);
        }
        if ((dirtyFlags & 1064960) != 0) {
            TvDataBindingAdapter.setKeyEventListener(this.mboundView0, keyEventListeners);
        }
        if ((dirtyFlags & 1572864) != 0) {
            TvDataBindingAdapter.setSelectedListener(this.mboundView0, selectedEventListeners);
            // The included binding always receives the same controller that this pass used.
            this.mboundView21.setController(controller);
        }
        if ((dirtyFlags & 1114112) != 0) {
            this.mboundView21.setOperator(tvPlayerOperator);
        }
        if ((dirtyFlags & 1572872) != 0) {
            this.mboundView21.setSelectedMovie(selectedMovie);
        }
        if ((dirtyFlags & 1081344) != 0) {
            this.mboundView21.setTvPlayerListener(tvPlayerListener);
        }
        if ((dirtyFlags & 1843336) != 0) {
            PlayerDataBindingAdapter.setMenuFragment(this.menuContainer, menuFragment, selectedMovie, fm, ifShowMenu);
        }
        if ((dirtyFlags & 1835592) != 0) {
            PlayerDataBindingAdapter.setMenuSpinnerListFragment(this.menuSpinnerContainer, menuSpinnerListFragment, selectedMovie, fm, ifShowMenuSpinnerList);
        }
        if ((dirtyFlags & 1836296) != 0) {
            // The same episode adapter serves two containers. Here it takes ifShowEpisodes and
            // false; the info-episodes call below takes ifShowRelated and true.
            PlayerDataBindingAdapter.setEpisodeFragment(this.tvEpisodeContainer, episodeFragment, selectedMovie, fm, ifShowEpisodes, false);
        }
        if ((dirtyFlags & 1839128) != 0) {
            PlayerDataBindingAdapter.setEpisodeFragment(this.tvInfoEpisodesContainer, infoEpisodeFragment, selectedMovie, fm, ifShowRelated, true);
        }
        if ((dirtyFlags & 1837072) != 0) {
            PlayerDataBindingAdapter.setInfoFragment(this.tvInfoRelatedContainer, infoFragment, fm, ifShowRelated);
        }
        if ((dirtyFlags & 1966096) != 0) {
            // 1966096 is 1572864 plus fm, relatedFragment and ifShowRelated, and nothing else.
            PlayerDataBindingAdapter.setRelatedFragment(this.tvInfoRelatedVideoContainer, relatedFragment, fm, ifShowRelated);
        }
        if ((dirtyFlags & 1572866) != 0) {
            this.tvPlayerWrapper.setFocusable(playerFocusable);
        }
        if ((dirtyFlags & 1572900) != 0) {
            PlayerDataBindingAdapter.setPlayerWrapperSize(this.tvPlayerWrapper, playerWidth, playerHeight);
        }
        if ((dirtyFlags & 1572880) != 0) {
            // The tip text follows the same ifShowRelated value as the three related containers.
            BaseDataBindingAdapter.setVisibility(this.tvRelatedVideoTip, ifShowRelated);
        }
        // Runs the included binding's pending work after its setters have been fed in this pass,
        // so it sees the values set above.
        executeBindingsOn(this.mboundView21);
    }

    @NonNull
    public static TvPlayerDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvPlayerDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate returns the binding for the inflated root. The cast assumes this
        // layout maps to this class.
        return (TvPlayerDataBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_tv_palyer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TvPlayerDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvPlayerDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_tv_palyer, null, false), bindingComponent);
    }

    @NonNull
    public static TvPlayerDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TvPlayerDataBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's tag is accepted. Any other view throws a
        // RuntimeException that names the tag it found.
        if ("layout/fragment_tv_palyer_0".equals(view.getTag())) {
            return new TvPlayerDataBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
