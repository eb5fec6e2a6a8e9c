/*
 * Builds the two side lists of the live screen: the channel list holds a manage-channel button
 * followed by one button per ChannelCategory, and the category list holds one button per Channel
 * of a single chosen ChannelCategory. Data moves through the static behaviorSubject: initLiveData
 * posts actions 1 and 2 with fresh button lists, and the main-thread subscriber set up in initView
 * turns them into ListFragments that the data binding places. Action 3 swaps in new categories,
 * and action 4 supplies the FocusInPosInterface that decides which rows are selected and focused.
 * Picking a channel row refills the category list, and picking a category row sends a play action
 * to LiveFragment. A 15-second timer sends a hide action unless focus keeps moving.
 */
package com.quamevan.tv.live;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevan.player.BaseFragment;
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.live.Channel;
import com.quamevan.player.live.ChannelCategory;
import com.quamevan.player.live.ChannelResponse;
import com.quamevan.player.utils.LiveBaseHelper;
import com.quamevan.tv.R;
import com.quamevan.tv.activity.LiveChooseChannelActivity;
import com.quamevan.tv.databinding.LiveChannelBinding;
import com.quamevan.tv.list.impl.NotifySelectedColor;
import com.quamevan.tv.list.impl.live.DataLayoutConverterLive;
import com.quamevan.tv.list.impl.live.OnItemSelectedLinstenerLive;
import com.quamevan.tv.model.live.LiveCategoryButton;
import com.quamevan.tv.model.live.LiveCategoryListItem;
import com.quamevan.tv.model.live.LiveChannelButton;
import com.quamevan.tv.model.live.LiveChannelListItem;
import com.google.gson.Gson;
import com.norbelio.fc.DataLayoutConverter;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.model.ListItem;
import com.me.jpacg.jsload.utils.LiveUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * 为直播界面左则的列表数据
 */
public class LiveChannelFragment extends BaseFragment {

    /**
     * Set in onCreateView; the add methods skip the binding update while it is null or the
     * fragment is not added.
     */
    LiveChannelBinding binding;


    /**
     * A new fragment is created on every action 1; notifyLiveData instead replaces the rows of the
     * existing one through its controller.
     */
    private ListFragment leftChannelFragment;
    /**
     * A new fragment is created on every action 2, including each time a channel row is picked;
     * notifyLiveData replaces rows in place.
     */
    private ListFragment leftCategoryFragment;

    /**
     * 所有分类
     */
    public List<ChannelCategory> categories;
    /**
     * 当前直播频道数据
     */
    private List<LiveChannelButton> liveChannels = new ArrayList<>();
    /**
     * 当前直播分类数据
     */
    private List<LiveCategoryButton> liveCategorys = new ArrayList<>();

    /**
     * 左则频道事件
     */
    public static BehaviorSubject<InitLiveDataAction> behaviorSubject = BehaviorSubject.create();
    /**
     * The subject is static and replays its latest action to each new subscriber, so this
     * subscription must be disposed with the view or a destroyed fragment keeps receiving actions.
     */
    private Disposable disposableLive;
    /**
     * Supplied by action 4 and null until then; in that case focusCategory uses position 0,
     * focusChannel selects the first real channel row, and notifyLiveData does nothing.
     */
    private FocusInPosInterface focusInPosInterface;

    /**
     * getFocusCategory gives the Channel to highlight in the category list, and getFocusChannel
     * gives the ChannelCategory to highlight in the channel list.
     */
    public interface FocusInPosInterface {
        Channel getFocusCategory();

        ChannelCategory getFocusChannel();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_channel, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here rather than in onCreateView so the binding and view already exist
        // when the first actions arrive.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the auto-hide countdown every time the fragment resumes, for example after
        // returning from the channel chooser.
        hideDelay();
    }

    @Override
    public void onDestroyView() {
        // Disposed before the view goes away so later subject actions do not reach a fragment
        // without a view.
        if (disposableLive != null) disposableLive.dispose();
        super.onDestroyView();
    }

