/*
 * Shows one ranking as a paged grid. show creates the fragment with top_type in its arguments and
 * reports an album-open event. Once the view exists, initView builds a ListFragment through
 * getRankingList, shows loading until the controller reports its first data, and binds the title
 * and list. The DataLoader's initData fetches the ranking JSON and parses it into filmList, and
 * both initData and loadMore cut filmList into pages of limit films that DBFilmManager turns into
 * RankingListButton items. Paging follows the realStart field rather than the offset passed in by
 * the list.
 */
package com.quamevan.tv.ranking;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.common.DimensUtil;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.api.retrofit.RetrofitClient;
import com.quamevan.player.utils.VideoBaseInfoReportUtil;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.RankingListBinding;
import com.quamevan.tv.list.impl.ranking.DataLayoutConverterRanking;
import com.quamevan.tv.list.impl.ranking.OnItemSelectedLinstenerRanking;
import com.quamevan.tv.model.ranking.RankingListButton;
import com.quamevan.tv.model.ranking.RankingListNoDataButton;
import com.quamevan.tv.model.ranking.RankingListTitle;
import com.quamevan.tv.model.ranking.TvRankingData;
import com.quamevan.tv.model.ranking.TvRankingFilm;
import com.quamevan.tv.widget.TVBaseFragment;
import com.google.gson.Gson;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.TypeInfo;
import com.altevia.player.db.film.DBFilmManager;
import com.altevia.player.db.film.bean.DiscoverAlbum;
import com.altevia.player.db.film.bean.DiscoverGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 排行榜
 */

public class RankingListFragment extends TVBaseFragment {

