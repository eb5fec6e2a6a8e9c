/*
 * Data-binding adapters that turn bound layout attributes into calls on the video player, its
 * operator, episode lists and fragment containers. Player attributes go to the operator returned
 * by TvPlayerController.getOperator(), and nothing happens while the controller or the operator is
 * null. The fragment attributes all lead into setFragment. It sets the container's visibility,
 * then adds, replaces, shows, hides or removes the fragment, each in its own transaction. Several
 * callers first empty the container so that setFragment takes its add path. The remaining adapters
 * adjust the size, padding, text and background of single views.
 */
package com.quamevan.tv.model.player;

import android.databinding.BindingAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.DimensUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ad.controller.AdCallback;
import com.quamevan.player.paly.EpisodeUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.live.LiveChannelFragment;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.player.TvEpisodeFragment;
import com.quamevan.tv.player.TvMenuFragment;
import com.quamevan.tv.player.TvPlayerListener;
import com.quamevan.tv.player.TvPlayerOperator;
import com.quamevan.tv.player.TvRelatedVideosFragment;
import com.quamevan.tv.player.TvVideoInfoFragment;
import com.quamevan.tv.player.adapter.TvPlayerEpisodesAdapter;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.util.AutoLinearLayoutManager;
import com.norbelio.fc.widget.TvControllerConstraintLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.widget.IjkVideoView;

public class PlayerDataBindingAdapter {

    /**
     * Runs whenever either attribute changes. A non-null pauseAdState value is passed straight to
     * the operator, which decides what to show in the given layout.
     */
    @BindingAdapter(value = {"pauseAdState", "controller"})
    public static void setPauseAdState(RelativeLayout relativeLayout, Integer pauseAdState, TvPlayerController controller) {
        if (pauseAdState != null && controller != null && controller.getOperator() != null) {
            controller.getOperator().showPauseAd(relativeLayout.getContext(), relativeLayout, pauseAdState);
        }
    }

    /**
     * Pauses the player and then shows the pre-roll ad when preAdState is true. It does the same
     * whenever adCallback is null, whatever preAdState is. With preAdState false or null and a
     * callback present, nothing is called.
     */
    @BindingAdapter(value = {"preAdState", "controller", "adCallback"})
    public static void setPreAdState(RelativeLayout relativeLayout, Boolean preAdState,
                                     TvPlayerController controller, AdCallback adCallback) {
        if (controller != null && controller.getOperator() != null
                && (preAdState != null && preAdState || adCallback == null)) {
            controller.getOperator().pause(controller, true);
            controller.getOperator().showPreAd(relativeLayout.getContext(), relativeLayout, adCallback);
        }
    }

    /**
     * Playback starts only once a URL is bound. Movie and initPosition are passed on as they are,
     * so either may be null when it reaches the operator.
     */
    @BindingAdapter(value = {"url", "movie", "initPosition", "videoPlayController"})
    public static void play(IjkVideoView ijkVideoView, String videoUrl, Movie movie, Long initPosition, TvPlayerController controller) {
        if (controller != null && controller.getOperator() != null && videoUrl != null) {
            controller.getOperator().play(ijkVideoView, videoUrl, movie, initPosition);
        }
    }

    /**
     * Unlike play, no argument is checked here, so a null position reaches the operator's seekTo
     * unchanged.
     */
    @BindingAdapter(value = {"seekToPosition", "videoSeekController"})
    public static void seekTo(IjkVideoView ijkVideoView, Long position, TvPlayerController controller) {
        if (controller != null && controller.getOperator() != null) {
            controller.getOperator().seekTo(ijkVideoView, position);
        }
    }

    /**
     * One listener object receives the prepared, error, buffering, completion and info callbacks
     * from the video view. A null listener leaves any listeners set earlier in place.
     */
    @BindingAdapter("playerListener")
    public static void setListener(IjkVideoView ijkVideoView, TvPlayerListener playerListener) {
        if (playerListener != null) {
            ijkVideoView.setOnPreparedListener(playerListener);
            ijkVideoView.setOnErrorListener(playerListener);
            ijkVideoView.setOnBufferingUpdateListener(playerListener);
            ijkVideoView.setOnCompletionListener(playerListener);
            ijkVideoView.setOnInfoListener(playerListener);
        }
    }