    /**
     * Creates a fresh ListFragment for the channel buttons and hands it with the child fragment
     * manager to the binding. When the binding is null or the fragment is detached, only the field
     * is updated.
     */
    private void addLeftChannelFragment(List<?> liveChannels, FocusInPosInterface focusInPosInterface) {
        //增加左则频道列表
        leftChannelFragment = getLeftChannelFragment(getContext(), 10, liveChannels, focusInPosInterface);
        if (binding != null && isAdded()) {
            binding.setFragmentManager(getChildFragmentManager());
            binding.setLeftChannelFragment(leftChannelFragment);
        }
    }

    /**
     * Same as addLeftChannelFragment, but for the category list.
     */
    private void addLeftCategoryFragment(List<LiveCategoryButton> liveCategorys, FocusInPosInterface focusInPosInterface) {
        //增加左则分类列表
        leftCategoryFragment = getLeftCategoryFragment(getContext(), 20, liveCategorys, focusInPosInterface);
        if (binding != null && isAdded()) {
            binding.setFragmentManager(getChildFragmentManager());
            binding.setLeftCategoryFragment(leftCategoryFragment);
        }
    }

    /**
     * Replaces any earlier subscription with one that handles actions on the main thread. It then
     * either loads categories or, when they are kept from an earlier view, rebuilds the lists at
     * once. Because the subject is a BehaviorSubject, the newest action already posted is
     * delivered immediately on subscribe.
     */
    public void initView() {

        if (disposableLive != null) disposableLive.dispose();
        // With LATEST, if the consumer falls behind its requests, only the newest pending action
        // is kept.
        disposableLive = behaviorSubject.unsubscribeOn(AndroidSchedulers.mainThread())
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InitLiveDataAction>() {
                    @Override
                    public void accept(InitLiveDataAction action) throws Exception {
                        switch (action.action) {
                            // Only the first element's type is checked; a list from
                            // getChannelButton always has the manage button first, so it is not
                            // empty.
                            case 1://初始化频道列表
                                if (action.data instanceof List) {
                                    if (((List) action.data).get(0) instanceof LiveChannelButton) {
                                        addLeftChannelFragment((List) action.data, focusInPosInterface);
                                    }
                                }
                                break;
                            case 2://初始化分类列表
                                if (action.data instanceof List) {
                                    // An empty list is accepted here because a category with no
                                    // channels yields an empty list from getCategoryButton.
                                    if (((List) action.data).isEmpty() || ((List) action.data).get(0) instanceof LiveCategoryButton) {
                                        addLeftCategoryFragment((List) action.data, focusInPosInterface);
                                    }
                                }
                                break;
                            case 3://初始化直播数据
                                if (action.data instanceof List) {
                                    if (((List) action.data).get(0) instanceof ChannelCategory) {
                                        categories = (List<ChannelCategory>) action.data;
                                        // When either list is not attached yet, the new categories
                                        // are only stored and are shown by the next initLiveData.
                                        if (leftChannelFragment != null && leftChannelFragment.isAdded() && leftCategoryFragment != null && leftCategoryFragment.isAdded()) {
                                            notifyLiveData(categories);
                                        }
                                    }
                                }
                                break;
                            case 4://设置选中的直播数据
                                if (action.data instanceof FocusInPosInterface) {
                                    // Stored even before the lists are attached, so the
                                    // onDataInitialized callbacks can apply it once the rows
                                    // exist.
                                    focusInPosInterface = (FocusInPosInterface) action.data;
                                    if (leftChannelFragment != null && leftChannelFragment.isAdded() && leftCategoryFragment != null && leftCategoryFragment.isAdded()) {
                                        if (focusInPosInterface.getFocusChannel() != null) {
                                            setSelectedChannel(focusInPosInterface.getFocusChannel(), leftChannelFragment.getController());
                                        }
                                        focusCategory(leftCategoryFragment.getController());
                                    }

                                }
                                break;
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // By RxJava rules an error ends the subscription, so no later action is
                        // handled until initView subscribes again.
                        LogUtil.e(throwable);
                    }
                });

        if (categories == null) {//没有直播数据则开始加载，有则直接设置直播数据
            parseData();
        } else {
            initLiveData();
        }

    }

