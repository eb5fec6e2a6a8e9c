/*
 * Builds the Android data-binding object for each of the app's layouts and converts between layout
 * ids, root-view tags and binding-resource names. getDataBinder takes a layout id and an inflated
 * root view. It checks that the view's tag names that same layout, then constructs the matching
 * binding class. getLayoutId goes the other way, turning such a tag string back into the layout
 * id. convertBrIdToString turns a small integer into a name by indexing the static key table in
 * InnerBrLookup. The class holds no instance state, so calls can come in any order, but the tags
 * and ids in the two switches have to be kept in step by hand.
 */
package android.databinding;

import android.view.View;

import com.quamevan.tv.databinding.BindingChooseCha;
import com.quamevan.tv.databinding.HomeButtonListBinding;
import com.quamevan.tv.databinding.HomeNavBinding;
import com.quamevan.tv.databinding.HomeNavFgBinding;
import com.quamevan.tv.databinding.ItemCardBannerRecommendContentBinding;
import com.quamevan.tv.databinding.ItemCardSmallRecommend;
import com.quamevan.tv.databinding.ItemChannelBigButtonBinding;
import com.quamevan.tv.databinding.ItemChannelButtonBinding;
import com.quamevan.tv.databinding.ItemFilterCategoryBinding;
import com.quamevan.tv.databinding.ItemFilterListDataBinding;
import com.quamevan.tv.databinding.ItemFilterRecommendDataBinding;
import com.quamevan.tv.databinding.ItemFilterRegionBinding;
import com.quamevan.tv.databinding.ItemFilterResultDataBinding;
import com.quamevan.tv.databinding.ItemFilterScoreBinding;
import com.quamevan.tv.databinding.ItemFilterTypeBinding;
import com.quamevan.tv.databinding.ItemFilterYearBinding;
import com.quamevan.tv.databinding.ItemHomeButtonBinding;
import com.quamevan.tv.databinding.ItemHomeButtonCategoryBinding;
import com.quamevan.tv.databinding.ItemHomeLatestPlayButtonBinding;
import com.quamevan.tv.databinding.ItemIndicatorCardRecBinding;
import com.quamevan.tv.databinding.ItemKeyBoardLetterBinding;
import com.quamevan.tv.databinding.ItemKeyBoardNumberBinding;
import com.quamevan.tv.databinding.ItemKeyDeleteBinding;
import com.quamevan.tv.databinding.ItemLiveCategoryListBinding;
import com.quamevan.tv.databinding.ItemLiveChannelListBinding;
import com.quamevan.tv.databinding.ItemLiveChooseCategoryBinding;
import com.quamevan.tv.databinding.ItemLiveChooseChannelBinding;
import com.quamevan.tv.databinding.ItemLiveStreamBinding;
import com.quamevan.tv.databinding.ItemMyFavoriteButtonBinding;
import com.quamevan.tv.databinding.ItemPlayHistoryButtonBinding;
import com.quamevan.tv.databinding.ItemRankingCategoryBinding;
import com.quamevan.tv.databinding.ItemRankingListBinding;
import com.quamevan.tv.databinding.ItemRecAppBinding;
import com.quamevan.tv.databinding.ItemSDCardButtonBinding;
import com.quamevan.tv.databinding.ItemSearchAndFilterBtsBinding;
import com.quamevan.tv.databinding.ItemSearchHisBinding;
import com.quamevan.tv.databinding.ItemSearchHotBinding;
import com.quamevan.tv.databinding.ItemSearchListDataBinding;
import com.quamevan.tv.databinding.ItemSearchResBinding;
import com.quamevan.tv.databinding.ItemSourceBinding;
import com.quamevan.tv.databinding.LiveChannelBinding;
import com.quamevan.tv.databinding.RankingBinding;
import com.quamevan.tv.databinding.RankingListBinding;
import com.quamevan.tv.databinding.RankingListNoDataBinding;
import com.quamevan.tv.databinding.RecommendMainMovieBinding;
import com.quamevan.tv.databinding.TvChannelDetailFgBinding;
import com.quamevan.tv.databinding.TvChannelFgBinding;
import com.quamevan.tv.databinding.TvEpisodeBigBinding;
import com.quamevan.tv.databinding.TvEpisodeBinding;
import com.quamevan.tv.databinding.TvEpisodeFgBinding;
import com.quamevan.tv.databinding.TvLiveDataBinding;
import com.quamevan.tv.databinding.TvMenuBinding;
import com.quamevan.tv.databinding.TvMenuCheckBoxBinding;
import com.quamevan.tv.databinding.TvMenuFgBinding;
import com.quamevan.tv.databinding.TvMenuSpinnerBinding;
import com.quamevan.tv.databinding.TvMenuSpinnerItemBinding;
import com.quamevan.tv.databinding.TvPlayerControllerBinding;
import com.quamevan.tv.databinding.TvPlayerDataBinding;
import com.quamevan.tv.databinding.TvPlayerTopBinding;
import com.quamevan.tv.databinding.TvRelatedBinding;
import com.quamevan.tv.databinding.TvRelatedItemBinding;
import com.quamevan.tv.databinding.TvRelatedItemEpisodeBinding;
import com.quamevan.tv.databinding.TvVideoInfoBinding;
import com.quamevan.tv.databinding.TvVideoSynopsisBinding;
import com.norbelio.fc.databinding.FilterListDataBinding;
import com.welnolio.live.core.databinding.ItemVipLiveCategoryBinding;
import com.welnolio.live.core.databinding.ItemVipLiveChannelBinding;
import com.welnolio.live.core.databinding.VipChannelBinding;
import com.welnolio.live.core.databinding.VipGuideBinding;
import com.welnolio.live.core.databinding.VipHomeBinding;
import com.welnolio.live.core.databinding.VipLiveCgBinding;
import com.welnolio.live.core.databinding.VipLiveClBinding;

