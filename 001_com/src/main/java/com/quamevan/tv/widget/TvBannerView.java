/*
 * Hosts a rotating banner inside a FrameLayout by adding a nested BannerFragment, which adds two
 * ListFragments into its inflated layout: one shows banner cards in the shower container and one
 * shows indicator items. Callers fill the shared bannerItems list through addBanners or
 * resetBanners, then set the fragment manager and any ids, then call show; both lists read that
 * one list through BannerDataLoader.initData. An 8-second interval timer advances both lists
 * together while the banner root lacks focus. A center-key press on the focused shower plays the
 * selected banner's data, and focus changes on the shower are routed back to this view to animate
 * and pad it.
 */
package com.quamevan.tv.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.list.impl.banner.DataLayoutConverterBanner;
import com.quamevan.tv.list.impl.banner.DataLayoutConverterIndicator;
import com.quamevan.tv.list.impl.banner.OnItemSelectedListenerBanner;
import com.quamevan.tv.model.banner.TvBanner;
import com.quamevan.tv.model.home.HomeRecommend;
import com.quamevan.tv.player.PlayUtils;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.model.ListItem;
import com.norbelio.fc.util.KeyCodeUtil;
import com.norbelio.fc.widget.OnSelectedEventListener;
import com.norbelio.fc.widget.TvControllerLinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * banner控制器
 */
public class TvBannerView extends FrameLayout implements View.OnFocusChangeListener {

    /**
     * On a center-key down while the shower holds focus, this picks the banner to play. It uses
     * the indicator's selected position first, then the banner list's selected position, and, if
     * both are -1, the banner converter's current position. The event still goes to super
     * afterwards, so the press is not consumed here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event) && bannerFragment.shower != null && bannerFragment.shower.hasFocus()) {
            int pos;
            if (bannerFragment.indicatorFg.getController().getSelectedPos() == -1) {
                if (bannerFragment.bannerFg.getController().getSelectedPos() == -1) {
                    pos = bannerFragment.converterBanner.getCurrentPosition();
                } else {
                    pos = bannerFragment.bannerFg.getController().getSelectedPos();
                }
            } else {
                pos = bannerFragment.indicatorFg.getController().getSelectedPos();
            }
            // A negative position falls back to the first banner, so the lookup below is made at
            // index 0.
            if(pos<0) pos = 0;
            if (pos >= 0) {
                ListItem item = bannerFragment.bannerFg.getController().getItem(pos);
                // Only TvBanner items carry playable data; any other item type is ignored.
                if (item instanceof TvBanner) {
                    PlayUtils.play(getContext(), ((TvBanner) item).getData());
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Set by setFragmentManager. show uses it to add bannerFragment into this view's own id, so
     * both the manager and the id must be in place before show is called.
     */
    private FragmentManager fragmentManager;
    /**
     * Created once in initialize and configured by the setters below. Its fields must be set
     * before the fragment's view is created, because onCreateView and show read them.
     */
    private BannerFragment bannerFragment;

    public TvBannerView(Context context) {
        super(context);
        initialize(context, null, null);
    }

