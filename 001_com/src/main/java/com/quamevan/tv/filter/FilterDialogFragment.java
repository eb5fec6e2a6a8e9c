/*
 * Shows a bottom dialog with four child list fragments (category, region, year and score) for
 * filtering a channel. setDatas supplies the button lists and copies any button already selected
 * into the filter_* fields. It must run before the view is created, because initView builds the
 * lists from those fields. onCreateView reads channel_id from the arguments, styles the window and
 * calls initView, which adds the four fragments and keeps their controllers. Each selection
 * updates its own filter fields, passes the full current filter set to
 * AskResultFragmentTaskManager.newFilterResultTask with ACTION_TYPE_FILTER, and recolors the
 * chosen item in its list.
 */
package com.quamevan.tv.filter;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quamevan.player.common.States;
import com.quamevan.tv.R;
import com.quamevan.tv.list.impl.NotifySelectedColor;
import com.quamevan.tv.model.filter.FilterCategoryItemButton;
import com.quamevan.tv.model.filter.FilterCategoryListItem;
import com.quamevan.tv.model.filter.FilterRegionItemButton;
import com.quamevan.tv.model.filter.FilterRegionListItem;
import com.quamevan.tv.model.filter.FilterScoreButton;
import com.quamevan.tv.model.filter.FilterScoreListItem;
import com.quamevan.tv.model.filter.FilterYearButton;
import com.quamevan.tv.model.filter.FilterYearListItem;
import com.quamevan.tv.util.AskResultFragmentTaskManager;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;

import java.util.ArrayList;
import java.util.List;

public class FilterDialogFragment extends DialogFragment {
    /**
     * The numeric filters start at -1 and the text filters at null until setDatas or a selection
     * fills them, and they are passed as they are to newFilterResultTask. The empty lists let
     * initView run even if setDatas is never called.
     */
    public FilterDialogFragment() {

        filter_category_id = (long) -1;
        filter_category_name = null;
        filter_region_id = null;
        filter_region_name = null;
        filter_issume_time = null;
        filter_score = (double) -1;
        filter_score_str = null;

        dataType = new ArrayList<>();
        dataRegions = new ArrayList<>();
        dataYears = new ArrayList<>();
        dataScores = new ArrayList<>();
    }

