/*
 * Builds the ListFragment instances for the TV search screen. These are the letter and digit
 * keyboards, the history and hot-word lists, the film-name match list, and the paged search-result
 * and recommendation grids. Each factory pairs a DataLoader with a ListControllerDefault and wraps
 * the controller in a ListFragment. The loader's initData supplies the first page and loadMore
 * supplies later pages. The controller is set to vertical orientation, spacing from dimension
 * resources, one or two registered view types and a span lookup of one cell per item. The static
 * helpers below the factories turn string resources or database rows into the button models the
 * loaders return. The history and hot-word helpers also post a SearchHisDataSize event with the
 * number of rows they read.
 */
package com.quamevan.tv.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.quamevan.player.common.UtilBase;
import com.quamevan.tv.R;
import com.quamevan.tv.list.impl.DataLayoutConverterDefault;
import com.quamevan.tv.list.impl.keyboard.DataLayoutConverterKeyBoard;
import com.quamevan.tv.list.impl.keyboard.OnItemSelectedListenerKeyBoard;
import com.quamevan.tv.list.impl.matchresult.DataLayoutConverterMatchResult;
import com.quamevan.tv.list.impl.matchresult.OnItemSelectedListenerMatchResult;
import com.quamevan.tv.model.keyboard.KeyBoardLetterButton;
import com.quamevan.tv.model.keyboard.KeyBoardNumberButton;
import com.quamevan.tv.model.search.MatchResButton;
import com.quamevan.tv.model.search.SearchHisButton;
import com.quamevan.tv.model.search.SearchHotButton;
import com.quamevan.tv.model.search.SearchResultButton;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.TypeInfo;
import com.altevia.player.db.film.DBFilmManager;
import com.altevia.player.db.search.DBSearchManager;
import com.altevia.player.db.search.SearchResultInfo4TV;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class SearchFragmentsManager {
    private static final Lock filterLock = new ReentrantLock();

    /**
     * Letter keyboard: initData reads key_board_list_letter through the app context and makes one
     * button per string. loadMore returns null, so nothing more is paged in. With a loader span of
     * 7 and each item spanning 1, keys sit seven to a row; 30 strings, for example, would give
     * four full rows and a fifth row of 2.
     */
    public static ListFragment getKeyLetterFragment(final Context context, final OnItemSelectedListener listener) {
        DataLayoutConverterKeyBoard dataLayoutConverter = new DataLayoutConverterKeyBoard();
        DataLoader dataLoader = new DataLoader() {
            @Nullable
            @Override
            public List initData() {
                String[] data = UtilBase.getAppContext().getResources().getStringArray(R.array.key_board_list_letter);
                return getKeyBoardLetterButtonData(data, R.drawable.ic_key_board_delete_nomal, listener);
            }

            @Nullable
            @Override
            public List loadMore(int page, Object filter) {
                return null;
            }

            @Override
            public int getSpanSize() {
                return 7;
            }
        };

        ListController listController = new ListControllerDefault(dataLoader, dataLayoutConverter);
        listController.setOrientation(OrientationHelper.VERTICAL);
        // Gaps come from dimension resources read through the passed context, with their float
        // pixel values truncated to int.
        listController.setItemDivider(1, (int) context.getResources().getDimension(R.dimen.search_key_letter_item_vertical_margin),
                (int) context.getResources().getDimension(R.dimen.search_key_letter_item_horizontal_margin));
        // Registers two view types: id 0 with the letter-key layout and id 1 with the delete-key
        // layout, each with its own OnItemSelectedListenerKeyBoard.
        listController.addTypeInfo(new TypeInfo(0,
                new OnItemSelectedListenerKeyBoard(), R.layout.item_keyboard_letter_buttons));
        listController.addTypeInfo(new TypeInfo(1,
                new OnItemSelectedListenerKeyBoard(), R.layout.item_key_delete_buttons));


        listController.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return ListFragment.newInstance(listController, -1, -2);
    }

    /**
     * Digit keyboard: same pattern with key_board_list_number, ten keys per row, a zero vertical
     * gap and a single view type.
     */
    public static ListFragment getKeyNumberFragment(final Context context, final OnItemSelectedListener listener) {
        DataLayoutConverterKeyBoard dataLayoutConverter = new DataLayoutConverterKeyBoard();
        DataLoader dataLoader = new DataLoader() {
            @Nullable
            @Override
            public List initData() {
                String[] data = UtilBase.getAppContext().getResources().getStringArray(R.array.key_board_list_number);
                return getKeyBoardNumberButtonData(data, listener);
            }

            @Nullable
            @Override
            public List loadMore(int page, Object filter) {
                return null;
            }

            @Override
            public int getSpanSize() {
                return 10;
            }
        };

        ListController listController = new ListControllerDefault(dataLoader, dataLayoutConverter);
        listController.setOrientation(OrientationHelper.VERTICAL);
        listController.setItemDivider(1, 0,
                (int) context.getResources().getDimension(R.dimen.search_key_number_item_horizontal_margin));
        listController.addTypeInfo(new TypeInfo(0, new OnItemSelectedListenerKeyBoard(), R.layout.item_keyboard_number_buttons));

        listController.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return ListFragment.newInstance(listController, -1, -2);
    }


    /**
     * History list: initData asks getSearchHisButton for at most 12 entries in one column, and
     * loadMore returns null. Because that helper posts SearchHisDataSize, every load of this list
     * also announces its row count.
     */
    public static ListFragment getSearchTVHisFragment(final Context context, final OnItemSelectedListener listener) {
        DataLayoutConverterMatchResult dataLayoutConverter = new DataLayoutConverterMatchResult();
        DataLoader dataLoader = new DataLoader() {
            @Nullable
            @Override
            public List initData() {
                return getSearchHisButton(context, 12, listener);
            }

            @Nullable
            @Override
            public List loadMore(int page, Object filter) {
                return null;
            }

            @Override
            public int getSpanSize() {
                return 1;
            }
        };

        ListController listController = new ListControllerDefault(dataLoader, dataLayoutConverter);
        listController.setOrientation(OrientationHelper.VERTICAL);
        listController.setItemDivider(1, (int) context.getResources().getDimension(R.dimen.home_card_common_margin), 0);
        listController.addTypeInfo(new TypeInfo(0,
                new OnItemSelectedListenerMatchResult(), R.layout.item_search_tv_his));

        listController.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return ListFragment.newInstance(listController, -1, -1);
    }

    /**
     * Hot-word list: same single-column, 12-entry setup with no paging, but with hot words from
     * DBFilmManager and the hot-word row layout.
     */
    public static ListFragment getSearchTVHotFragment(final Context context, final OnItemSelectedListener listener) {
        DataLayoutConverterMatchResult dataLayoutConverter = new DataLayoutConverterMatchResult();
        DataLoader dataLoader = new DataLoader() {
            @Nullable
            @Override
            public List initData() {
                return getSearchHotButton(context, 12, listener);
            }

            @Nullable
            @Override
            public List loadMore(int page, Object filter) {
                return null;
            }

            @Override
            public int getSpanSize() {
                return 1;
            }
        };

        ListController listController = new ListControllerDefault(dataLoader, dataLayoutConverter);
        listController.setOrientation(OrientationHelper.VERTICAL);
        listController.setItemDivider(1, (int) context.getResources().getDimension(R.dimen.home_card_common_margin), 0);
        listController.addTypeInfo(new TypeInfo(0,
                new OnItemSelectedListenerMatchResult(), R.layout.item_search_tv_hot));

        listController.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return ListFragment.newInstance(listController, -1, -1);
    }


    /**
     * The first page queries strMatch at offset 0 with limit 20. loadMore passes the page value it
     * receives straight through as the offset, with the same limit of 20.
     */
    public static ListFragment getMatchTvResult(final Context context, final Boolean isPYShort, final String strMatch, final OnItemSelectedListener listener) {

        DataLayoutConverterMatchResult dataLayoutConverter = new DataLayoutConverterMatchResult();
        DataLoader dataLoader = new DataLoader() {
            @Nullable
            @Override
            public List initData() {
                return getMatchResButton(context, isPYShort, strMatch, 0, 20, listener);
            }

            @Override
            public List loadMore(int page, Object filter) {
                int size = 20;
                return getMatchResButton(context, isPYShort, strMatch, page, size, listener);
            }

            @Override
            public int getSpanSize() {
                return 1;
            }
        };
        ListController listController = new ListControllerDefault(dataLoader, dataLayoutConverter);
        listController.setOrientation(OrientationHelper.VERTICAL);
        listController.setItemDivider(1, (int) context.getResources().getDimension(R.dimen.home_card_common_margin), 0);
        // Only view type id 1 is registered here, while the history and hot lists use id 0.
        listController.addTypeInfo(new TypeInfo(1,
                new OnItemSelectedListenerMatchResult(), R.layout.item_search_tv_res));


        listController.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        // Uses the one-argument newInstance, while the other factories pass two extra integers.
        return ListFragment.newInstance(listController);
    }


    // 获取关键字搜索的结果
    public static ListFragment getSearchResultFragment(final Context context, final String search_name, final int limit, final OnItemSelectedListener listener) {

        DataLayoutConverterDefault dataLayoutConverter = new DataLayoutConverterDefault();
        // Rows come from a keyword query through getSearchResultButtons. The caller's limit sets
        // the size of the first page and of every later one, and the page value goes in as the
        // offset. With span 3, results sit three to a row, so a limit of 12 fills four rows.
        DataLoader dataLoader = new DataLoader() {
            @Nullable
            @Override
            public List initData() {
                return getSearchResultButtons(context, search_name, 0, limit);
            }

            @Override
            public List loadMore(int page, Object filter) {
                return getSearchResultButtons(context, search_name, page, limit);
            }

            @Override
            public int getSpanSize() {
                return 3;
            }
        };

        ListController listController = new ListControllerDefault(dataLoader, dataLayoutConverter);
        listController.setOrientation(OrientationHelper.VERTICAL);
        listController.setItemDivider(1, (int) context.getResources().getDimension(R.dimen.search_result_item_vertical_margin),
                (int) context.getResources().getDimension(R.dimen.search_result_item_horizontal_margin));
        // The caller's listener is registered directly, so the caller decides what selecting a
        // result does.
        listController.addTypeInfo(new TypeInfo(0,
                listener, R.layout.item_search_list));
        listController.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return ListFragment.newInstance(listController, -2, -1);
    }


    // 获取所有的推荐
    public static ListFragment getRecommendSearchFragment(final Context context, final int limit, final OnItemSelectedListener listener) {

        // Same three-column grid and page/limit handling as the keyword results, but rows come
        // from loadRecommendVideoInfo4TV with no search term.
        DataLayoutConverterDefault dataLayoutConverter = new DataLayoutConverterDefault();
        DataLoader dataLoader = new DataLoader() {
            @Nullable
            @Override
            public List initData() {
                return getSearchRecommendButtons(context, 0, limit);
            }

            @Override
            public List loadMore(int page, Object filter) {
                return getSearchRecommendButtons(context, page, limit);
            }

            @Override
            public int getSpanSize() {
                return 3;
            }
        };

        ListController listController = new ListControllerDefault(dataLoader, dataLayoutConverter);
        listController.setOrientation(OrientationHelper.VERTICAL);
        listController.setItemDivider(1, (int) context.getResources().getDimension(R.dimen.search_result_item_vertical_margin),
                (int) context.getResources().getDimension(R.dimen.search_result_item_horizontal_margin));
        listController.addTypeInfo(new TypeInfo(0,
                listener, R.layout.item_search_list));
        listController.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return ListFragment.newInstance(listController, -2, -1);
    }


    /**
     * data must be non-null, since its length is read first. An empty array returns null rather
     * than an empty list; otherwise each string becomes one KeyBoardNumberButton sharing the
     * listener, in array order.
     */
    public static List<Object> getKeyBoardNumberButtonData(String[] data, OnItemSelectedListener listener) {
        if (data.length <= 0)
            return null;
        List<Object> datas = new ArrayList<>();
        for (String datum : data) {
            datas.add(new KeyBoardNumberButton(datum, listener));
        }
        return datas;
    }


    /**
     * Same mapping as the digit helper, producing KeyBoardLetterButton items and returning null
     * for an empty array.
     */
    public static List<Object> getKeyBoardLetterButtonData(String[] data, Integer lastItemImgId, OnItemSelectedListener listener) {
        if (data.length <= 0)
            return null;
        List<Object> datas = new ArrayList<>();
        for (String datum : data) {
            datas.add(new KeyBoardLetterButton(datum, listener));
        }

        return datas;
    }

    // SearchHisDataSize 中 action = 1 为搜索记录的数量，action = 2 为热词的数量
    public static List<SearchHisButton> getSearchHisButton(Context context, final int count, OnItemSelectedListener listener) {
        List<SearchHisButton> searchHisButtonList = new ArrayList<>();
        List<String> list = null;
        // The query is capped at count rows. Its size is posted before any buttons are built, so
        // subscribers learn how many rows came back on whatever thread ran the loader.
        list = DBSearchManager.queryAllSearchHistory(context, count);
        EventBus.getDefault().post(new SearchHisDataSize(1, list.size()));
        for (String str : list) {
            searchHisButtonList.add(new SearchHisButton(str, listener));
        }
        return searchHisButtonList;
    }


    public static List<SearchHotButton> getSearchHotButton(Context context, final int count, OnItemSelectedListener listener) {
        List<SearchHotButton> searchHotButtons = new ArrayList<>();
        List<String> list = null;
        // Hot words are read from offset 0 with the same cap, and their number is posted with
        // action 2 before mapping.
        list = DBFilmManager.getHotWords(context, 0, count);
        EventBus.getDefault().post(new SearchHisDataSize(2, list.size()));
        for (String str : list) {
            searchHotButtons.add(new SearchHotButton(str, listener));
        }
        return searchHotButtons;
    }


    /**
     * Maps each film name returned for arg to a MatchResButton in query order. isPYShort goes to
     * the query unchanged.
     */
    public static List<MatchResButton> getMatchResButton(Context context, Boolean isPYShort, String arg, int offset, int limit, OnItemSelectedListener listener) {
        List<MatchResButton> matchResButtons = new ArrayList<>();
        List<String> list = DBFilmManager.getMatchFilmName(context, isPYShort, arg, offset, limit);
        for (String str : list) {
            matchResButtons.add(new MatchResButton(str, listener));
        }
        return matchResButtons;
    }


    /**
     * Copies each row's auto id, film id, image URL and film name into a SearchResultButton in
     * query order; an empty result gives an empty list.
     */
    public static List<SearchResultButton> getSearchResultButtons(Context context, String arg, int offset, int limit) {
        List<SearchResultInfo4TV> list = DBFilmManager.loadVideoInfoBySearchWords4TV(context, arg, offset, limit);
        List<SearchResultButton> searchResultButtons = new ArrayList<>();
        for (SearchResultInfo4TV str : list) {
            searchResultButtons.add(new SearchResultButton(str.mAutoId, str.mFilmId, str.mImgUrl, str.mFilmName));
        }
        return searchResultButtons;
    }

    /**
     * Same row-to-button copy as getSearchResultButtons, using the recommendation query instead of
     * a keyword.
     */
    public static List<SearchResultButton> getSearchRecommendButtons(Context context, int offset, int limit) {
        List<SearchResultInfo4TV> list = DBFilmManager.loadRecommendVideoInfo4TV(context, offset, limit);
        List<SearchResultButton> searchResultButtons = new ArrayList<>();
        for (SearchResultInfo4TV str : list) {
            searchResultButtons.add(new SearchResultButton(str.mAutoId, str.mFilmId, str.mImgUrl, str.mFilmName));
        }
        return searchResultButtons;
    }

    /**
     * Posted by getSearchHisButton and getSearchHotButton. Its fields are package-private, so only
     * subscribers in this package can read them.
     */
    public static class SearchHisDataSize {
        public SearchHisDataSize(int action, int dataSize) {
            this.action = action;
            this.dataSize = dataSize;
        }

        int action;
        int dataSize;
    }

}
