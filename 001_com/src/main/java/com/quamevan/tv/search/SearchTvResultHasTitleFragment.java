/*
 * Shows a titled list of either search results or recommended items in a child container, chosen
 * by the action number that newInstance stores in the arguments. onViewCreated binds the views
 * first, then initView reads the arguments, sets the heading and swaps the matching list fragment
 * built by SearchFragmentsManager into fl_sarch_result. A search result list whose first load is
 * empty is replaced by a NoDataFragment. Picking an item starts playback of that film, then a
 * worker thread records its name in search history and posts a NotifyHisEvent on the default
 * EventBus.
 */
package com.quamevan.tv.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.communal.NoDataFragment;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.search.SearchResultButton;
import com.quamevan.tv.player.TvPlayFragment;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.search.DBSearchManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchTvResultHasTitleFragment extends BaseFragment{
	@BindView(R.id.tv_result_title) TextView tv_result_title; 
	public SearchTvResultHasTitleFragment(){}
	
	/**
	 * The Integer arguments are unboxed by putInt, so a null action or limit throws a
	 * NullPointerException here.
	 */
	static public SearchTvResultHasTitleFragment newInstance(Integer action,String searchWord, Integer limit){
		final Bundle bundle = new Bundle();
		bundle.putInt("action", action);
		bundle.putString("searchWord", searchWord);
		bundle.putInt("limit",limit);
		SearchTvResultHasTitleFragment fragment  = new SearchTvResultHasTitleFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	@Nullable
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_tv_result_has_title,container,false);
	}
	@Override
    public void onDestroy() {
        super.onDestroy();
        
    }
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding must come before initView, because initView writes to tv_result_title.
		ViewUtils.bindViews(view, this);
		initView();
	}
	private void initView(){
		Bundle bundle = getArguments();
		// With no arguments, or an action of 0 or less, nothing is loaded and no title is shown.
		if(bundle != null && bundle.getInt("action") > 0){
			Integer action = bundle.getInt("action");
			String searchWord = bundle.getString("searchWord");
			Integer limit = bundle.getInt("limit");

			StringBuffer sb = new StringBuffer();
			// Action 4 needs a non-null word; any action other than 4 or 5 appends nothing, so sb
			// stays empty and no title is set.
			if(action == 4 && searchWord != null){//显示搜索结果
				sb.append(TextUtil.getString(R.string.search_result_title));
				// A limit of 0 or less falls back to 10; for example, newInstance(4, "abc", 0)
				// requests 10 rows.
				ListFragment fragment = SearchFragmentsManager.getSearchResultFragment(getContext(), searchWord, limit > 0 ? limit : 10,searchResultButtonListener);
				getChildFragmentManager().beginTransaction().replace(R.id.fl_sarch_result,fragment).commitAllowingStateLoss();
				// The listener goes on the controller of the fragment just created, so a null or
				// empty first load swaps in NoDataFragment.newInstance(true) in the same
				// container.
				fragment.getController().setListLoadStateListener(new ListLoadStateListener() {
					
					@Override
					public void onDataInitialized(List dataList) {
						if(dataList == null || dataList.size() <= 0){
							getChildFragmentManager().beginTransaction().replace(R.id.fl_sarch_result,NoDataFragment.newInstance(true)).commitAllowingStateLoss();
						}
					}
				});
			}else if(action == 5){//显示推荐结果
				sb.append(TextUtil.getString(R.string.search_recommend_title));
				getChildFragmentManager().beginTransaction().replace(R.id.fl_sarch_result,SearchFragmentsManager.getRecommendSearchFragment(getContext(), limit > 0 ? limit : 10,searchResultButtonListener)).commitAllowingStateLoss();
			}
			// Text is only set when one of the branches above appended a heading.
			if(tv_result_title != null && !TextUtil.isEmpty(sb.toString())){
				tv_result_title.setText(sb);
			}
		}
	}
	/**
	 * Shared by both list kinds; items whose data is not a SearchResultButton are ignored.
	 */
	OnItemSelectedListener searchResultButtonListener = new OnItemSelectedListener() {
        @Override
        public void onSelect(View view, final ListItem item, int position) {
            if(item.getData() instanceof SearchResultButton){
                playResult((SearchResultButton) item.getData());
                // The history write and event post run off the UI thread so database work does not
                // block selection; playback has already been started above.
                new Thread(new Runnable() {
					
					@Override
					public void run() {
						DBSearchManager.updateSearchHistory(getContext(), ((SearchResultButton)item.getData()).FilmName.get());
						EventBus.getDefault().post(new NotifyHisEvent());
					}
				}).start();
            }
        }
    };
    /**
     * Builds a Movie carrying only the film id and hands it to TvPlayFragment.play; a null button
     * shows an error toast using the application context.
     */
    protected void playResult(final SearchResultButton resultButton) {
        if (resultButton != null) {
            Movie movie = new Movie();
            movie.setFilmId(resultButton.FilmId.get());
            TvPlayFragment.play(getContext(), movie, true, true);
        } else {
            Toast.makeText(UtilBase.getAppContext(), R.string.playitem_data_error, Toast.LENGTH_SHORT).show();
        }
    }
}
