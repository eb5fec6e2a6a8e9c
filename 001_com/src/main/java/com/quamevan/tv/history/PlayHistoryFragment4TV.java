/*
 * Shows the play history as up to three horizontal rows, one per group (HISTORY_TYPE_TODAY,
 * HISTORY_TYPE_YESDAY, HISTORY_TYPE_EARLIER). Each time the fragment resumes, initData clears the
 * cached lists and shows the loading view. A background thread then posts a load request on
 * EventBus. The replies come back to onEventMainThread, which stores each group's list and, on the
 * done event, builds one ListFragment per non-empty group and gives focus to the first of them.
 * The menu key on an item opens a delete dialog; its button result, and later the delete outcome,
 * also arrive as events, which update the rows and cached lists. Selecting an item loads the film
 * records on an io thread and starts playback.
 */
package com.quamevan.tv.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quamevan.player.common.StringEncodeFunction;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.paly.download_base.PlayHistoryDB;
import com.quamevan.tv.R;
import com.quamevan.tv.list.impl.histroy.DataLayoutPlayHistoryItem;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.history.PlayHistoryItemButton;
import com.quamevan.tv.player.TvPlayFragment;
import com.quamevan.tv.widget.TVBaseFragment;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.OnItemKeyListener;
import com.norbelio.fc.OnItemSelectedListener;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.model.ListItem;
import com.norbelio.fc.util.KeyCodeUtil;
import com.altevia.player.db.film.FilmDBUtil;
import com.altevia.player.db.film.bean.FilmMain;
import com.altevia.player.db.film.bean.FilmStage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放记录界面
 */
public class PlayHistoryFragment4TV extends TVBaseFragment{

    /**
     * Limit in seconds: 60*5*60 = 18000. getPlaySeconds compares the converted play time with it
     * and returns an empty label at or above this value.
     */
    private static final int MAX_SECONDS = 60*5*60;//播放时长小于这个值才显示已观看时长

    /**
     * Cached records per group, set only by the response events in onEventMainThread. The position
     * a row reports is used directly as an index into its group's list.
     */
    private List<PlayHistoryDB> marTodays = null;
    private List<PlayHistoryDB> marYesdays = null;
    private List<PlayHistoryDB> marEarlier = null;
    /**
     * These constants also serve as indexes into the arrays built in getSelectedListener,
     * getDataProvider and getControl, so their 0, 1, 2 order must match those arrays.
     */
    public static final int HISTORY_TYPE_TODAY     = 0;
    public static final int HISTORY_TYPE_YESDAY    = 1;
    public static final int HISTORY_TYPE_EARLIER   = 2;
    /**
     * Filled by setListControl as getHistoryFrame builds each row. getControl reads them to pick
     * the row for a delete, and clearListData reads them to empty the rows.
     */
    private ListController  mTodaysControl         = null;
    private ListController  mYesdaysControl        = null;
    private ListController  mEarlierControl        = null;
    /**
     * Kept so reset can remove a group's row fragment once that group's list becomes empty.
     */
    private ListFragment    mTodaysFragment        = null;
    private ListFragment    mYesdaysFragment       = null;
    private ListFragment    mEarlierFragment       = null;

    private LinearLayout mLayoutEmpty              = null;
    private LinearLayout mLayoutContent            = null;
    private LinearLayout mLayoutToday              = null;
    private LinearLayout mLayoutYesday             = null;
    private LinearLayout mLayoutEarlier            = null;
    /**
     * Makes only the first done event after initData build the rows; initData sets it back to
     * false.
     */
    private boolean      mLoadCompleted            = false;
    public  PlayHistoryDB mCurItem                 = null;
    /**
     * Group that gets initial focus: the first non-empty one in the order TODAY, YESDAY, EARLIER.
     * -1 means no group is chosen yet.
     */
    private int          mCurType                  = -1;
    /**
     * Controller of the mCurType row. getHistoryFrame sets it only for the matching type, and
     * setRequestFocused uses it.
     */
    private ListControllerDefault mLstControl      = null;
    private HistoryDelConfirmFragment mDeleteDlg   = null;
    /**
     * Pending-delete state. onKeyEvent captures the id, position, controller and type when the
     * menu key is pressed; the dialog result and delete-done events consume them later.
     */
    private String       mDeleteId                 = "";
    private int          mDelPosition              = -1;
    private ListController mDelControl             = null;
    private int          mDelType                  = -1;


