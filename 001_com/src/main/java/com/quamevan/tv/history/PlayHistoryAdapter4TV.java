/*
 * RecyclerView adapter that lists play-history records on TV. Each row is read by position from
 * the history data provider and gets a thumbnail loaded through Glide, a title with an optional
 * episode marker, and the played time shown as a time string. Each bound item view is tagged with
 * its position and given the adapter's focus listener. isShowDate tells callers whether a record
 * begins a new calendar day compared with the record just before it.
 */
package com.quamevan.tv.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.common.StringEncodeFunction;
import com.quamevan.player.download.PlayHistoryDatasProvider;
import com.quamevan.player.paly.download_base.PlayHistoryDB;
import com.quamevan.tv.R;

public class PlayHistoryAdapter4TV extends RecyclerView.Adapter<PlayHistoryAdapter4TV.ViewHolder> {

    private Context mContext = null;
    /**
     * Supplies both the row count and each row's record; it is used without a null check, so it
     * must be non-null.
     */
    private PlayHistoryDatasProvider mDatas = null; //数据源

    private boolean mShowSelected = false;

    private View.OnFocusChangeListener mOnFocusChangeListener = null;

    public PlayHistoryAdapter4TV(Context context, PlayHistoryDatasProvider data){
        mContext = context;
        mDatas = data;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getItemCount() {
        return mDatas.getCount();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PlayHistoryDB db = mDatas.getRowData(position);
        // A missing record leaves the recycled holder showing whatever it last displayed.
        if (db == null){
            return ;
        }
        //display context
        //icon
        String strImageUrl = db.mHistoryBase.mImage_url ;
        GlideUtils.load(getContext(), strImageUrl, holder.mImgMoive, R.mipmap.ic_video_place_holder);
        //movie name
        String strName = db.mHistoryBase.mName.toString();
        // An index of -1 means no episode; otherwise, for example, 3 appends "[第3集]" to the name.
        if(db.mHistoryBase.mFilm_stage_index != -1){
            strName = strName + "[第"+ db.mHistoryBase.mFilm_stage_index +"集]";
        }
        holder.mTxtMovieName.setText(strName);
        //play seconds
        long sedons = (long)(db.play_seconds*1.0f/1000);
        holder.mTxtPlaySeconds.setText(StringEncodeFunction.secToTime(sedons));
        // The position tag lets the shared focus listener tell which row gained or lost focus.
        holder.itemView.setTag(position);
        holder.itemView.setOnFocusChangeListener(mOnFocusChangeListener);

    }

    /**
     * True for the first row, when either record is missing, or when the two play_time values fall
     * on different days.
     */
    public boolean isShowDate(int index, PlayHistoryDB recData){

        if (index == 0){
            return true;
        }

        PlayHistoryDB lastData = mDatas.getRowData(index - 1);
        if (lastData == null || recData == null ){
            return true;
        }

        long lastDate = StringEncodeFunction.DateTime2Day(lastData.play_time);
        long recDate = StringEncodeFunction.DateTime2Day(recData.play_time);
        if (recDate == lastDate){
            return false;
        }
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_playhistory, parent, false);
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public  ImageView mImgMoive = null;
        public TextView mTxtMovieName = null;
        public TextView mTxtPlaySeconds = null;
        public LinearLayout mLayoutShowDate = null;
        public TextView mTxtShowDate = null;


        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Views are looked up once per holder, so binding needs no repeated findViewById calls.
         */
        protected void initView(View itemView) {
            mImgMoive = (ImageView) itemView.findViewById(R.id.img_movie);
            mTxtMovieName = (TextView) itemView.findViewById(R.id.txt_moviename);
            mTxtPlaySeconds = (TextView) itemView.findViewById(R.id.txt_playseconds);
            mLayoutShowDate = (LinearLayout)itemView.findViewById(R.id.layout_showdate);
            mTxtShowDate = (TextView)itemView.findViewById(R.id.txt_showDate);
        }
    }

    public interface OnBindListener{
        void onBind(View itemView, int position);
    }
}
