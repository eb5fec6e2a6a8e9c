/*
 * Builds the focusable list fragments for a TV film filter screen: a vertical menu of search,
 * filter and category buttons, paged grids of filtered or score-sorted films, and horizontal rows
 * of type, region, year and score options. Each public factory follows the same steps: make a
 * DataLayoutConverterFilterItem, wrap a data source in an anonymous DataLoader, combine both in a
 * ListControllerDefault, set orientation, dividers, view types and span sizes, and wrap the
 * controller in a ListFragment. The private builders turn database rows into button models. The
 * result builders also bracket their queries with FilterAskCountManager's running count and cancel
 * flag.
 */
package com.quamevan.tv.filter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.quamevan.player.common.States;
import com.quamevan.player.common.TextUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.SearchTVActivity;
import com.quamevan.tv.list.impl.NotifySelectedColor;
import com.quamevan.tv.list.impl.filter.DataLayoutConverterFilterItem;
import com.quamevan.tv.list.impl.filter.OnItemSelectedListenerFilterItem;
import com.quamevan.tv.model.filter.FilterCategoryItemButton;
import com.quamevan.tv.model.filter.FilterCategoryListItem;
import com.quamevan.tv.model.filter.FilterRecommendButton;
import com.quamevan.tv.model.filter.FilterRegionItemButton;
import com.quamevan.tv.model.filter.FilterResultButton;
import com.quamevan.tv.model.filter.FilterScoreButton;
import com.quamevan.tv.model.filter.FilterYearButton;
import com.quamevan.tv.model.filter.SearchAndFilterBtsListItem;
import com.quamevan.tv.model.filter.SearchAndFilterButton;
import com.quamevan.tv.util.AskResultFragmentTaskManager;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.TypeInfo;
import com.altevia.player.db.film.DBFilmManager;
import com.altevia.player.db.film.FilterAskCountManager;
import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Region;
import com.altevia.player.db.search.FilterResultInfo4Tv;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static factories and builders with no state of their own; each call makes a new
 * converter, loader and controller, so fragments never share list state.
 */
public class FilterFragmentsManager {

    /**
     * 获取一级分类选择界面
     *
     * @param context
     * @param channel_id
     * @param listener
     * @return
     */
    public static ListFragment getFilterItemSelectedFragment(final Context context, final Long channel_id,
                                                             OnItemSelectedListener listener) {
        // Once the controller exists it is handed back to this converter through setController, so
        // the two refer to each other.
        DataLayoutConverterFilterItem converter = new DataLayoutConverterFilterItem();
        // The menu is built from the database once in initData and never grows; loadMore returns
        // null, so there are no further pages.
        DataLoader loader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                return FilterFragmentsManager.getFilterItemButton(context, channel_id, listener);
            }

            // The loader reports a span size of 1, and the lookup below also gives every position
            // 1, so the menu is a single column.
            @Override
            public int getSpanSize() {
                return 1;
            }