    /**
     * 直播列表数据
     */
    private void parseData() {
        // just emits on the calling thread, and observeOn moves the consumer to an io thread so
        // the load and Gson parse run off the main thread. initLiveData then posts from that
        // thread, and initView's observeOn brings the actions back to the main thread.
        Observable.just("Load").observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        String liveData = LiveUtil.Companion.load(getContext());
                        Gson json = new Gson();

                        ChannelResponse resp = json.fromJson(liveData, ChannelResponse.class);
                        // If the filtered response is null, categories keeps whatever value it
                        // already had.
                        resp = LiveBaseHelper.Companion.filterChannel(getContext(), resp);
                        if (resp != null) {
                            categories = resp.getChannelCategories();
                        }

                        // This guard matters because initLiveData reads categories.get(0).
                        if (categories != null && !categories.isEmpty()) initLiveData();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e(throwable);
                    }
                });
    }

    /**
     * The loader returns the given list once and pages nothing more. The controller lays it out as
     * a single vertical column, runs focusChannel after the first data is bound, and restarts the
     * hide timer on every focus change.
     */
    private ListFragment getLeftChannelFragment(final Context c, final int mRecyclerViewId, final List<?> listChannel, final FocusInPosInterface focusInPosInterface) {
        DataLayoutConverterLive converter = new DataLayoutConverterLive();
        DataLoader loader = new DataLoader() {
            @Override
            public List<?> initData() {
                return listChannel;
            }


            @Override
            public int getSpanSize() {
                return 1;
            }

            @Nullable
            @Override
            public List<?> loadMore(int perLoadNumber, @Nullable Object lastItem) {
                return null;
            }
        };
        final ListControllerDefault controller = new ListControllerDefault(loader, converter);
        controller.setOrientation(RecyclerView.VERTICAL);
        controller.setItemDivider(1, 20, 0);
        controller.addTypeInfo(new TypeInfo(0, new OnItemSelectedLinstenerLive(), R.layout.item_live_channel_list));
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        controller.setListLoadStateListener(new ListLoadStateListener() {
            @Override
            public void onDataInitialized(List data) {
                // Runs after the controller has turned the initial data into list items, so
                // focusChannel can search and select them.
                focusChannel(controller);
            }
        });
        controller.setOnFocusedListener(new ListController.OnFocusedListener() {
            @Override
            public void OnFocused(View item, int pos, boolean isFocused) {
                hideDelay();
            }
        });
        return ListFragment.newInstance(controller, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A Handler created with no arguments posts to the looper of the thread that builds the
     * fragment.
     */
    private Handler autoHideHandler = new Handler();
    /**
     * 播放自动隐藏逻辑
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // This is the same play action that a category-row selection sends right after
            // starting playback.
            LiveFragment.Companion.getPlaySub().onNext(new LiveFragment.PlayAction(3
                    , 4, 0));
        }
    };

    /**
     * Any pending run is removed before posting, so at most one hide is pending and each call
     * moves it 15000 ms ahead. For example, focus changes at 0 s and 10 s lead to a hide at 25 s.
     */
    private void hideDelay() {
        autoHideHandler.removeCallbacks(autoHideRunnable);
        autoHideHandler.postDelayed(autoHideRunnable, 15000);
    }

    /**
     * Built like the channel list, but it also auto-focuses the selected row and returns focus to
     * the last focused row, and it runs focusCategory after the first data is bound.
     */
    private ListFragment getLeftCategoryFragment(final Context c, final int mRecyclerViewId, final List<LiveCategoryButton> listCategory, final FocusInPosInterface focusInPosInterface) {
        DataLayoutConverterLive converter = new DataLayoutConverterLive();
        DataLoader loader = new DataLoader() {
            @Override
            public List<?> initData() {
                return listCategory;
            }


            @Override
            public int getSpanSize() {
                return 1;
            }

            @Nullable
            @Override
            public List<?> loadMore(int perLoadNumber, @Nullable Object lastItem) {
                return null;
            }
        };
        final ListControllerDefault controller = new ListControllerDefault(loader, converter);
        controller.setOrientation(RecyclerView.VERTICAL);
        controller.setItemDivider(1, 20, 0);
        controller.addTypeInfo(new TypeInfo(0, new OnItemSelectedLinstenerLive(), R.layout.item_live_category_list));
        controller.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        controller.setListLoadStateListener(new ListLoadStateListener() {
            @Override
            public void onDataInitialized(List data) {
                focusCategory(controller);
            }
        });

        controller.setOnFocusedListener(new ListController.OnFocusedListener() {
            @Override
            public void OnFocused(View item, int pos, boolean isFocused) {
                hideDelay();
            }
        });
        controller.setAutoFocusSelected(true);
        controller.setAutoFocusLastFocus(true);//自动焦点返回最后
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, whereas the channel list passes
        // WRAP_CONTENT here.
        return ListFragment.newInstance(controller, -1, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Scrolls to and focuses the row of the focused Channel, or row 0 when there is no focus
     * source or no match.
     */
    private void focusCategory(ListController controller) {
        int position = 0;
        if (focusInPosInterface != null && focusInPosInterface.getFocusCategory() != null) {
            position = getFocusedCategoryPos(focusInPosInterface.getFocusCategory(), controller);
        }
        controller.getRecyclerView().scrollToPosition(position);
        controller.requestInitFocus(position);
    }


    /**
     * 获取指定分类的位置，并设置为选中
     */
    private int getFocusedCategoryPos(Channel channel, ListController controller) {
        // Returns 0 when the list is empty, does not hold category rows, or has no name match.
        // Each row whose button text equals the channel's name is marked selected, and the index
        // of the last match is returned; for example, names [A, B, A] with target A return 2 and
        // mark rows 0 and 2.
        if (controller.getData().size() > 0) {//判断数据是否为分类数据
            if (controller.getData().get(0) instanceof LiveCategoryListItem) {
                int position = 0;
                List<ListItem> items = controller.getData();
                for (ListItem item : items) {//遍历数据
                    if (item instanceof LiveCategoryListItem) {
                        LiveCategoryButton categoryButton = ((LiveCategoryListItem) item).getData();
                        if (categoryButton.text.get().equals(channel.getName())) {//找到指定的分类item
                            position = items.indexOf(item);//获取所在位置
                            if (position < controller.getData().size() && items.get(position) instanceof LiveCategoryListItem) {
                                //定位焦点分类
                                ((LiveCategoryListItem) items.get(position)).getData().isSelected.set(true);
                            }
                        }
                    }
                }
                return position;
            }
        }
        return 0;
    }


    /**
     * When a focused ChannelCategory is known, its row is selected by id. Otherwise the first row
     * that is not the manage button is selected, scrolled to and focused.
     */
    private void focusChannel(ListController controller) {
        boolean haveFocus = false;
        if (focusInPosInterface != null && focusInPosInterface.getFocusChannel() != null) {//判断有无选中
            haveFocus = true;
            setSelectedChannel(focusInPosInterface.getFocusChannel(), controller);
            if (categories != null) {
                // categories.get(0) is already shown by initLiveData, so the category list is
                // rebuilt for any other focused category. This includes one that is absent, where
                // indexOf gives -1.
                if (categories.indexOf(focusInPosInterface.getFocusChannel()) != 0) {//判断选中的是否是第一条
                    //刷新分类列表
                    liveCategorys.clear();
                    liveCategorys.addAll(getCategoryButton(focusInPosInterface.getFocusChannel()));
                    behaviorSubject.onNext(new InitLiveDataAction(2, liveCategorys));
                }
            }
        }
        if (!haveFocus) {//没选中则定位到第一条
            //进行初始化定位
            if (controller.getData().size() > 0) {
                // The manage button sits at index 0, so with getChannelButton's order the loop
                // normally stops at index 1, the first real category.
                for (int i = 0; i < controller.getData().size(); i++) {
                    ListItem item = controller.getData().get(i);
                    if (item instanceof LiveChannelListItem) {
                        if (isNotManageBt((LiveChannelListItem) item)) {
                            ((LiveChannelListItem) item).getData().isSelected.set(true);
                            controller.getRecyclerView().scrollToPosition(i);
                            controller.requestInitFocus(i);
                            break;
                        }
                    }
                }
            }
        }


    }


    /**
     * 第一次加载直播数据，刷新左则频道列表和分类列表
     */
    private void initLiveData() {
        // Channel row 1 corresponds to categories.get(0), because row 0 is the manage button. That
        // row is what focusChannel selects by default, so both lists open on the same category.
        // categories must be non-empty.
        liveChannels.clear();
        liveChannels.addAll(getChannelButton(categories));
        behaviorSubject.onNext(new InitLiveDataAction(1, liveChannels));
        liveCategorys.clear();
        // The first category's channels fill the category list.
        liveCategorys.addAll(getCategoryButton(categories.get(0)));
        behaviorSubject.onNext(new InitLiveDataAction(2, liveCategorys));
    }

    /**
     * 刷新数据。
     */
    private void notifyLiveData(List<ChannelCategory> categories) {//刷新数据，这个必须是在频道和分组都刷新完以后才能使用
        // Without a focus source there is nothing to keep selected, so neither list is rebuilt.
        if (focusInPosInterface == null) {//没有选中则不用管
            return;
        }
        if (leftChannelFragment != null) {//频道列表刷新
            liveChannels.clear();
            liveChannels.addAll(getChannelButton(categories));
            // Replaces rows inside the existing fragment rather than creating a new one,
            // converting the buttons the same way the list's own converter does.
            leftChannelFragment.getController().setData(channelBtCoverToListItem(liveChannels));
        }
        // The focused category is looked up by id in the new list, so the category list shows the
        // channels of the reloaded object.
        ChannelCategory channelCategory = focusInPosInterface.getFocusChannel();
        //更改选中的分组数据
        for (ChannelCategory category : categories) {
            // If no id matches, the old focused object is kept. If getFocusChannel() returned
            // null, no match is attempted and the category list is not refreshed.
            if (channelCategory != null && category.getId() == channelCategory.getId()) {
                channelCategory = category;
            }
        }
        if (leftCategoryFragment != null && channelCategory != null) {//分类列表刷新
            liveCategorys.clear();
            liveCategorys.addAll(getCategoryButton(channelCategory));
            leftCategoryFragment.getController().setData(categoryBtCoverToListItem(liveCategorys));
        }
    }

    /**
     * Shared by every button built in this fragment. A channel row either opens the channel
     * chooser or refills the category list, and a category row starts playback.
     */
    public OnItemSelectedListener liveChannelItemListener = new OnItemSelectedListener() {
        @Override
        public void onSelect(View v, ListItem listItem, int pos) {
            if (listItem instanceof LiveChannelListItem) {
                LiveChannelButton channelButton = ((LiveChannelListItem) listItem).getData();
                // The manage button is recognised only by its label text, which always matches the
                // manage_channel string.
                if (channelButton.text.get().equals(TextUtil.getString(R.string.manage_channel))) {//频道管理
                    // The hide timer is stopped while the chooser is open; onResume restarts it on
                    // return.
                    autoHideHandler.removeCallbacks(autoHideRunnable);
                    // An empty id is sent when no focused Channel is known.
                    String channelId = "";
                    if (focusInPosInterface != null && focusInPosInterface.getFocusCategory() != null) {
                        channelId = focusInPosInterface.getFocusCategory().channelId;
                    }
                    Bundle data = new Bundle();
                    data.putString("currentChannelId", channelId);
                    UtilBase.startActivity(getContext(), LiveChooseChannelActivity.class,
                            data, false);
                } else {//更新分类列表
                    List<LiveCategoryButton> categoryButtonList = getCategoryButton(channelButton.getChannelCategory());
                    liveCategorys.clear();
                    liveCategorys.addAll(categoryButtonList);
                    // Action 2 makes the subscriber create a new category ListFragment from this
                    // list.
                    behaviorSubject.onNext(new InitLiveDataAction(2, liveCategorys));
                    if (leftChannelFragment != null) {
                        NotifySelectedColor.notifiFocusColor(leftChannelFragment.getController(), listItem);
                    }
                }
            } else if (listItem instanceof LiveCategoryListItem) {//播放选中的频道
                // getSelectedChannel may return null, so the pair's first value can be null when
                // no channel row is selected.
                Pair<ChannelCategory,Channel> pair = new Pair<>(getSelectedChannel(leftChannelFragment), ((LiveCategoryListItem) listItem).getData().getChannel());
                LiveFragment.Companion.getPlaySub().onNext(new LiveFragment.PlayAction(1, pair, 0));
                if (leftCategoryFragment != null) {
                    NotifySelectedColor.notifiFocusColor(leftCategoryFragment.getController(), listItem);
                }

                // After playback starts, the same action as the auto-hide timer is sent at once.
                LiveFragment.Companion.getPlaySub().onNext(new LiveFragment.PlayAction(3
                        , 4, 0));
            }

        }

    };

    /**
     * 为频道填充分类
     *
     * @param categories 所有分类
     */
    private List<LiveChannelButton> getChannelButton(List<ChannelCategory> categories) {
        List<LiveChannelButton> list = new ArrayList<>();
        // The manage button is always at index 0, so category i of the input ends up at list index
        // i + 1.
        list.add(new LiveChannelButton(R.color.transparent, TextUtil.getString(R.string.manage_channel), false, liveChannelItemListener));

        LiveChannelButton liveChannelButton;
        for (ChannelCategory category : categories) {
            liveChannelButton = new LiveChannelButton(R.color.transparent, category.chineseName, false, liveChannelItemListener);
            liveChannelButton.setChannelCategory(category);
            list.add(liveChannelButton);
        }
        return list;
    }

    /**
     * 为左则分组列表填充分组下的频道
     *
     * @param category 所有分类下的某个指定分类
     */
    private List<LiveCategoryButton> getCategoryButton(ChannelCategory category) {
        // One button per channel in the category's order, using the channel's name as text and its
        // channelNum as a string.
        List<LiveCategoryButton> list = new ArrayList<>();
        for (Channel channel : category.getChannels()) {
            LiveCategoryButton liveCategoryButton = new LiveCategoryButton(R.color.transparent, channel.name,
                    false, String.valueOf(channel.channelNum), liveChannelItemListener);
            liveCategoryButton.setChannel(channel);
            list.add(liveCategoryButton);
        }
        return list;
    }

    /**
     * 把左则的分组列表转换成ListItem
     *
     * @param listData 左则分组列表
     */
    private List<ListItem> categoryBtCoverToListItem(List<LiveCategoryButton> listData) {
        // Each button is converted with its list index as the position. A new converter is made on
        // every call.
        List<ListItem> list = new ArrayList<>();
        DataLayoutConverter dataLayoutConverter = new DataLayoutConverterLive();
        for (int i = 0; i < listData.size(); i++) {
            list.add(dataLayoutConverter.convertData(listData.get(i), i));
        }
        return list;
    }

    /**
     * 把左则的频道列表转换成ListItem
     *
     * @param listData 左则频道列表
     */
    private List<ListItem> channelBtCoverToListItem(List<LiveChannelButton> listData) {
        // Same conversion as categoryBtCoverToListItem, applied to channel buttons.
        List<ListItem> list = new ArrayList<>();
        DataLayoutConverter dataLayoutConverter = new DataLayoutConverterLive();
        for (int i = 0; i < listData.size(); i++) {
            list.add(dataLayoutConverter.convertData(listData.get(i), i));
        }
        return list;
    }

    /**
     * 定位并设置选中的频道背景变色
     *
     * @param channelCategory 频道
     */
    private void setSelectedChannel(ChannelCategory channelCategory, ListController controller) {
        // Rows are matched by category id rather than by reference, so a category from a reloaded
        // list still finds its row. Every match is marked selected, scrolled to and focused, so
        // the last match wins. The manage button is skipped.
        if (controller.getData().size() > 0) {
            for (int i = 0; i < controller.getData().size(); i++) {
                ListItem item = controller.getItem(i);
                if (item instanceof LiveChannelListItem) {
                    if (isNotManageBt((LiveChannelListItem) item)) {
                        if (((LiveChannelListItem) item).getData().getChannelCategory().getId() == channelCategory.getId()) {
                            ((LiveChannelListItem) item).getData().isSelected.set(true);
                            controller.getRecyclerView().scrollToPosition(i);
                            controller.requestInitFocus(i);
                        }
                    }
                }
            }
        }
    }

    @Nullable
    private ChannelCategory getSelectedChannel(ListFragment fragment) {
        if (fragment != null) {
            // A negative position means no row is selected, so there is no category to return.
            int pos = fragment.getController().getSelectedPos();
            if (pos < 0) {
                return null;
            }
            ListItem item = fragment.getController().getItem(pos);
            if (item instanceof LiveChannelListItem) {
                return ((LiveChannelListItem) item).getData().getChannelCategory();
            }
        }
        return null;
    }

    /**
     * Relies on the label text alone, so any row whose text equals the manage_channel string
     * counts as the manage button.
     */
    private Boolean isNotManageBt(LiveChannelListItem item) {
        return !item.getData().text.get().equals(TextUtil.getString(R.string.manage_channel));
    }
}