    /**
     * It is static, so every instance shares it: each dialog created with arguments overwrites it,
     * and a dialog without arguments uses the last value read.
     */
    private static Long channel_id = (long) -1;
    private Long filter_category_id;
    private String filter_category_name;
    private String filter_region_id;
    private String filter_region_name;
    private String filter_issume_time;
    private Double filter_score;
    private String filter_score_str;
    private  List<FilterCategoryItemButton> dataType;
    private List<FilterRegionItemButton> dataRegions;
    private List<FilterYearButton> dataYears ;
    private  List<FilterScoreButton> dataScores ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dialog_filter, container, false);
        // The title feature has to be requested before the dialog gets its content view, which
        // DialogFragment sets after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when the bundle has no "channel_id" key.
            channel_id = bundle.getLong("channel_id");
        }
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();

            // Places the window at the bottom, at full width and 70% opacity, over a transparent
            // background.
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.alpha = 0.7f;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void dismiss() {
        // An IllegalStateException from the fragment manager, such as one raised after state has
        // been saved, is printed instead of crashing; the dialog then stays as it was.
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Same rule for show: the exception is printed and the dialog is not shown.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置宽度
        int width = dm.widthPixels;
        // The dialog is as wide as the screen and 45% of its height; for example, a 1080 px tall
        // display gives (int)(486.0) = 486 px.
        int height = (int)(dm.heightPixels * 0.45);
        getDialog().getWindow().setLayout(width,height);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the newFilterResultTask calls made on each selection by clearing the
        // manager's tasks when the dialog is destroyed.
        AskResultFragmentTaskManager.clearAllTask();
    }
    public void setDatas(
            List<FilterCategoryItemButton> dataType,
            List<FilterRegionItemButton> dataRegions,
            List<FilterYearButton> dataYears,
            List<FilterScoreButton> dataScores
            ){
        // The lists are stored as given and are later handed to the fragment factories in
        // initView.
        this.dataType = dataType;
        this.dataRegions = dataRegions;
        this.dataYears = dataYears;
        this.dataScores = dataScores;
        getDataLastSelected(this.dataType);
        getDataLastSelected(this.dataRegions);
        getDataLastSelected(this.dataYears);
        getDataLastSelected(this.dataScores);
    }
    /**
     * For each element whose isSelected is true, copies its id and text into the matching filter
     * fields. Because the loop keeps going, a later selected button overwrites an earlier one, so
     * the last selected wins. A null or empty list leaves the fields unchanged.
     */
    public void getDataLastSelected(List<?> datas){
        if(datas!=null&&datas.size()>0){
            for (Object obj:datas){
                if(obj instanceof FilterCategoryItemButton){
                    if(((FilterCategoryItemButton)obj).isSelected.get()){
                        filter_category_id = ((FilterCategoryItemButton)obj).categoryId.get();
                        filter_category_name = ((FilterCategoryItemButton)obj).text.get();
                        // Skips the other type checks for this element, since it already matched.
                        continue;
                    }
                }
                if(obj instanceof FilterRegionItemButton){
                    if(((FilterRegionItemButton)obj).isSelected.get()){
                        filter_region_id = ((FilterRegionItemButton)obj).regionId.get();
                        filter_region_name = ((FilterRegionItemButton)obj).text.get();
                        continue;
                    }
                }
                if(obj instanceof FilterYearButton){
                    if(((FilterYearButton)obj).isSelected.get()){
                        filter_issume_time = ((FilterYearButton)obj).text.get();
                        continue;
                    }
                }
                if(obj instanceof FilterScoreButton){
                    if(((FilterScoreButton)obj).isSelected.get()){
                        filter_score = ((FilterScoreButton)obj).filterScore.get();
                        filter_score_str = ((FilterScoreButton)obj).text.get();
                    }
                }
            }
        }
    }
    ListController typeController;
    ListController regionController;
    ListController yearController;
    ListController scoreController;
    public void initView(){
        // All four fragments share filterItemLinstener and are added in a single transaction.
        // commitAllowingStateLoss does not throw if state has already been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ListFragment fragmentType = FilterFragmentsManager.getFilterTypeListFragment4TV(getContext(),dataType,filterItemLinstener);
        ListFragment fragmentRegion = FilterFragmentsManager.getFilterRegionListFragment4TV(getContext(),dataRegions,filterItemLinstener);
        ListFragment fragmentYears = FilterFragmentsManager.getFilterYearsListFragment4TV(getContext(),dataYears,filterItemLinstener);
        ListFragment fragmentScore = FilterFragmentsManager.getFilterScoreListFragment4TV(getContext(),dataScores,filterItemLinstener);
        transaction.add(R.id.fl_filter_type,fragmentType);
        transaction.add(R.id.fl_filter_region,fragmentRegion);
        transaction.add(R.id.fl_filter_years,fragmentYears);
        transaction.add(R.id.fl_filter_score,fragmentScore);
        transaction.commitAllowingStateLoss();



        // Kept in fields so the selection listener can recolor the item in the list it came from,
        // and so initFocus can attach its load listener.
        typeController = fragmentType.getController();
        regionController = fragmentRegion.getController();
        yearController = fragmentYears.getController();
        scoreController = fragmentScore.getController();

        initFocus();
    }
    private void initFocus(){
        typeController.setListLoadStateListener(new ListLoadStateListener() {
            @Override
            public void onDataInitialized(List list) {
                // Focus is requested only when the first category data has loaded and is not
                // empty. The request is posted with a 20 ms delay on the current thread's looper,
                // so it runs after this callback returns.
                if(list.size()>0){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            typeController.requestInitFocus(0);
                        }
                    },20L);
                }
            }
        });
    }
    /**
     * The item's type tells which list it came from, and items with null data are ignored. Each
     * branch changes only its own fields but sends every current value, so choices add up across
     * lists: picking a category and then a year sends both.
     */
    OnItemSelectedListener filterItemLinstener = new OnItemSelectedListener() {
        @Override
        public void onSelect(View view, ListItem item, int position) {
            if(item instanceof FilterCategoryListItem
                    &&item.getData() != null){
                filter_category_id = ((FilterCategoryListItem)item).getData().categoryId.get();
                filter_category_name = ((FilterCategoryListItem)item).getData().text.get();
                AskResultFragmentTaskManager.newFilterResultTask(States.ACTION_TYPE_FILTER,channel_id,filter_category_id, filter_category_name, filter_region_id, filter_region_name, filter_issume_time, filter_score, filter_score_str);
                NotifySelectedColor.notifiFocusColor(typeController,item);
                return;
            }
            if(item instanceof FilterRegionListItem
                    &&item.getData() != null){
                filter_region_id = ((FilterRegionListItem)item).getData().regionId.get();
                filter_region_name = ((FilterRegionListItem)item).getData().text.get();
                AskResultFragmentTaskManager.newFilterResultTask(States.ACTION_TYPE_FILTER,channel_id,filter_category_id, filter_category_name, filter_region_id, filter_region_name, filter_issume_time, filter_score, filter_score_str);
                NotifySelectedColor.notifiFocusColor(regionController,item);
                return;
            }
            if(item instanceof FilterYearListItem
                    &&item.getData() != null){
                filter_issume_time = ((FilterYearListItem)item).getData().text.get();
                AskResultFragmentTaskManager.newFilterResultTask(States.ACTION_TYPE_FILTER,channel_id,filter_category_id, filter_category_name, filter_region_id, filter_region_name, filter_issume_time, filter_score, filter_score_str);
                NotifySelectedColor.notifiFocusColor(yearController,item);
                return;
            }
            if(item instanceof FilterScoreListItem
                    ){
                if(((FilterScoreListItem)item).getData() != null){
                    filter_score = ((FilterScoreListItem)item).getData().filterScore.get();
                    filter_score_str = ((FilterScoreListItem)item).getData().text.get();
                    AskResultFragmentTaskManager.newFilterResultTask(States.ACTION_TYPE_FILTER,channel_id,filter_category_id, filter_category_name, filter_region_id, filter_region_name, filter_issume_time, filter_score, filter_score_str);
                    NotifySelectedColor.notifiFocusColor(scoreController,item);
                    return;
                }
            }
        }
    };

    /**
     * Holds one snapshot of the filter values; the constructor stores each argument unchanged in
     * the public field of the same name.
     */
    public static class NotifiFilterResultEvent{
        public NotifiFilterResultEvent(Integer action,Long channel_id,Long category_id,String category_name,String  region_id,String region_name,String issume_time,
                                       Double filter_soore,String filter_score_str){
            this.action = action;
            this.channel_id =channel_id;
            this.category_id = category_id;
            this.category_name= category_name;
            this.region_id = region_id;
            this.region_name=region_name;
            this.issume_time=issume_time;
            this.filter_soore=filter_soore;
            this.filter_score_str=filter_score_str;
        }
        public Integer action;
        public Long channel_id;
        public Long category_id;
        public String category_name;
        public String  region_id;
        public String region_name;
        public String issume_time;
        public Double filter_soore;
        public String filter_score_str;
    }
}