            @Nullable
            @Override
            public List<?> loadMore(int offset, @Nullable Object extra) {
                return null;
            }
        };
        // Declared final because the focus listener and span lookup created below read it after
        // this method returns.
        final ListController controller = new ListControllerDefault(loader, converter);

        // Focus changes drive the result pane, so moving through categories refreshes the results
        // without a click.
        controller.setOnFocusedListener(new ListController.OnFocusedListener() {
            @Override
            public void OnFocused(View item, int position, boolean hasFocus) {
                // The work runs only when an item loses focus, so the request uses the category
                // the user is moving away from.
                if (!hasFocus) {
                    Long channelId = null, categoryId = null;
                    String typeName = null;
                    // The controller's data is read at the given position; only category rows send
                    // a result request.
                    if (controller.getData().get(position) instanceof FilterCategoryListItem) {
                        FilterCategoryItemButton model = ((FilterCategoryListItem) controller.getData().get(position)).getData();

                        channelId = model.channelId.get();
                        categoryId = model.categoryId.get();
                        typeName = model.text.get();

                        // Sends a slide-action request with only channel, category and category
                        // name set; region, year and score stay null, and -1.0 is passed for the
                        // score.
                        AskResultFragmentTaskManager.newFilterResultTask(States.ACTION_TYPE_SLIDE, channelId, categoryId,
                                typeName, null, null, null, -1.0, null);

                    } else if (controller.getData().get(position) instanceof SearchAndFilterBtsListItem) {
                        SearchAndFilterButton model = ((SearchAndFilterBtsListItem)
                                controller.getData().get(position)).getData();
                        if (model.text.get().equals(TextUtil.getString(R.string.filter_text))) {
                        } else {
                        }
                    }
                    // Runs for any row that loses focus, including the search and filter buttons,
                    // so the focus colour is refreshed even when no request is sent.
                    NotifySelectedColor.notifiFocusColor(controller, controller.getItem(position));
                }
            }
        });
        // With vertical orientation and the vertical divider, the filter_item_vertical_margin
        // dimension goes between rows and the other spacing is 0.
        controller.setOrientation(LinearLayoutManager.VERTICAL);
        controller.setItemDivider(LinearLayoutManager.VERTICAL,
                (int) context.getResources().getDimension(R.dimen.filter_item_vertical_margin), 0);
        // View type 0 uses the category button layout and type 1 uses the search and filter button
        // layout; both share an OnItemSelectedListenerFilterItem bound to this controller.
        controller.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerFilterItem("FilterItemSelected", controller),
                R.layout.item_filter_category_buttons));
        controller.addTypeInfo(new TypeInfo(1, new OnItemSelectedListenerFilterItem("FilterItemSelected", controller),
                R.layout.item_search_and_filter_buttons));
        // Every position takes one span, matching the loader's span size of 1.
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        // These two flags keep the last focused item focused and selected when focus returns to
        // the list.
        controller.setAutoFocusLastFocus(true);
        controller.setSelectedLastFocused(true);
        // Must come after the controller is built, because the converter cannot be given a
        // controller before one exists.
        converter.setController(controller);

        return ListFragment.newInstance(controller, -2,
                -2).setStopFocusNextAtEnd(true);
    }

    /**
     * 获取条件选择界面返回的结果数据列表界面
     *
     * @param context
     * @param channel_id
     * @param category_id
     * @param region_name
     * @param issue_time
     * @param filter_score
     * @param offset
     * @param pageSize
     * @param listener
     * @return
     */
    public static ListFragment getFilterResultFragment(Context context, final Long channel_id,
                                                       final Long category_id,
                                                       final String region_name,
                                                       final String issue_time,
                                                       final Double filter_score,
                                                       final String filter_score_str,
                                                       int offset, final int pageSize,
                                                       OnItemSelectedListener listener) {
        // The result grid pages through the database, so unlike the menu it supplies loadMore.
        DataLayoutConverterFilterItem converter = new DataLayoutConverterFilterItem();
        final Context ctx = context;
        // initData uses the offset passed to this factory, and loadMore uses the offset given by
        // the controller; both use the same filters and pageSize.
        DataLoader loader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                // Arguments are reordered to match getFilterResultButton, which expects the score
                // before the issue time.
                return FilterFragmentsManager.getFilterResultButton(ctx, channel_id, category_id, region_name,
                        filter_score, filter_score_str, issue_time, offset, pageSize);
            }

            @Nullable
            @Override
            public List<?> loadMore(int offset, @Nullable Object extra) {
                return FilterFragmentsManager.getFilterResultButton(ctx, channel_id, category_id, region_name,
                        filter_score, filter_score_str, issue_time, offset, pageSize);
            }

            @Override
            public int getSpanSize() {
                // Span sizes in the lookup below are set against this 10: recommend items take 5
                // and others take 2, so two recommend cards or five result cards fill one row.
                return 10;
            }
        };
        final ListController controller = new ListControllerDefault(loader, converter);

        controller.setOrientation(LinearLayoutManager.VERTICAL);
        controller.setItemDivider(LinearLayoutManager.VERTICAL,
                (int) context.getResources().getDimension(R.dimen.filter_result_item_vertical_margin),
                (int) context.getResources().getDimension(R.dimen.filter_result_item_horizontal_margin));

        // Type 0 uses the ordinary result layout and type 1 uses the recommend layout; both report
        // selections to the caller's listener.
        controller.addTypeInfo(new TypeInfo(0, listener,
                R.layout.item_filter_result_list));
        controller.addTypeInfo(new TypeInfo(1, listener,
                R.layout.item_filter_recommend_list));
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span is chosen from the view type at each position. For example, two
                // recommend cards at 5 each make one row of 10, and ten result items at 2 each
                // make two rows.
                int type = controller.getType(position);
                if (type == 1) {
                    return 5;
                }
                return 2;
            }
        });


        return ListFragment.newInstance(controller, -2,
                -2).setStopFocusNextAtEnd(true);
    }

    public static ListFragment getFilterByScoreResultFragment(Context context, final Long channel_id,
                                                              final boolean filterByCore,
                                                              int offset, final int pageSize,
                                                              OnItemSelectedListener listener) {
        // Same setup as the filtered result grid, but the data comes from a score-based query and
        // there is only one item type.
        DataLayoutConverterFilterItem converter = new DataLayoutConverterFilterItem();
        final Context ctx = context;
        DataLoader loader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                // initData uses the factory's offset and loadMore uses the controller's offset;
                // filterByCore and pageSize are the same on every page.
                return FilterFragmentsManager.getFilterByScoreResultButton(ctx, channel_id,
                        filterByCore, offset, pageSize);
            }

            @Nullable
            @Override
            public List<?> loadMore(int offset, @Nullable Object extra) {
                return FilterFragmentsManager.getFilterByScoreResultButton(ctx, channel_id,
                        filterByCore, offset, pageSize);
            }

            @Override
            public int getSpanSize() {
                // The loader reports 5 and each item takes 1 span below, so a row can hold five
                // result cards.
                return 5;
            }
        };
        final ListController controller = new ListControllerDefault(loader, converter);

        controller.setOrientation(LinearLayoutManager.VERTICAL);
        controller.setItemDivider(LinearLayoutManager.VERTICAL,
                (int) context.getResources().getDimension(R.dimen.filter_result_item_vertical_margin),
                (int) context.getResources().getDimension(R.dimen.filter_result_item_horizontal_margin));

        controller.addTypeInfo(new TypeInfo(0, listener,
                R.layout.item_filter_result_list));
        // All positions take one span since only view type 0 is registered.
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });


        return ListFragment.newInstance(controller, -2,
                -2).setStopFocusNextAtEnd(true);
    }


    /**
     * 获取搜索界面搜索类型栏列表界面
     *
     * @param context
     * @param listener
     * @return
     */
    public static ListFragment getFilterTypeListFragment4TV(Context context,
                                                            List<FilterCategoryItemButton> typesList,
                                                            OnItemSelectedListener listener) {
        // The four factories for horizontal rows share this pattern. They differ only in the list
        // they show and the item layout.
        DataLayoutConverterFilterItem converter = new DataLayoutConverterFilterItem();
        DataLoader loader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                // Returns the caller's list as given; nothing is read from the database here, and
                // the row does not page.
                return typesList;
            }

            @Override
            public int getSpanSize() {
                return 1;
            }

            @Nullable
            @Override
            public List<?> loadMore(int offset, @Nullable Object extra) {
                // A null here means the row has no further pages.
                return null;
            }
        };
        final ListController controller = new ListControllerDefault(loader, converter);

        // A horizontal row with filter_item_horizontal_margin between items; the vertical spacing
        // is 0.
        controller.setOrientation(LinearLayoutManager.HORIZONTAL);
        controller.setItemDivider(LinearLayoutManager.HORIZONTAL, 0,
                (int) context.getResources().getDimension(R.dimen.filter_item_horizontal_margin));
        // Only view type 0 is registered, so every item uses the type-button layout.
        controller.addTypeInfo(new TypeInfo(0, listener, R.layout.item_filter_type_buttons));
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        // Links the converter back to the controller before the fragment is built. In the
        // horizontal rows this comes before the focus flags are set.
        converter.setController(controller);
        controller.setAutoFocusLastFocus(true);
        controller.setSelectedLastFocused(true);

        return ListFragment.newInstance(controller, -2,
                -2);
    }

    /**
     * 获取搜索界面搜索地区栏列表界面
     *
     * @param context
     * @param listener
     * @return
     */
    public static ListFragment getFilterRegionListFragment4TV(Context context,
                                                              List<FilterRegionItemButton> dataRgion,
                                                              OnItemSelectedListener listener) {
        // Region row: same setup as the type row, fed by the caller's region buttons.
        DataLayoutConverterFilterItem converter = new DataLayoutConverterFilterItem();
        DataLoader loader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                // The caller's region list is shown as given, with no paging.
                return dataRgion;
            }

            @Override
            public int getSpanSize() {
                return 1;
            }

            @Nullable
            @Override
            public List<?> loadMore(int offset, @Nullable Object extra) {
                return null;
            }
        };
        final ListController controller = new ListControllerDefault(loader, converter);

        controller.setOrientation(LinearLayoutManager.HORIZONTAL);
        controller.setItemDivider(LinearLayoutManager.HORIZONTAL, 0,
                (int) context.getResources().getDimension(R.dimen.filter_item_horizontal_margin));
        // Every item uses the region button layout.
        controller.addTypeInfo(new TypeInfo(0, listener, R.layout.item_filter_region_buttons));
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        converter.setController(controller);
        controller.setAutoFocusLastFocus(true);
        controller.setSelectedLastFocused(true);

        return ListFragment.newInstance(controller, -2,
                -2);
    }

    /**
     * 获取搜索界面搜索年份栏列表界面
     *
     * @param context
     * @param listener
     * @return
     */
    public static ListFragment getFilterYearsListFragment4TV(Context context,
                                                             List<FilterYearButton> dataYear,
                                                             OnItemSelectedListener listener) {
        // Year row: same setup as the type row, fed by the caller's year buttons.
        DataLayoutConverterFilterItem converter = new DataLayoutConverterFilterItem();
        DataLoader loader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                // The caller's year list is shown as given, with no paging.
                return dataYear;
            }

            @Override
            public int getSpanSize() {
                return 1;
            }

            @Nullable
            @Override
            public List<?> loadMore(int offset, @Nullable Object extra) {
                return null;
            }
        };
        final ListController controller = new ListControllerDefault(loader, converter);

        controller.setOrientation(LinearLayoutManager.HORIZONTAL);
        controller.setItemDivider(LinearLayoutManager.HORIZONTAL, 0,
                (int) context.getResources().getDimension(R.dimen.filter_item_horizontal_margin));
        // Every item uses the year button layout.
        controller.addTypeInfo(new TypeInfo(0, listener, R.layout.item_filter_year_buttons));
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        converter.setController(controller);
        controller.setAutoFocusLastFocus(true);
        controller.setSelectedLastFocused(true);

        return ListFragment.newInstance(controller, -2,
                -2);
    }

    /**
     * 获取搜索界面搜索分数栏列表界面
     *
     * @param context
     * @param listener
     * @return
     */
    public static ListFragment getFilterScoreListFragment4TV(Context context,
                                                             List<FilterScoreButton> dataScores,
                                                             OnItemSelectedListener listener) {
        // Score row: same setup as the type row, fed by the caller's score buttons.
        DataLayoutConverterFilterItem converter = new DataLayoutConverterFilterItem();
        DataLoader loader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                // The caller's score list is shown as given, with no paging.
                return dataScores;
            }

            @Override
            public int getSpanSize() {
                return 1;
            }

            @Nullable
            @Override
            public List<?> loadMore(int offset, @Nullable Object extra) {
                return null;
            }
        };
        final ListController controller = new ListControllerDefault(loader, converter);

        controller.setOrientation(LinearLayoutManager.HORIZONTAL);
        controller.setItemDivider(LinearLayoutManager.HORIZONTAL, 0,
                (int) context.getResources().getDimension(R.dimen.filter_item_horizontal_margin));
        // Every item uses the score button layout.
        controller.addTypeInfo(new TypeInfo(0, listener, R.layout.item_filter_score_buttons));
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        converter.setController(controller);
        controller.setAutoFocusLastFocus(true);
        controller.setSelectedLastFocused(true);

        return ListFragment.newInstance(controller, -2,
                -2);
    }


    /**
     * 获取一级列表条目构建
     *
     * @param context
     * @param channelId
     * @return
     */
    private static List<?> getFilterItemButton(Context context, Long channelId,
                                               OnItemSelectedListener listener) {
        // A raw list is used because it holds two model types, search and filter buttons and
        // category buttons.
        List list = new ArrayList<>();

        // The search button stores SearchTVActivity's class and the filter button stores the
        // listener; each starts with a transparent colour and false.
        SearchAndFilterButton searchItem = new SearchAndFilterButton(TextUtil.getString(R.string.search_text),
                Integer.valueOf(R.drawable.ic_search),
                Integer.valueOf(R.color.transparent),
                Boolean.valueOf(false), SearchTVActivity.class);
        SearchAndFilterButton filterItem = new SearchAndFilterButton(TextUtil.getString(R.string.filter_text),
                Integer.valueOf(R.drawable.ic_filter),
                Integer.valueOf(R.color.transparent),
                Boolean.valueOf(false), listener);
        // Order is fixed: search at position 0, filter at 1, then the categories in the order the
        // database returns them.
        list.add(searchItem);
        list.add(filterItem);
        // Categories for the channel are read with false as the last argument; each becomes a
        // button carrying its channel id, its own id and its name.
        List<Category> cateArr = DBFilmManager.getCategory(context, channelId, false);
        for (Category category : cateArr) {
            list.add(new FilterCategoryItemButton(category.getChannel_id(),
                    category.getId(),
                    category.getName(),
                    Integer.valueOf(R.color.transparent),
                    Boolean.valueOf(false),
                    listener));
        }
        return list;
    }

    /**
     * 获取分类条目构建
     *
     * @param context
     * @param channelId
     * @param listener
     * @return
     */
    private static List<FilterCategoryItemButton> getFilterTypesButton(Context context, Long channelId,
                                                                       OnItemSelectedListener listener) {
        // Builds the category option row for the type fragment; the database is asked with true as
        // the last argument.
        List<FilterCategoryItemButton> list = new ArrayList<>();
        List<Category> cateArr = DBFilmManager.getCategory(context, channelId, true);
        // The first entry is the "all" option, with null channel and category ids.
        list.add(new FilterCategoryItemButton(null, null,
                TextUtil.getString(R.string.all),
                Integer.valueOf(R.color.transparent),
                Boolean.valueOf(false),
                listener));
        // Each category becomes a button with its channel id, id and name, after the "all" entry.
        for (Category category : cateArr) {
            list.add(new FilterCategoryItemButton(category.getChannel_id(),
                    category.getId(),
                    category.getName(),
                    Integer.valueOf(R.color.transparent),
                    Boolean.valueOf(false),
                    listener));
        }

        return list;
    }

    /**
     * 获取地区条目构建
     *
     * @param context
     * @param listener
     * @return
     */
    private static List<FilterRegionItemButton> getFilterRegionsButton(Context context,
                                                                       OnItemSelectedListener listener) {
        // Builds the region option row from the database's region table.
        List<FilterRegionItemButton> list = new ArrayList<>();
        List<Region> regions = DBFilmManager.getRegion(context);
        // The "all" entry comes first with a null region id; every region follows with its id and
        // name.
        list.add(new FilterRegionItemButton(null, TextUtil.getString(R.string.all),
                Integer.valueOf(R.color.transparent), Boolean.valueOf(false),
                listener));
        for (Region region : regions) {
            list.add(new FilterRegionItemButton(region.getId(), region.getName(),
                    Integer.valueOf(R.color.transparent), Boolean.valueOf(false),
                    listener));
        }

        return list;
    }

    /**
     * 获取年份条目构建
     *
     * @param listener
     * @return
     */
    private static List<FilterYearButton> getFilterYearsButton(OnItemSelectedListener listener) {
        // Builds the year option row from the device clock, not the database.
        List<FilterYearButton> list = new ArrayList<>();
        list.add(new FilterYearButton(TextUtil.getString(R.string.all),
                Integer.valueOf(R.color.transparent), Boolean.valueOf(false), listener));
        // The current year comes from the default Calendar, so the list moves on as the clock
        // changes.
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        // Adds eight years counting down from the current one: for a current year N the row is
        // "all", N, N-1, and so on down to N-7.
        for (int i = 0; i < 8; i++) {
            list.add(new FilterYearButton(String.valueOf(curYear - i),
                    Integer.valueOf(R.color.transparent), Boolean.valueOf(false), listener));
        }

        return list;
    }

    /**
     * 条件搜索结果条目构建
     *
     * @param context
     * @param channelId
     * @param categoryId
     * @param regionName
     * @param issueTime
     * @param filterScore
     * @param offset
     * @param pageSize
     * @return
     */
    private static List<?> getFilterResultButton(Context context, Long channelId, Long categoryId,
                                                 String regionName, Double filterScore,
                                                 String filterScoreStr, String issueTime, int offset, int pageSize) {
        // The running count is raised before any query and lowered at the end; the cancel flag is
        // reset to false for this new request.
        FilterAskCountManager.increRunningCount();
        FilterAskCountManager.setIsCancel(false);
        List list = new ArrayList<>();
        // Recommendations are only added when offset is 0, so they appear once at the top of the
        // first page and are never repeated by loadMore.
        if (offset == 0) {
            // Recommendations for the channel and category are loaded with the limit argument 2;
            // region, year and score are not applied to them.
            List<FilterResultInfo4Tv> recommends = DBFilmManager.loadVideoByFilterRecommend(
                    context, channelId, categoryId, 2);
            for (FilterResultInfo4Tv recommend : recommends) {
                list.add(new FilterRecommendButton(
                        recommend.mAutoId,
                        recommend.mFilmId,
                        recommend.mImgUrl,
                        recommend.mFilmName,
                        recommend.mScore,
                        recommend.subTitle));
            }
        }
        // Filtered results for this page follow any recommendations. For example, with offset 0,
        // two recommendations and a full page, the first page holds two recommend items and then
        // pageSize result items.
        List<FilterResultInfo4Tv> results = DBFilmManager.loadVideoInfoByFilter4TV(context, channelId, categoryId,
                regionName, issueTime, filterScore, filterScoreStr, offset, pageSize);
        for (FilterResultInfo4Tv result : results) {
            list.add(new FilterResultButton(
                    result.mAutoId,
                    result.mFilmId,
                    result.mImgUrl,
                    result.mFilmName,
                    result.mScore));
        }
        // Lowering the count here matches the raise at the top, so the count goes back to its
        // earlier value once the list is built.
        FilterAskCountManager.decreRunningCount();
        return list;
    }

    private static List<FilterResultButton> getFilterByScoreResultButton(Context context,
                                                                         Long channelId,
                                                                         boolean filterByCore,
                                                                         int offset, int pageSize) {
        // Follows the same running count and cancel flag steps as getFilterResultButton, but with
        // no recommendation block.
        FilterAskCountManager.increRunningCount();
        FilterAskCountManager.setIsCancel(false);
        // The query takes the channel, the filterByCore flag and the page window; every row
        // becomes a plain result button.
        List<FilterResultInfo4Tv> results = DBFilmManager.loadVideoInfoFilterByCore4TV(context,
                channelId, filterByCore, offset, pageSize);
        List<FilterResultButton> list = new ArrayList<>();
        for (FilterResultInfo4Tv result : results) {
            list.add(new FilterResultButton(result.mAutoId, result.mFilmId,
                    result.mImgUrl, result.mFilmName, result.mScore));
        }
        // Matches the raise at the top of this method before the list is returned.
        FilterAskCountManager.decreRunningCount();
        return list;
    }


}