/**
 * Maps layout resource ids and root-view tags to binding classes, and binding-resource ids to
 * their names. The class draws on layouts and bindings from several packages, but every layout id
 * comes from com.quamevan.tv.R.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Holds no fields, so each lookup below depends only on its arguments and on static constants
   * and tables. One instance can therefore serve any number of calls without setup.
   */
  public DataBinderMapperImpl() {
  }
  
  /**
   * Dispatches on layoutId to one of 72 cases that all follow the same three steps. Each reads the
   * root view's tag, throws RuntimeException when the tag is null and IllegalArgumentException
   * when it differs from that case's expected string, and otherwise constructs the binding over
   * the view with the given component. A layoutId that no case names skips the switch and reaches
   * the final return null, so an unknown id yields null rather than an exception. A null view
   * throws NullPointerException at the first getTag call.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // The case labels are int constants from com.quamevan.tv.R.layout, so they must be
    // compile-time constants of that class. Two labels with the same value would be rejected as
    // duplicates, which keeps one layout id from reaching two bindings.
    switch(layoutId) {
                // activity_home is built as HomeNavBinding, while fragment_home_nav further down
                // gets HomeNavFgBinding. The binding class names do not follow the layout names,
                // so the mapping has to be read from these cases rather than inferred.
                case com.quamevan.tv.R.layout.activity_home: {
          // The tag is read once into a local, so the null check and the string comparison both
          // see the same object.
          final Object tag = view.getTag();
          // A missing tag gets its own RuntimeException and message. Without this check the equals
          // call below would simply return false, and a null tag would surface as the invalid-tag
          // error reading "Received: null".
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // The literal is the receiver of equals, so a tag of any type, such as an Integer, just
          // fails the comparison and reaches the exception without a cast or a
          // NullPointerException.
          if (!"layout/activity_home_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
          }
          // Reached only after the tag matched. bindingComponent is passed straight through and
          // never inspected here, so a null component arrives at the constructor unchanged.
          return new HomeNavBinding(bindingComponent, view);
        }
        // Adding a layout takes two edits: a block here with its own tag string, message and
        // class, and a key in getLayoutId that maps the same tag string back to the same id.
        // Missing the second edit breaks the round trip.
        case com.quamevan.tv.R.layout.activity_tv_ranking: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // Tags are compared as whole strings. "layout/activity_tv_ranking_0" passes, while
          // "layout/activity_tv_ranking_1" or the bare name "activity_tv_ranking" throws
          // IllegalArgumentException here.
          if (!"layout/activity_tv_ranking_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for activity_tv_ranking is invalid. Received: " + tag);
          }
          return new RankingBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fg_vip_live: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fg_vip_live_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fg_vip_live is invalid. Received: " + tag);
          }
          // This binding and the other vip_live ones come from the com.welnolio.live.core package.
          // Their layout ids are still read from com.quamevan.tv.R.
          return new VipHomeBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fg_vip_live_channel: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fg_vip_live_channel_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fg_vip_live_channel is invalid. Received: " + tag);
          }
          return new VipChannelBinding(bindingComponent, view);
        }
        // fragment_channel and fragment_channel_detail are adjacent cases with similar names but
        // separate ids, tags and binding classes.
        case com.quamevan.tv.R.layout.fragment_channel: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_channel_0".equals(tag)) {
            // The message names the layout and echoes the received tag. If a root inflated from
            // fragment_channel_detail is passed with the fragment_channel id, the log reads
            // "Received: layout/fragment_channel_detail_0", showing which view was sent under the
            // wrong id.
            throw new IllegalArgumentException("The tag for fragment_channel is invalid. Received: " + tag);
          }
          return new TvChannelFgBinding(bindingComponent, view);
        }
        // This tag check is what separates this layout from fragment_channel above. If a caller
        // swaps the two ids, the mismatched tag throws here instead of building
        // TvChannelDetailFgBinding over the wrong view.
        case com.quamevan.tv.R.layout.fragment_channel_detail: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_channel_detail_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_channel_detail is invalid. Received: " + tag);
          }
          return new TvChannelDetailFgBinding(bindingComponent, view);
        }
        // The cases run in alphabetical order of layout name. Java matches switch labels by value,
        // so this order only helps reading and has no effect on which case runs.
        case com.quamevan.tv.R.layout.fragment_home_button_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_home_button_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_home_button_list is invalid. Received: " + tag);
          }
          return new HomeButtonListBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fragment_home_nav: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_home_nav_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_home_nav is invalid. Received: " + tag);
          }
          return new HomeNavFgBinding(bindingComponent, view);
        }
        // In getLayoutId the tag "layout/fragment_home_rec_main_0" maps back to this same id. So
        // getLayoutId("layout/fragment_home_rec_main_0"), fed back in here with that root, builds
        // RecommendMainMovieBinding.
        case com.quamevan.tv.R.layout.fragment_home_rec_main: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_home_rec_main_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_home_rec_main is invalid. Received: " + tag);
          }
          return new RecommendMainMovieBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fragment_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // The same string "layout/fragment_list_0" is also a key in getLayoutId. Editing one
          // copy without the other leaves a tag that one method accepts and the other rejects.
          if (!"layout/fragment_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
          }
          // The binding for this layout comes from the com.norbelio.fc package, not from
          // com.quamevan.tv.
          return new FilterListDataBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fragment_live: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_live_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_live is invalid. Received: " + tag);
          }
          return new TvLiveDataBinding(bindingComponent, view);
        }
        // fragment_live_channel and fragment_live_choose_channel below are separate ids. Each
        // accepts only its own tag, so a root from one passed under the other's id throws instead
        // of returning the other's binding.
        case com.quamevan.tv.R.layout.fragment_live_channel: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_live_channel_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_live_channel is invalid. Received: " + tag);
          }
          return new LiveChannelBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fragment_live_choose_channel: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_live_choose_channel_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_live_choose_channel is invalid. Received: " + tag);
          }
          // BindingChooseCha, like ItemCardSmallRecommend further down, does not end in Binding.
          // It is still returned as ViewDataBinding, so it must extend that type for this line to
          // compile.
          return new BindingChooseCha(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fragment_ranking_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_ranking_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_ranking_list is invalid. Received: " + tag);
          }
          // RankingListBinding serves the ranking list fragment. The row layouts item_ranking_list
          // and item_ranking_list_no_data have their own cases and classes further down.
          return new RankingListBinding(bindingComponent, view);
        }
        // The tag compared below must equal, character for character, the getLayoutId key that
        // maps to this id. The id, the tag and the message here all use the name exactly as it
        // stands.
        case com.quamevan.tv.R.layout.fragment_tv_palyer: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_tv_palyer_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_tv_palyer is invalid. Received: " + tag);
          }
          return new TvPlayerDataBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fragment_tv_player_controller: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_tv_player_controller_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_tv_player_controller is invalid. Received: " + tag);
          }
          return new TvPlayerControllerBinding(bindingComponent, view);
        }
        // The player-related cases from here through fragment_tv_player_top each map one
        // fragment_tv_player_* id to its own binding class, and each expects a "layout/" tag.
        case com.quamevan.tv.R.layout.fragment_tv_player_episode: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_tv_player_episode_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_tv_player_episode is invalid. Received: " + tag);
          }
          return new TvEpisodeFgBinding(bindingComponent, view);
        }
        // episode_item and episode_item_big are separate ids with separate tags. A root inflated
        // from either reaches its own case and gets TvEpisodeBinding or TvEpisodeBigBinding; it
        // never gets the other.
        case com.quamevan.tv.R.layout.fragment_tv_player_episode_item: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_tv_player_episode_item_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_tv_player_episode_item is invalid. Received: " + tag);
          }
          return new TvEpisodeBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fragment_tv_player_episode_item_big: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_tv_player_episode_item_big_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_tv_player_episode_item_big is invalid. Received: " + tag);
          }
          return new TvEpisodeBigBinding(bindingComponent, view);
        }
        // fragment_tv_player_menu builds TvMenuFgBinding. The widget_tv_menu case near the end
        // builds TvMenuBinding, so the two menu ids are not interchangeable.
        case com.quamevan.tv.R.layout.fragment_tv_player_menu: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_tv_player_menu_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_tv_player_menu is invalid. Received: " + tag);
          }
          return new TvMenuFgBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fragment_tv_player_related: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_tv_player_related_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_tv_player_related is invalid. Received: " + tag);
          }
          return new TvRelatedBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fragment_tv_player_top: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_tv_player_top_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_tv_player_top is invalid. Received: " + tag);
          }
          return new TvPlayerTopBinding(bindingComponent, view);
        }
        // fragment_tv_video_info and fragment_tv_video_synopsis are the last two fragment_ cases.
        // Item layouts follow from the next case on.
        case com.quamevan.tv.R.layout.fragment_tv_video_info: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_tv_video_info_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_tv_video_info is invalid. Received: " + tag);
          }
          return new TvVideoInfoBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.fragment_tv_video_synopsis: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/fragment_tv_video_synopsis_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_tv_video_synopsis is invalid. Received: " + tag);
          }
          return new TvVideoSynopsisBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_card_banner_recommend_content: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_card_banner_recommend_content_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_card_banner_recommend_content is invalid. Received: " + tag);
          }
          return new ItemCardBannerRecommendContentBinding(bindingComponent, view);
        }
        // item_card_recommend_indicator builds ItemIndicatorCardRecBinding. As elsewhere, the
        // class name does not mirror the layout name, so this case is the only link between the
        // two.
        case com.quamevan.tv.R.layout.item_card_recommend_indicator: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_card_recommend_indicator_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_card_recommend_indicator is invalid. Received: " + tag);
          }
          return new ItemIndicatorCardRecBinding(bindingComponent, view);
        }
        // The tag must be "layout/item_card_small_recommend_content_0". Its sibling
        // item_card_banner_recommend_content uses a separate tag, so a banner root under this id
        // throws.
        case com.quamevan.tv.R.layout.item_card_small_recommend_content: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_card_small_recommend_content_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_card_small_recommend_content is invalid. Received: " + tag);
          }
          return new ItemCardSmallRecommend(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_channel_category_big_button: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_channel_category_big_button_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_channel_category_big_button is invalid. Received: " + tag);
          }
          return new ItemChannelButtonBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_channel_category_button: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_channel_category_button_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_channel_category_button is invalid. Received: " + tag);
          }
          return new ItemChannelBigButtonBinding(bindingComponent, view);
        }
        // From this case through item_home_latest_play_buttons, every expected tag starts with
        // "layout-v4/" rather than "layout/". item_key_delete_buttons switches back to "layout/".
        case com.quamevan.tv.R.layout.item_filter_category_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // The folder prefix is part of the compared text. A root tagged
          // "layout/item_filter_category_buttons_0" is rejected here even though the layout name
          // matches.
          if (!"layout-v4/item_filter_category_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_filter_category_buttons is invalid. Received: " + tag);
          }
          return new ItemFilterCategoryBinding(bindingComponent, view);
        }
        // This case builds ItemFilterListDataBinding from com.quamevan.tv. FilterListDataBinding
        // from com.norbelio.fc belongs to fragment_list instead, so the two similar names must not
        // be swapped.
        case com.quamevan.tv.R.layout.item_filter_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_filter_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_filter_list is invalid. Received: " + tag);
          }
          return new ItemFilterListDataBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_filter_recommend_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_filter_recommend_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_filter_recommend_list is invalid. Received: " + tag);
          }
          return new ItemFilterRecommendDataBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_filter_region_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_filter_region_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_filter_region_buttons is invalid. Received: " + tag);
          }
          return new ItemFilterRegionBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_filter_result_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // The error text names the layout without the folder prefix, while the compared tag
          // includes it. A log reading "Received: layout/item_filter_result_list_0" therefore
          // means the prefix, not the name, is what differed.
          if (!"layout-v4/item_filter_result_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_filter_result_list is invalid. Received: " + tag);
          }
          return new ItemFilterResultDataBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_filter_score_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_filter_score_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_filter_score_buttons is invalid. Received: " + tag);
          }
          return new ItemFilterScoreBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_filter_type_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_filter_type_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_filter_type_buttons is invalid. Received: " + tag);
          }
          return new ItemFilterTypeBinding(bindingComponent, view);
        }
        // item_filter_year_buttons closes the eight item_filter_* cases. Each of them expects a
        // "layout-v4/" tag and builds its own Item…Binding.
        case com.quamevan.tv.R.layout.item_filter_year_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_filter_year_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_filter_year_buttons is invalid. Received: " + tag);
          }
          return new ItemFilterYearBinding(bindingComponent, view);
        }
        // The three item_home_* cases, here through item_home_latest_play_buttons, keep the
        // "layout-v4/" prefix used by the filter cases above.
        case com.quamevan.tv.R.layout.item_home_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_home_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_home_buttons is invalid. Received: " + tag);
          }
          return new ItemHomeButtonBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_home_category_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_home_category_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_home_category_buttons is invalid. Received: " + tag);
          }
          return new ItemHomeButtonCategoryBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_home_latest_play_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_home_latest_play_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_home_latest_play_buttons is invalid. Received: " + tag);
          }
          return new ItemHomeLatestPlayButtonBinding(bindingComponent, view);
        }
        // Back to "layout/" tags: item_key_delete_buttons, item_keyboard_letter_buttons and
        // item_keyboard_number_buttons all expect that prefix.
        case com.quamevan.tv.R.layout.item_key_delete_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_key_delete_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_key_delete_buttons is invalid. Received: " + tag);
          }
          return new ItemKeyDeleteBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_keyboard_letter_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_keyboard_letter_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_keyboard_letter_buttons is invalid. Received: " + tag);
          }
          return new ItemKeyBoardLetterBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_keyboard_number_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_keyboard_number_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_keyboard_number_buttons is invalid. Received: " + tag);
          }
          return new ItemKeyBoardNumberBinding(bindingComponent, view);
        }
        // The five item_live_* cases, from item_live_category_list through item_live_stream, all
        // expect "layout/" tags. Category and channel rows, and their choose_ variants, each get a
        // separate binding class.
        case com.quamevan.tv.R.layout.item_live_category_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_live_category_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_live_category_list is invalid. Received: " + tag);
          }
          return new ItemLiveCategoryListBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_live_channel_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_live_channel_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_live_channel_list is invalid. Received: " + tag);
          }
          return new ItemLiveChannelListBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_live_choose_category_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_live_choose_category_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_live_choose_category_list is invalid. Received: " + tag);
          }
          return new ItemLiveChooseCategoryBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_live_choose_channel_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_live_choose_channel_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_live_choose_channel_list is invalid. Received: " + tag);
          }
          return new ItemLiveChooseChannelBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_live_stream: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_live_stream_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_live_stream is invalid. Received: " + tag);
          }
          return new ItemLiveStreamBinding(bindingComponent, view);
        }
        // item_myfavorite_buttons and item_playhistory_buttons return to "layout-v4/" tags, with
        // "layout/" cases on both sides. The prefix has to be read from each case rather than
        // assumed from its neighbours.
        case com.quamevan.tv.R.layout.item_myfavorite_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_myfavorite_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_myfavorite_buttons is invalid. Received: " + tag);
          }
          return new ItemMyFavoriteButtonBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_playhistory_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_playhistory_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_playhistory_buttons is invalid. Received: " + tag);
          }
          return new ItemPlayHistoryButtonBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_ranking_category_button: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_ranking_category_button_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_ranking_category_button is invalid. Received: " + tag);
          }
          return new ItemRankingCategoryBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_ranking_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_ranking_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_ranking_list is invalid. Received: " + tag);
          }
          return new ItemRankingListBinding(bindingComponent, view);
        }
        // A root inflated from item_ranking_list_no_data reaches this case and gets
        // RankingListNoDataBinding. It never falls through to item_ranking_list above, because the
        // ids and tags differ.
        case com.quamevan.tv.R.layout.item_ranking_list_no_data: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_ranking_list_no_data_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_ranking_list_no_data is invalid. Received: " + tag);
          }
          return new RankingListNoDataBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_recommend_app: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_recommend_app_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_recommend_app is invalid. Received: " + tag);
          }
          return new ItemRecAppBinding(bindingComponent, view);
        }
        // item_related_list and item_related_list_episode build TvRelatedItemBinding and
        // TvRelatedItemEpisodeBinding. Their tags differ only by the "_episode" part, and the
        // whole string is compared.
        case com.quamevan.tv.R.layout.item_related_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_related_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_related_list is invalid. Received: " + tag);
          }
          return new TvRelatedItemBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_related_list_episode: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_related_list_episode_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_related_list_episode is invalid. Received: " + tag);
          }
          return new TvRelatedItemEpisodeBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_sdcard_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_sdcard_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_sdcard_buttons is invalid. Received: " + tag);
          }
          return new ItemSDCardButtonBinding(bindingComponent, view);
        }
        // The five item_search_* cases, from item_search_and_filter_buttons through
        // item_search_tv_res, all expect "layout-v4/" tags.
        case com.quamevan.tv.R.layout.item_search_and_filter_buttons: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_search_and_filter_buttons_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_search_and_filter_buttons is invalid. Received: " + tag);
          }
          return new ItemSearchAndFilterBtsBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_search_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_search_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_search_list is invalid. Received: " + tag);
          }
          return new ItemSearchListDataBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_search_tv_his: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_search_tv_his_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_search_tv_his is invalid. Received: " + tag);
          }
          return new ItemSearchHisBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_search_tv_hot: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_search_tv_hot_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_search_tv_hot is invalid. Received: " + tag);
          }
          return new ItemSearchHotBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_search_tv_res: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout-v4/item_search_tv_res_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_search_tv_res is invalid. Received: " + tag);
          }
          return new ItemSearchResBinding(bindingComponent, view);
        }
        // item_tv_info_source goes back to a "layout/" tag. Every case after it, through the last
        // widget case, also uses "layout/".
        case com.quamevan.tv.R.layout.item_tv_info_source: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_tv_info_source_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_tv_info_source is invalid. Received: " + tag);
          }
          return new ItemSourceBinding(bindingComponent, view);
        }
        // item_vip_live_category, item_vip_live_cg, item_vip_live_channel, item_vip_live_cl and
        // item_vip_live_guide are five distinct ids with distinct tags. For example, a root tagged
        // "layout/item_vip_live_cg_0" passes only in the item_vip_live_cg case.
        case com.quamevan.tv.R.layout.item_vip_live_category: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_vip_live_category_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_vip_live_category is invalid. Received: " + tag);
          }
          return new ItemVipLiveCategoryBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_vip_live_cg: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_vip_live_cg_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_vip_live_cg is invalid. Received: " + tag);
          }
          return new VipLiveCgBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_vip_live_channel: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_vip_live_channel_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_vip_live_channel is invalid. Received: " + tag);
          }
          return new ItemVipLiveChannelBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_vip_live_cl: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_vip_live_cl_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_vip_live_cl is invalid. Received: " + tag);
          }
          return new VipLiveClBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.item_vip_live_guide: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/item_vip_live_guide_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_vip_live_guide is invalid. Received: " + tag);
          }
          return new VipGuideBinding(bindingComponent, view);
        }
        // The four widget_tv_menu* cases close the switch. Each one's tag differs from the others
        // only in its suffix, such as "_checkbox" or "_spinner_item", before the final "_0".
        case com.quamevan.tv.R.layout.widget_tv_menu: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/widget_tv_menu_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for widget_tv_menu is invalid. Received: " + tag);
          }
          return new TvMenuBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.widget_tv_menu_checkbox: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/widget_tv_menu_checkbox_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for widget_tv_menu_checkbox is invalid. Received: " + tag);
          }
          return new TvMenuCheckBoxBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.widget_tv_menu_spinner: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/widget_tv_menu_spinner_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for widget_tv_menu_spinner is invalid. Received: " + tag);
          }
          return new TvMenuSpinnerBinding(bindingComponent, view);
        }
        case com.quamevan.tv.R.layout.widget_tv_menu_spinner_item: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if (!"layout/widget_tv_menu_spinner_item_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for widget_tv_menu_spinner_item is invalid. Received: " + tag);
          }
          return new TvMenuSpinnerItemBinding(bindingComponent, view);
        }
      }
    // Reached only when layoutId matched no case. The caller gets null, and no tag is read in that
    // path.
    return null;
  }

  /**
   * This overload, which takes several root views, returns null for any layoutId. No layout in
   * this class is resolved through it; only the single-view overload above constructs bindings.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: given a root-view tag, it returns the layout id
   * whose case expects exactly that tag. Both switches cover the same 72 layouts with identical
   * tag strings, listed in a different order. Null and unmatched strings return 0, which Android
   * does not assign as a resource id, so 0 stands for "no layout".
   */
  @Override
  public int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException, so null is handled here first.
    // Returning 0 treats a null tag the same as an unknown one.
    if (tag == null) {
      return 0;
    }
    // A String switch matches by equals on the whole text, so case and prefix matter. For example,
    // "layout/item_search_tv_his_0" returns 0 because only the "layout-v4/" form is listed.
    switch(tag) {
      // Unlike getDataBinder, these keys are in no alphabetical order. String labels are matched
      // by value, so a new key can go anywhere; a duplicate key would not compile.
      case "layout-v4/item_search_tv_his_0": {
        return com.quamevan.tv.R.layout.item_search_tv_his;
      }
      case "layout-v4/item_search_tv_hot_0": {
        return com.quamevan.tv.R.layout.item_search_tv_hot;
      }
      case "layout-v4/item_search_tv_res_0": {
        return com.quamevan.tv.R.layout.item_search_tv_res;
      }
      case "layout-v4/item_filter_result_list_0": {
        return com.quamevan.tv.R.layout.item_filter_result_list;
      }
      // This tag maps to fragment_home_nav, whose getDataBinder case builds HomeNavFgBinding. The
      // activity_home tag further down is a separate key with a separate id.
      case "layout/fragment_home_nav_0": {
        return com.quamevan.tv.R.layout.fragment_home_nav;
      }
      case "layout/fragment_tv_player_related_0": {
        return com.quamevan.tv.R.layout.fragment_tv_player_related;
      }
      case "layout-v4/item_home_latest_play_buttons_0": {
        return com.quamevan.tv.R.layout.item_home_latest_play_buttons;
      }
      case "layout/fragment_tv_video_synopsis_0": {
        return com.quamevan.tv.R.layout.fragment_tv_video_synopsis;
      }
      case "layout/fragment_tv_video_info_0": {
        return com.quamevan.tv.R.layout.fragment_tv_video_info;
      }
      case "layout-v4/item_filter_recommend_list_0": {
        return com.quamevan.tv.R.layout.item_filter_recommend_list;
      }
      case "layout-v4/item_filter_year_buttons_0": {
        return com.quamevan.tv.R.layout.item_filter_year_buttons;
      }
      case "layout/item_live_category_list_0": {
        return com.quamevan.tv.R.layout.item_live_category_list;
      }
      case "layout/fragment_tv_player_episode_item_big_0": {
        return com.quamevan.tv.R.layout.fragment_tv_player_episode_item_big;
      }
      case "layout/item_live_stream_0": {
        return com.quamevan.tv.R.layout.item_live_stream;
      }
      case "layout/widget_tv_menu_checkbox_0": {
        return com.quamevan.tv.R.layout.widget_tv_menu_checkbox;
      }
      // "layout-v4/item_filter_list_0" is the only key for item_filter_list. Its "layout/" form is
      // not listed and falls through to 0.
      case "layout-v4/item_filter_list_0": {
        return com.quamevan.tv.R.layout.item_filter_list;
      }
      case "layout/fg_vip_live_channel_0": {
        return com.quamevan.tv.R.layout.fg_vip_live_channel;
      }
      case "layout/fragment_tv_player_top_0": {
        return com.quamevan.tv.R.layout.fragment_tv_player_top;
      }
      case "layout/widget_tv_menu_spinner_0": {
        return com.quamevan.tv.R.layout.widget_tv_menu_spinner;
      }
      case "layout-v4/item_filter_type_buttons_0": {
        return com.quamevan.tv.R.layout.item_filter_type_buttons;
      }
      case "layout/fragment_list_0": {
        return com.quamevan.tv.R.layout.fragment_list;
      }
      case "layout/fragment_live_0": {
        return com.quamevan.tv.R.layout.fragment_live;
      }
      case "layout-v4/item_myfavorite_buttons_0": {
        return com.quamevan.tv.R.layout.item_myfavorite_buttons;
      }
      case "layout-v4/item_filter_region_buttons_0": {
        return com.quamevan.tv.R.layout.item_filter_region_buttons;
      }
      case "layout/item_ranking_category_button_0": {
        return com.quamevan.tv.R.layout.item_ranking_category_button;
      }
      case "layout-v4/item_search_and_filter_buttons_0": {
        return com.quamevan.tv.R.layout.item_search_and_filter_buttons;
      }
      case "layout/item_ranking_list_no_data_0": {
        return com.quamevan.tv.R.layout.item_ranking_list_no_data;
      }
      case "layout/fragment_live_channel_0": {
        return com.quamevan.tv.R.layout.fragment_live_channel;
      }
      case "layout-v4/item_home_buttons_0": {
        return com.quamevan.tv.R.layout.item_home_buttons;
      }
      case "layout/item_channel_category_big_button_0": {
        return com.quamevan.tv.R.layout.item_channel_category_big_button;
      }
      case "layout/fragment_tv_player_controller_0": {
        return com.quamevan.tv.R.layout.fragment_tv_player_controller;
      }
      case "layout/item_keyboard_number_buttons_0": {
        return com.quamevan.tv.R.layout.item_keyboard_number_buttons;
      }
      case "layout/item_channel_category_button_0": {
        return com.quamevan.tv.R.layout.item_channel_category_button;
      }
      case "layout/item_live_choose_category_list_0": {
        return com.quamevan.tv.R.layout.item_live_choose_category_list;
      }
      case "layout/fragment_ranking_list_0": {
        return com.quamevan.tv.R.layout.fragment_ranking_list;
      }
      case "layout/item_related_list_0": {
        return com.quamevan.tv.R.layout.item_related_list;
      }
      case "layout/fragment_tv_player_episode_0": {
        return com.quamevan.tv.R.layout.fragment_tv_player_episode;
      }
      case "layout/fragment_channel_0": {
        return com.quamevan.tv.R.layout.fragment_channel;
      }
      case "layout/widget_tv_menu_0": {
        return com.quamevan.tv.R.layout.widget_tv_menu;
      }
      case "layout/item_vip_live_channel_0": {
        return com.quamevan.tv.R.layout.item_vip_live_channel;
      }
      case "layout/fragment_home_button_list_0": {
        return com.quamevan.tv.R.layout.fragment_home_button_list;
      }
      // This is one of two activity_ keys here, the other being activity_tv_ranking. Both map back
      // to the ids whose getDataBinder cases build HomeNavBinding and RankingBinding.
      case "layout/activity_home_0": {
        return com.quamevan.tv.R.layout.activity_home;
      }
      case "layout/item_ranking_list_0": {
        return com.quamevan.tv.R.layout.item_ranking_list;
      }
      case "layout/item_live_choose_channel_list_0": {
        return com.quamevan.tv.R.layout.item_live_choose_channel_list;
      }
      case "layout/item_vip_live_guide_0": {
        return com.quamevan.tv.R.layout.item_vip_live_guide;
      }
      case "layout-v4/item_search_list_0": {
        return com.quamevan.tv.R.layout.item_search_list;
      }
      case "layout-v4/item_home_category_buttons_0": {
        return com.quamevan.tv.R.layout.item_home_category_buttons;
      }
      case "layout/fragment_live_choose_channel_0": {
        return com.quamevan.tv.R.layout.fragment_live_choose_channel;
      }
      case "layout/item_tv_info_source_0": {
        return com.quamevan.tv.R.layout.item_tv_info_source;
      }
      case "layout/item_recommend_app_0": {
        return com.quamevan.tv.R.layout.item_recommend_app;
      }
      case "layout/fragment_tv_player_episode_item_0": {
        return com.quamevan.tv.R.layout.fragment_tv_player_episode_item;
      }
      case "layout/item_vip_live_category_0": {
        return com.quamevan.tv.R.layout.item_vip_live_category;
      }
      case "layout/item_card_banner_recommend_content_0": {
        return com.quamevan.tv.R.layout.item_card_banner_recommend_content;
      }
      case "layout-v4/item_filter_category_buttons_0": {
        return com.quamevan.tv.R.layout.item_filter_category_buttons;
      }
      case "layout/item_key_delete_buttons_0": {
        return com.quamevan.tv.R.layout.item_key_delete_buttons;
      }
      case "layout/widget_tv_menu_spinner_item_0": {
        return com.quamevan.tv.R.layout.widget_tv_menu_spinner_item;
      }
      case "layout/item_sdcard_buttons_0": {
        return com.quamevan.tv.R.layout.item_sdcard_buttons;
      }
      case "layout/item_card_recommend_indicator_0": {
        return com.quamevan.tv.R.layout.item_card_recommend_indicator;
      }
      case "layout/fragment_tv_player_menu_0": {
        return com.quamevan.tv.R.layout.fragment_tv_player_menu;
      }
      case "layout-v4/item_playhistory_buttons_0": {
        return com.quamevan.tv.R.layout.item_playhistory_buttons;
      }
      case "layout/item_live_channel_list_0": {
        return com.quamevan.tv.R.layout.item_live_channel_list;
      }
      case "layout/fragment_channel_detail_0": {
        return com.quamevan.tv.R.layout.fragment_channel_detail;
      }
      case "layout/fragment_home_rec_main_0": {
        return com.quamevan.tv.R.layout.fragment_home_rec_main;
      }
      case "layout-v4/item_filter_score_buttons_0": {
        return com.quamevan.tv.R.layout.item_filter_score_buttons;
      }
      case "layout/item_keyboard_letter_buttons_0": {
        return com.quamevan.tv.R.layout.item_keyboard_letter_buttons;
      }
      case "layout/fragment_tv_palyer_0": {
        return com.quamevan.tv.R.layout.fragment_tv_palyer;
      }
      case "layout/fg_vip_live_0": {
        return com.quamevan.tv.R.layout.fg_vip_live;
      }
      case "layout/activity_tv_ranking_0": {
        return com.quamevan.tv.R.layout.activity_tv_ranking;
      }
      case "layout/item_card_small_recommend_content_0": {
        return com.quamevan.tv.R.layout.item_card_small_recommend_content;
      }
      case "layout/item_related_list_episode_0": {
        return com.quamevan.tv.R.layout.item_related_list_episode;
      }
      case "layout/item_vip_live_cg_0": {
        return com.quamevan.tv.R.layout.item_vip_live_cg;
      }
      case "layout/item_vip_live_cl_0": {
        return com.quamevan.tv.R.layout.item_vip_live_cl;
      }
    }
    // Falling out of the switch means the tag named no known layout. Callers get 0 instead of the
    // exception that getDataBinder throws for a mismatched tag.
    return 0;
  }

  /**
   * Treats localId as a position in InnerBrLookup.sKeys. For example, 0 gives "_all", 1 gives
   * "categoryFg", and 82, the last index of the 83 keys, gives "visibility". Any negative id, or
   * 83 and above, leaves tmpVal null, so an unknown id yields null rather than an exception.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Starts as null so that the out-of-range path needs no else branch: skipping the if leaves
    // null to be returned.
    String tmpVal = null;
    // Both bounds are checked before indexing. Without the lower bound, -1 would throw
    // ArrayIndexOutOfBoundsException; without the upper one, 83 would.
    if(localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      tmpVal = InnerBrLookup.sKeys[localId];
    }
    return tmpVal;
  }

  /**
   * Nested static holder for the key table. Java initializes it when sKeys is first read, which
   * here happens at the first in-range convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * The 83 keys are in ascending code-point order; "_all" comes first because '_' sorts before
     * lowercase letters. convertBrIdToString uses position as the id, so inserting a key shifts
     * every later one. For example, a name added before "visibility" would move that key from 82
     * to 83 and change what an existing id returns.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"categoryFg"
      ,"categoryItem"
      ,"channel"
      ,"channelItem"
      ,"choCategoryFragment"
      ,"choChannelFragment"
      ,"controller"
      ,"episode"
      ,"episodeFragment"
      ,"filterCategoryListItem"
      ,"filterRecommendInfoListItem"
      ,"filterRegionListItem"
      ,"filterResultInfoListItem"
      ,"filterScoreListItem"
      ,"filterYearListItem"
      ,"filteredList"
      ,"filteredListLayoutManager"
      ,"fm"
      ,"fmCategories"
      ,"fmChannels"
      ,"fmm"
      ,"fragmentManager"
      ,"guideItem"
      ,"homeButtonListItem"
      ,"homeChannel"
      ,"homeLatestPlayButtonListItem"
      ,"homeLatestRecommend"
      ,"homeNav"
      ,"homeRecommendItem"
      ,"info"
      ,"infoEpisodeFragment"
      ,"infoFragment"
      ,"item"
      ,"keyBoardLetterListItem"
      ,"keyBoardNumberListItem"
      ,"keyDeleteItem"
      ,"leftCategoryFragment"
      ,"leftChannelFragment"
      ,"listAdapter"
      ,"listFragment"
      ,"listFragmentManager"
      ,"listItem"
      ,"liveCategoryListItem"
      ,"liveChannelListItem"
      ,"menuFragment"
      ,"menuSpinnerListFragment"
      ,"myFavroiteButtonListItem"
      ,"operator"
      ,"playHistoryButtonListItem"
      ,"rankingCategoryFragment"
      ,"rankingCategoryListItem"
      ,"rankingListFragemnt"
      ,"rankingListFragment"
      ,"rankingListItem"
      ,"rankingNoDataItem"
      ,"recommend"
      ,"recommendListFragment"
      ,"relatedEvent"
      ,"relatedFragment"
      ,"relatedItem"
      ,"sdcardButtonListItem"
      ,"searchAndFilterBtsListItem"
      ,"searchHislistItem"
      ,"searchHotlistItem"
      ,"searchResListItem"
      ,"searchResultInfoItem"
      ,"selectedMovie"
      ,"sourceListFragment"
      ,"title"
      ,"tvAdapter"
      ,"tvBanner"
      ,"tvIndicator"
      ,"tvLayoutManager"
      ,"tvMenu"
      ,"tvMenuCheckBox"
      ,"tvMenuFg"
      ,"tvMenuSpinner"
      ,"tvMenuSpinnerItem"
      ,"tvPlayer"
      ,"tvPlayerListener"
      ,"vipLive"
      ,"visibility"
    };
  }
}
