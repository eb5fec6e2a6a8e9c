/*
 * Backs a list of favorite videos held by MyFavoriteDatasProvider. Each row binds its poster,
 * title, cast, episode line and a per-day date header, plus an optional checkbox for multi-select.
 * Selection is kept as a list of row positions, guarded by the context object as lock; checkbox
 * clicks update it and post DownloadTaskEvent 1511 on the default EventBus. Callers read the
 * selection back as TaskRequestDelete records or delete the rows through the provider. Because
 * positions, not ids, are stored, the selection is only meaningful until the provider's rows
 * change order or count.
 */
package com.quamevan.player.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevan.player.common.ColorUtil;
import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.common.StringEncodeFunction;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.paly.download_base.DownloadDatasBase;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyFavoriteAdapter extends BaseAdapter {
    private Context context;

    private MyFavoriteDatasProvider mDatas;
    private boolean mShowSelected = false;
    /**
     * Row positions, not stable ids; entries are not de-duplicated.
     */
    private ArrayList<Integer> mSelectedIndexList = new ArrayList<Integer>();
    public MyFavoriteAdapter(Context context, MyFavoriteDatasProvider datas){
        this.context = context;
        this.mDatas = datas;
    }

    public Context getContext() {
        return context;
    }

    public boolean isShowSelected() {
        return mShowSelected;
    }

    public void setShowSelected(boolean bShow) {
        mShowSelected = bShow;
    }
    
    public void addSelectedIndex(int iIndex){
        // Locks on the context object, so any other code synchronizing on the same context
        // contends with these calls. Adding a position already present stores it twice and raises
        // getSelectedCount.
        synchronized(this.context){
            mSelectedIndexList.add(iIndex);
        }
    }
    
    public void removeSelectedIndex(int iIndex){
        synchronized(this.context){
            // Removes only the first matching entry. The == compares an int with an Integer, which
            // unboxes it so values are compared, and remove(i) removes by index.
            for (int i = 0; i < mSelectedIndexList.size(); i ++){
                if (iIndex == mSelectedIndexList.get(i)){
                    mSelectedIndexList.remove(i);
                    break;
                }
            }
        }
    }
    public boolean isSelectedIndex(int iIndex){
        synchronized(this.context){
            boolean bSelected = false;
            for (int i = 0; i < mSelectedIndexList.size(); i ++){
                if (iIndex == mSelectedIndexList.get(i)){
                    bSelected = true;
                    break;
                }
            }
            return bSelected;
        }
    }
    public void clearSelectedIndex(){
        synchronized(this.context){
            mSelectedIndexList.clear();
        }
    }
    public void selectAllSelectedIndex(){
        synchronized(this.context){
            mSelectedIndexList.clear();
            // Refills with 0..getCount()-1, e.g. 4 rows give [0, 1, 2, 3]; clearing first keeps
            // earlier entries from being doubled.
            for (int i = 0; i < mDatas.getCount(); i ++){
                mSelectedIndexList.add(i);
            }
        }
    }

    public int getSelectedCount(){
        synchronized(this.context){
            return mSelectedIndexList.size();
        }
    }

    public boolean isAllSelected(){return getCount() == getSelectedCount();}
    public int deleteAllSelected(){
        // Returns the number of positions held before deletion. The positions are cleared
        // afterwards because they no longer match the rows once the provider has removed them.
        int iSelected = mSelectedIndexList.size();
        mDatas.deleteData(mSelectedIndexList);
        mSelectedIndexList.clear();
        return iSelected;
    }

    public ArrayList<DownloadDatasBase.TaskRequestDelete> getSelectedAutoIdList(){
        synchronized (this.context){
            ArrayList<DownloadDatasBase.TaskRequestDelete> autoIdList = new ArrayList<>();
            for (int i = 0; i < mSelectedIndexList.size(); i++){
                int iIndex = mSelectedIndexList.get(i);
                MyFavoriteDB aListItem =(MyFavoriteDB) mDatas.getRowData(iIndex);
                // Each record carries the row's auto id, a fixed 0L, the initial url, the film
                // auto id, the play stage id or 0 when it is null, the name and an empty string.
                DownloadDatasBase.TaskRequestDelete TaskRequestDelete = new DownloadDatasBase.TaskRequestDelete(aListItem.mAutoId, 0L, aListItem.mFavoriteBase.mInitUrl,
                        aListItem.mFavoriteBase.mFilmAutoId.longValue(),  aListItem.mFavoriteBase.mPlayStageId == null ? 0L : aListItem.mFavoriteBase.mPlayStageId.longValue(),
                        aListItem.mFavoriteBase.mName, "");
                autoIdList.add(TaskRequestDelete);
            }
            return autoIdList;
        }
    }
    
    public void sortDatas(){
        mDatas.sortDatas();
    }

    @Override
    public int getCount() {
        return mDatas.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.getRowData(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewMyFavoriteHolder holder=null;
        // New rows inflate the layout and create a holder; recycled rows reuse the tagged holder
        // and rebind it to the new position and row data.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myfavorite, null);
            holder = new ViewMyFavoriteHolder(convertView, position, mDatas.getRowData(position));
            convertView.setTag(holder);
        }
        else{
            holder=(ViewMyFavoriteHolder)convertView.getTag();
            holder.init(convertView, position, mDatas.getRowData(position));
        }
        return convertView;
    }

    public class ViewHolder {
        public Bitmap getLoacalBitmap(String url) {
            try {
                FileInputStream fis = new FileInputStream(url);
                // Decodes the file at the given path; a missing file yields null.
                return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        /**
         * Posts the event with a null payload, so receivers learn only the event type.
         */
        public void postSelectedChange(int iEventType){
            DownloadTaskEvent event = new DownloadTaskEvent(iEventType, null);
            EventBus.getDefault().post(event);
        }
    }
    public class ViewMyFavoriteHolder extends ViewHolder{
        private TextView mTxtMovieName;
        private TextView mTxtStage;
        private TextView mTxtActor;
        private ImageView mMovieImg;
        private LinearLayout mLayoutShowDate;
        private TextView mTxtShowDate;

        private CheckBox mBox;
        private int mPosIndex;
        ViewMyFavoriteHolder(View view, int posIndex, Object obj){
            init(view, posIndex, obj);
        }
        public void initEvent(){
            // Set again on each bind; the listener reads mBox and mPosIndex at click time, so
            // after a rebind it acts on the row's current position.
            mBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                if (mBox.isChecked())
                    addSelectedIndex(mPosIndex);
                else 
                    removeSelectedIndex(mPosIndex);
                // 1511: selection status changed
                postSelectedChange(1511);
            }
        });
        }
        /**
         * Views are looked up again on every bind, whether the row is new or recycled.
         */
        public void init(View view, int posIndex, Object obj){
            this.mPosIndex = posIndex;
            MyFavoriteDB item = (MyFavoriteDB)obj;
            this.mBox = (CheckBox)view.findViewById(R.id.chk_radio_selected);
            this.mMovieImg = (ImageView)view.findViewById(R.id.img_movie);
            this.mTxtMovieName = (TextView)view.findViewById(R.id.txt_moviename);
            this.mTxtStage = (TextView)view.findViewById(R.id.txt_stage);
            this.mTxtActor = (TextView)view.findViewById(R.id.txt_actor);
            this.mLayoutShowDate = (LinearLayout)view.findViewById(R.id.layout_showdate);
            this.mTxtShowDate = (TextView)view.findViewById(R.id.txt_showDate);
            // In selection mode the checkbox shows and the poster is laid out to its right;
            // otherwise the checkbox is gone and the poster gets LEFT_OF through the
            // single-argument addRule form.
            if (isShowSelected()){
                if (mBox != null && mMovieImg != null){
                    mBox.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams)this.mMovieImg.getLayoutParams();
                    l.addRule(RelativeLayout.RIGHT_OF, R.id.chk_radio_selected);
                    mMovieImg.setLayoutParams(l);
                }
            } else {
                if (mBox != null && mMovieImg != null) {
                    mBox.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams)this.mMovieImg.getLayoutParams();
                    l.addRule(RelativeLayout.LEFT_OF);
                    mMovieImg.setLayoutParams(l);
                } 
            }
            // Restores the checkbox from the selection list so a recycled view does not keep
            // another row's checked state.
            this.mBox.setChecked(isSelectedIndex(mPosIndex));
            updateStatus(item);
            initEvent();
        }

        public void updateStatus(MyFavoriteDB item){
            String strUrl = item.mFavoriteBase.mImageUrl;
            GlideUtils.load(context, strUrl, mMovieImg, R.mipmap.ic_video_place_holder);
            String strMovieName = item.mFavoriteBase.mName.toString();
            mTxtMovieName.setText(strMovieName);
            // Offline rows get a suffix and gray text; the color is set in both branches because a
            // recycled view keeps whatever color it last had.
            if (!item.mIsOnline){
                mTxtMovieName.setText(strMovieName + "(已下架)");
                mTxtMovieName.setTextColor(ColorUtil.getColor(R.color.colorGray));
            }
            else
                mTxtMovieName.setTextColor(ColorUtil.getColor(R.color.colorBlack));
            if (item.mExternInfo != null){
                if (item.mExternInfo.mActors.length() > 0)
                    mTxtActor.setText("主演:" + String.valueOf(item.mExternInfo.mActors));
                else
                    mTxtActor.setText("");

                String strStage = "";
                // A count of 0 shows region and year instead; otherwise the count fills the %d,
                // e.g. 12 gives the text with 12 in it.
                if (item.mExternInfo.mMaxStageCount == 0)
                    strStage = item.mExternInfo.mRegion + " / " + item.mExternInfo.mYear;
                else 
                    strStage = String.format("已更新至%d集", item.mExternInfo.mMaxStageCount);
                mTxtStage.setText("剧集:" + strStage);
                // Offline status overrides the extra info: the episode line is blanked and the
                // cast line shows the offline notice in gray.
                if (!item.mIsOnline){
                    mTxtStage.setText("");
                    mTxtActor.setText(R.string.download_video_offline);
                    mTxtActor.setTextColor(ColorUtil.getColor(R.color.colorGray));

                }
                else
                    mTxtActor.setTextColor(ColorUtil.getColor(R.color.colorBlack));
                }
            else {
                mTxtStage.setText("");
                mTxtActor.setText("");
            }
            // Both the date row's visibility and its text are set on every bind.
            if (isShowDate(mPosIndex, item))
                mLayoutShowDate.setVisibility(View.VISIBLE);
            else
                mLayoutShowDate.setVisibility(View.GONE);

            mTxtShowDate.setText(StringEncodeFunction.DateTime2DayString2(item.mFavoriteBase.mCreateTime.longValue()));
        }
        
        public boolean isShowDate(int index, MyFavoriteDB item){
            boolean bShowDate = true;
            // Row 0 always shows its date; any other row hides it when the previous row's creation
            // day equals its own. E.g. rows at positions 3 and 4 created on the same day: row 4
            // hides its header. Headers therefore group only same-day rows that sit next to each
            // other.
            if (index != 0){
                MyFavoriteDB item_lst = (MyFavoriteDB)getItem(index - 1);
                if (item_lst != null && item != null){
                    if (StringEncodeFunction.DateTime2Day(item_lst.mFavoriteBase.mCreateTime) == StringEncodeFunction.DateTime2Day(item.mFavoriteBase.mCreateTime.longValue()))
                        bShowDate = false;
                }
            }
            return bShowDate;
        }
    }
}
