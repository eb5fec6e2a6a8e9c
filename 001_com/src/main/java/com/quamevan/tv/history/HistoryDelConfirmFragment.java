/*
 * Shows a full-width confirmation dialog pinned to the bottom of the screen, with a tip text and
 * two buttons. The caller sets the message type and texts before showing it. Pressing the center
 * key on a button posts a DownloadTaskEvent on the default EventBus and then dismisses the dialog.
 * The event carries the stored type with 0 for the left button or 1 for the right one. In
 * MyFavoriteFragment4TV the subscriber turns these replies into single-item or delete-all
 * requests.
 */
package com.quamevan.tv.history;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.widget.BaseDialogFragment;
import com.quamevan.tv.R;
import com.norbelio.fc.util.KeyCodeUtil;

import org.greenrobot.eventbus.EventBus;

public class HistoryDelConfirmFragment extends BaseDialogFragment  {
	
	/**
	 * Sent back as the event type of the reply, so a subscriber can tell which dialog answered.
	 */
	private int  mMsgType = 0;
	private View mView = null;
	private Button  mBtnLeft = null;
	private Button  mBtnRight = null;
	private TextView mTxtTips = null;
	/**
	 * An empty string means "keep the text from the layout", because initTexts skips empty values.
	 */
	private String mstrTxtTitle = "";
	private String mstrBtnLeftText = "";
	private String mstrBtnRightText = "";
	
	
	public HistoryDelConfirmFragment() {
        super();
	}
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	    	mView = inflater.inflate(R.layout.fragment_history_del_confirm, container,false);
	        // Removes the dialog title bar; the window is then anchored to the bottom, stretched
	        // to full width and given a transparent background.
	        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	        Window window = getDialog().getWindow();
	        if (window != null) {
	            WindowManager.LayoutParams lp = window.getAttributes();
	            lp.gravity = Gravity.BOTTOM;
	            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
	            window.setAttributes(lp);
	            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        }
	      mTxtTips = (TextView) mView.findViewById(R.id.txt_delete_tips);
	      mBtnLeft = (Button) mView.findViewById(R.id.btn_left);
	      mBtnRight = (Button) mView.findViewById(R.id.btn_right);

          // Both buttons share one handler, which tells them apart by view id in onKeyCenter.
          mBtnLeft.setOnKeyListener(new View.OnKeyListener() {
		  @Override
		  public boolean onKey(View v, int keyCode, KeyEvent event) {
			  return onGlobalKeydown(v,keyCode,event);
		  }
	  });
          mBtnRight.setOnKeyListener(new View.OnKeyListener() {
		  @Override
		  public boolean onKey(View v, int keyCode, KeyEvent event) {
				return onGlobalKeydown(v, keyCode, event);
		  }
	  });
	      // The texts are applied only here, so setTitles must be called before the dialog is
	      // shown; later calls do not update the views.
	      initTexts();
	      return mView;
	    }
	 
	 public void setMsgType(int nType){
		 mMsgType = nType;
	 }
	 
	 public void setTitles(String strTips,String strLeft,String strRight){
		 mstrTxtTitle = strTips;
		 mstrBtnLeftText = strLeft;
		 mstrBtnRightText = strRight;
	 }
	 
	 
	 private void initTexts(){
		 if (mstrTxtTitle.length() > 0){
			 mTxtTips.setText(mstrTxtTitle);
		 }
		 
		 if ( mstrBtnLeftText.length() > 0){
			 mBtnLeft.setText(mstrBtnLeftText);
		 }
		 
		 if ( mstrBtnRightText.length() > 0){
			 mBtnRight.setText(mstrBtnRightText);
		 }
	 }
	 
	 
	   /**
	    * Overrides the window size once the dialog starts: full screen width and 30% of the screen
	    * height, for example 1920x1080 gives a 1920x324 window.
	    */
	   @Override
	    public void onStart() {
	        super.onStart();
	        //window width
	        DisplayMetrics metric = new DisplayMetrics();
	        getActivity()
	               .getWindowManager()
	                .getDefaultDisplay()
	                .getMetrics(metric);
            int windowWidth = metric.widthPixels;
	        //set window size
	         int windowHeight = (int) (metric.heightPixels * 0.3);
	         getDialog().getWindow().setLayout(windowWidth, windowHeight);
	    }

	   /**
	    * Only a center key-down is handled; every other key returns false so D-pad movement
	    * between the two buttons still works.
	    */
	   private boolean onGlobalKeydown(View lastfocusview, int keyCode, KeyEvent event){
		   boolean bConsume = false;
		   if (KeyCodeUtil.INSTANCE.isCenterKeyDown(event)){
			    return onKeyCenter(lastfocusview.getId());
			}
		   return bConsume;
	   }


	 /**
	  * The left button replies 0 and the right replies 1, and the reply is posted before dismiss.
	  * An unknown id consumes nothing.
	  */
	 private boolean onKeyCenter(int id)
	   {
		 boolean bConsume = true;
		 switch(id)
	       {
	         case R.id.btn_left:
	        	  postMessage(mMsgType , 0);
	        	  dismiss();
	        	  break;
	         case R.id.btn_right:
	        	  postMessage(mMsgType , 1);
	        	  dismiss();
	        	  break;
	         default:
	         {
	        	 bConsume = false;
	         }
	         break;
	       }
	     return bConsume;
	   }
	 
	 /**
	  * The data is boxed to an Integer in the event; subscribers unbox it, as
	  * MyFavoriteFragment4TV does.
	  */
	 public void postMessage(int nMsgType, int nData ){
	        DownloadTaskEvent msg = new DownloadTaskEvent(nMsgType, nData);
	        EventBus.getDefault().post(msg);
	    }
	}
