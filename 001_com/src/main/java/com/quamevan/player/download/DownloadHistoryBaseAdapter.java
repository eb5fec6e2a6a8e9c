/*
 * Defines a base list adapter for the download history screen and three view holders that fill a
 * row from task data. The holders read the outer adapter's context, row provider and edit-mode
 * flag. Checkbox clicks update the shared selected-position list and then post a selection-change
 * event. Button clicks look up the current row in mDatas and post DownloadTaskEvent or sticky
 * DownloadFilmSeriesEvent objects on the default EventBus. The base getCount, getItem and getView
 * return empty values, so rows appear only when those three are overridden. Each holder binds its
 * widgets and listeners in init, which ends by calling updateStatus; a refresh can call
 * updateStatus again on its own.
 */
package com.quamevan.player.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.ColorUtil;
import com.quamevan.player.common.FileUtils;
import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.common.StringEncodeFunction;
import com.quamevan.player.common.TextUtil;
import com.quamevan.player.common.ToastUtils;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.DownloadFilmSeriesEvent;
import com.quamevan.player.common.download.DownloadGroupTask;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.common.download.TaskStatus;
import com.quamevan.player.paly.download_base.DownloadDBManager;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.DownloadDatasProvider;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DownloadHistoryBaseAdapter  extends BaseAdapter {

    /**
     * Used as the lock for the selection methods and for Glide and drawable loading; it is never
     * assigned in this class, so it must be set before any of those run.
     */
    protected Context                     context;
    /**
     * Row source that click handlers query by position at click time, rather than using the object
     * passed to init.
     */
    protected DownloadDatasProvider        mDatas;
    /**
     * Edit mode flag: when true, holders show the row checkbox and the downloading row ignores
     * start and pause clicks.
     */
    protected boolean         mShowSelected     = false;
    /**
     * Holds list positions, not task ids, so a selection refers to whatever row is at that
     * position.
     */
    protected ArrayList<Integer>         mSelectedIndexList = new ArrayList<>();


    public boolean isShowSelected() {
        return mShowSelected;
    }

    /**
     * Only stores the flag; visible rows pick it up the next time a holder's init runs.
     */
    public void setShowSelected(boolean showSelected) {
        this.mShowSelected = showSelected;
    }

    /**
     * Does not check for an existing entry, so adding the same position twice stores it twice.
     * Like the other two selection methods, it locks on context, and synchronizing on a null
     * context throws NullPointerException.
     */
    public void addSelectedIndex(int pos){
        synchronized (context) {
            mSelectedIndexList.add(pos);
        }
    }

    public void removeSelectedIndex(int pos){
        synchronized (context) {
            // Compares by unboxing each Integer, then removes by index, and stops after the first
            // match. If a position was added twice, one copy remains and isSelectedIndex still
            // reports it.
            for(int i=0;i<mSelectedIndexList.size();i++){
                if(pos == mSelectedIndexList.get(i)){
                    mSelectedIndexList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Linear scan under the same lock; returns false for an empty list.
     */
    public boolean isSelectedIndex(int pos){
        synchronized (context) {
            boolean result = false;
            for(int i=0;i<mSelectedIndexList.size();i++){
                if(pos == mSelectedIndexList.get(i)){
                    result = true;
                    break;
                }
            }
            return result;
        }
    }

    @Override
    public int getCount() {
        // The base adapter reports no rows and returns no item, id or view.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Shared helpers for the row holders; init and invalidate do nothing here and are overridden
     * per row type.
     */
    public class ViewdownloadHolder {

        /**
         * Returns null when the path cannot be opened. BitmapFactory.decodeStream also returns
         * null when the bytes are not a decodable image.
         */
        public Bitmap getLoacalBitmap(String url) {
            try {
                FileInputStream fis = new FileInputStream(url);
                return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }

        public Context getContext(){
            return context;
        }

        /**
         * Posts a non-sticky DownloadTaskEvent with only an id and no payload, so the receiver
         * must read the selection from the adapter.
         */
        public  void postSelectedChange(int eventid){
            DownloadTaskEvent event = new DownloadTaskEvent(eventid,null);
            EventBus.getDefault().post(event);
        }

        /**
         * Sticky events go out as DownloadFilmSeriesEvent through postSticky, and EventBus keeps
         * the latest one for subscribers that register later. Non-sticky events go out as
         * DownloadTaskEvent and reach only current subscribers.
         */
        public void postEvent(int eventid, Object obj, boolean isSticky){
            if(isSticky){
                DownloadFilmSeriesEvent event=new DownloadFilmSeriesEvent(eventid, obj);
                EventBus.getDefault().postSticky(event);
            }
            else{
                DownloadTaskEvent event=new DownloadTaskEvent(eventid, obj);
                EventBus.getDefault().post(event);
            }

        }

        /**
         * A directory counts as present only if the search finds at least one ".dat" file in it;
         * any other path counts if the file exists.
         */
        public boolean isVideoExist(String filePath){
            if(FileUtils.isDirecotry(filePath)){
                return (DownloadGroupTask.seachFiles(filePath,".dat").size() > 0);
            }
            else
                return FileUtils.fileIsExists(filePath);
        }


        public void  init(final View convertview, int position, Object data){}
        public void invalidate(){}
    }

    /**
     * Binds a row for a task still downloading: progress, size, speed, status text and the start
     * or pause control.
     */
    public class ViewDownloadingHolder extends ViewdownloadHolder{

        private RelativeLayout mImageFrontLayout;
        private RelativeLayout mDownloadLayout;
        private RelativeLayout mLayoutRight;
        private LinearLayout mlayout_can_play;
        private CheckBox    mBox;
        private ImageView   mImgStatus;
        private ImageView   mImageState;
        private ImageView   mImgMovie;
        private TextView    mTxtdownloaddetail;
        private ProgressBar mPBdownload;
        private TextView    mTxtdownloadspeed;
        private TextView    mTxtdownloadsize;
        private TextView    mTxtmoviename;
        private TextView    mTextState;
        private TextView    mTxtCanPlay;
        private TextView    mTxtCannotPlay;


        /**
         * Position in the adapter; click handlers use it to look up the row again in mDatas.
         */
        private int mPosIndex;
        /**
         * Percent last used for the playable hint; when the live status has no percent, it comes
         * from the download database.
         */
        private int mLastValidPercent = 0;
        private View mView = null;


        @Override
        public void invalidate(){
            // Calls invalidate on a fixed set of widgets. mLayoutRight is not in this set.
            mBox.invalidate();
            mImgMovie.invalidate();;
            mImgStatus.invalidate();;
            mTxtmoviename.invalidate();;
            mTxtdownloaddetail.invalidate();;
            mPBdownload.invalidate();;
            mTxtdownloadsize.invalidate();;
            mTxtdownloadspeed.invalidate();;
            mDownloadLayout.invalidate();;
            mTxtCanPlay.invalidate();
            mTxtCannotPlay.invalidate();
            mlayout_can_play.invalidate();
            mImageFrontLayout.invalidate();
            mImageState.invalidate();
            mTextState.invalidate();
        }

        /**
         * Maps error codes to short messages by matching index in two parallel arrays. For
         * example, 3002 is at index 5, so it gets the sixth message. The loop does not break, so a
         * later equal id would win. The length check skips the lookup if the arrays ever differ in
         * size. An unmatched code returns null, and updateStatus then shows the generic code text.
         */
        protected String getShortError(int error) {
            int[] errorids = {111127,111046,111085,3003,3001,3002};
            String[] errorstring = {"无网络或权限",
                    "无网络或地址失效",
                    "空间不足",
                    "无法解析VIP资源",
                    "资源不存在",
                    "暂不支持"};


            String errorString = null;
            if(errorids.length == errorstring.length){
                for (int i = 0;i < errorids.length;i++){
                    if(error ==  errorids[i])
                        errorString = errorstring[i];
                }
            }

            return errorString;
        }


        ViewDownloadingHolder(final View convertview, int position, Object data){
            // Stores the row view before init runs; init reads the view through its own parameter.
            this.mView = convertview;
            init(convertview,position,data);
        }

        public void updateStatus(DownloadDatasBase.TaskShowUIInfo iteminfo) {

            // Refreshes every dynamic widget from the task status. It writes a newly computed
            // percent back into status.mPercent, so later reads of that shared object see it.
            TaskStatus   status = iteminfo.mStatus;

            // Indexed by task status code
            int[] names = {
                    R.string.task_status_idle,
                    R.string.task_status_running,
                    R.string.task_status_successed,
                    R.string.task_status_failed,
                    R.string.task_status_stop,

            };

            // Status 1: running
            if(status.mTaskStatus == 1){
                // Only status 1 gets the pause icon. Every other status, including failed, gets
                // the download icon and the stopped text.
                mImgStatus.setImageResource(R.drawable.ic_pause_24dp);
                mImageState.setImageResource(R.drawable.ic_file_download_white);
                mTextState.setText(R.string.downloadhistory_downloading);
            }
            else{
                mImgStatus.setImageResource(R.drawable.ic_file_download_black_24dp);
                mImageState.setImageResource(R.drawable.ic_pause_circle_outline_white);
                mTextState.setText(R.string.task_status_stop);
            }


            // With a known total, the percent is computed from the sizes. For example, 30,000,000
            // of 200,000,000 bytes gives (int)(30,000,000 * 100f / 200,000,000) = 15. Multiplying
            // in float avoids the integer division that would turn any partial download into 0.
            if(status.mFileSize > 0){
                try {
                    // The cast truncates, so 14.9 shows as 14.
                    int dPercent = (int)(status.mDownloadSize * 100f / status.mFileSize);
                    mPBdownload.setProgress(dPercent);
                    status.mPercent = dPercent;
                    String downloadsizestring = String.format("%s / %s ",
                            StringEncodeFunction.byte2String(status.mDownloadSize),
                            StringEncodeFunction.byte2String(status.mFileSize));
                    mTxtdownloadsize.setText(downloadsizestring);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if(status.mDownloadSize > 0){

                // With no total size the percent cannot be computed, so the bar shows whatever
                // percent the status already holds and the label shows only the downloaded bytes.
                // If both sizes are 0, the bar and label keep what init cleared them to.
                mPBdownload.setProgress(status.mPercent);
                String downloadsizestring = String.format("%s",
                        StringEncodeFunction.byte2String(status.mDownloadSize));
                mTxtdownloadsize.setText(downloadsizestring);

            }
            // A zero or negative percent is treated as unknown, and the stored percent for mAutoId
            // is loaded from the download database instead.
            if(status.mPercent <= 0){
                mLastValidPercent = DownloadDBManager.getDownloadPercent(UtilBase.getAppContext(),status.mAutoId);
            }
            else{
                mLastValidPercent = status.mPercent;
            }

            // Playback is possible from 15 percent on
            if(mLastValidPercent < 15) {
                // Points still needed to reach the threshold. For example, at 6 percent nDiff is
                // 9, so the hint reports 9 more percent. At 0 percent on a task that is not
                // running, the cannot-play text is shown without that message.
                int nDiff = 15 - mLastValidPercent;
                if(status.mTaskStatus == 1 || mLastValidPercent > 0) {
                    mTxtCanPlay.setVisibility(View.GONE);
                    mTxtCannotPlay.setVisibility(View.VISIBLE);
                    mTxtCannotPlay.setText("再下"+nDiff+"%可播放");
                }
                else {
                    mTxtCanPlay.setVisibility(View.GONE);
                    mTxtCannotPlay.setVisibility(View.VISIBLE);
                }
            }
            else{
                mTxtCanPlay.setVisibility(View.VISIBLE);
                mTxtCannotPlay.setVisibility(View.GONE);
            }

            if(UtilBase.isDebug()) {
                long ll = iteminfo.mFilmAutoId;
                int result = ll < 1227671 ? -1 : ((ll == 1227671) ? 0 : 1);

            }
            // The names array is indexed by status code 0 to 4; any code outside that range falls
            // back to the unknown-status string.
            int nameid = R.string.task_status_unknow;
            if( status.mTaskStatus < names.length && status.mTaskStatus >= 0){
                nameid = names[status.mTaskStatus];
            }

            // Status 3: failed
            if(status.mTaskStatus == 3){

                // A failed row shows the status name followed by the error: the short message when
                // getShortError knows the code, otherwise the numeric code formatted into
                // task_status_errcode.
                String statusString = TextUtil.getString(nameid);
                String errorString = getShortError(status.mErrorCode);
                if (errorString == null)
                    errorString = TextUtil.getString(R.string.task_status_errcode,status.mErrorCode);
                else
                    errorString = TextUtil.getString(R.string.task_status_short_error, errorString);
                statusString +=  errorString;
                mTxtdownloaddetail.setText(statusString);
            }
            else
            mTxtdownloaddetail.setText(nameid);

            // Only a running task shows the real speed; every other status shows the fixed zero
            // string.
            String speedstring = "0B/s";
            if(status.mTaskStatus == 1)
            {
                speedstring = String.format("%sB/s",
                        StringEncodeFunction.byte2String(status.mDownloadSpeed));
                ;
            }
            mTxtdownloadspeed.setText(speedstring);

            // A non-empty stage name is appended in brackets, for example "Title[Part 2]".
            String filmName = iteminfo.mName.toString();
            if(iteminfo.mFilm_stage_name != null && iteminfo.mFilm_stage_name.length() > 0){
                filmName =  filmName+"["+iteminfo.mFilm_stage_name+"]";
            }
            mTxtmoviename.setText(filmName);

        }

        @Override
        public void init(final View convertview, int position, Object data) {
            // Saved so the checkbox and click handlers act on this row's position.
            mPosIndex = position;

            // The data is cast to the single-task type; init fails with ClassCastException if any
            // other row type is passed.
            DownloadDatasBase.TaskShowUIInfo iteminfo = (DownloadDatasBase.TaskShowUIInfo)data;

            mBox = (CheckBox)convertview.findViewById(R.id.chk_radio_selected);
            mImgMovie = (ImageView)convertview.findViewById(R.id.img_movie);
            mImgStatus = (ImageView)convertview.findViewById(R.id.img_start);
            mTxtmoviename = (TextView)convertview.findViewById(R.id.txt_moviename);
            mTxtdownloaddetail = (TextView)convertview.findViewById(R.id.txt_downloaddetail);
            mPBdownload = (ProgressBar)convertview.findViewById(R.id.pb_download);
            mTxtdownloadsize = (TextView)convertview.findViewById(R.id.txt_downloadsize);
            mTxtdownloadspeed = (TextView)convertview.findViewById(R.id.txt_downloadspeed);
            mDownloadLayout = (RelativeLayout)convertview.findViewById(R.id.downloading_item);
            mTxtCanPlay = (TextView)convertview.findViewById(R.id.txt_can_play);
            mLayoutRight = (RelativeLayout)convertview.findViewById(R.id.layout_right);
            mTxtCannotPlay = (TextView)convertview.findViewById(R.id.txt_cannot_play);
            mlayout_can_play = (LinearLayout)convertview.findViewById(R.id.layout_can_play);
            mImageFrontLayout = (RelativeLayout)convertview.findViewById(R.id.layout_image_front);
            mImageState = (ImageView)convertview.findViewById(R.id.img_state);
            mTextState = (TextView)convertview.findViewById(R.id.txt_state);

            // Clears every field that updateStatus may leave unset, so a reused row view does not
            // keep the previous task's size or speed text.
            mTextState.setText("");
            mTxtdownloaddetail.setText("");

            mTxtdownloadsize.setText("");
            mTxtdownloadspeed.setText("");
            mPBdownload.setProgress(0);
            mTxtmoviename.setText("");
            // Sets the start or pause icons. When the task is not running, updateStatus, called at
            // the end of init, replaces the play icon with the download icon.
            if(iteminfo.mStatus.mTaskStatus == 1)
            {
                mImgStatus.setImageResource(R.drawable.ic_pause_24dp);
                mImageState.setImageResource(R.drawable.ic_file_download_white);
                mTextState.setText(R.string.downloadhistory_downloading);

            }
            else{
                mImgStatus.setImageResource(R.drawable.ic_play_24dp);
                mImageState.setImageResource(R.drawable.ic_pause_circle_outline_white);
                mTextState.setText(R.string.task_status_stop);
            }

            // In edit mode the checkbox is shown and the thumbnail is placed to its right.
            // Otherwise the checkbox is hidden and the one-argument addRule(LEFT_OF) is applied to
            // the thumbnail.
            if(DownloadHistoryBaseAdapter.this.isShowSelected()) {
                // Edit Control is show
                if(mBox != null && mImgMovie != null) {
                    mBox.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mImgMovie.getLayoutParams();
                    params.addRule(RelativeLayout.RIGHT_OF, R.id.chk_radio_selected);
                    mImgMovie.setLayoutParams(params);
                }

            }
            else {
                if(mBox != null && mImgMovie != null) {
                    mBox.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mImgMovie.getLayoutParams();
                    params.addRule(RelativeLayout.LEFT_OF);
                    mImgMovie.setLayoutParams(params);
                }

            }
            // The listener reads the box state after the click has toggled it. It adds or removes
            // this position, then posts event 1037 so the listener can refresh selection counts.
            mBox.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {

                    if(mBox.isChecked()) {
                        addSelectedIndex(mPosIndex);
                    }
                    else {
                        removeSelectedIndex(mPosIndex);
                    }

                    postSelectedChange(1037);
                }

            });
            // Restores the checked state from the shared list, because a reused view may still
            // show another row's state. The listener is set first, but setChecked does not fire
            // click listeners.
            mBox.setChecked(DownloadHistoryBaseAdapter.this.isSelectedIndex(mPosIndex));


            // Loads the thumbnail through GlideUtils, with the placeholder mipmap passed as the
            // last argument.
            GlideUtils.load(DownloadHistoryBaseAdapter.this.context, iteminfo.mImgPath, mImgMovie, R.mipmap.ic_video_place_holder);


            mImgStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickStart();
                }
            });
            // The thumbnail overlay acts as a start or pause button only outside edit mode. In
            // edit mode it is made non-clickable, but a listener set during an earlier init is not
            // removed.
            if(!DownloadHistoryBaseAdapter.this.isShowSelected()) {
                mImageFrontLayout.setClickable(true);

                mImageFrontLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OnClickStart();
                    }
                });
            }
            else {
                mImageFrontLayout.setClickable(false);
            }

            updateStatus(iteminfo);

        }

        /**
         * Toggles the task: a running task is sent event 1013; any other status is sent event 1012
         * if DownloadSettings allows starting. The row text changes at once, before any status
         * update comes back.
         */
        public void OnClickStart(){
            // Ignored in edit mode, where a tap is meant to select the row rather than act on it.
            if(DownloadHistoryBaseAdapter.this.isShowSelected())
                return;
            // Looks up the row again by position, so the action uses the provider's current
            // object; it returns quietly if the row is gone or is not a single task.
            DownloadDatasBase.TaskShowUIInfoBase infobase = DownloadHistoryBaseAdapter.this.mDatas.getRowData(this.mPosIndex);
            if(infobase == null)
                return;
            if(!(infobase instanceof DownloadDatasBase.TaskShowUIInfo)){
                return;
            }
            DownloadDatasBase.TaskShowUIInfo info = (DownloadDatasBase.TaskShowUIInfo)infobase;
            // Read here but not used by the rest of this method.
            long autoid = info.mAutoId;

           if(info.mStatus.mTaskStatus == 1) {
               // Pause the running task
               DownloadTaskEvent event = new DownloadTaskEvent(1013, info);
               EventBus.getDefault().post(event);
               mTxtdownloaddetail.setText(R.string.task_status_pause);
            }
            else{

               if(DownloadSettings.isAllowStartTask(DownloadHistoryBaseAdapter.this.context)) {
                   // Start the task
                   DownloadTaskEvent event = new DownloadTaskEvent(1012, info);
                   EventBus.getDefault().post(event);
                   mTxtdownloaddetail.setText(R.string.task_status_idle);
                   // Sets the shared status object to idle, so a second tap before the next update
                   // takes the start branch again instead of pausing.
                   info.mStatus.mTaskStatus = 0;
               }
               else{
                   // When starting is not allowed, the row shows the not-allowed text and a toast;
                   // no event is posted.
                   mTxtdownloaddetail.setText(R.string.task_status_notallow);
                   ToastUtils.show(new int[]{R.string.download_start_all});
               }

           }

        }

    }

    /**
     * Binds a finished single-download row: thumbnail, name, size or a missing-file note, and the
     * play, open, copy-path and link buttons.
     */
    public class ViewDownloadedHolder extends ViewdownloadHolder{


        private     CheckBox    mBox;
        private     ImageView   mImg;
        private     ImageView   mImgPlay;
        private     ImageView   mImgOpen;
        private     ImageView   mImgCopyPath;
        private     TextView    mTxtMovieName;
        private     TextView    mTxtFileSize;
        private     ImageView   mImgNew;
        private     ImageView   mImgCLink;


        private int mPosIndex;

        /**
         * Unlike the downloading holder, this does not keep the row view; init does all the
         * binding.
         */
        ViewDownloadedHolder(final View convertview, int position, Object data){
            init(convertview,position,data);
        }

        @Override
        public void invalidate(){
             // Only the checkbox, thumbnail, size and name are invalidated; the button icons are
             // not.
             mBox.invalidate(); ;
             mImg.invalidate(); ;
             mTxtFileSize.invalidate(); ;
             mTxtMovieName.invalidate();
        }

        @Override
        public void init(final View convertview, int position, Object data) {

            mPosIndex = position;

            DownloadDatasBase.TaskShowUIInfo iteminfo = (DownloadDatasBase.TaskShowUIInfo ) data;

            mBox = (CheckBox)convertview.findViewById(R.id.chk_radio_selected);
            mImg = (ImageView)convertview.findViewById(R.id.img_movie);
            mTxtMovieName = (TextView)convertview.findViewById(R.id.txt_moviename);
            mTxtFileSize = (TextView)convertview.findViewById(R.id.txt_filesize);
            mImgNew = (ImageView)convertview.findViewById(R.id.img_new);
            mImgPlay = (ImageView)convertview.findViewById(R.id.img_downloaded_play);
            mImgOpen = (ImageView)convertview.findViewById(R.id.img_downloaded_open);
            mImgCopyPath = (ImageView)convertview.findViewById(R.id.img_path_copy);
            mImgCLink = (ImageView)convertview.findViewById(R.id.img_clink);

            // Here edit mode only toggles checkbox visibility; the thumbnail layout is not
            // changed.
            if(DownloadHistoryBaseAdapter.this.isShowSelected()) {
                    // Edit Control is show
                    if(mBox != null && mImg != null) {
                        mBox.setVisibility(View.VISIBLE);

                    }

            }
            else {
                if(mBox != null && mImg != null) {
                    mBox.setVisibility(View.GONE);
                }

            }
            // Same selection flow as the downloading row, but it posts event 1038.
            mBox.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {

                    if(mBox.isChecked()) {
                        addSelectedIndex(mPosIndex);
                    }
                    else {
                        removeSelectedIndex(mPosIndex);
                    }

                    postSelectedChange(1038);
                }
            });
            // For play and link clicks the payload is the position. Group items are tested first
            // and go out as sticky film-series events; single tasks go out as plain task events. A
            // row of any other type posts nothing.
            mImgPlay.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    DownloadDatasBase.TaskShowUIInfoBase infoBase = DownloadHistoryBaseAdapter.this.mDatas.getRowData(mPosIndex);
                    if (infoBase == null) {
                        return;
                    } else if (infoBase instanceof DownloadDatasBase.TaskShowUIGroupItem) {
                        postEvent(1042,mPosIndex,true);
                    } else if (infoBase instanceof DownloadDatasBase.TaskShowUIInfo) {
                        postEvent(1042,mPosIndex,false);
                    }

                }
            });
            // The open action sends the local path (mLocalUrl) instead of the position, and it is
            // sticky only for group items.
            mImgOpen.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    DownloadDatasBase.TaskShowUIInfoBase infoBase = DownloadHistoryBaseAdapter.this.mDatas.getRowData(mPosIndex);
                    if (infoBase == null) {
                        return;
                    } else if (infoBase instanceof DownloadDatasBase.TaskShowUIGroupItem) {
                        DownloadDatasBase.TaskShowUIInfo info = (DownloadDatasBase.TaskShowUIInfo)infoBase;
                        postEvent(1043,info.mLocalUrl,true);
                    } else if (infoBase instanceof DownloadDatasBase.TaskShowUIInfo) {
                        DownloadDatasBase.TaskShowUIInfo info = (DownloadDatasBase.TaskShowUIInfo)infoBase;
                        postEvent(1043,info.mLocalUrl,false);
                    }

                }
            });
            // Both branches post the same non-sticky event 1054 with the local path, so group
            // items and single tasks are handled the same way.
            mImgCopyPath.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    DownloadDatasBase.TaskShowUIInfoBase infoBase = DownloadHistoryBaseAdapter.this.mDatas.getRowData(mPosIndex);
                    if(infoBase == null) {
                        return;
                    }
                    else if(infoBase instanceof DownloadDatasBase.TaskShowUIGroupItem){
                         DownloadDatasBase.TaskShowUIInfo info = (DownloadDatasBase.TaskShowUIInfo)infoBase;
                        postEvent(1054,info.mLocalUrl,false);
                    }
                    else if (infoBase instanceof  DownloadDatasBase.TaskShowUIInfo) {
                        DownloadDatasBase.TaskShowUIInfo info = (DownloadDatasBase.TaskShowUIInfo)infoBase;
                        postEvent(1054,info.mLocalUrl,false);
                    }

                }
            });
            mImgCLink.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    DownloadDatasBase.TaskShowUIInfoBase infoBase = DownloadHistoryBaseAdapter.this.mDatas.getRowData(mPosIndex);
                    if( infoBase== null) {
                        return;
                    }
                    else if(infoBase instanceof DownloadDatasBase.TaskShowUIGroupItem){
                        postEvent(1057,mPosIndex,true);
                    }
                    else {
                        if (infoBase instanceof  DownloadDatasBase.TaskShowUIInfo) {
                            postEvent(1057,mPosIndex,false);
                        }
                    }
                }
            });

            // Restores the checkbox state from the shared list before the final refresh.
            mBox.setChecked(DownloadHistoryBaseAdapter.this.isSelectedIndex(mPosIndex));

            updateStatus(iteminfo);

        }

        /**
         * Sets the thumbnail, name, new-item badge and size line.
         */
        public void updateStatus(DownloadDatasBase.TaskShowUIInfo iteminfo) {

            TaskStatus status = iteminfo.mStatus;

            GlideUtils.load(DownloadHistoryBaseAdapter.this.context, iteminfo.mImgPath, mImg, R.mipmap.ic_video_place_holder);
            String fileName = iteminfo.mName.toString();
            if(iteminfo.mFilm_stage_name != null && iteminfo.mFilm_stage_name.length() > 0){
               fileName = fileName+"["+iteminfo.mFilm_stage_name+"]";
            }

            mTxtMovieName.setText(fileName);
            // An offline item gets a fixed suffix on its name. Both branches set the same black
            // text color, so the color itself never marks offline items.
            if(!iteminfo.mIsOnline) {
                mTxtMovieName.setText(fileName+"(已下架)");
                mTxtMovieName.setTextColor(ColorUtil.getColor(R.color.colorBlack));
            }else{
                mTxtMovieName.setTextColor(ColorUtil.getColor(R.color.colorBlack));
            }
            // Items already played have the badge cleared; unplayed items show the brightness
            // drawable as the new marker.
            if(iteminfo.mIsPlayed){
                mImgNew.setImageDrawable(null);
            }
            else{
                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.ic_brightness_24dp);
                mImgNew.setImageDrawable(drawable);
            }

            // Checks the file first: a missing file shows the lost-file text in red whatever the
            // online flag says. An existing file shows the local-play note when offline, or the
            // formatted file size when online.
            if(isVideoExist(iteminfo.mLocalUrl)){
                if(!iteminfo.mIsOnline) {
                    mTxtFileSize.setText("");
                    mTxtFileSize.setText(R.string.download_video_localplay);
                    mTxtFileSize.setTextColor(ColorUtil.getColor(R.color.colorBlack));
                }else {
                    mTxtFileSize.setText(StringEncodeFunction.byte2String(iteminfo.mStatus.mFileSize));
                    mTxtFileSize.setTextColor(ColorUtil.getColor(R.color.colorBlack));
                }

            } else {
                mTxtFileSize.setText(R.string.download_file_lost);
                mTxtFileSize.setTextColor(ColorUtil.getColor(R.color.colorRed));
            }

        }
    }


    /**
     * Binds a grouped row that stands for several downloaded episodes of one title; it has a
     * checkbox but no action buttons.
     */
    public class ViewDownloadedGroupHolder extends ViewdownloadHolder{


        private CheckBox mBox;
        private ImageView mImg;
        private ImageView mImgNew;
        private TextView mTxtMovieName;
        private TextView mTxtMovieCount;
        private TextView mTxtFileSize;
        private RelativeLayout mLayoutImageGroup;


        private int mPosIndex;

        ViewDownloadedGroupHolder(final View convertview, int position, Object data){
            init(convertview,position,data);
        }


        @Override
        public void init(final View convertview, int position, Object data) {

            mPosIndex = position;

           // The data must be a TaskShowUIGroup; this holder binds the group as a whole, not any
           // of its members.
           DownloadDatasBase.TaskShowUIGroup iteminfo = ( DownloadDatasBase.TaskShowUIGroup)data;

            mBox = (CheckBox)convertview.findViewById(R.id.chk_radio_selected);
            mImg = (ImageView)convertview.findViewById(R.id.img_movie);
            mTxtMovieName = (TextView)convertview.findViewById(R.id.txt_moviename);
            mTxtMovieCount = (TextView)convertview.findViewById(R.id.txt_count);
            mImgNew = (ImageView)convertview.findViewById(R.id.img_new);
            mTxtFileSize = (TextView)convertview.findViewById(R.id.txt_filesize);
            mLayoutImageGroup = (RelativeLayout)convertview.findViewById(R.id.layout_image_group);

            if(DownloadHistoryBaseAdapter.this.isShowSelected()) {
                // Edit Control is show
                if(mBox != null && mImg != null) {
                    mBox.setVisibility(View.VISIBLE);

                }

            }
            else {
                if(mBox != null && mImg != null) {
                    mBox.setVisibility(View.GONE);
                }

            }
            // Posts the same event id, 1038, as single downloaded rows, so both row types share
            // one selection-change handler.
            mBox.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {

                    if(mBox.isChecked()) {
                        addSelectedIndex(mPosIndex);
                    }
                    else {
                        removeSelectedIndex(mPosIndex);
                    }
                    postSelectedChange(1038);

                }
            });


            mBox.setChecked(DownloadHistoryBaseAdapter.this.isSelectedIndex(mPosIndex));

            updateStatus(iteminfo);

        }

        /**
         * Sets the group's thumbnail, name, badge, episode count and total size.
         */
        public void updateStatus(DownloadDatasBase.TaskShowUIGroup iteminfo) {


            GlideUtils.load(DownloadHistoryBaseAdapter.this.context, iteminfo.mImgPath, mImg, R.mipmap.ic_video_place_holder);

            int unPlayCount = iteminfo.getUnplayCount();
            mTxtMovieName.setText(iteminfo.mName);
            // The new badge shows while at least one episode is unplayed; a count of zero or less
            // clears it.
            if(unPlayCount <= 0){
                mImgNew.setImageDrawable(null);
            }
            else {

                Drawable drawable = ContextCompat.getDrawable(context,R.drawable.ic_brightness_24dp);
                mImgNew.setImageDrawable(drawable);
            }

            // The count goes into a fixed label through %d. For example, getCount() = 3 inserts 3
            // into the label.
            String countString = String.format("已缓存%d集", iteminfo.getCount());
            mTxtMovieCount.setText(countString);

            // Shows the group's total size in the same byte2String format that single rows use.
            String fileSizeString = String.format("%s", StringEncodeFunction.byte2String(iteminfo.getTotalSize()));
            mTxtFileSize.setText(fileSizeString);


        }
    }

}