    /**
     * Gives the operator this video view. The play and seekTo adapters also pass the view
     * explicitly on each call.
     */
    @BindingAdapter(value = {"bindOperator"})
    public static void bindOperator(IjkVideoView ijkVideoView, TvPlayerOperator operator) {
        if (operator != null) {
            operator.bindVideoView(ijkVideoView);
        }
    }

    /**
     * Binds the episode strip. The list and the adapter must both be present; the selected index
     * is optional and only drives scrolling and highlighting.
     */
    @BindingAdapter(value = {"episodes", "episodeAdapter", "episodeSelectedIndex"})
    public static void setEpisodes(RecyclerView rv, List<TvEpisodeState> episodes, TvPlayerEpisodesAdapter adapter, Integer selectedIndex) {
        if (episodes != null && adapter != null) {
            // A horizontal AutoLinearLayoutManager is installed only when none is set, so later
            // rebinds reuse the existing manager.
            if (rv.getLayoutManager() == null) {
                AutoLinearLayoutManager linearLayoutManager = new AutoLinearLayoutManager(rv.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv.setLayoutManager(linearLayoutManager);
            }
            // The episodes are handed to the adapter before it is attached, and setAdapter runs
            // again on every rebind.
            adapter.setEpisodes(episodes);
            rv.setAdapter(adapter);
            // Scrolls so the selected episode is on screen, then marks it in the adapter. For
            // example, selectedIndex 3 scrolls to and highlights the fourth item.
            if (selectedIndex != null) {
                rv.scrollToPosition(selectedIndex);
                adapter.setSelectedIndex(selectedIndex);
            }
        }
    }

    /**
     * The container is always treated as visible, since 0 equals View.VISIBLE, so this adapter
     * never hides the fragment. Existing children are not cleared, so a fragment not yet added
     * goes in with replace when the container already holds views.
     */
    @BindingAdapter(value = {"sourceListFragment", "sourceFragmentManager"})
    public static void setSourceListFragment(RelativeLayout relativeLayout, ListFragment mSourceListFragment, FragmentManager sourceFragmentManager) {
        if (sourceFragmentManager == null || mSourceListFragment == null) {
            return;
        }
        setFragment(relativeLayout, mSourceListFragment, sourceFragmentManager, 0);
    }

    /**
     * The bound Movie only gates the call: nothing happens while it is null, and the movie itself
     * is not passed on. Because forceRemove is true, a menu fragment that is already added is
     * removed and attached again each time it is made visible.
     */
    @BindingAdapter(value = {"menuFragment", "episodeMenuSelected", "menuFragmentManager", "menuVisibility"})
    public static void setMenuFragment(RelativeLayout relativeLayout, TvMenuFragment menuFragment, Movie movie, FragmentManager menuFragmentManager, Integer menuVisibility) {
        if (menuFragmentManager == null || menuFragment == null || movie == null) {
            return;
        }
        setFragment(relativeLayout, menuFragment, menuFragmentManager, menuVisibility, true);
    }

    /**
     * Children are cleared first so that setFragment takes its add path instead of replace. This
     * shares attribute names with setRelatedListFragment, which applies to FrameLayout and also
     * needs relateEvent.
     */
    @BindingAdapter(value = {"relatedListFragment", "relatedFragmentManager", "relatedVisibility"})
    public static void setRelatedFragment(RelativeLayout relativeLayout, ListFragment mRelatedListFragment, FragmentManager relatedFragmentManager, Integer relatedVisibility) {
        if (relatedFragmentManager == null || mRelatedListFragment == null) {
            return;
        }
        if (relativeLayout.getChildCount() > 0) {
            relativeLayout.removeAllViews();
        }
        setFragment(relativeLayout, mRelatedListFragment, relatedFragmentManager, relatedVisibility);
    }

    /**
     * Clears the container, sets its visibility, then attaches the stream list with forceRemove,
     * so showing it again removes and re-adds a fragment that is already added. lcStreamVisibility
     * must be non-null because it is unboxed.
     */
    @BindingAdapter(value = {"lcStreamFg", "lcStreamFm", "lcStreamVisibility"})
    public static void setStreamsFragment(ViewGroup viewGroup,
                                          ListFragment tvLiveStreamFragment,
                                          FragmentManager tvLiveStreamFragmentManager,
                                          Integer lcStreamVisibility) {
        if (tvLiveStreamFragmentManager == null || tvLiveStreamFragment == null) {
            return;
        }
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        viewGroup.setVisibility(lcStreamVisibility);
        setFragment(viewGroup, tvLiveStreamFragment, tvLiveStreamFragmentManager, lcStreamVisibility, true);
    }

    /**
     * This overload is chosen by its lc-prefixed attribute names. It clears the container and
     * attaches the live channel fragment with forceRemove, so each visible bind removes and
     * re-adds it.
     */
    @BindingAdapter(value = {"lcFg", "lcFgManager", "lcVisibility"})
    public static void setInfoFragment(ViewGroup viewGroup,
                                       LiveChannelFragment liveChannelFragment,
                                       FragmentManager channelFragmentManager,
                                       Integer lcVisibility) {
        if (channelFragmentManager == null || liveChannelFragment == null) {
            return;
        }
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        setFragment(viewGroup, liveChannelFragment, channelFragmentManager, lcVisibility, true);
    }

    /**
     * Clears the container like the other overload but does not force removal, so an info fragment
     * that is already added is only shown or hidden.
     */
    @BindingAdapter(value = {"infoFragment", "infoFragmentManager", "infoVisibility"})
    public static void setInfoFragment(ViewGroup viewGroup, TvVideoInfoFragment infoFragment, FragmentManager infoFragmentManager, Integer infoVisibility) {
        if (infoFragmentManager == null || infoFragment == null) {
            return;
        }
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        setFragment(viewGroup, infoFragment, infoFragmentManager, infoVisibility);
    }

    /**
     * relateEvent only gates the call and is not passed on; nothing happens until it is bound.
     */
    @BindingAdapter(value = {"relatedListFragment", "relateEvent", "relatedFragmentManager", "relatedVisibility"})
    public static void setRelatedListFragment(FrameLayout mRelatedVideoList, ListFragment mRelatedListFragment,
                                              TvRelatedVideosFragment.RelateEvent relateEvent, FragmentManager relatedFragmentManager,
                                              Integer relatedVisibility) {
        if (relatedFragmentManager == null || mRelatedListFragment == null || relateEvent == null) {
            return;
        }
        if (mRelatedVideoList.getChildCount() > 0) {
            mRelatedVideoList.removeAllViews();
        }
        setFragment(mRelatedVideoList, mRelatedListFragment, relatedFragmentManager, relatedVisibility);
    }


    /**
     * As in setMenuFragment, the Movie only gates the call. Here the container is emptied first
     * and forceRemove is false, so a fragment that is already added is shown or hidden rather than
     * removed.
     */
    @BindingAdapter(value = {"menuSpinnerListFragment", "episodeMenuSpinnerSelected", "menuSpinnerFragmentManager", "menuSpinnerVisibility"})
    public static void setMenuSpinnerListFragment(RelativeLayout relativeLayout, TvMenuFragment mMenuSpinnerListFragment, Movie movie, FragmentManager menuSpinnerFragmentManager, Integer menuSpinnerVisibility) {
        if (menuSpinnerFragmentManager == null || mMenuSpinnerListFragment == null || movie == null) {
            return;
        }
        if (relativeLayout.getChildCount() > 0) {
            relativeLayout.removeAllViews();
        }
        setFragment(relativeLayout, mMenuSpinnerListFragment, menuSpinnerFragmentManager, menuSpinnerVisibility);
    }

    @BindingAdapter(value = {"episodeFragment", "episodeFragmentSelected", "fragmentManager", "episodeVisibility", "isInfoEpisode"})
    public static void setEpisodeFragment(RelativeLayout relativeLayout, TvEpisodeFragment episodeFragment, Movie movie, FragmentManager fragmentManager, Integer episodeVisibility, Boolean isInfoEpisode) {
        if (fragmentManager == null || episodeFragment == null || movie == null) {
            return;
        }
        // Only a visible bind posts the event, and episodeVisibility must be non-null because it
        // is unboxed. Posting sticky keeps the latest EpisodeEvent in EventBus, so a subscriber
        // that registers after this call still receives the movie and the info-episode flag.
        if (episodeVisibility == View.VISIBLE) {
            TvEpisodeFragment.EpisodeEvent episodeEvent = new TvEpisodeFragment.EpisodeEvent(movie);
            episodeEvent.setInfoEpisode(isInfoEpisode);
            EventBus.getDefault().postSticky(episodeEvent);
        }
        if (relativeLayout.getChildCount() > 0) {
            relativeLayout.removeAllViews();
        }
        setFragment(relativeLayout, episodeFragment, fragmentManager, episodeVisibility, true);
    }


    /**
     * Non-forcing variant: a fragment that is already added is shown or hidden instead of removed.
     */
    public static void setFragment(ViewGroup viewGroup, Fragment fragment, FragmentManager fragmentManager, Integer visibility) {
        setFragment(viewGroup, fragment, fragmentManager, visibility, false);
    }

    /**
     * Holds the transaction logic for every fragment adapter here. Each branch commits its own
     * transaction with commitAllowingStateLoss. A commit made after the host has saved its state
     * therefore does not throw, but that change can be lost when the state is restored.
     */
    public static void setFragment(ViewGroup viewGroup, Fragment fragment, FragmentManager fragmentManager, Integer visibility, Boolean forceRemove) {
        // Visibility is applied before the manager check, so the container still shows or hides
        // when no transaction can be made. A null visibility fails here on unboxing.
        viewGroup.setVisibility(visibility);
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            return;
        }
        // Visible case. With forceRemove, an added fragment is removed and attached again; without
        // it, the fragment is only shown. A fragment not yet added goes in with replace if the
        // container has child views, and with add otherwise.
        if (visibility == ViewGroup.VISIBLE) {
            if (fragment.isAdded()) {
                if (forceRemove) {
                    fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).remove(fragment).commitAllowingStateLoss();
                    if (viewGroup.getChildCount() > 0) {
                        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(viewGroup.getId(), fragment).commitAllowingStateLoss();
                    } else {
                        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).add(viewGroup.getId(), fragment).commitAllowingStateLoss();
                    }
                } else {
                    fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).show(fragment).commitAllowingStateLoss();
                }
            } else {
                if (viewGroup.getChildCount() > 0) {
                    fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(viewGroup.getId(), fragment).commitAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).add(viewGroup.getId(), fragment).commitAllowingStateLoss();
                }
            }
        } else {
            // Hidden case. An added fragment is hidden, or removed when forceRemove is true; a
            // fragment that was never added needs nothing.
            if (fragment.isAdded()) {
                if (!forceRemove) {
                    fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_ENTER_MASK).hide(fragment).commitAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).remove(fragment).commitAllowingStateLoss();
                }
            }
        }
    }


    /**
     * Builds the label from the episode's channel id, stage name and stage index. The state, its
     * movie and its film main must all be non-null.
     */
    @BindingAdapter(value = {"stageName"})
    public static void setStageDisplayName(TextView textView, TvEpisodeState movie) {
        textView.setText(EpisodeUtils.getStageDisplayName(movie.getMovie().getFilmMain().getChannel_id(),
                movie.getMovie().getStageName(), movie.getMovie().getStageIndex()));
    }

    /**
     * Codes 2, 3 and 4 make the button visible. Any other value, or null, leaves its visibility as
     * it was, because this adapter never hides the button.
     */
    @BindingAdapter(value = {"showUrgeBt"})
    public static void setVisibleUrgeUpdateBt(CheckBox bt, Long updateStatus) {
        if (updateStatus != null) {
            if (updateStatus == 2L || updateStatus == 3L || updateStatus == 4L) {
                bt.setVisibility(View.VISIBLE);
            }
        }
    }

    @BindingAdapter("setEpisodeSelected")
    public static void setEpisodeSelected(LinearLayout layout, boolean isSelected) {
        layout.setSelected(isSelected);
    }

    /**
     * Shows the playback time for the seek bar position and slides the label along with it.
     * seekBarPos is on a 0 to 1000 scale, and the label's layout params must be
     * LinearLayout.LayoutParams because of the cast below.
     */
    @BindingAdapter({"currentSeekBarPos", "currentSeekBarDuration"})
    public static void setCurrentSeekBarPos(TextView currentSeekBarPos, Integer seekBarPos, Long currentSeekBarDuration) {
        if (seekBarPos != null && currentSeekBarDuration != null) {
            // Example: seekBarPos 250 with duration 600000 gives a fraction of 0.25 and a position
            // of 150000 in the duration's unit, which formatPlayTime turns into text.
            float currentPlayingTimePosition = 1f * seekBarPos / 1000;
            long currentPosition = (long) (currentPlayingTimePosition * currentSeekBarDuration);
            currentSeekBarPos.setText(TextUtil.formatPlayTime(currentPosition));

            // Measuring with UNSPECIFIED gives the natural width of the new text before any layout
            // pass.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            currentSeekBarPos.measure(w, w);
            int width = currentSeekBarPos.getMeasuredWidth();
            int w3 = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            currentSeekBarPos.measure(w3, w3);

            // Without a parent there is no width to position against, so only the text is updated.
            if (currentSeekBarPos.getParent() == null) {
                return;
            }

            View parent = (View) currentSeekBarPos.getParent();


            int mSeekBarPercent = seekBarPos;

            int viewWidth = parent.getMeasuredWidth();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) currentSeekBarPos.getLayoutParams();

            // Shift the label along the bar so it stays within the parent at both ends
            double xPosition = mSeekBarPercent / 1000.0 * viewWidth;
            double currentTextViewWidth = (double) width * mSeekBarPercent / 1000.0;
            // Example: a 1000 px parent, a 100 px label and seekBarPos 500 give 500 - 50 = 450,
            // which centres the label at the midpoint. seekBarPos 1000 gives 900, so the label's
            // right edge meets the parent's, and seekBarPos 0 gives 0.
            layoutParams.leftMargin = (int) (xPosition - currentTextViewWidth);
            currentSeekBarPos.setLayoutParams(layoutParams);
        }
    }

    /**
     * Both sizes must be bound, and they overwrite the layout params' width and height directly.
     * requestLayout is needed because changing the params object alone does not start a new
     * layout.
     */
    @BindingAdapter({"playerWrapperWidth", "playerWrapperHeight"})
    public static void setPlayerWrapperSize(View player_wrapper, Integer playerWrapperWidth, Integer playerWrapperHeight) {
        if (playerWrapperWidth != null && playerWrapperHeight != null) {
            player_wrapper.getLayoutParams().width = playerWrapperWidth;
            player_wrapper.getLayoutParams().height = playerWrapperHeight;
            player_wrapper.requestLayout();
        }
    }

    /**
     * Applies the same padding on all four sides, then requests layout so the content is placed
     * again inside it.
     */
    @BindingAdapter({"wrapperPadding"})
    public static void setWrapperPadding(TvControllerConstraintLayout player_wrapper, Integer wrapperPadding) {
        if (wrapperPadding != null) {
            player_wrapper.setPadding(wrapperPadding, wrapperPadding, wrapperPadding, wrapperPadding);
            player_wrapper.requestLayout();
        }
    }

    /**
     * Shares the isPlayingSource attribute with setPlayingSourcePadding; data binding picks
     * between them by view type, ImageView here and TextView there. The icon is visible only for
     * the playing source and always gets margin_5 as left padding.
     */
    @BindingAdapter({"isPlayingSource"})
    public static void setPlayingSource(ImageView ivPlayingSource, Boolean isPlayingSource) {
        if (isPlayingSource != null) {
            ivPlayingSource.setVisibility(isPlayingSource ? View.VISIBLE : View.GONE);
            ivPlayingSource.setPadding((int) DimensUtil.getDimen(R.dimen.margin_5), 0, 0, 0);
            ivPlayingSource.invalidate();
        }
    }

    @BindingAdapter({"isPlayingSource"})
    public static void setPlayingSourcePadding(TextView tvSourceTitle, Boolean isPlayingSource) {
        if (isPlayingSource != null) {
            // For the playing source the left padding is tv_info_source_item_ic_width and the
            // background is the selected one. Otherwise the padding is margin_5 with the plain
            // background. Top, right and bottom padding are kept.
            int paddingLeft = isPlayingSource ? (int) DimensUtil.getDimen(R.dimen.tv_info_source_item_ic_width) : (int) DimensUtil.getDimen(R.dimen.margin_5);
            tvSourceTitle.setPadding(paddingLeft, tvSourceTitle.getPaddingTop(), tvSourceTitle.getPaddingRight(), tvSourceTitle.getPaddingBottom());

            if (isPlayingSource) {
                tvSourceTitle.setBackgroundDrawable(ContextCompat.getDrawable(tvSourceTitle.getContext(), R.drawable.ic_tv_info_source_bg_selected));
            } else {
                tvSourceTitle.setBackgroundDrawable(ContextCompat.getDrawable(tvSourceTitle.getContext(), R.drawable.ic_tv_info_source_bg));
            }

            tvSourceTitle.invalidate();
        }
    }

}
