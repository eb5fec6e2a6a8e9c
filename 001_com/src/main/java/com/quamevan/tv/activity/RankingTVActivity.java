/*
 * Builds the TV ranking screen: a vertical list of three category buttons (day, week and month)
 * and a ranking list fragment for the chosen category. The category list is a ListFragment driven
 * by a ListControllerDefault. Selecting a button runs selectedListener, which recolors the
 * selection, records it on the controller and swaps in a new ranking fragment through the data
 * binding. A Back key-down first goes to the ranking fragment's exit together with the category
 * controller, and reaches the default handling only when that call returns false.
 */
package com.quamevan.tv.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.quamevan.player.activity.BaseActivity;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.tv.R;
import com.quamevan.tv.databinding.RankingBinding;
import com.quamevan.tv.list.impl.NotifySelectedColor;
import com.quamevan.tv.list.impl.ranking.DataLayoutConverterRanking;
import com.quamevan.tv.list.impl.ranking.OnItemSelectedLinstenerRanking;
import com.quamevan.tv.model.ranking.RankingCategoryButton;
import com.quamevan.tv.ranking.RankingListFragment;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public class RankingTVActivity extends BaseActivity {
    /**
     * Set in initView before the data-loaded callback that uses it is registered.
     */
    private ListController controllerCategory;
    private RankingBinding binding;
    /**
     * Replaced on every category selection; dispatchKeyEvent passes Back to the current one.
     */
    private RankingListFragment rankingListFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tv_ranking);
        initView();
    }

    private void initView() {
        Context context = UtilBase.getAppContext();
        ListFragment rankingCategory = getRankingCategory(context);
        controllerCategory = rankingCategory.getController();
        // Once the category data has loaded, the first button gets the focus color and the initial
        // focus, matching the day ranking shown at start.
        controllerCategory.setListLoadStateListener(new ListLoadStateListener() {
            @Override
            public void onDataInitialized(List data) {
                NotifySelectedColor.notifiFocusColor(controllerCategory,controllerCategory.getItem(0));
                controllerCategory.requestInitFocus(0);
            }
        });
        // Starts with index 0 and the day label, which are the same values given to the first
        // button.
        rankingListFragment = RankingListFragment.show(UtilBase.getAppContext(), 0,TextUtil.getString(R.string.ranking_day));
        if (binding != null) {
            binding.setRankingCategoryFragment(rankingCategory);
            binding.setFragmentManager(getSupportFragmentManager());
            binding.setRankingListFragemnt(rankingListFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wraps a fixed three-button data set in a vertical list controller. loadMore returns null, so
     * no further pages load; every item uses view type 0 and takes one span.
     */
    public ListFragment getRankingCategory(final Context context) {
        DataLayoutConverterRanking dataLayoutConverterRanking = new DataLayoutConverterRanking();
        DataLoader dataLoader = new DataLoader() {
            @Override
            public List<?> initData() {
                return getRankingCategoryButtons(context);
            }

            @Override
            public int getSpanSize() {
                return 3;
            }

            @Nullable
            @Override
            public List<?> loadMore(int currentDataSize, Object lastItem) {
                return null;
            }
        };

        final ListControllerDefault ranking_category_controller
                = new ListControllerDefault(dataLoader, dataLayoutConverterRanking);

        ranking_category_controller.setOrientation(LinearLayoutManager.VERTICAL);
        // Together with selected position 0, this starts the list on the day button.
        ranking_category_controller.setAutoFocusSelected(true);
        ranking_category_controller.setSelectedPos(0);

        // The spacing comes from the category card margin dimension, and the int cast truncates it
        // to whole pixels.
        ranking_category_controller.setItemDivider(LinearLayoutManager.VERTICAL, 0,
                (int) (context.getResources().getDimension(R.dimen.ranking_category_card_margion)));

        ranking_category_controller.addTypeInfo(new TypeInfo(0, new OnItemSelectedLinstenerRanking(), R.layout.item_ranking_category_button));

        final GridLayoutManager.SpanSizeLookup package_spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        };
        ranking_category_controller.setSpanSizeLookup(package_spanSizeLookup);
        ranking_category_controller.setOnFocusedListener(new ListController.OnFocusedListener() {
            @Override
            public void OnFocused(View v, int pos, boolean hasFocus) {
                if (hasFocus == false) {
                    ListItem item = ranking_category_controller.getData().get(pos);
                    boolean isRankingButton = item.getData() instanceof RankingCategoryButton;
                }
            }
        });
        return ListFragment.newInstance((ListController) ranking_category_controller);
    }



    /**
     * Each button gets an image, an icon, a label, an index from 0 to 2 and the shared
     * selectedListener; list order matches those indexes.
     */
    public List<RankingCategoryButton> getRankingCategoryButtons(Context context) {
        RankingCategoryButton r1 = new RankingCategoryButton(R.drawable.img_ranking_today, R.drawable.ic_ranking_day, TextUtil.getString(R.string.ranking_day), 0, false,selectedListener);
        RankingCategoryButton r2 = new RankingCategoryButton(R.drawable.img_ranking_week, R.drawable.ic_ranking_week, TextUtil.getString(R.string.ranking_week), 1, false,selectedListener);
        RankingCategoryButton r3 = new RankingCategoryButton(R.drawable.img_ranking_month, R.drawable.ic_ranking_month, TextUtil.getString(R.string.ranking_month), 2, false,selectedListener);
        List<RankingCategoryButton> rankingViews = new ArrayList<>();
        rankingViews.add(r1);
        rankingViews.add(r2);
        rankingViews.add(r3);
        return rankingViews;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a Back key-down goes to the ranking fragment; when exit returns true the event is
        // consumed here, and otherwise, as for key-ups, default dispatch runs.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (rankingListFragment!=null){
                    boolean exit = rankingListFragment.exit(controllerCategory);
                    if (exit){
                        return exit;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Ignores items whose data is not a RankingCategoryButton, and does nothing when the binding
     * is null.
     */
    public OnItemSelectedListener selectedListener = new OnItemSelectedListener() {
        @Override
        public void onSelect(View v, ListItem item, int pos) {
            if (item!=null&&item.getData()!=null&&item.getData() instanceof RankingCategoryButton){
               if (binding!=null){
                   NotifySelectedColor.notifiFocusColor(controllerCategory,controllerCategory.getItem(pos));
                   controllerCategory.setSelectedPos(pos);
                   // Creates a new fragment from the button's topType and text and rebinds it so
                   // the layout shows it; the old reference is dropped, so later Back presses go
                   // to the new fragment.
                   rankingListFragment = RankingListFragment.show(UtilBase.getAppContext(), ((RankingCategoryButton) item.getData()).topType.get()  ,((RankingCategoryButton)item.getData()).text.get());
                   binding.setRankingListFragemnt(rankingListFragment);
               }
            }
        }

    };
}