    RankingListBinding binding;
    /**
     * Its data text is replaced by initListTitle for top types 0 to 2.
     */
    private RankingListTitle rankingListTitle = new RankingListTitle(TextUtil.getString(R.string.ranking));
    private List<TvRankingFilm> filmList;
    private TvRankingData rankingData;
    /**
     * Films per page; with six grid columns a full page fills three rows.
     */
    private int limit = 18;
    /**
     * Index in filmList where the next page starts; it is reset to 0 by initData and advanced by
     * limit on every page request.
     */
    private int realStart;
    private ListController controllerRankingList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ranking_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * The report is sent when the fragment is created, before it is attached.
     */
    public static RankingListFragment show(Context context, int topType, String bigTitle) {
        reportRanking(context,topType,bigTitle);//数据收集
        Bundle bundle = new Bundle();
        bundle.putInt("top_type", topType);
        RankingListFragment fragment = new RankingListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static void reportRanking(Context context, Integer topType,String bigTitle) {
        DiscoverAlbum discoverAlbum = new DiscoverAlbum();
        discoverAlbum.setSname(bigTitle);
        // The album id is 10000 plus the top type, so top type 1 reports album 10001 inside group
        // 10000.
        discoverAlbum.setId(10000L + topType);
        DiscoverGroup discoverGroup = new DiscoverGroup();
        discoverGroup.setId(10000L);
        discoverGroup.setName("热播排行");
        discoverAlbum.setDiscoverGroup(discoverGroup);
         VideoBaseInfoReportUtil.reportAlbumOpen(context,discoverAlbum,null);
    }


    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to 0, which initListTitle maps to the daily ranking title.
            int topType = bundle.getInt("top_type", 0);
            ListFragment rankingListFragment = getRankingList(UtilBase.getAppContext(), topType, limit);
            controllerRankingList = rankingListFragment.getController();
            // Hides the loading indicator that is shown below once the first data has arrived.
            controllerRankingList.setListLoadStateListener(new ListLoadStateListener() {
                @Override
                public void onDataInitialized(List newData) {
                    dismissLoading();
                }
            });
            // Without a binding no loading is shown and nothing is bound, although the controller
            // and its listener are already set up.
            if (binding != null) {
                showLoading();
                binding.setFragmentManager(getChildFragmentManager());
                binding.setTitle(rankingListTitle);
                binding.setRankingListFragment(rankingListFragment);
            }

        }
    }

    /**
     * 获取排行榜list的ListFragment对象
     */
    public ListFragment getRankingList(final Context context, final Integer topType, final int limit) {
        //更新title
        initListTitle(topType);
        //定义布局
        final DataLayoutConverterRanking layoutConverter = new DataLayoutConverterRanking();
        //数据实体逻辑
        DataLoader dataLoader = new DataLoader() {
            @android.support.annotation.Nullable
            @Override
            public List<?> initData() {
                // Resetting the cursor makes each initial load start again from the first film.
                RankingListFragment.this.realStart = 0;
                // The network fetch runs inside initData; if it yields nothing or fails, filmList
                // keeps its earlier value.
                analysisData(topType);
                //获取列表数据
                return getRankingListButtons(context, filmList, 0, limit);
            }

            @android.support.annotation.Nullable
            @Override
            public List<?> loadMore(int offset, @android.support.annotation.Nullable Object o) {
                // The list's offset is passed only as start, which here decides just the no-data
                // placeholder; the slice itself begins at realStart.
                return getRankingListButtons(context, filmList, offset, limit);
            }

            @Override
            public int getSpanSize() {
                // The grid has six columns, matching the spans returned by the lookup below.
                return 6;
            }

        };
        //创建fragment
        final ListControllerDefault controller = new ListControllerDefault(dataLoader, layoutConverter);
        controller.setOrientation(RecyclerView.VERTICAL);
        controller.setItemDivider(1, (int) (DimensUtil.getDimen(R.dimen.ranking_list_item_margion)), (int) (DimensUtil.getDimen(R.dimen.ranking_list_item_margion)));
        // Type 0 is a ranking cell with its own selection listener; type 1 is the no-data row,
        // which has none.
        controller.addTypeInfo(new TypeInfo(0, new OnItemSelectedLinstenerRanking(), R.layout.item_ranking_list));
        controller.addTypeInfo(new TypeInfo(1,null, R.layout.item_ranking_list_no_data));
        // Ranking cells take one of the six columns and any other type spans the whole row; a null
        // entry counts as type 0.
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = 0;
                if (controller.getData().get(position) != null) {
                    type = controller.getData().get(position).getType();
                }
                if (type == 0) {
                    return 1;
                } else {
                    return 6;
                }
            }
        });

        return ListFragment.newInstance(controller).setStopFocusNextAtEnd(true).setStopFocusNextAtEnd(true);

    }

    private void analysisData(int topType) {

        // The query holds a single top_type parameter.
        Map<String, Integer> map = new TreeMap();
        map.put("top_type", topType);
        try {
            String rankingData = RetrofitClient.Companion.getRankingData("phb", map);
            if (rankingData != null) {
                Gson gson = new Gson();
                // A null response skips parsing, and a thrown exception dismisses loading and
                // logs, so in both cases filmList is left as it was.
                this.rankingData = gson.fromJson(rankingData, TvRankingData.class);
                filmList = this.rankingData.getData_list();
            }

        } catch (Exception e) {
            dismissLoading();
            LogUtil.e(e);
        }

    }


    /**
     * 获取排行列表数据项
     */
    private List<Object> getRankingListButtons(Context context, List<TvRankingFilm> filmList, int start, int limit) {
        //所有item的集合
        List<Object> result = new ArrayList<>();
        //确定数据集中真实数据开始的位置
        int realStart = this.realStart;
        //调整后续加载更多数据时的开始位置
        this.realStart += limit;
        // Worked case with 40 films and limit 18: the first call returns films 0 to 17 and moves
        // the cursor to 18, the second returns 18 to 35, the third trims limit to 4 and returns 36
        // to 39, and the fourth starts at 54, which is past the end, so it returns null. The
        // cursor advances before this check, even when nothing is returned.
        if (filmList != null && filmList.size() > 0) {
            //数据全部显示完，返回null。此时加载更多功能将不在衍生
            if (realStart >= filmList.size()) {
                // Returning null rather than an empty list tells the loader that no more pages
                // exist.
                return null;
            }
            //真实可支配数据的大小
            int totalCount = filmList.size();
            //更新真实使用数据的大小。
            if (realStart + limit >= totalCount) {
                // Only the local limit is trimmed; this.realStart has already moved by the full
                // limit.
                limit = totalCount - realStart;
            }

            List<String> tvRankingFilmIds = new ArrayList<>();
            List<Long> tvRankingFilmPlayCounts = new ArrayList<>();

            // The id and play-count lists are filled in the same order, so entry i in one matches
            // entry i in the other.
            for (int i = realStart; i < realStart + limit; i++) {
                if (i >= 0 && i < filmList.size()) {
                    tvRankingFilmIds.add(filmList.get(i).getFilmId());
                    tvRankingFilmPlayCounts.add(filmList.get(i).getPlayCount());
                }
            }
            // The database lookup receives the parallel id and count lists together with the page
            // start and trimmed size.
            List<DBFilmManager.DiscoveryVideoInfo> videoInfoList = DBFilmManager.getRankingVideosByIds(context, tvRankingFilmIds, tvRankingFilmPlayCounts, realStart, limit);
            if (videoInfoList != null) {
                for (DBFilmManager.DiscoveryVideoInfo videoInfo : videoInfoList) {
                    // Each button gets its own new RankingSelectedLinstener.
                    RankingListButton rankingListButton = new RankingListButton(videoInfo.getRealFilmId(),
                            videoInfo.getFilmId(), videoInfo.getPicUrl(), videoInfo.getVideoName(),
                            videoInfo.getScore(), new RankingSelectedLinstener());
                    result.add(rankingListButton);
                }
            }
        } else {
            // The no-data placeholder is added only for a start of 0; later calls with no films
            // return an empty list.
            if (start == 0) {
                RankingListNoDataButton noDataButton = new RankingListNoDataButton(TextUtil.getString(R.string.ranking_no_data));
                result.add(noDataButton);
            }
        }
        return result;
    }

    /**
     * 初始化左侧列表的标题
     */
    private void initListTitle(int type) {
        // Any other type leaves the title at its initial ranking text.
        switch (type) {
            case 0:  //日排行
                this.rankingListTitle.data.set(TextUtil.getString(R.string.ranking_day));
                break;
            case 1:  //周排行
                this.rankingListTitle.data.set(TextUtil.getString(R.string.ranking_week));
                break;
            case 2:  //月排行
                this.rankingListTitle.data.set(TextUtil.getString(R.string.ranking_month));
                break;
        }
    }

    /**
     * 退出fragment时，根据当前列表的滚动位置，决定是否消耗返回事件
     *
     * @return 是否消耗事件（即不再执行退出操作）
     */
    public boolean exit(ListController controller) {
        boolean isConsume = false;
        // The controller argument is only checked for null; the scroll acts on this fragment's own
        // list controller.
        if (controllerRankingList != null && controller != null) {
            int firstVisP = getFirstVisP(controllerRankingList.getRecyclerView().getLayoutManager());
            //列表不在顶部时滚回顶部并消耗返回事件
            if (firstVisP != -1 && firstVisP != 0) {
                isConsume = true;
                controllerRankingList.getRecyclerView().scrollToPosition(0);
            }
        }
        return isConsume;
    }

    /**
     * 获取第一个可见item的position，无法获取时返回-1
     */
    private int getFirstVisP(RecyclerView.LayoutManager layoutManager) {
        // Stays -1 for other layout managers, and findFirstVisibleItemPosition also gives -1 when
        // no item is visible.
        int lastVisItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return lastVisItemPosition;
    }
}
