/*
 * Shows a channel's film catalogue as a filter screen: a left list of filter items, and a right
 * side with two result panels, one for slide browsing and one for dialog-based filtering. On view
 * creation the left list is attached, and three background threads start. One finds the requested
 * category, hands it to AskResultFragmentTaskManager and arranges for the left list to focus it.
 * One looks up the channel name and posts it back as a title event. One builds the button lists
 * for the filter dialog. Result lists arrive through EventBus events handled on the main thread,
 * which swap in a result ListFragment or a NoDataFragment when a list comes back empty.
 */
package com.quamevan.tv.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.BindView;
import com.quamevan.player.common.States;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.ViewUtils;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.FilterActivity;
import com.quamevan.tv.communal.NoDataFragment;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.filter.FilterCategoryItemButton;
import com.quamevan.tv.model.filter.FilterRecommendButton;
import com.quamevan.tv.model.filter.FilterRegionItemButton;
import com.quamevan.tv.model.filter.FilterResultButton;
import com.quamevan.tv.model.filter.FilterScoreButton;
import com.quamevan.tv.model.filter.FilterYearButton;
import com.quamevan.tv.model.filter.SearchAndFilterBtsListItem;
import com.quamevan.tv.player.TvPlayFragment;
import com.quamevan.tv.util.AskResultFragmentTaskManager;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.model.ListItem;
import com.altevia.player.db.film.DBFilmManager;
import com.altevia.player.db.film.bean.Category;
import com.altevia.player.db.film.bean.Region;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterFragment extends BaseFragment {
	private static final String TAG = FilterFragment.class.getSimpleName();
	@BindView(R.id.tv_title_type_left)
	TextView tv_title_type_left;
	@BindView(R.id.rl_filter_right_filter_result)
	RelativeLayout rl_filter_right_filter_result;
	@BindView(R.id.rl_filter_right_slide_result)
	RelativeLayout rl_filter_right_slide_result;
	@BindView(R.id.tv_filter_condition)
	TextView tv_filter_condition;
	@BindView(R.id.tv_slide_condition)
	TextView tv_slide_condition;

	/**
	 * Minus one means no channel was passed; it is replaced only when the arguments carry a
	 * positive channel id.
	 */
	private Long channel_id = -1l;
	/**
	 * Filled from the title event posted by getTitleByChannelId, and later used as the first
	 * segment of the condition title in getStringTitle.
	 */
	private String channel_name = null;
	private Long category_id = -1l;

	/**
	 * Assigned in onViewCreated before FilterAtFirstFragment starts its thread, which installs a
	 * load listener on it, so that order must be kept.
	 */
	private ListController controllerFilterItem;
	private ListController controllerFilterResult;

	/**
	 * Start empty and are replaced wholesale by initDialogData's thread; showFilterDialog passes
	 * whatever lists are present when it runs.
	 */
	private List<FilterCategoryItemButton> dataTypeList = new ArrayList<>();
	private List<FilterRegionItemButton> dataRegionList = new ArrayList<>();
	private List<FilterYearButton> dataYearList = new ArrayList<>();
	private List<FilterScoreButton> dataScoreList = new ArrayList<>();

	/**
	 * Both result button types carry a film id; a click plays that film, and any other item type
	 * is ignored.
	 */
	OnItemSelectedListener filterResultButtonListener = new OnItemSelectedListener() {
		@Override
		public void onSelect(View v, ListItem item, int position) {
			if (item.getData() instanceof FilterResultButton) {
				playResult(((FilterResultButton) item.getData()).filmId.get());
			} else if (item.getData() instanceof FilterRecommendButton) {
				playResult(((FilterRecommendButton) item.getData()).filmId.get());
			}
		}
	};
	/**
	 * Only the SearchAndFilterBtsListItem entry in the left list opens the filter dialog; other
	 * selections are left to the list itself.
	 */
	public OnItemSelectedListener filterItemListener = new OnItemSelectedListener() {
		@Override
		public void onSelect(View v, ListItem item, int position) {
			if (item instanceof SearchAndFilterBtsListItem) {
				showFilterDialog();
			}
		}
	};

	/**
	 * A null id is stored as -1, so the receiver can always read a long; NEW_TASK lets the
	 * activity start from a context that is not an Activity.
	 */
	public static void openFilter(Context context, Long channelId, Long categoryId) {
		Intent intent = new Intent(context, FilterActivity.class);
		Bundle param = new Bundle();
		param.putLong("channel_id", channelId != null ? channelId : -1);
		param.putLong("category_id", categoryId != null ? categoryId : -1);
		intent.putExtras(param);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * An empty film id cannot be played, so a short error toast is shown instead of starting
	 * playback.
	 */
	protected void playResult(String filmId) {
		if (!TextUtil.isEmpty(filmId)) {
			Movie movie = new Movie();
			movie.setFilmId(filmId);
			TvPlayFragment.play(getContext(), movie, true, false);
		} else {
			Toast.makeText(UtilBase.getAppContext(), R.string.playitem_data_error, Toast.LENGTH_SHORT).show();
		}
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_filter, container, false);
		ViewUtils.bindViews(root, this);
		// Registered here and unregistered only in onDestroy, so events reach this fragment for
		// that whole span, including the title event posted from a background thread.
		registerEventBus();
		Bundle bundle = getArguments();
		// Both ids are taken only when the channel id is positive; a bundle with channel 0 or -1
		// leaves both at -1, even if it holds a category.
		if (bundle != null && bundle.getLong("channel_id") > 0l) {
			channel_id = bundle.getLong("channel_id");
			category_id = bundle.getLong("category_id");
		}
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
		AskResultFragmentTaskManager.clearAllTask();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// The controller is taken from the fragment before the transaction commits, so later calls
		// on it do not wait for the fragment to be attached.
		ListFragment filterContent = FilterFragmentsManager.getFilterItemSelectedFragment(getContext(), channel_id, filterItemListener);
		controllerFilterItem = filterContent.getController();
		transaction.add(R.id.fl_filter_item_selected, filterContent);
		transaction.commitAllowingStateLoss();
		//把第一个分类的名称数据传给右边初始化结果Result
		FilterAtFirstFragment(channel_id, category_id);
		//设置左边的title
		getTitleByChannelId(channel_id);
		initDialogData(channel_id);
	}

	/**
	 * The four lists are built off the main thread because two of them query DBFilmManager; each
	 * field is swapped in as its list completes.
	 */
	private void initDialogData(final Long channel_id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				dataTypeList = getFilterTypesButton(getContext(), channel_id);
				dataRegionList = getFilterRegionsButton(getContext());
				dataYearList = getFilterYearsButton();
				dataScoreList = getFilterScoreButton();
			}
		}).start();
	}

	//按评分显示一批影片
	public void initFilterResultByScore() {
		// Added rather than replaced into fl_filter_result, so onNotifyFilterTitle calls this only
		// while the condition text is still empty.
		ListFragment filterByScoreResultFragment = FilterFragmentsManager.getFilterByScoreResultFragment(getContext(), channel_id, true,0, 20, filterResultButtonListener);
		//设置标题显示为评分
		initTitleOrCondition(tv_filter_condition, TextUtil.getString(R.string.score), R.string.all);
		getChildFragmentManager().beginTransaction().add(R.id.fl_filter_result, filterByScoreResultFragment).commitAllowingStateLoss();
	}

	/**
	 * Index 0 is an "all" entry with null channel and category ids, followed by one entry per
	 * category returned for the channel.
	 */
	private List<FilterCategoryItemButton> getFilterTypesButton(Context context, Long channelId) {
		List<FilterCategoryItemButton> datas = new ArrayList<>();
		List<Category> category = DBFilmManager.getCategory(context, channelId, true);
		datas.add(new FilterCategoryItemButton(null, null, TextUtil.getString(R.string.all)
				, Integer.valueOf(R.color.transparent), false));
		for (Category items : category) {
			datas.add(new FilterCategoryItemButton(items.getChannel_id(), items.getId(), items.getName()
					, Integer.valueOf(R.color.transparent), false));
		}
		return datas;
	}

	/**
	 * As with categories, index 0 is an "all" entry with a null region id, followed by one entry
	 * per stored region.
	 */
	private List<FilterRegionItemButton> getFilterRegionsButton(Context context) {
		List<FilterRegionItemButton> datas = new ArrayList<>();
		List<Region> regions = DBFilmManager.getRegion(context);
		datas.add(new FilterRegionItemButton(null, TextUtil.getString(R.string.all)
				, Integer.valueOf(R.color.transparent), false));
		for (Region item : regions) {
			datas.add(new FilterRegionItemButton(item.getId(), item.getName()
					, Integer.valueOf(R.color.transparent), false));
		}
		return datas;
	}

	/**
	 * Yields ten entries: "all", then the current year counting down eight times (Y, Y-1 … Y-7),
	 * then an "earlier" entry.
	 */
	private List<FilterYearButton> getFilterYearsButton() {
		List<FilterYearButton> datas = new ArrayList<>();
		datas.add(new FilterYearButton(TextUtil.getString(R.string.all), Integer.valueOf(R.color.transparent), false));
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < 8; i++) {
			datas.add(new FilterYearButton(String.valueOf(currentYear - i), Integer.valueOf(R.color.transparent), false));
		}
		datas.add(new FilterYearButton(TextUtil.getString(R.string.year_eariler), Integer.valueOf(R.color.transparent), false));
		return datas;
	}

	/**
	 * Five fixed entries; the double is the score threshold, with 0.0 for "all" and 9.0 down to
	 * 6.0 for the rest.
	 */
	private List<FilterScoreButton> getFilterScoreButton() {
		List<FilterScoreButton> datas = new ArrayList<>();
		datas.add(new FilterScoreButton(TextUtil.getString(R.string.all), 0.0, Integer.valueOf(R.color.transparent), false));
		datas.add(new FilterScoreButton(TextUtil.getString(R.string.above_9), 9.0, Integer.valueOf(R.color.transparent), false));
		datas.add(new FilterScoreButton(TextUtil.getString(R.string.above_8), 8.0, Integer.valueOf(R.color.transparent), false));
		datas.add(new FilterScoreButton(TextUtil.getString(R.string.above_7), 7.0, Integer.valueOf(R.color.transparent), false));
		datas.add(new FilterScoreButton(TextUtil.getString(R.string.above_6), 6.0, Integer.valueOf(R.color.transparent), false));
		return datas;
	}

	//获取title通过chanel_id
	public void getTitleByChannelId(Long channel_id) {
		final Long finalChannel_id = channel_id;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String channelName = null;
				// With no channel the name stays null, and the title event is still posted so the
				// handler can fall back to the default title text.
				if (finalChannel_id != null && finalChannel_id != -1l) {
					channelName = DBFilmManager.getChannelNameById(getContext(), finalChannel_id);
				}
				EventBus.getDefault().post(new NotifyTitleOrSwitchFilterSlide(1, channelName));
			}
		}).start();
	}

	//初始化筛选条件，以及结果右侧的title
	public void initTitleOrCondition(TextView tv, String data, Integer layId) {
		// Falls back to the given string resource when data is empty; a null view is skipped.
		if (tv != null) {
			tv.setText(TextUtil.isEmpty(data) ? TextUtil.getString(layId) : data);
		}
	}

	//按传入的分类初始化右边的结果，并设置左边列表的初始焦点
	public void FilterAtFirstFragment(final Long channel_id, final Long category_id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// If several categories match the requested id, the last match wins; with no match
				// the position stays 0, the id stays -1 and the name stays empty.
				List<Category> category = DBFilmManager.getCategory(getContext(), channel_id, false);
				Long douFiCa_id = -1l;
				Integer firstPosition = 0;
				String categoryString = "";
				for (int i = 0; i < category.size(); i++) {
					if (category_id != null && category.get(i).getId().equals(category_id)) {
						categoryString = category.get(i).getName();
						// The list focus index is the category's index plus two: a match at index
						// 0 focuses position 2.
						firstPosition = i + 2;
						douFiCa_id = category_id;
					}
				}
				AskResultFragmentTaskManager.newFilterResultTask(States.ACTION_TYPE_SLIDE, channel_id, douFiCa_id,
						categoryString, null, null, null, -1.0, null);
				final Integer finalFirstPosition = firstPosition;
				// The focus request waits until the left list reports its data is loaded, rather
				// than being made here on the worker thread.
				controllerFilterItem.setListLoadStateListener(new ListLoadStateListener() {
					@Override
					public void onDataInitialized(List list) {
						// Guards against a list too short for the computed index; for position 2
						// the list needs at least three items.
						if (list.size() - 1 >= finalFirstPosition) {
							controllerFilterItem.requestInitFocus(finalFirstPosition);
						}
					}
				});
			}
		}).start();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tasks are cleared both here and in onDestroy.
		AskResultFragmentTaskManager.clearAllTask();
	}

	//显示筛选对话框fragment
	private void showFilterDialog() {
		FilterDialogFragment filterDialogFragment = new FilterDialogFragment();
		// Lists not yet built by initDialogData are passed as their initial empty lists.
		filterDialogFragment.setDatas(dataTypeList, dataRegionList, dataYearList, dataScoreList);
		Bundle bundle = new Bundle();
		bundle.putLong("channel_id", channel_id);
		filterDialogFragment.setArguments(bundle);
		filterDialogFragment.show(getChildFragmentManager(), "FILTER_DIALOG");
	}

	//注册通知的event
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventNotifiFilterResult(FilterDialogFragment.NotifiFilterResultEvent event) {
		doFilter(event);
	}

	//订阅通知更新标题的event
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNotifyFilterTitle(NotifyTitleOrSwitchFilterSlide event) {
		// Action 1 carries the channel name for the left title; action 2 switches the right side
		// to the filter panel.
		switch (event.action) {
			case 1:
				// A null or empty name keeps any earlier channel_name, and initTitleOrCondition
				// then falls back to the default title.
				if (event.data != null && !TextUtil.isEmpty(event.data.toString())) {
					channel_name = event.data.toString();
				}
				initTitleOrCondition(tv_title_type_left, channel_name, R.string.film_or_tv);
				break;
			case 2:
				rl_filter_right_slide_result.setVisibility(View.GONE);
				rl_filter_right_filter_result.setVisibility(View.VISIBLE);
				// Score results are loaded only the first time the filter panel opens, while its
				// condition label is still empty; later switches keep existing results.
				if (tv_filter_condition != null && TextUtil.isEmpty(tv_filter_condition.getText())) {
					initFilterResultByScore();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * An action code and an optional payload; only codes 1 and 2 are handled, and any other code
	 * is ignored.
	 */
	public static class NotifyTitleOrSwitchFilterSlide {
		int action ;
		Object data;
		public NotifyTitleOrSwitchFilterSlide(int action , Object data){
			this.action = action;
			this.data = data;
		}
	}
	//执行筛选
	private void doFilter(final FilterDialogFragment.NotifiFilterResultEvent event) {
		String string = getStringTitle(event);
		ListFragment filterResultFragment = FilterFragmentsManager.getFilterResultFragment(getContext(), event.channel_id,
				event.category_id, event.region_name, event.issume_time, event.filter_soore, event.filter_score_str, 0, 20, filterResultButtonListener);
		// The event's action picks the panel: slide results go to fl_slide_result, filter results
		// to fl_filter_result, and the other panel is hidden.
		if (event.action.equals(States.ACTION_TYPE_SLIDE)) {
			rl_filter_right_slide_result.setVisibility(View.VISIBLE);
			rl_filter_right_filter_result.setVisibility(View.GONE);
			initTitleOrCondition(tv_slide_condition, string, R.string.all);
			getChildFragmentManager().beginTransaction().replace(R.id.fl_slide_result, filterResultFragment).commitAllowingStateLoss();
		} else if (event.action.equals(States.ACTION_TYPE_FILTER)) {
			rl_filter_right_slide_result.setVisibility(View.GONE);
			rl_filter_right_filter_result.setVisibility(View.VISIBLE);
			initTitleOrCondition(tv_filter_condition, string, R.string.all);
			getChildFragmentManager().beginTransaction().replace(R.id.fl_filter_result, filterResultFragment).commitAllowingStateLoss();
		}
		// On an empty or null result the container that received the list is posted in a no-data
		// event; an action matching neither type posts a null id.
		filterResultFragment.getController().setListLoadStateListener(new ListLoadStateListener() {
			@Override
			public void onDataInitialized(List list) {
				Integer layId = null;
				if (list == null || list.size() <= 0) {
					if (event.action.equals(States.ACTION_TYPE_SLIDE)) {
						layId = R.id.fl_slide_result;
					} else if (event.action.equals(States.ACTION_TYPE_FILTER)) {
						layId = R.id.fl_filter_result;
					}
					EventBus.getDefault().post(new NotifyFilterResultWithNoDataEvent(layId));
				}
			}
		});
	}

	@NonNull
	private String getStringTitle(FilterDialogFragment.NotifiFilterResultEvent event) {
		// Builds a " name > … >" path from the channel name and every non-empty condition, then
		// strips the last character.
		StringBuffer buffer = new StringBuffer();

		buffer.append(TextUtil.isEmpty(channel_name) ? "" : " " + channel_name + " >");
		buffer.append(DBFilmManager.isEmptyFilterConditionString(event.category_name) ? "" : " " + event.category_name + " >");
		buffer.append(DBFilmManager.isEmptyFilterConditionString(event.region_name) ? "" : " " + event.region_name + " >");
		buffer.append(DBFilmManager.isEmptyFilterConditionString(event.issume_time) ? "" : " " + event.issume_time + " >");
		buffer.append(DBFilmManager.isEmptyFilterConditionString(event.filter_score_str) ? "" : " " + event.filter_score_str + " >");

		// When all four conditions are empty the score label is appended, so the title shows the
		// default score ordering.
		if (DBFilmManager.isEmptyFilterConditionString(event.category_name)
				&& DBFilmManager.isEmptyFilterConditionString(event.region_name)
				&& DBFilmManager.isEmptyFilterConditionString(event.issume_time)
				&& DBFilmManager.isEmptyFilterConditionString(event.filter_score_str)){
			buffer.append(" " + TextUtil.getString(R.string.score) + " >");
		}

		//删除最后一个>
		if (buffer.length() > 1) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * Carries the container id whose result list turned out empty, or null when the action matched
	 * neither panel.
	 */
	public static class NotifyFilterResultWithNoDataEvent {
		private Integer layId;

		public NotifyFilterResultWithNoDataEvent(Integer layId) {
			this.layId = layId;
		}
	}

	//订阅通知筛选结果没有数据的event
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNotifyFilterResultWithNoData(NotifyFilterResultWithNoDataEvent event) {
		// A null container id means there is no panel to replace, so nothing is shown.
		if (event.layId == null) {
			return;
		}
		// The empty result list in that container is replaced by a NoDataFragment.
		getChildFragmentManager().beginTransaction().replace(event.layId, NoDataFragment.newInstance(false)).commitAllowingStateLoss();
	}
}
