/*
 * Shows the user's favorites in three horizontal lists for today, yesterday and earlier, each in
 * its own child ListFragment. Every resume starts a load: after a 500 ms pause a background thread
 * posts a request, and the replies come back as EventBus messages on the main thread. Three data
 * messages fill the group lists, then a load-done message builds a list for each non-empty group
 * and focuses the first one. Center on an item plays it and menu opens a delete dialog. The
 * dialog's reply and the later delete results return through the same subscriber, which trims the
 * lists and hides groups that become empty.
 */
package com.quamevan.tv.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.AppMessage;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.download.MyFavoriteDB;
import com.quamevan.tv.R;
import com.quamevan.tv.list.impl.histroy.DataLayoutMyFavoriteItem;
import com.quamevan.tv.model.Movie;
import com.quamevan.tv.model.history.MyFavoriteItemButton;
import com.quamevan.tv.player.TvPlayFragment;
import com.quamevan.tv.widget.TVBaseFragment;
import com.norbelio.fc.DataLoader;
import com.norbelio.fc.ListController;
import com.norbelio.fc.ListControllerDefault;
import com.norbelio.fc.ListFragment;
import com.norbelio.fc.ListLoadStateListener;
import com.norbelio.fc.OnItemKeyListener;
import com.norbelio.fc.TypeInfo;
import com.norbelio.fc.model.ListItem;
import com.norbelio.fc.util.KeyCodeUtil;
import com.altevia.player.db.film.FilmDBUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFavoriteFragment4TV extends TVBaseFragment implements ListLoadStateListener {


     /**
      * These values also serve as indexes in getDataProvider and getControl and as the nType of
      * getHistoryFrame, so their order 0, 1, 2 must stay as it is.
      */
     public static final int FAVORITE_TYPE_TODAY = 0;
     public static final int FAVORITE_TYPE_YESDAY = 1;
     public static final int FAVORITE_TYPE_EARLIER = 2;
	 /**
	  * Each list is replaced wholesale by its result message and stays null until that message
	  * arrives.
	  */
	 private List<MyFavoriteDB> marTodays = null;
	 private List<MyFavoriteDB> marYesdays = null;
	 private List<MyFavoriteDB> marEarlier = null;
	
	 /**
	  * Recorded by setListControl for each group; used to remove single rows and to clear all
	  * rows.
	  */
	 private ListController mTodaysControl = null;
	 private ListController mYesdaysControl = null;
	 private ListController mEarlierControl = null;

	 /**
	  * Kept so that reset can remove a group's fragment once its list becomes empty.
	  */
	 private  ListFragment mTodaysFragment = null;
     private  ListFragment mYesdaysFragment = null;
     private  ListFragment mEarlierFragment = null;
     
     private  LinearLayout  mLayoutEmpty = null;
     private  LinearLayout  mLayoutContent = null;
 	 private  LinearLayout  mLayoutToday = null;
 	 private  LinearLayout  mLayoutYesday = null;
 	 private  LinearLayout  mLayoutEarlier = null;
     /**
      * Makes sure the group lists are built only once per load; initData sets it back to false.
      */
     private  boolean       mLoadCompleted = false;
     /**
      * Holds the first non-empty group in today, yesterday, earlier order; -1 means none has been
      * chosen yet.
      */
     private  int      mCurType = -1;
 	private  ListControllerDefault  mLstControl = null;
 	private HistoryDelConfirmFragment mDeleteDlg = null;
 	/**
 	 * The film id, position, controller and group of a pending single delete; menu sets them, and
 	 * they are used when the delete-done message arrives.
 	 */
 	private String  mDeleteId = "";
 	 private  int   mDelPosition = -1;
 	 private  ListController mDelControl = null;
 	 private int mDelType = -1;
     /**
      * Every group's controller reports here. Each call gives item 0 of the focus group's list the
      * initial focus, whichever list has just loaded, and does nothing while no focus group is
      * set.
      */
     @Override
 	public void onDataInitialized(@Nullable List list) {

      	if ( mLstControl != null) mLstControl.requestInitFocus(0);
 		}
 	
   public MyFavoriteFragment4TV() {

      }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_favorite_4tv, container, false);
        initView(view);
        // Registration is tied to the view's lifetime: the fragment registers here and unregisters
        // in onDestroyView.
        initEventBus();
        return view;
    }	    

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void initView(View view){
      mLayoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
      mLayoutEmpty = (LinearLayout) view.findViewById(R.id.layout_empty);
      mLayoutToday = (LinearLayout) view.findViewById(R.id.layout_today);
      mLayoutYesday = (LinearLayout) view.findViewById(R.id.layout_yesday);
      mLayoutEarlier = (LinearLayout) view.findViewById(R.id.layout_earlier);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reloads on every resume, so the lists are rebuilt after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    public void initEventBus(){
        EventBus.getDefault().register(this);
    }

  /**
   * Empties the group lists in place; a list that is still null is skipped.
   */
  private void clear(){
	  if ( marEarlier != null ) marEarlier.clear();
	  if ( marTodays != null )  marTodays.clear();
	  if ( marYesdays != null ) marYesdays.clear();
  }

 /**
  * Resets the focus state, then posts the load request from a new thread after 500 ms. An
  * interrupted sleep still posts the request. The results arrive as the MSG_FAVORITE_RES_TV_*
  * events handled below.
  */
 private void RequestRestoreData(){
 	clear();
 	mCurType = -1;
	mLstControl = null;
	new Thread(new Runnable() {
		@Override
		public void run() {
			try {
		    Thread.sleep(500);
			} catch (InterruptedException e) {
			e.printStackTrace();
			}
		  DownloadTaskEvent msg = new DownloadTaskEvent(AppMessage.MSG_FAVORITE_REQ_TV_LOADFROMDB, null);
          EventBus.getDefault().post(msg);
		}
	 }).start();
 }
    
    /**
     * ThreadMode.MAIN delivers on the UI thread, so the view changes below are allowed even for
     * events posted from the loader thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadTaskEvent msg) {
       switch (msg.mMsgType){
         // The unchecked casts assume each payload is a List of MyFavoriteDB; these group results
         // must arrive before LOADDONE to be shown.
         case AppMessage.MSG_FAVORITE_RES_TV_TODAY:{
        	 marTodays = (List<MyFavoriteDB>) msg.mMsgData;
         }
          break;
         case AppMessage.MSG_FAVORITE_RES_TV_YESDAY:{
        	 marYesdays = (List<MyFavoriteDB>) msg.mMsgData;
         }
         break;
         case AppMessage.MSG_FAVORITE_RES_TV_EARLIER:{
        	 marEarlier = (List<MyFavoriteDB>) msg.mMsgData;
         }
         break;
         case AppMessage.MSG_FAVORITE_RES_TV_LOADDONE:{
        	 // The payload is an Integer count, and more than zero shows the content. For example,
        	 // with today empty, yesterday holding 3 items and earlier 5, the today layout is
        	 // hidden, mCurType becomes 1 and the yesterday controller gets the initial focus.
        	 if (!mLoadCompleted){
        		 dismissLoading();
        		 mLoadCompleted = true;
        	 if (((Integer) msg.mMsgData).intValue() > 0){
            	 mLayoutContent.setVisibility(View.VISIBLE);
             	 mLayoutEmpty.setVisibility(View.GONE);
            	 
            	 if ( marTodays != null && marTodays.size() > 0 ){
            		 mCurType = MyFavoriteFragment4TV.FAVORITE_TYPE_TODAY;
            		 mLayoutToday.setVisibility(View.VISIBLE);
            		 mTodaysFragment = getHistoryFrame(0,TodayItemLinstener);
            		 // commitAllowingStateLoss lets the replace go ahead even after the host's
            		 // state has been saved.
            		 getChildFragmentManager().beginTransaction().replace(R.id.frame_today,mTodaysFragment,"").commitAllowingStateLoss();
            	 }else{
            		 mLayoutToday.setVisibility(View.GONE);
            	 }
            	 
            	 if ( marYesdays != null && marYesdays.size() > 0 ){
            		 mLayoutYesday.setVisibility(View.VISIBLE);
            		 if ( mCurType == -1 ) mCurType = FAVORITE_TYPE_YESDAY;
            		 mYesdaysFragment = getHistoryFrame(1,YesdayItemLinstener);
            		 getChildFragmentManager().beginTransaction().replace(R.id.frame_yesday,mYesdaysFragment,"").commitAllowingStateLoss();
            	 }else{
            		 mLayoutYesday.setVisibility(View.GONE);
            	 }
            	 
            	 if ( marEarlier != null && marEarlier.size() > 0 ){
            		 mLayoutEarlier.setVisibility(View.VISIBLE);
            		 if ( mCurType == -1 ) mCurType = FAVORITE_TYPE_EARLIER;
            		 mEarlierFragment = getHistoryFrame(2,EarlierItemLinstener);
            		 getChildFragmentManager().beginTransaction().replace(R.id.frame_earlier,mEarlierFragment,"").commitAllowingStateLoss();
            	 }else{
            		 mLayoutEarlier.setVisibility(View.GONE);
            	 }
             }else{
            	 mLayoutContent.setVisibility(View.GONE);
              	 mLayoutEmpty.setVisibility(View.VISIBLE);
             }
        }
        }
        break; 
         // Reply from the single-delete dialog: the left button (0) deletes the film id saved by
         // the menu key, and the right button (1) opens the delete-all confirmation instead.
         case AppMessage.MSG_FAVORITE_DELITEM_TV:{
            int npos = (Integer) msg.mMsgData;
            if (npos == 0){
            	   this.deleteFavoriteHistory(getReqDelId());
            }else{
            	  this.showDeleteAllConfirm();
            }
        }
        break;
         case AppMessage.MSG_FAVORITE_DELITEM_ALL_TV:{
            int npos = (Integer) msg.mMsgData;
            // Only the right button (1) of the delete-all dialog starts the delete; the left one
            // (0) does nothing.
            if (npos == 1){
            	   this.deleteAllFavoriteHistory();
            }
        }
        break;
         case AppMessage.MSG_FAVORITE_DELITEM_DONE:{
        	boolean bSuc = (Boolean) msg.mMsgData; 
      	   // The payload is a Boolean. On success the saved row is removed from its controller and
      	   // its list, then reset gets whether any group still has items. For example, deleting
      	   // the last item of today while the other groups are empty gives false and shows the
      	   // empty layout.
      	   if ( bSuc && mDelControl != null ){
      		 deleteListData(mDelControl,mDelType,mDelPosition);
      	     int ntoday = marTodays == null ? 0 : marTodays.size();  
      	     int nyesday = marYesdays == null ? 0 : marYesdays.size(); 
      	     int nearlier = marEarlier == null ? 0 : marEarlier.size(); 
      	     boolean bState = (ntoday > 0 || nyesday > 0 || nearlier > 0 );
      	     reset(bState);
      	   }
        }
        break;
         case AppMessage.MSG_FAVORITE_DELITEM_ALL_DONE:{
        	boolean bSuc = (Boolean) msg.mMsgData; 
      	   if ( bSuc  ){
      		 // After a successful delete-all the list data and the list views are emptied.
      		 clear();
      		 this.clearListData();
      		 reset(false);
      	   }
        }
        break;
      }
    }

	/**
	 * Builds a horizontal ListFragment for one group. Its DataLoader hands over all items at once
	 * through initData and returns null from loadMore. The single item type uses the button layout
	 * and the group's key listener. This fragment is registered as the load listener, and the
	 * controller is stored for the group.
	 */
	protected ListFragment getHistoryFrame(final int nType,final OnItemKeyListener linstener) {
        DataLayoutMyFavoriteItem itemLayout = new DataLayoutMyFavoriteItem();
        DataLoader dataLoader = new DataLoader() {
			@Nullable
			@Override
			public List<?> initData() {
				return getDatas(nType,linstener);
			}


			@Nullable
			@Override
			public List<?> loadMore(int pageNumber, Object baseData) {
				return null;
			}

			@Override
			public int getSpanSize() {
				return 1;
			}
		};
		// 设置为横向
		ListControllerDefault listController = new ListControllerDefault(dataLoader, itemLayout);
		listController.setOrientation(0);
		listController.setItemDivider(0, 0, (int) getContext().getResources().getDimension(R.dimen.margin_30));
		listController.addTypeInfo(new TypeInfo(0,null, Integer.valueOf(R.layout.item_myfavorite_buttons),linstener));
		listController.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int i) {
				return 1;
			}
		});
		ListFragment listFrame = ListFragment.newInstance(listController, -1, -2);
		// 设置为不裁剪
		listFrame.setClip(false,false);
	   // 到最右边后不再移动焦点
		listFrame.setStopFocusNextAtEnd(true);
        listController.setListLoadStateListener(this);
        // Only the controller of the focus group becomes mLstControl, which onDataInitialized then
        // focuses.
        if ( mCurType == nType ) mLstControl = listController;
        setListControl(nType,listController);
        return listFrame;
	}
	
	/**
	 * Turns the group's records into button items with image, name and update text, all sharing
	 * the group's key listener. An unknown type or a null list gives an empty list, and null
	 * records are skipped.
	 */
	protected List<?> getDatas(int type,final OnItemKeyListener linstener){
		List<MyFavoriteDB> aDatas = null;
		switch( type ){
		 case FAVORITE_TYPE_TODAY :
			 aDatas = marTodays;
			 break;
		 case FAVORITE_TYPE_YESDAY :
			 aDatas = marYesdays;
		 break;
		 case FAVORITE_TYPE_EARLIER :
			 aDatas = marEarlier;
		 break;
		}
	
		List<MyFavoriteItemButton> alst = new ArrayList<>();
		if ( aDatas != null ){
			int nSize = aDatas.size();
			int i = 0;
			for( i = 0; i < nSize; i++ ){
				MyFavoriteDB item = aDatas.get(i);
				if ( item != null){
					alst.add(new MyFavoriteItemButton(
							item.mFavoriteBase.mImageUrl
							,item.mFavoriteBase.mName
							,getUpdate(item.mExternInfo),linstener));
				}
			}
		}
		return alst;
	}
	
	
	private String getActor(MyFavoriteDB.FavoriteExternInfo info){
		return info.mActors.length() > 0 ? "主演:" + info.mActors : "";
	}

	/**
	 * A count of 0 gives the prefix followed by region, " / " and year. A count of 12 gives the
	 * prefix followed by the formatted text containing 12.
	 */
	private String getUpdate(MyFavoriteDB.FavoriteExternInfo info){

		String strUpdate = "";
		strUpdate += info.mMaxStageCount == 0 ?
				 info.mRegion + " / " + info.mYear :
					  String.format("已更新至%d集", info.mMaxStageCount);
		return "剧集:" + strUpdate;
	}
	
	/**
	 * A null list or a negative position does nothing. A result of zero or less from IsFilmOffline
	 * shows a toast and stops; otherwise a Movie with the record's auto id is passed to the
	 * player.
	 */
	protected  void playFavorite(List<MyFavoriteDB> alst,int nposition){
		if(null!=alst&&nposition>-1){
			MyFavoriteDB item = alst.get(nposition);
			if (item != null){
				int nOffline = FilmDBUtil.IsFilmOffline(getContext(), item.mFavoriteBase.mFilmId);
				if ( nOffline <= 0){
					ToastUtils.show(R.string.download_video_offline);
					return;
				}
				Movie movie = new Movie();
				movie.setFilmAutoId(item.mFavoriteBase.mFilmAutoId);
				boolean startPlay4applyConditioning_Dumy = false;
				TvPlayFragment.play(getContext(), movie, true ,startPlay4applyConditioning_Dumy);
			} else {
				Toast.makeText(UtilBase.getAppContext(),R.string.playitem_data_error,0).show();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterEventBus();
		clear();
	}
	
	 private String getReqDelId(){
 		 return mDeleteId;
 	   }
 	
 	   private void setReqDelId(String strId){
 		  mDeleteId = strId;
 	   }
 	   
    /**
     * Dismisses any open dialog first, so only one is shown at a time. Its reply arrives as
     * MSG_FAVORITE_DELITEM_ALL_TV, with the right button (1) meaning ok.
     */
    private void showDeleteAllConfirm(){
 	   if ( mDeleteDlg != null){
 		   mDeleteDlg.dismiss();
 		   mDeleteDlg = null;
 	   }
 	   mDeleteDlg = new HistoryDelConfirmFragment();
 	   mDeleteDlg.setMsgType(AppMessage.MSG_FAVORITE_DELITEM_ALL_TV);
 	   mDeleteDlg.setTitles(TextUtil.getString( R.string.favorite_delete_all_tips),
 			TextUtil.getString( R.string.history_cancel),TextUtil.getString( R.string.history_ok));
        mDeleteDlg.showAllowingStateLoss(getChildFragmentManager(),"delete_all_favorite");
     }
	
    /**
     * The left button replies 0 to delete the saved item, and the right button replies 1 to go on
     * to the delete-all confirmation.
     */
    protected void showDeleteConfirm(){
 	   if ( mDeleteDlg != null){
 		   mDeleteDlg.dismiss();
 		   mDeleteDlg = null;
 	   }
 	   mDeleteDlg = new HistoryDelConfirmFragment();
 	   mDeleteDlg.setMsgType(AppMessage.MSG_FAVORITE_DELITEM_TV);
 	   mDeleteDlg.setTitles(
 			TextUtil.getString( R.string.history_delete_tips),
 			TextUtil.getString( R.string.history_delete)
 			,TextUtil.getString( R.string.history_clear));
        mDeleteDlg.showAllowingStateLoss(getChildFragmentManager(),"delete_favorite");
     }

	/**
	 * The outcome comes back as MSG_FAVORITE_DELITEM_DONE, with a Boolean success flag.
	 */
	public void deleteFavoriteHistory(String strId){
		DownloadTaskEvent msg = new DownloadTaskEvent( AppMessage.MSG_FAVORITE_DELITEMBYFILMID, strId);
		EventBus.getDefault().post(msg);
	}
	
	/**
	 * The outcome comes back as MSG_FAVORITE_DELITEM_ALL_DONE, with a Boolean success flag.
	 */
	public void deleteAllFavoriteHistory(){
		// The local lists and the views are emptied only when 1523 reports success.
		DownloadTaskEvent msg = new DownloadTaskEvent( AppMessage.MSG_FAVORITE_DELETE_ALL, 0);
		EventBus.getDefault().post(msg);
	}
	
	/**
	 * Shared by the three group listeners. A group with no data returns false. Center plays the
	 * item, and menu saves the pending delete and opens the dialog. Both return true, while any
	 * other key returns false so the list keeps its own navigation.
	 */
	protected boolean onKeyEvent(int nType,
             KeyEvent event,
              ListItem<?> item,
              int position){
		    List<MyFavoriteDB> aDatas = getDataProvider(nType);
		    ListController controller = getControl(nType);
		    if ( aDatas != null ){
	            if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)){
	            	this.playFavorite(aDatas,position);
	            }else if (KeyCodeUtil.INSTANCE.isMenuKeyDown(event)){
	            	MyFavoriteDB data = aDatas.get(position);
	            	if ( data != null ){
	            		mDelPosition = position;
	            		mDelControl = controller;
	            		mDelType = nType;
	            	    this.setReqDelId(data.mFavoriteBase.mFilmId);
		            	this.showDeleteConfirm();
	            	}
	            }else{
	            	return false;
	            }
	           return true;
		 }
		return false;
	 }


	/**
	 * Each listener binds its group constant, so onKeyEvent knows which list and controller the
	 * position belongs to.
	 */
	OnItemKeyListener TodayItemLinstener = new OnItemKeyListener(){

		@Override
		public boolean dispatchKeyEvent(KeyEvent event, View focusedChild, ListItem item, int position) {
			return onKeyEvent(FAVORITE_TYPE_TODAY,event,item,position);
		}

	};

	OnItemKeyListener YesdayItemLinstener = new OnItemKeyListener(){

		@Override
		public boolean dispatchKeyEvent(KeyEvent event, View focusedChild, ListItem item, int position) {
			return onKeyEvent(FAVORITE_TYPE_YESDAY,event,item,position);
		}

	};

	OnItemKeyListener EarlierItemLinstener = new OnItemKeyListener(){

		@Override
		public boolean dispatchKeyEvent(KeyEvent event, View focusedChild, ListItem item, int position) {
			return onKeyEvent(FAVORITE_TYPE_EARLIER,event,item,position);
		}

	};
    
	/**
	 * Resets the focus group, the load flag and both layouts, then shows the loading indicator
	 * before starting a new load.
	 */
	public void initData(){
    	mCurType = -1;
     	// 如果列表获取过焦点了就会锁定焦点，从这里清除
    	if (mLstControl != null )
    	{
			mLstControl.getRecyclerView().clearFocus();
    	}
    	mLoadCompleted = false;
    	mLayoutEmpty.setVisibility(View.GONE);
 		mLayoutContent.setVisibility(View.GONE);

    	showLoading();
    	RequestRestoreData();
      }

      /**
       * Removes the same index from the view controller and from the backing list, so the
       * positions used by onKeyEvent stay aligned with the rows.
       */
      public void deleteListData(ListController controller,int nType,int nPositon){
    	  if (controller != null){
    		  controller.rmItem(nPositon); 
    		  List<MyFavoriteDB> aDatas = getDataProvider(nType);
    		   if ( aDatas != null ){
    		      aDatas.remove(nPositon);
    		   }
    	  }
      }

    /**
     * A type outside the three constants stores nothing.
     */
    public void setListControl( int nType, ListController controller ){
    	  switch( nType ){
            case FAVORITE_TYPE_TODAY :
            	mTodaysControl = controller;
            	break;
            case FAVORITE_TYPE_YESDAY :
            	 mYesdaysControl = controller;
            	 break;
            case FAVORITE_TYPE_EARLIER :
            	 mEarlierControl = controller;
            	 break;
            }
      }

	/**
	 * The lists are added in constant order so the index equals the type; an out-of-range type
	 * gives null.
	 */
	public List<MyFavoriteDB> getDataProvider( int nType ){
  		List<List<MyFavoriteDB>> alst = new ArrayList<>();
  		alst.add(marTodays);
  		alst.add(marYesdays);
  		alst.add(marEarlier);
  		return nType >= 0 && nType < alst.size() ? alst.get(nType) : null;
  	}
	
	/**
	 * Same index rule as getDataProvider, applied to the three controllers.
	 */
	private ListController getControl( int nType ){
		ListController[] aControls = {
		  	mTodaysControl,
		  	mYesdaysControl,
		  	mEarlierControl,
		};
		return nType >= 0 && nType < aControls.length ? aControls[nType] : null;
	}
   
   /**
    * With true, shows the content, then hides each group whose list is null or empty and removes
    * its fragment; non-empty groups are left as they are. With false, shows only the empty layout.
    */
   private void reset( boolean bState ){
       if ( bState ) {
      	 mLayoutContent.setVisibility(View.VISIBLE);
      	 mLayoutEmpty.setVisibility(View.GONE);
      	 
       if ( marTodays == null || marTodays.size() <= 0 ){
      		 mLayoutToday.setVisibility(View.GONE);
      		if (mTodaysFragment != null ){
      			getChildFragmentManager().beginTransaction().remove(mTodaysFragment).commitAllowingStateLoss();
      		  }
           }
      	 
      if ( marYesdays == null || marYesdays.size() <= 0 ){
      		 mLayoutYesday.setVisibility(View.GONE);
      		if (mYesdaysFragment != null ){
      	    	getChildFragmentManager().beginTransaction().remove(mYesdaysFragment).commitAllowingStateLoss();
      		  }
       }
      	 
       if ( marEarlier == null || marEarlier.size() <= 0 ){
		  mLayoutEarlier.setVisibility(View.GONE);
		  if (mEarlierFragment != null ){
      	    getChildFragmentManager().beginTransaction().remove(mEarlierFragment).commitAllowingStateLoss();
		   }
       	 }
       }else{
    	 mLayoutContent.setVisibility(View.GONE);
      	 mLayoutEmpty.setVisibility(View.VISIBLE);
       }
      }

    /**
     * Empties the rows of every controller that has been created and skips the null ones.
     */
    public void clearListData(){
      if (mEarlierControl != null) {
          mEarlierControl.clear();
      }
      if (mYesdaysControl != null) {
          mYesdaysControl.clear();
      }
      if (mTodaysControl != null) {
          mTodaysControl.clear();
      }
     }
  }