    /**
     * Each group has its own key, load and select listeners that differ only in the type or list
     * they pass, so the shared handlers can tell which row fired.
     */
    OnItemKeyListener TodayItemLinstener=new OnItemKeyListener() {
        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent, View itemView, ListItem data, int position) {
            return onKeyEvent(HISTORY_TYPE_TODAY,keyEvent, data, position);
        }
    };

    /**
     * Only the row whose type equals mCurType requests focus, so at most one row takes focus after
     * loading.
     */
    ListLoadStateListener TodayLoadListener=new ListLoadStateListener() {
        @Override
        public void onDataInitialized(List data) {
            if(mCurType==HISTORY_TYPE_TODAY){
                setRequestFocused(data);
            }
        }
    };

    /**
     * A selected item is played using the position inside its own group's list.
     */
    OnItemSelectedListener TodayItemSelectedListener=new OnItemSelectedListener() {
        @Override
        public void onSelect(View view, ListItem data, int position) {
            onSelected(marTodays,position);
        }
    };

    OnItemKeyListener YesdayItemLinstener=new OnItemKeyListener() {
        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent, View itemView, ListItem data, int position) {
            return onKeyEvent(HISTORY_TYPE_YESDAY,keyEvent, data, position);
        }
    };

    ListLoadStateListener YesdayLoadListener=new ListLoadStateListener() {
        @Override
        public void onDataInitialized(List data) {
            if(mCurType==HISTORY_TYPE_YESDAY){
                setRequestFocused(data);
            }

        }
    };

    OnItemSelectedListener YesdayItemSelectedListener=new OnItemSelectedListener() {
        @Override
        public void onSelect(View view, ListItem data, int position) {
            onSelected(marYesdays,position);
        }
    };

    OnItemKeyListener EarilerItemLinstener=new OnItemKeyListener() {
        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent, View itemView, ListItem data, int position) {
            return onKeyEvent(HISTORY_TYPE_EARLIER,keyEvent, data, position);
        }
    };

    ListLoadStateListener EarilerLoadListener=new ListLoadStateListener() {
        @Override
        public void onDataInitialized(List data) {
            if(mCurType==HISTORY_TYPE_EARLIER){
                setRequestFocused(data);
            }
        }
    };

    OnItemSelectedListener EarilerItemSelectedListener=new OnItemSelectedListener() {
        @Override
        public void onSelect(View view, ListItem data, int position) {
            onSelected(marEarlier,position);
        }
    };


    /**
     * Gives initial focus to item 0 of the mLstControl row. Null or empty data does nothing, and
     * so does a null mLstControl.
     */
    private void setRequestFocused(List data){
        if(data==null){
            return;
        }
        if(data.size()>0){
            if(mLstControl!=null){
                mLstControl.requestInitFocus(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers on EventBus here; onDestroyView unregisters, so response events reach the
        // handler only while the view exists.
        View view = inflater.inflate(R.layout.fragment_play_history_4tv, container, false);
        initView(view);
        initEventBus();
        return view;
    }

    protected void initView(View view){
        mLayoutContent=(LinearLayout)view.findViewById(R.id.layout_content);
        mLayoutEmpty=(LinearLayout)view.findViewById(R.id.layout_empty);
        mLayoutToday=(LinearLayout)view.findViewById(R.id.layout_today);
        mLayoutYesday=(LinearLayout)view.findViewById(R.id.layout_yesday);
        mLayoutEarlier=(LinearLayout)view.findViewById(R.id.layout_earlier);

    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    public void initEventBus(){
        // EventBus throws when the same subscriber registers twice, so this check allows
        // initEventBus to be called again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Empties each cached list in place. A null list stays null, because the lists are created
     * only by the response events.
     */
    private void clear()
    {
        if(marEarlier!=null){
            marEarlier.clear();
        }

        if(marTodays!=null){
            marTodays.clear();
        }

        if(marYesdays!=null){
            marYesdays.clear();
        }
    }


    /**
     *
     * desc:请求加载历史记录
     */
    private void RequestRestoreData(){
        // Forgets the old focus group and its controller before requesting again, so a row left
        // from the previous load is not given focus.
        clear();
        mCurType=-1;
        mLstControl=null;
        // Waits 500 ms on a plain thread and then posts MSG_PLAYHISTORY_REQ_TV_LOADFROMDB. If the
        // wait is interrupted, the request is simply posted sooner. The answers arrive later as
        // the RES_TV events below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DownloadTaskEvent event=new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_REQ_TV_LOADFROMDB,null);
                EventBus.getDefault().post(event);
            }
        }).start();

    }

    /**
     * ThreadMode.MAIN delivers these events on the UI thread, so the cases can change views and
     * commit fragment transactions directly. The three group responses only store their lists; the
     * views are built when the done event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadTaskEvent event){
        int msgType=event.mMsgType;
        switch(msgType){
            case AppMessage.MSG_PLAYHISTORY_RES_TV_TODAY://获取今天历史记录数据
                marTodays=(List<PlayHistoryDB>)event.mMsgData;
                break;
            case AppMessage.MSG_PLAYHISTORY_RES_TV_YESDAY://获取昨天历史记录
                marYesdays=(List<PlayHistoryDB>)event.mMsgData;
                break;
            case AppMessage.MSG_PLAYHISTORY_RES_TV_EARLIER://获取更早的历史记录
                marEarlier=(List<PlayHistoryDB>)event.mMsgData;
                break;
            case AppMessage.MSG_PLAYHISTORY_RES_TV_LOADDONE://所有数据请求已经完毕,可以加载Fragment了
                if(!mLoadCompleted){
                    dismissLoading();
                    mLoadCompleted=true;
                    // mMsgData carries an Integer total here. Any value above zero shows the
                    // content layout, and zero shows the empty layout.
                    boolean hasData=((Integer)event.mMsgData>0);
                    if(hasData){
                        mLayoutContent.setVisibility(View.VISIBLE);
                        mLayoutEmpty.setVisibility(View.GONE);
                        // mCurType must be set before getHistoryFrame runs, because
                        // getHistoryFrame keeps the controller as mLstControl only when its type
                        // matches. Example: today empty, yesday with 2 items, earlier with 5 items
                        // gives mCurType = HISTORY_TYPE_YESDAY; the earlier row then leaves it
                        // unchanged because it is no longer -1.
                        if(marTodays!=null&&marTodays.size()>0){
                            mLayoutToday.setVisibility(View.VISIBLE);
                            mCurType=HISTORY_TYPE_TODAY;
                            mTodaysFragment=getHistoryFrame(HISTORY_TYPE_TODAY,TodayItemLinstener,TodayLoadListener);
                            // Replaces whatever fragment already sits in the container, so a
                            // reload does not stack rows. commitAllowingStateLoss lets the commit
                            // go through even after the state has been saved.
                            getChildFragmentManager().beginTransaction().replace(R.id.frame_today, mTodaysFragment, "").commitAllowingStateLoss();
                        }else{
                            mLayoutToday.setVisibility(View.GONE);
                        }

                        if(marYesdays!=null&&marYesdays.size()>0){
                            mLayoutYesday.setVisibility(View.VISIBLE);
                            if(mCurType==-1){
                                mCurType=HISTORY_TYPE_YESDAY;
                            }
                            mYesdaysFragment=getHistoryFrame(HISTORY_TYPE_YESDAY,YesdayItemLinstener,YesdayLoadListener);
                            getChildFragmentManager().beginTransaction().replace(R.id.frame_yesday, mYesdaysFragment, "").commitAllowingStateLoss();
                        }else{
                            mLayoutYesday.setVisibility(View.GONE);
                        }

                        if(marEarlier!=null&&marEarlier.size()>0){
                            mLayoutEarlier.setVisibility(View.VISIBLE);
                            if(mCurType==-1){
                                mCurType=HISTORY_TYPE_EARLIER;
                            }
                            mEarlierFragment=getHistoryFrame(HISTORY_TYPE_EARLIER,EarilerItemLinstener,EarilerLoadListener);
                            getChildFragmentManager().beginTransaction().replace(R.id.frame_earlier, mEarlierFragment, "").commitAllowingStateLoss();
                        }else{
                            mLayoutEarlier.setVisibility(View.GONE);
                        }
                    }else{
                        mLayoutContent.setVisibility(View.GONE);
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case AppMessage.MSG_PLAYHISTORY_DELITEM_TV://删除确认对话框的按钮结果
                // Button index 0 requests deleting the single record captured in mDeleteId. Any
                // other index opens the delete-all confirmation instead.
                int btnIndex=(int)event.mMsgData;
                if(btnIndex==0){
                    deletePlayHistory(getReqDelId());
                }else{
                    showDeleteAllConfirm();
                }
                break;
            case AppMessage.MSG_PLAYHISTORY_DELITEM_ALL_TV://全部删除确认对话框的按钮结果
                int btnIndex2=(int)event.mMsgData;
                // Only index 1 starts delete-all; any other result deletes nothing.
                if(btnIndex2==1){
                    deleteAllPlayHistory();
                }
                break;
            case AppMessage.MSG_PLAYHISTORY_DELITEM_DONE://单条记录删除结果
                boolean ret=(boolean)event.mMsgData;
                // On success, removes the item from the row and from the cached list, then totals
                // all three groups. Example: today has 1 item and earlier has 3; deleting today's
                // item gives 0+0+3 = 3, so reset(true) hides the today row and removes its
                // fragment.
                if(ret&&mDelControl!=null){
                    deleteListData(mDelControl,mDelType,mDelPosition);
                    int count0=(marTodays==null?0:marTodays.size());
                    int count1=(marYesdays==null?0:marYesdays.size());
                    int count2=(marEarlier==null?0:marEarlier.size());
                    int count3=count0+count1+count2;
                    reset(count3>0);
                }
                break;
            case AppMessage.MSG_PLAYHISTORY_DELITEM_ALL_DONE://全部记录删除结果
                boolean ret2=(boolean)event.mMsgData;
                // On success, empties the cached lists, then each row's items, then shows the
                // empty layout.
                if(ret2){
                    clear();
                    clearListData();
                    reset(false);
                }
                break;
        }
    }


    /**
     * Builds one horizontal row for a group. The loader's initData reads the cached list when the
     * row loads, so that list must already be stored. loadMore returns null, so the row never
     * pages, and every item spans one cell. The row's controller becomes mLstControl when nType
     * equals mCurType, and setListControl registers it for later deletes.
     */
    protected  ListFragment getHistoryFrame(final int nType,final OnItemKeyListener listener,ListLoadStateListener loadListener){
        DataLayoutPlayHistoryItem layout = new DataLayoutPlayHistoryItem();
        DataLoader dataLoader = new DataLoader() {
            @Nullable
            @Override
            public List<?> initData() {
                return getDatas(nType,listener);
            }

            @Override
            public int getSpanSize() {
                return 1;
            }

            @Nullable
            @Override
            public List<?> loadMore(int i, Object o) {
                return null;
            }
        };
        final ListControllerDefault lcd = new ListControllerDefault(dataLoader,layout);
        lcd.setOrientation(LinearLayoutManager.HORIZONTAL);
        lcd.setItemDivider(0,0,(int)this.getContext().getResources().getDimension(R.dimen.margin_30));
        lcd.addTypeInfo(new TypeInfo(0,getSelectedListener(nType), R.layout.item_playhistory_buttons,listener));
        lcd.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });
        ListFragment listFragment = ListFragment.newInstance(lcd,-1,-2);
        listFragment.setClip(false,false);
        listFragment.setStopFocusNextAtEnd(true);
        lcd.setListLoadStateListener(loadListener);
        if(mCurType==nType){
            mLstControl=lcd;
        }
        setListControl(nType,lcd);
        return listFragment;
    }

    /**
     * Turns a group's records into button items carrying the image url, the title from getName and
     * the label from getPlaySeconds. Null records are skipped. An unknown type or a null list
     * yields an empty list rather than null.
     */
    protected  List<?> getDatas(int nType,OnItemKeyListener listener){
        List<PlayHistoryDB> listInfo=null;
        switch (nType){
            case HISTORY_TYPE_TODAY:
                listInfo=marTodays;
                break;
            case HISTORY_TYPE_YESDAY:
                listInfo=marYesdays;
                break;
            case HISTORY_TYPE_EARLIER:
                listInfo=marEarlier;
                break;
        }
        List<PlayHistoryItemButton> histories = new ArrayList<>();
        if(listInfo!=null){
            for(int i=0;i<listInfo.size();i++){
                PlayHistoryDB item=listInfo.get(i);
                if(item!=null){
                    PlayHistoryItemButton btn=new PlayHistoryItemButton(item.mHistoryBase.mImage_url,getName(item),getPlaySeconds(item),listener);
                    histories.add(btn);
                }
            }
        }
        return histories;
    }

    /**
     *
     * desc:获取film的名称
     */
    private String getName(PlayHistoryDB item){
        // Appends the stage name in brackets whenever mFilm_stage_index is not -1. Example: name
        // "Film" with stage name "EP2" gives "Film[EP2]".
        String result=item.mHistoryBase.mName.toString();
        if(item.mHistoryBase.mFilm_stage_index!=-1L){
            result+="["+item.mHistoryBase.mFilm_stage_name+"]";
        }
        return result;
    }

    /**
     *
     * desc:获取播放时间
     */
    private String getPlaySeconds(PlayHistoryDB item){
        if(UtilBase.isDebug()){
            int index=item.mHistoryBase.mName.indexOf("的堕落");
        }
        // play_seconds is divided by 1000 and truncated, so it is read as milliseconds. Example:
        // 125500 becomes 125 s, which is below 18000, so the label is "已观看 " followed by
        // secToTime(125).
        long playSeconds = (long )((float)item.play_seconds*1.0f/1000.0f);
        if(playSeconds<MAX_SECONDS){
            return "已观看 "+ StringEncodeFunction.secToTime(playSeconds);
        }else{
            return "";
        }

    }

    public PlayHistoryDB getCurItem() {
        return mCurItem;
    }

    public void setCurItem(PlayHistoryDB mCurItem) {
        this.mCurItem = mCurItem;
    }

    /**
     * Returns silently for a null list, a negative position or an empty list.
     */
    protected void playHistory(List<PlayHistoryDB> listInfo, int nPos){
        if(listInfo==null){
            return;
        }

        if(nPos<=-1){
            return;
        }

        if(listInfo.size()==0){
            return;
        }

        final PlayHistoryDB curFilmInfo=listInfo.get(nPos);
        if(curFilmInfo!=null){
            // The record is stashed in mCurItem for getCurItem callers. It is cleared only after a
            // Movie is emitted.
            setCurItem(curFilmInfo);
            // A result of zero or below stops playback with the offline toast, and nothing is
            // loaded.
            if(FilmDBUtil.IsFilmOffline(getContext(),curFilmInfo.mHistoryBase.mFilmId)<=0){
                ToastUtils.show(new int[]{R.string.download_video_offline});
                return;
            }


            //获取播放集数据
            Observable.create(new ObservableOnSubscribe<Movie>() {
                @Override
                public void subscribe(ObservableEmitter<Movie> emitter) throws Exception {
                    PlayHistoryDB curItem=curFilmInfo;
                    Movie item=new Movie();
                    // Runs on an io thread. The first FilmMain found for mFilmAutoId is used. If
                    // none is found, nothing is emitted and playback does not start. A stage is
                    // looked up only when mFilm_stage_id is above 0; if no stage matches, the
                    // Movie carries only the FilmMain.
                    List<FilmMain> mMainList =FilmDBUtil.getFilm(getContext(),curItem.mHistoryBase.mFilmAutoId);
                    if(mMainList.size()>0){
                        item.setFilmMain(mMainList.get(0));
                        List<FilmStage> mStageList=null;
                        if(curItem.mHistoryBase.mFilm_stage_id>0L){
                            mStageList=FilmDBUtil.getFilmStage(getContext(), curItem.mHistoryBase.mFilm_stage_id,curItem.mHistoryBase.mFilmId,curItem.mHistoryBase.mFilm_stage_index);
                            if(mStageList.size()>0){
                                item.setFilmStage(mStageList.get(0));
                            }
                        }
                        emitter.onNext(item);
                        setCurItem(null);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Movie>() {
                @Override
                public void accept(Movie movie) throws Exception {
                    // observeOn delivers the Movie to the main thread, where playback is started.
                    // An exception thrown while building the Movie goes to the error consumer
                    // below, which only prints it.
                    TvPlayFragment.play(getContext(),movie,true,false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }else{
            Toast.makeText(UtilBase.getAppContext(), R.string.playitem_data_error,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering after the view is gone keeps later events from reaching the handler, which
        // changes this fragment's views; the cached lists are then emptied.
        super.onDestroyView();
        unregisterEventBus();
        clear();
    }

    private String getReqDelId() {
        return mDeleteId;
    }

    private void setReqDelId(String mDeleteId) {
        this.mDeleteId = mDeleteId;
    }

    /**
     * Dismisses any dialog still referenced so only one is open. The new dialog carries
     * MSG_PLAYHISTORY_DELITEM_ALL_TV, so its button result returns as that event.
     */
    private void showDeleteAllConfirm(){
        if(mDeleteDlg!=null){
            mDeleteDlg.dismiss();
            mDeleteDlg=null;
        }
        mDeleteDlg=new HistoryDelConfirmFragment();
        mDeleteDlg.setMsgType(AppMessage.MSG_PLAYHISTORY_DELITEM_ALL_TV);
        mDeleteDlg.setTitles(TextUtil.getString(R.string.history_delete_all_tips),TextUtil.getString(R.string.history_cancel), TextUtil.getString(R.string.history_ok));
        mDeleteDlg.showAllowingStateLoss(getChildFragmentManager(), "delete_all_history");
    }

    /**
     * The dialog is tagged with MSG_PLAYHISTORY_DELITEM_TV, so its button result returns through
     * that case in onEventMainThread.
     */
    protected void showDeleteConfirm(){
        if(mDeleteDlg!=null){
            mDeleteDlg.dismiss();
            mDeleteDlg=null;
        }
        mDeleteDlg=new HistoryDelConfirmFragment();
        mDeleteDlg.setMsgType(AppMessage.MSG_PLAYHISTORY_DELITEM_TV);
        mDeleteDlg.setTitles(TextUtil.getString(R.string.history_delete_tips),TextUtil.getString(R.string.history_delete), TextUtil.getString(R.string.history_clear));
        mDeleteDlg.showAllowingStateLoss(getChildFragmentManager(), "delete_history");
    }

    /**
     *
     * desc:删除当前播放记录
     */
    public void deletePlayHistory(String filmId){
        // The record is deleted by film id. The outcome returns as MSG_PLAYHISTORY_DELITEM_DONE,
        // and only then is the stored position removed locally.
        DownloadTaskEvent event=new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_DELITEMBYFILMID,filmId);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts MSG_PLAYHISTORY_DELETE_ALL with payload 0. The outcome returns as
     * MSG_PLAYHISTORY_DELITEM_ALL_DONE.
     */
    public void deleteAllPlayHistory(){
        // The cached lists and the rows are cleared only when event 1123 confirms success.
        DownloadTaskEvent event=new DownloadTaskEvent(AppMessage.MSG_PLAYHISTORY_DELETE_ALL,0);
        EventBus.getDefault().post(event);
    }

    /**
     *
     * desc:响应被点击项
     */
    private void onSelected(List<PlayHistoryDB> listInfo, int position){
        if(listInfo!=null){
            playHistory(listInfo,position);
        }
    }

    /**
     *
     * desc:分发按键事件
     */
    protected boolean onKeyEvent(int nType,KeyEvent event, ListItem data, int position) {
        // Only a menu key-down on a position inside the group's list is consumed. The
        // pending-delete fields are stored before the dialog opens, so the later result events
        // know which row and index to change. The key is consumed even when the record is null;
        // any other key returns false and passes through.
        List<PlayHistoryDB> listInfo=getDataProvider(nType);
        ListController curController=getControl(nType);
        if (listInfo != null && KeyCodeUtil.INSTANCE.isMenuKeyDown(event)) {
            if(position<listInfo.size()){
                //按下了菜单键,弹出删除确认
                PlayHistoryDB item=listInfo.get(position);
                if(item!=null){
                    mDelPosition=position;
                    mDelControl=curController;
                    mDelType=nType;
                    setReqDelId(item.mHistoryBase.mFilmId);
                    showDeleteConfirm();
                }
                return true;
            }

        }
        return false;
    }

    public void initData(){
        // Resets the focus group and clears focus from the previous row. It then re-arms the done
        // event and hides both layouts until results arrive. The loading view shown here is
        // dismissed in the done case.
        mCurType=-1;
        if(mLstControl!=null){
            mLstControl.getRecyclerView().clearFocus();
        }
        mLoadCompleted=false;
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.GONE);
        showLoading();
        RequestRestoreData();
    }

    /**
     * Empties the displayed items of each row that was built. The cached lists are handled
     * separately by clear().
     */
    public void clearListData(){
        if(mEarlierControl!=null){
            mEarlierControl.clear();
        }

        if(mYesdaysControl!=null){
            mYesdaysControl.clear();
        }

        if(mTodaysControl!=null){
            mTodaysControl.clear();
        }
    }

    /**
     * Removes the same index from the row and from the cached list, keeping the two aligned for
     * later positions. Nothing is removed when the controller is null.
     */
    public void deleteListData(ListController curControl,int nType,int delPos){
        if(curControl!=null){
            curControl.rmItem(delPos);
            List<PlayHistoryDB> listInfo=getDataProvider(nType);
            if(listInfo!=null){
                listInfo.remove(delPos);
            }
        }
    }

    /**
     * Types outside the three constants are ignored.
     */
    public void setListControl(int nType,ListController curController){
        switch (nType){
            case HISTORY_TYPE_TODAY:
                mTodaysControl=curController;
                break;
            case HISTORY_TYPE_YESDAY:
                mYesdaysControl=curController;
                break;
            case HISTORY_TYPE_EARLIER:
                mEarlierControl=curController;
                break;
        }
    }

    /**
     * The array order must follow the type constants. An out-of-range type yields null.
     */
    public OnItemSelectedListener getSelectedListener(int nType){
        OnItemSelectedListener listeners[]={TodayItemSelectedListener,YesdayItemSelectedListener,EarilerItemSelectedListener};
        OnItemSelectedListener item=null;
        if(nType>=0&&nType<listeners.length){
            item=listeners[nType];
        }
        return item;
    }

    /**
     * Rebuilt on each call from the current fields, so it returns lists replaced by later events.
     * Returns null for an out-of-range type or a group that never arrived.
     */
    public List<PlayHistoryDB> getDataProvider(int nType){
        List<List<PlayHistoryDB>> listInfo=new ArrayList<>();
        List<PlayHistoryDB> histories1 = marTodays;
        listInfo.add(histories1);
        List<PlayHistoryDB> histories2 = marYesdays;
        listInfo.add(histories2);
        List<PlayHistoryDB> histories3 = marEarlier;
        listInfo.add(histories3);
        List<PlayHistoryDB> item=null;
        if(nType>=0&&nType<listInfo.size()){
            item=listInfo.get(nType);
        }
        return item;
    }

    /**
     * Same indexing as getDataProvider. Returns null for a row that was never built.
     */
    private ListController getControl(int nType){
        ListController listInfo[]={mTodaysControl,mYesdaysControl,mEarlierControl};
        ListController item=null;
        if(nType>=0&&nType<listInfo.length){
            item=listInfo[nType];
        }
        return item;
    }

    /**
     * Hides each group whose list is now null or empty and removes its fragment; groups that still
     * have data are left as they are. With no data, only the layouts switch, and the row fragments
     * stay attached under the hidden content.
     */
    private void reset(boolean hasData){
        if(hasData){
            mLayoutContent.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
            if(marTodays==null||marTodays.size()<=0){
                mLayoutToday.setVisibility(View.GONE);
                if(mTodaysFragment!=null){
                    getChildFragmentManager().beginTransaction().remove(mTodaysFragment).commitAllowingStateLoss();
                }
            }

            if(marYesdays==null||marYesdays.size()<=0){
                mLayoutYesday.setVisibility(View.GONE);
                if(mYesdaysFragment!=null){
                    getChildFragmentManager().beginTransaction().remove(mYesdaysFragment).commitAllowingStateLoss();
                }
            }

            if(marEarlier==null||marEarlier.size()<=0){
                mLayoutEarlier.setVisibility(View.GONE);
                if(mEarlierFragment!=null){
                    getChildFragmentManager().beginTransaction().remove(mEarlierFragment).commitAllowingStateLoss();
                }
            }
        }else{
            mLayoutContent.setVisibility(View.GONE);
            mLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

}