    public TvBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, null);
    }

    public TvBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Shared by all constructors; the attrs and style arguments are not read. Clipping is turned
     * off here, and in the fragment's container, so content drawn past the bounds is not cut off.
     */
    private void initialize(Context context, AttributeSet attributeSet, Integer integer) {
        bannerFragment = new BannerFragment();
        bannerFragment.setOnFocusChangeListener(this);
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }


    /**
     * Appends to the same list that BannerDataLoader.initData returns, so items should be added
     * before the list fragments load. Adding later does not notify any adapter from here.
     */
    public void addBanners(List<HomeRecommend> homeRecommends) {
        bannerFragment.bannerItems.addAll(homeRecommends);
    }


    /**
     * Clears and refills the list in place instead of replacing it, which keeps the reference held
     * through the data loader valid.
     */
    public void resetBanners(List<HomeRecommend> homeRecommends) {
        bannerFragment.bannerItems.clear();
        addBanners(homeRecommends);
    }


    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Must be called before show, because onCreateView inflates whatever layout id is set at that
     * moment.
     */
    public void setLayoutId(int layoutId) {
        this.bannerFragment.layoutId = layoutId;
    }

    public int getBannerShowerId() {
        return bannerFragment.bannerShowerId;
    }

    /**
     * Container id inside the inflated layout that receives the banner ListFragment; the
     * fragment's show reads it.
     */
    public void setBannerShowerId(int bannerShowerId) {
        bannerFragment.bannerShowerId = bannerShowerId;
    }

    public int getBannerIndicatorId() {
        return bannerFragment.bannerIndicatorId;
    }

    public void setBannerIndicatorId(int bannerIndicatorId) {
        bannerFragment.bannerIndicatorId = bannerIndicatorId;
    }

    /**
     * Adds the fragment into this view by its id with the tag Banner. commitAllowingStateLoss lets
     * this run even after the host has saved its state, but the transaction can then be lost on
     * restore.
     */
    public void show() {
        fragmentManager.beginTransaction().add(getId(), bannerFragment, "Banner").commitAllowingStateLoss();
    }

    /**
     * The fragment registers this listener on the shower in show. The id check ignores any other
     * view.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.tv_banner_shower) {
            // Builds the animators for this whole view at factor 1.020f and plays them together
            // with zero duration, so the change applies at once.
            List<Animator> animators = MetroViewBorderHandler.getScaleAnimator(this, hasFocus, 1.020f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators);
            animatorSet.setDuration(0).start();
            if (hasFocus) {
                // While focused, the shower gets a 4-pixel inset on each side; the inset is
                // cleared to 0 when focus leaves, and requestLayout re-measures the children with
                // the new padding.
                v.setPadding(4, 4, 4, 4);
                v.requestLayout();
            } else {
                v.setPadding(0, 0, 0, 0);
                v.requestLayout();
            }

            // Each link in the chain is checked because focus can change before show has created
            // the list fragments or before their RecyclerView exists.
            if (bannerFragment != null && bannerFragment.indicatorFg != null &&
                    bannerFragment.bannerFg != null &&
                    bannerFragment.bannerFg.recyclerView != null &&
                    bannerFragment.indicatorFg.getController() != null) {
                int selectedPos = bannerFragment.indicatorFg.getController().getSelectedPos();
                // Keeps the banner list on the same item as the indicator. For example, indicator
                // position 2 with 5 banners scrolls the banner list to 2, while -1 or an
                // out-of-range position is skipped.
                if (selectedPos >= 0 && selectedPos < bannerFragment.bannerFg.getController().getData().size()) {
                    bannerFragment.bannerFg.recyclerView.scrollToPosition(selectedPos);
                }
            }

            // Moves the shower to the end of its parent's drawing order, so it draws above its
            // siblings.
            v.bringToFront();

        }
    }

    /**
     * Stops the auto-rotation timer; the fragment itself stays added.
     */
    public void destroy() {
        if (bannerFragment != null) {
            bannerFragment.destroy();
        }
    }


    /**
     * Resumes rotation. BannerFragment.start does nothing if a live timer already exists.
     */
    public void start() {
        if (bannerFragment != null) {
            bannerFragment.start();
        }
    }

    public View getShower() {
        return bannerFragment == null ? null : bannerFragment.shower;
    }

    /**
     * Owns the two list fragments, the rotation timer and the forwarding of selection events. It
     * is static, so it holds no reference to the outer view and gets its focus listener through
     * setOnFocusChangeListener.
     */
    public static class BannerFragment extends BaseFragment implements OnSelectedEventListener {

        @LayoutRes
        private int layoutId = R.layout.view_tv_banner;
        /**
         * Filled by ViewUtils.bindViews in onViewCreated and null until then, which is why the
         * outer view checks it before use.
         */
        @BindView(R.id.tv_banner_shower)
        public ViewGroup shower;
        @IdRes
        private int bannerShowerId = R.id.tv_banner_shower;
        @IdRes
        private int bannerIndicatorId = R.id.tv_banner_indicator;

        /**
         * Final, so BannerDataLoader always hands out this same instance, and both list fragments
         * read this one list.
         */
        private final List<HomeRecommend> bannerItems = new ArrayList<>();

        private ListFragment bannerFg;
        private ListFragment indicatorFg;
        private DataLayoutConverterIndicator converterIndicator;
        private DataLayoutConverterBanner converterBanner;
        /**
         * Set only when the inflated root is a TvControllerLinearLayout. The rotation timer needs
         * it to be non-null, so without it the banner never advances.
         */
        private TvControllerLinearLayout rootView;

        private OnFocusChangeListener onFocusChangeListener;

        /**
         * Turns off clipping on the container, then inflates with attachToRoot false because the
         * fragment manager attaches the returned view itself.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (container != null) {
                container.setClipToPadding(false);
                container.setClipChildren(false);
            }
            return inflater.inflate(layoutId, container, false);
        }

        /**
         * The order matters: the root listener is registered, then the views are bound, so shower
         * is non-null before show uses it.
         */
        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (view instanceof TvControllerLinearLayout) {
                rootView = (TvControllerLinearLayout) view;
                rootView.addOnSelectedEventListener(this);
            }
            ViewUtils.bindViews(view, this);
            show();
        }

        /**
         * Rebuilds both list fragments. It removes any already added ones, disposes the timer,
         * creates fresh controllers, links the indicator converter to both controllers, adds the
         * new fragments into their containers and restarts rotation.
         */
        public void show() {
            // Removing the old fragments first keeps repeated calls from stacking extra list
            // fragments in the same containers.
            if (bannerFg != null && bannerFg.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(bannerFg).commit();
            }
            if (indicatorFg != null && indicatorFg.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(indicatorFg).commit();
            }

            if (disposable != null) {
                disposable.dispose();
            }
            bannerFg = getListFragment(true);
            indicatorFg = getListFragment(false);
            indicatorFg.getController().setAutoFocusSelected(true);
            bannerFg.setPadding(0, 0, 0, 0);
            bannerFg.setClip(false, false);
            indicatorFg.setClip(false, false);
            shower.setFocusable(true);
            // The listener is the outer TvBannerView, set in its initialize, so focus on the
            // shower drives its onFocusChange.
            shower.setOnFocusChangeListener(onFocusChangeListener);

            // The indicator converter is linked to both controllers and registered for global
            // focus changes only when the controller and converter have the expected types.
            if (indicatorFg.getController() instanceof ListControllerDefault) {
                DataLayoutConverter dataLayoutConverter =
                        ((ListControllerDefault) indicatorFg.getController()).getConverter();
                if (dataLayoutConverter instanceof DataLayoutConverterIndicator) {
                    DataLayoutConverterIndicator converterIndicator =
                            (DataLayoutConverterIndicator) dataLayoutConverter;
                    converterIndicator.setBannerController(
                            bannerFg.getController());
                    converterIndicator.setIndicatorController(indicatorFg.getController());
                    indicatorFg.addExtraOnGlobalFocusChangeListener(converterIndicator);
                }
            }
            // Both container ids must exist in the inflated layout by the time these transactions
            // run.
            getChildFragmentManager().beginTransaction().add(bannerShowerId, bannerFg).commitAllowingStateLoss();
            getChildFragmentManager().beginTransaction().add(bannerIndicatorId, indicatorFg).commitAllowingStateLoss();
            start();
        }

        private Disposable disposable;

        /**
         * Emits every 8 seconds and handles each tick on the main thread. A new subscription is
         * made only when none exists or the old one was disposed, so repeated calls do not stack
         * timers.
         */
        public void start() {
            if (disposable == null || disposable.isDisposed()) {
                disposable = Observable.interval(8, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Skips the tick until the list fragments have created their
                        // RecyclerViews.
                        if ((bannerFg != null && bannerFg.recyclerView == null) || indicatorFg.recyclerView == null) {
                            return;
                        }
                        // Rotation pauses while anything inside the banner root has focus and
                        // while the fragment is not visible.
                        if (rootView != null && !rootView.hasFocus() && isVisible()) {
                            // The next index comes from the first visible banner and wraps at the
                            // end. With 4 banners, first visible 1 gives 2, first visible 3 gives
                            // 0, and -1 (nothing visible) gives 0.
                            int index = ((LinearLayoutManager) bannerFg.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            if (index < bannerFg.recyclerView.getAdapter().getItemCount() - 1) {
                                index += 1;
                            } else {
                                index = 0;
                            }
                            scrollTo(index);
                            // The indicator's selection is updated to match; the key handler reads
                            // that selection first when playing.
                            indicatorFg.getController().setSelectedPos(index);
                        }
                    }
                });
            }
        }

        /**
         * Builds a ListFragment over a fresh controller. It gets a new converter (stored in
         * converterBanner or converterIndicator), a BannerDataLoader over bannerItems, orientation
         * 1, and one view type 0 with a layout chosen per list. Only the indicator gets an item
         * divider, sized from home_card_common_margin.
         */
        private ListFragment getListFragment(boolean isBanner) {
            DataLayoutConverter dataLayoutConverter;
            if (isBanner) {
                converterBanner = new DataLayoutConverterBanner();
                dataLayoutConverter = converterBanner;
            } else {
                converterIndicator = new DataLayoutConverterIndicator();
                dataLayoutConverter = converterIndicator;
            }
            ListControllerDefault listControllerDefault = new ListControllerDefault(new BannerFragment.BannerDataLoader(), dataLayoutConverter);
            listControllerDefault.setOrientation(1);
            if (!isBanner) {
                listControllerDefault.setItemDivider(1, (int) getContext().getResources().getDimension(R.dimen.home_card_common_margin), 0);
            }

            if (isBanner) {
                listControllerDefault.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerBanner(), R.layout.item_card_banner_recommend_content));
            } else {
                listControllerDefault.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerBanner(), R.layout.item_card_recommend_indicator));
            }
            return ListFragment.newInstance(listControllerDefault);
        }

        /**
         * initData returns the shared bannerItems and loadMore returns null, so the lists show the
         * items present when they load, with no paging; the span size is 1.
         */
        private class BannerDataLoader implements DataLoader {

            @Nullable
            @Override
            public List<?> initData() {
                return bannerItems;
            }

            @Nullable
            @Override
            public List<?> loadMore(int page, Object lastItem) {
                return null;
            }

            @Override
            public int getSpanSize() {
                return 1;
            }
        }

        /**
         * Selection events from the root are handed to the indicator controller for any view other
         * than the shower; for the shower the method returns false.
         */
        @Override
        public boolean onSelected(View view) {
            if (view != shower) {
                return indicatorFg.getController().onSelected(view);
            }
            return false;
        }

        public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
            this.onFocusChangeListener = onFocusChangeListener;
        }

        /**
         * Scrolls both lists to the same index and tells the indicator converter to focus that
         * index; nothing happens until both list fragments exist.
         */
        public void scrollTo(int index) {
            if (bannerFg != null && indicatorFg != null) {
                scrollTo(index, bannerFg.recyclerView);
                scrollTo(index, indicatorFg.recyclerView);
                if (converterIndicator != null) {
                    converterIndicator.focus(index);
                }
            }
        }

        /**
         * Ignores a null RecyclerView and any index at or past the item count; for example, index
         * 5 with 5 items does nothing.
         */
        public void scrollTo(int index, RecyclerView recyclerView) {
            if (recyclerView != null && recyclerView.getAdapter().getItemCount() > index) {
                recyclerView.scrollToPosition(index);
            }
        }

        /**
         * The timer is disposed before the view goes away, so no tick reaches the destroyed
         * RecyclerViews.
         */
        @Override
        public void onDestroyView() {
            destroy();
            super.onDestroyView();
        }

        private void destroy() {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }
}
