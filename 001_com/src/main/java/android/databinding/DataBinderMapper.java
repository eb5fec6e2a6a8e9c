/*
 * Resolves data-binding lookups: a view tag to a layout id, a layout id to a generated
 * ViewDataBinding, and a numeric binding-resource id to its property name. Every method first
 * checks whether it was called on the shared IMPL instance and, if not, forwards the same
 * arguments to IMPL, so the switch tables here only run with IMPL as the receiver. The two lookups
 * chain: getLayoutId returns R.layout ids of the kind getDataBinder switches on, so a tag can be
 * resolved to an id and the id to a binding. convertBrIdToString indexes a fixed name array held
 * in a nested class.
 */
package android.databinding;

import android.view.View;

/**
 * Because IMPL is declared as this type but holds a DataBinderMapperImpl, that class must extend
 * this one. IMPL is built once, while this class is first initialized, so it exists before any
 * method here can run.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 14;

  /**
   * An instance made here holds no state of its own. Each method call on it forwards to IMPL, so
   * callers get the same answers whichever instance they hold.
   */
  public DataBinderMapper() {
  }

  /** Library 1.3.1 creates this class itself; the current tables are DataBinderMapperImpl's. */
  private static final DataBinderMapper IMPL = new DataBinderMapperImpl();

  /**
   * Picks the binding class by matching layoutId against a fixed list of R.layout ids and returns
   * that class's bind(view, bindingComponent) result. It returns null when the id is not listed.
   * For example, the id getLayoutId returns for "layout/fragment_home_nav_0" lands on the
   * fragment_home_nav case and yields HomeNavBinding.bind(view, bindingComponent).
   */
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // Forwarding here is what makes IMPL the single point of lookup. IMPL compared with itself is
    // equal, so this line forwards at most once and cannot loop.
    if (this != IMPL) return IMPL.getDataBinder(bindingComponent, view, layoutId);
    // Java case labels must be compile-time constants, so every R.layout field named below has to
    // be a constant for this switch to compile. Each id may appear only once, because duplicate
    // labels are rejected.
    switch(layoutId) {
                // The branch is chosen only by the numeric layout id. The names of the layout and
                // of the binding class need not match; here activity_tv_ranking binds through
                // RankingBinding.
                case com.quamevan.tv.R.layout.activity_tv_ranking:
                    return com.quamevan.tv.databinding.RankingBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_channel:
                    return com.quamevan.tv.databinding.TvChannelFgBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_channel_detail:
                    return com.quamevan.tv.databinding.TvChannelDetailFgBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_home_button_list:
                    return com.quamevan.tv.databinding.HomeButtonListBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_home_nav:
                    return com.quamevan.tv.databinding.HomeNavBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_home_rec_main:
                    return com.quamevan.tv.databinding.RecommendMainMovieBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_list:
                    // This is the only case whose binding class lives in a different databinding
                    // package from the rest. Moving or renaming that class means changing this
                    // fully qualified name too.
                    return com.norbelio.fc.databinding.FilterListDataBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_live:
                    return com.quamevan.tv.databinding.TvLiveDataBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_live_channel:
                    return com.quamevan.tv.databinding.LiveChannelBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_ranking_list:
                    return com.quamevan.tv.databinding.RankingListBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_tv_palyer:
                    // The layout name is spelled fragment_tv_palyer. It must stay exactly as the R
                    // field is declared, and the same spelling appears in the tag string
                    // getLayoutId compares against.
                    return com.quamevan.tv.databinding.TvPlayerDataBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_tv_player_controller:
                    return com.quamevan.tv.databinding.TvPlayerControllerBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_tv_player_episode:
                    return com.quamevan.tv.databinding.TvEpisodeFgBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_tv_player_episode_item:
                    // fragment_tv_player_episode_item and fragment_tv_player_episode_item_big are
                    // separate ids with separate binding classes, TvEpisodeBinding and
                    // TvEpisodeBigBinding. Passing one id never returns the other's binding.
                    return com.quamevan.tv.databinding.TvEpisodeBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_tv_player_episode_item_big:
                    return com.quamevan.tv.databinding.TvEpisodeBigBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_tv_player_menu:
                    return com.quamevan.tv.databinding.TvMenuFgBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_tv_player_related:
                    return com.quamevan.tv.databinding.TvRelatedBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_tv_player_top:
                    return com.quamevan.tv.databinding.TvPlayerTopBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_tv_video_info:
                    return com.quamevan.tv.databinding.TvVideoInfoBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.fragment_tv_video_synopsis:
                    return com.quamevan.tv.databinding.TvVideoSynopsisBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_card_banner_recommend_content:
                    return com.quamevan.tv.databinding.ItemCardBannerRecommendContentBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_card_recommend_indicator:
                    return com.quamevan.tv.databinding.ItemIndicatorCardRecBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_card_small_recommend_content:
                    return com.quamevan.tv.databinding.ItemCardSmallRecommend.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_channel_category_big_button:
                    return com.quamevan.tv.databinding.ItemChannelButtonBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_channel_category_button:
                    // item_channel_category_button and item_channel_category_big_button each have
                    // their own case. Whichever class a case names is what bind returns for that
                    // id, so the pairing is set entirely by these lines.
                    return com.quamevan.tv.databinding.ItemChannelBigButtonBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_filter_category_buttons:
                    return com.quamevan.tv.databinding.ItemFilterCategoryBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_filter_list:
                    return com.quamevan.tv.databinding.ItemFilterListDataBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_filter_recommend_list:
                    return com.quamevan.tv.databinding.ItemFilterRecommendDataBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_filter_region_buttons:
                    return com.quamevan.tv.databinding.ItemFilterRegionBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_filter_result_list:
                    return com.quamevan.tv.databinding.ItemFilterResultDataBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_filter_score_buttons:
                    return com.quamevan.tv.databinding.ItemFilterScoreBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_filter_type_buttons:
                    return com.quamevan.tv.databinding.ItemFilterTypeBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_filter_year_buttons:
                    return com.quamevan.tv.databinding.ItemFilterYearBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_home_buttons:
                    return com.quamevan.tv.databinding.ItemHomeButtonBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_home_category_buttons:
                    return com.quamevan.tv.databinding.ItemHomeButtonCategoryBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_home_latest_play_buttons:
                    return com.quamevan.tv.databinding.ItemHomeLatestPlayButtonBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_key_delete_buttons:
                    return com.quamevan.tv.databinding.ItemKeyDeleteBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_keyboard_letter_buttons:
                    return com.quamevan.tv.databinding.ItemKeyBoardLetterBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_keyboard_number_buttons:
                    return com.quamevan.tv.databinding.ItemKeyBoardNumberBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_live_category_list:
                    return com.quamevan.tv.databinding.ItemLiveCategoryListBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_live_channel_list:
                    return com.quamevan.tv.databinding.ItemLiveChannelListBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_live_stream:
                    return com.quamevan.tv.databinding.ItemLiveStreamBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_myfavorite_buttons:
                    return com.quamevan.tv.databinding.ItemMyFavoriteButtonBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_playhistory_buttons:
                    return com.quamevan.tv.databinding.ItemPlayHistoryButtonBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_ranking_category_button:
                    return com.quamevan.tv.databinding.ItemRankingCategoryBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_ranking_list:
                    return com.quamevan.tv.databinding.ItemRankingListBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_ranking_list_no_data:
                    return com.quamevan.tv.databinding.RankingListNoDataBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_related_list:
                    return com.quamevan.tv.databinding.TvRelatedItemBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_related_list_episode:
                    return com.quamevan.tv.databinding.TvRelatedItemEpisodeBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_sdcard_buttons:
                    return com.quamevan.tv.databinding.ItemSDCardButtonBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_search_and_filter_buttons:
                    return com.quamevan.tv.databinding.ItemSearchAndFilterBtsBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_search_list:
                    return com.quamevan.tv.databinding.ItemSearchListDataBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_search_tv_his:
                    return com.quamevan.tv.databinding.ItemSearchHisBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_search_tv_hot:
                    return com.quamevan.tv.databinding.ItemSearchHotBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_search_tv_res:
                    return com.quamevan.tv.databinding.ItemSearchResBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.item_tv_info_source:
                    return com.quamevan.tv.databinding.ItemSourceBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.widget_tv_menu:
                    return com.quamevan.tv.databinding.TvMenuBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.widget_tv_menu_checkbox:
                    return com.quamevan.tv.databinding.TvMenuCheckBoxBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.widget_tv_menu_spinner:
                    return com.quamevan.tv.databinding.TvMenuSpinnerBinding.bind(view, bindingComponent);
                case com.quamevan.tv.R.layout.widget_tv_menu_spinner_item:
                    // This is the last listed layout. A new data-bound layout needs its own case
                    // here, or this method returns null for it.
                    return com.quamevan.tv.databinding.TvMenuSpinnerItemBinding.bind(view, bindingComponent);
        }
    // Reached by any id with no case, including 0, which is what getLayoutId returns for a null or
    // unknown tag. Android resource ids are nonzero, so an unknown tag passed through getLayoutId
    // and then getDataBinder ends with null.
    return null;
  }

  /**
   * This variant takes several root views for one layout. Unlike the single-view method, it lists
   * no layouts.
   */
  android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View[] view, int layoutId) {
    if (this != IMPL) return IMPL.getDataBinder(bindingComponent, view, layoutId);
    // On IMPL this returns null for every layoutId, so no layout here is bound from a view array.
    return null;
  }

  /**
   * Converts a tag string such as "layout/fragment_list_0" into its R.layout id. It returns 0 when
   * the tag is null or is not an exact match for one of the listed strings.
   */
  int getLayoutId(String tag) {
      if (this != IMPL) return IMPL.getLayoutId(tag);
      // This check must come before the hashCode call, which would throw NullPointerException on a
      // null tag. A null tag gives 0 instead.
      if (tag == null) {
        return 0;
      }
        // The switch on hashCode narrows the tag to at most one candidate. The equals call inside
        // each case then decides, so a different string that happens to share a hash code still
        // falls through to return 0.
        final int code = tag.hashCode();
        switch(code) {
            case -2047977569: {
                // The comparison is exact and includes the resource folder prefix. For example,
                // "layout-v4/item_search_tv_his_0" returns R.layout.item_search_tv_his, but
                // "layout/item_search_tv_his_0" does not match this case; it can only succeed if
                // some other case lists that exact string, and none here does.
                if(tag.equals("layout-v4/item_search_tv_his_0")) {
                    return com.quamevan.tv.R.layout.item_search_tv_his;
                }
                // A failed equals breaks out of the switch instead of trying the next case. The
                // method then reaches the final return 0.
                break;
            }
            case -2047797862: {
                if(tag.equals("layout-v4/item_search_tv_hot_0")) {
                    return com.quamevan.tv.R.layout.item_search_tv_hot;
                }
                break;
            }
            case -2038861523: {
                if(tag.equals("layout-v4/item_search_tv_res_0")) {
                    return com.quamevan.tv.R.layout.item_search_tv_res;
                }
                break;
            }
            case -1957157944: {
                if(tag.equals("layout-v4/item_filter_result_list_0")) {
                    return com.quamevan.tv.R.layout.item_filter_result_list;
                }
                break;
            }
            case -1939084386: {
                // Example of the whole chain: the tag "layout/fragment_home_nav_0" returns
                // R.layout.fragment_home_nav here, and getDataBinder maps that id to
                // HomeNavBinding.
                if(tag.equals("layout/fragment_home_nav_0")) {
                    return com.quamevan.tv.R.layout.fragment_home_nav;
                }
                break;
            }
            case -1888450127: {
                if(tag.equals("layout/fragment_tv_player_related_0")) {
                    return com.quamevan.tv.R.layout.fragment_tv_player_related;
                }
                break;
            }
            case -1871148387: {
                if(tag.equals("layout-v4/item_home_latest_play_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_home_latest_play_buttons;
                }
                break;
            }
            case -1855761668: {
                if(tag.equals("layout/fragment_tv_video_synopsis_0")) {
                    return com.quamevan.tv.R.layout.fragment_tv_video_synopsis;
                }
                break;
            }
            case -1855703274: {
                if(tag.equals("layout/fragment_tv_video_info_0")) {
                    return com.quamevan.tv.R.layout.fragment_tv_video_info;
                }
                break;
            }
            case -1840036421: {
                if(tag.equals("layout-v4/item_filter_recommend_list_0")) {
                    return com.quamevan.tv.R.layout.item_filter_recommend_list;
                }
                break;
            }
            case -1776496711: {
                if(tag.equals("layout-v4/item_filter_year_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_filter_year_buttons;
                }
                break;
            }
            case -1742366492: {
                if(tag.equals("layout/item_live_category_list_0")) {
                    return com.quamevan.tv.R.layout.item_live_category_list;
                }
                break;
            }
            case -1740406700: {
                // Only the exact "_big_0" tag reaches this return.
                // "layout/fragment_tv_player_episode_item_0" has its own case further down, so the
                // shared prefix of the two names never causes a mix-up.
                if(tag.equals("layout/fragment_tv_player_episode_item_big_0")) {
                    return com.quamevan.tv.R.layout.fragment_tv_player_episode_item_big;
                }
                break;
            }
            case -1733593091: {
                if(tag.equals("layout/item_live_stream_0")) {
                    return com.quamevan.tv.R.layout.item_live_stream;
                }
                break;
            }
            case -1673806579: {
                if(tag.equals("layout/widget_tv_menu_checkbox_0")) {
                    return com.quamevan.tv.R.layout.widget_tv_menu_checkbox;
                }
                break;
            }
            case -1596838888: {
                if(tag.equals("layout-v4/item_filter_list_0")) {
                    return com.quamevan.tv.R.layout.item_filter_list;
                }
                break;
            }
            case -1476944165: {
                if(tag.equals("layout/fragment_tv_player_top_0")) {
                    return com.quamevan.tv.R.layout.fragment_tv_player_top;
                }
                break;
            }
            case -1326124527: {
                if(tag.equals("layout/widget_tv_menu_spinner_0")) {
                    return com.quamevan.tv.R.layout.widget_tv_menu_spinner;
                }
                break;
            }
            case -1294991754: {
                if(tag.equals("layout-v4/item_filter_type_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_filter_type_buttons;
                }
                break;
            }
            case -1006825287: {
                // The tags "layout/fragment_list_0" and "layout/fragment_live_0" differ by only a
                // few characters. They still resolve to different ids, because each case compares
                // the whole string.
                if(tag.equals("layout/fragment_list_0")) {
                    return com.quamevan.tv.R.layout.fragment_list;
                }
                break;
            }
            case -1006750329: {
                if(tag.equals("layout/fragment_live_0")) {
                    return com.quamevan.tv.R.layout.fragment_live;
                }
                break;
            }
            case -1006339111: {
                if(tag.equals("layout-v4/item_myfavorite_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_myfavorite_buttons;
                }
                break;
            }
            case -991803536: {
                if(tag.equals("layout-v4/item_filter_region_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_filter_region_buttons;
                }
                break;
            }
            case -928814572: {
                if(tag.equals("layout/item_ranking_category_button_0")) {
                    return com.quamevan.tv.R.layout.item_ranking_category_button;
                }
                break;
            }
            case -927432788: {
                if(tag.equals("layout-v4/item_search_and_filter_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_search_and_filter_buttons;
                }
                break;
            }
            case -887702744: {
                if(tag.equals("layout/item_ranking_list_no_data_0")) {
                    return com.quamevan.tv.R.layout.item_ranking_list_no_data;
                }
                break;
            }
            case -883211701: {
                if(tag.equals("layout/fragment_live_channel_0")) {
                    return com.quamevan.tv.R.layout.fragment_live_channel;
                }
                break;
            }
            case -878517456: {
                // Tags for the home, filter, search, favorite and play-history button layouts
                // carry the "layout-v4/" prefix. Other tags such as this file's fragment tags use
                // "layout/". The prefix is part of the string that must match.
                if(tag.equals("layout-v4/item_home_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_home_buttons;
                }
                break;
            }
            case -807475456: {
                if(tag.equals("layout/item_channel_category_big_button_0")) {
                    return com.quamevan.tv.R.layout.item_channel_category_big_button;
                }
                break;
            }
            case -804752488: {
                if(tag.equals("layout/fragment_tv_player_controller_0")) {
                    return com.quamevan.tv.R.layout.fragment_tv_player_controller;
                }
                break;
            }
            case -650441683: {
                if(tag.equals("layout/item_keyboard_number_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_keyboard_number_buttons;
                }
                break;
            }
            case -611950175: {
                if(tag.equals("layout/item_channel_category_button_0")) {
                    return com.quamevan.tv.R.layout.item_channel_category_button;
                }
                break;
            }
            case -155406622: {
                if(tag.equals("layout/fragment_ranking_list_0")) {
                    return com.quamevan.tv.R.layout.fragment_ranking_list;
                }
                break;
            }
            case -51667030: {
                if(tag.equals("layout/item_related_list_0")) {
                    return com.quamevan.tv.R.layout.item_related_list;
                }
                break;
            }
            case -27166847: {
                if(tag.equals("layout/fragment_tv_player_episode_0")) {
                    return com.quamevan.tv.R.layout.fragment_tv_player_episode;
                }
                break;
            }
            case 112447434: {
                if(tag.equals("layout/fragment_channel_0")) {
                    return com.quamevan.tv.R.layout.fragment_channel;
                }
                break;
            }
            case 173591991: {
                if(tag.equals("layout/widget_tv_menu_0")) {
                    return com.quamevan.tv.R.layout.widget_tv_menu;
                }
                break;
            }
            case 282628102: {
                if(tag.equals("layout/fragment_home_button_list_0")) {
                    return com.quamevan.tv.R.layout.fragment_home_button_list;
                }
                break;
            }
            case 303390015: {
                if(tag.equals("layout/item_ranking_list_0")) {
                    return com.quamevan.tv.R.layout.item_ranking_list;
                }
                break;
            }
            case 418888680: {
                if(tag.equals("layout-v4/item_search_list_0")) {
                    return com.quamevan.tv.R.layout.item_search_list;
                }
                break;
            }
            case 476902003: {
                if(tag.equals("layout-v4/item_home_category_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_home_category_buttons;
                }
                break;
            }
            case 617451783: {
                if(tag.equals("layout/item_tv_info_source_0")) {
                    return com.quamevan.tv.R.layout.item_tv_info_source;
                }
                break;
            }
            case 719880531: {
                if(tag.equals("layout/fragment_tv_player_episode_item_0")) {
                    return com.quamevan.tv.R.layout.fragment_tv_player_episode_item;
                }
                break;
            }
            case 947975612: {
                if(tag.equals("layout/item_card_banner_recommend_content_0")) {
                    return com.quamevan.tv.R.layout.item_card_banner_recommend_content;
                }
                break;
            }
            case 1020426938: {
                if(tag.equals("layout-v4/item_filter_category_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_filter_category_buttons;
                }
                break;
            }
            case 1075288645: {
                if(tag.equals("layout/item_key_delete_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_key_delete_buttons;
                }
                break;
            }
            case 1093345475: {
                if(tag.equals("layout/widget_tv_menu_spinner_item_0")) {
                    return com.quamevan.tv.R.layout.widget_tv_menu_spinner_item;
                }
                break;
            }
            case 1221078939: {
                if(tag.equals("layout/item_sdcard_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_sdcard_buttons;
                }
                break;
            }
            case 1223146709: {
                if(tag.equals("layout/item_card_recommend_indicator_0")) {
                    return com.quamevan.tv.R.layout.item_card_recommend_indicator;
                }
                break;
            }
            case 1249694939: {
                if(tag.equals("layout/fragment_tv_player_menu_0")) {
                    return com.quamevan.tv.R.layout.fragment_tv_player_menu;
                }
                break;
            }
            case 1364880117: {
                if(tag.equals("layout-v4/item_playhistory_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_playhistory_buttons;
                }
                break;
            }
            case 1733338967: {
                if(tag.equals("layout/item_live_channel_list_0")) {
                    return com.quamevan.tv.R.layout.item_live_channel_list;
                }
                break;
            }
            case 1760535272: {
                if(tag.equals("layout/fragment_channel_detail_0")) {
                    return com.quamevan.tv.R.layout.fragment_channel_detail;
                }
                break;
            }
            case 1762507887: {
                if(tag.equals("layout/fragment_home_rec_main_0")) {
                    return com.quamevan.tv.R.layout.fragment_home_rec_main;
                }
                break;
            }
            case 1772657756: {
                if(tag.equals("layout-v4/item_filter_score_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_filter_score_buttons;
                }
                break;
            }
            case 1789371594: {
                if(tag.equals("layout/item_keyboard_letter_buttons_0")) {
                    return com.quamevan.tv.R.layout.item_keyboard_letter_buttons;
                }
                break;
            }
            case 1818781903: {
                // The misspelled name fragment_tv_palyer is part of the tag. A view tagged with a
                // corrected spelling would get 0 here.
                if(tag.equals("layout/fragment_tv_palyer_0")) {
                    return com.quamevan.tv.R.layout.fragment_tv_palyer;
                }
                break;
            }
            case 2002205429: {
                if(tag.equals("layout/activity_tv_ranking_0")) {
                    return com.quamevan.tv.R.layout.activity_tv_ranking;
                }
                break;
            }
            case 2044725447: {
                if(tag.equals("layout/item_card_small_recommend_content_0")) {
                    return com.quamevan.tv.R.layout.item_card_small_recommend_content;
                }
                break;
            }
            case 2046016614: {
                if(tag.equals("layout/item_related_list_episode_0")) {
                    return com.quamevan.tv.R.layout.item_related_list_episode;
                }
                break;
            }
        }
        // This is the shared exit for a tag with an unknown hash code and for a hash match whose
        // string differs. Callers can treat 0 as "no data-bound layout".
        return 0;
    }

  /**
   * Turns a binding-resource id into its property name by using the id as an index into
   * InnerBrLookup.sKeys. It returns null for any id outside the array.
   */
  String convertBrIdToString(int id) {
    if (this != IMPL) return IMPL.convertBrIdToString(id);
    // Both bounds are checked because the index comes straight from the caller. With the 74 names
    // listed below, valid ids run from 0 to 73: id 0 gives "_all", id 73 gives "visibility", and
    // -1 or 74 gives null rather than an ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    // The result is the entry at position id, so the meaning of an id depends entirely on the
    // order of the array.
    return InnerBrLookup.sKeys[id];
  }

    /**
     * Keeping the array in its own nested class means, under Java's class initialization rules,
     * that it is built the first time convertBrIdToString reads sKeys, not when DataBinderMapper
     * itself is initialized.
     */
    private static class InnerBrLookup {
        /**
         * Each name's position in this list is its id. Inserting, removing or reordering an entry
         * shifts the name returned for every later id. For example, moving "categoryFg" from index
         * 1 would change what id 1 returns. Entries such as "rankingListFragemnt" and
         * "myFavroiteButtonListItem" are spelled as property names and are looked up only by
         * position.
         */
        static String[] sKeys = new String[]{
            "_all",
            "categoryFg",
            "channel",
            "controller",
            "episode",
            "episodeFragment",
            "filterCategoryListItem",
            "filterRecommendInfoListItem",
            "filterRegionListItem",
            "filterResultInfoListItem",
            "filterScoreListItem",
            "filterYearListItem",
            "filteredList",
            "filteredListLayoutManager",
            "fm",
            "fragmentManager",
            "homeButtonListItem",
            "homeChannel",
            "homeLatestPlayButtonListItem",
            "homeLatestRecommend",
            "homeNav",
            "homeRecommendItem",
            "info",
            "infoEpisodeFragment",
            "infoFragment",
            "item",
            "keyBoardLetterListItem",
            "keyBoardNumberListItem",
            "keyDeleteItem",
            "leftCategoryFragment",
            "leftChannelFragment",
            "listAdapter",
            "listFragment",
            "listFragmentManager",
            "listItem",
            "liveCategoryListItem",
            "liveChannelListItem",
            "menuFragment",
            "menuSpinnerListFragment",
            "myFavroiteButtonListItem",
            "operator",
            "playHistoryButtonListItem",
            "rankingCategoryFragment",
            "rankingCategoryListItem",
            "rankingListFragemnt",
            "rankingListFragment",
            "rankingListItem",
            "rankingNoDataItem",
            "recommend",
            "recommendListFragment",
            "relatedEvent",
            "relatedFragment",
            "relatedItem",
            "sdcardButtonListItem",
            "searchAndFilterBtsListItem",
            "searchHislistItem",
            "searchHotlistItem",
            "searchResListItem",
            "searchResultInfoItem",
            "selectedMovie",
            "sourceListFragment",
            "title",
            "tvAdapter",
            "tvBanner",
            "tvIndicator",
            "tvLayoutManager",
            "tvMenu",
            "tvMenuCheckBox",
            "tvMenuFg",
            "tvMenuSpinner",
            "tvMenuSpinnerItem",
            "tvPlayer",
            "tvPlayerListener",
            "visibility"
        };
    }
}
