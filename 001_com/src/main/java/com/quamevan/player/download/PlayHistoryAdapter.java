/*
 * Adapts a PlayHistoryDatasProvider to an Android list of play-history rows, with an optional
 * selection mode. Selected rows are kept as row positions and guarded by locking on the context
 * object; deletes and delete requests are built from those positions. getView inflates or reuses
 * an item view and binds it through ViewMyFavoriteHolder, which fills text, image and checkbox and
 * posts an EventBus event when a checkbox is clicked. A row's date header shows only when its day
 * differs from the row above, so the provider's order, such as after sortDatas, decides which
 * headers appear.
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
import com.quamevan.player.common.LogUtil;
import com.quamevan.player.common.StringEncodeFunction;
import com.quamevan.player.common.UtilBase;
import com.quamevan.player.common.download.DownloadTaskEvent;
import com.quamevan.player.paly.download_base.DownloadDatasBase;
import com.quamevan.player.paly.download_base.PlayHistoryDB;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PlayHistoryAdapter extends BaseAdapter {
    private PlayHistoryDatasProvider mDatas = null;
    private boolean mShowSelected = false;
    private Context context = null;
    /**
     * Holds positions into the provider, not row ids, so entries go stale if rows move;
     * addSelectedIndex does not check for duplicates.
     */
    private ArrayList<Integer> mSelectedIndexList = new ArrayList<Integer>();

    public PlayHistoryAdapter(Context context, PlayHistoryDatasProvider dataProvider) {
        this.context = context;
        this.mDatas = dataProvider;
    }

    public Context getContext() {
        return context;
    }

    public boolean isShowSelected() {
        return mShowSelected;
    }

    public void setShowSelected(boolean mShowSelected) {
        this.mShowSelected = mShowSelected;
    }


    public void addSelectedIndex(int pos) {
        // Every selection accessor except deleteAllSelected locks on the same context object, so
        // clicks and bulk updates touch the list one at a time.
        synchronized (context) {
            mSelectedIndexList.add(pos);
        }
    }


    public void removeSelectedIndex(int pos) {
        synchronized (context) {
            for (int i = 0; i < mSelectedIndexList.size(); i++) {
                if (pos == mSelectedIndexList.get(i)) {
                    // i is an int, so this removes by list position, the slot where pos was found;
                    // only the first matching entry goes.
                    mSelectedIndexList.remove(i);
                    break;
                }
            }
        }
    }

    public int getSelectedCount() {
        synchronized (context) {
            return mSelectedIndexList.size();
        }
    }

    public boolean isAllSelected() {
        // Only the counts are compared, not the contents; with 5 rows and 5 entries in the list
        // this returns true.
        if (getCount() == getSelectedCount())
            return true;
        return false;
    }

    public boolean isSelectedIndex(int pos) {
        synchronized (context) {
            boolean bFound = false;
            for (int i = 0; i < mSelectedIndexList.size(); i++) {
                if (pos == mSelectedIndexList.get(i)) {
                    bFound = true;
                    break;
                }
            }
            return bFound;
        }
    }

    public void clearSelectedIndex() {
        synchronized (context) {
            mSelectedIndexList.clear();
        }
    }


    public void selectAllSelectedIndex() {
        synchronized (context) {
            mSelectedIndexList.clear();
            // Refills the list with every position in order, e.g. 3 rows give [0, 1, 2].
            for (int i = 0; i < mDatas.getCount(); i++) {
                mSelectedIndexList.add(i);
            }
        }
    }


    public int deleteAllSelected() {
        // The size is read first because the list is cleared right after the provider's delete
        // call, and the caller gets how many positions were sent.
        int nSize = mSelectedIndexList.size();
        mDatas.deleteData(mSelectedIndexList);
        mSelectedIndexList.clear();
        return nSize;
    }

    public ArrayList<DownloadDatasBase.TaskRequestDelete> getSelectedAutoIdList() {
        synchronized (context) {
            ArrayList<DownloadDatasBase.TaskRequestDelete> requestList = new ArrayList<>();
            // One delete request per selected position, in selection order, carrying the row's
            // auto id, 0L, download url, film id, stage id, name and stage name.
            for (int i = 0; i < mSelectedIndexList.size(); i++) {

                int nPos = mSelectedIndexList.get(i);
                PlayHistoryDB row = mDatas.getRowData(nPos);
                requestList.add(new DownloadDatasBase
                        .TaskRequestDelete(row.mAutoId, 0L, row.mHistoryBase.mDownload_url, row.mHistoryBase.mFilmAutoId, row.mHistoryBase.mFilm_stage_id, row.mHistoryBase.mName, row.mHistoryBase.mFilm_stage_name));
            }
            return requestList;
        }
    }

    public void sortDatas() {
        mDatas.sortDatas();
    }

    @Override
    public int getCount() {
        return mDatas.getCount();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.getRowData(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever rows are removed or re-sorted.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view gets a holder stored as its tag; a recycled view's holder is rebound to the
        // new position and row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_playhistory, null);
            view.setTag(new ViewMyFavoriteHolder(view, i, mDatas.getRowData(i)));
        } else {
            ((ViewMyFavoriteHolder) view.getTag()).init(view, i, mDatas.getRowData(i));
        }
        return view;
    }

    public class ViewHolder {
        public Bitmap getLoacalBitmap(String url) {
            try {
                // Returns null when the path does not exist; otherwise the result is whatever
                // BitmapFactory decodes from the stream.
                FileInputStream fis = new FileInputStream(url);
                return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }


        public void postSelectedChange(int msgID) {
            // The event carries only the message id and a null payload, posted on the default bus.
            DownloadTaskEvent evt = new DownloadTaskEvent(msgID, null);
            EventBus.getDefault().post(evt);
        }
    }

    public class ViewMyFavoriteHolder extends ViewHolder {
        private CheckBox mBox;
        private ImageView mMovieImg;
        private TextView mTxtMovieName;
        private TextView mTxtPlaySeconds;
        private TextView mTxtShowDate;
        private LinearLayout mLayoutShowDate;
        private LinearLayout mHisLayout;
        /**
         * Rewritten on every bind, so the click listener always acts on the row the view shows
         * now.
         */
        private int mPosIndex;


        ViewMyFavoriteHolder(View view, int pos, Object data) {
            init(view, pos, data);
        }

        public void initEvent() {

            // A fresh listener replaces the old one on each bind; it reads mPosIndex when clicked
            // rather than capturing a position.
            mBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mBox.isChecked()) {
                        addSelectedIndex(mPosIndex);
                    } else {
                        removeSelectedIndex(mPosIndex);
                    }

                    // notify listeners that the selection changed
                    postSelectedChange(1110);
                }
            });
        }


        /**
         * Views are looked up again on each bind, then layout, checked state, row content and
         * listener are set in that order.
         */
        public void init(View view, int pos, Object data) {
            mPosIndex = pos;
            PlayHistoryDB row = (PlayHistoryDB) data;

            mBox = (CheckBox) view.findViewById(R.id.chk_radio_selected);
            mMovieImg = (ImageView) view.findViewById(R.id.img_movie);
            mTxtMovieName = (TextView) view.findViewById(R.id.txt_moviename);
            mTxtPlaySeconds = (TextView) view.findViewById(R.id.txt_playseconds);

            mLayoutShowDate = (LinearLayout) view.findViewById(R.id.layout_showdate);
            mTxtShowDate = (TextView) view.findViewById(R.id.txt_showDate);
            mHisLayout = (LinearLayout) view.findViewById(R.id.playhistory_item);

            if (isShowSelected()) {
                if (mBox != null && mMovieImg != null) {
                    mBox.setVisibility(View.VISIBLE);

                    // In selection mode the image is laid out to the right of the now-visible
                    // checkbox.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMovieImg.getLayoutParams();
                    lp.addRule(RelativeLayout.RIGHT_OF, R.id.chk_radio_selected);
                    mMovieImg.setLayoutParams(lp);
                }
            } else {
                if (mBox != null && mMovieImg != null) {
                    // GONE takes the checkbox out of layout entirely, not just out of sight.
                    mBox.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMovieImg.getLayoutParams();
                    lp.addRule(RelativeLayout.LEFT_OF);
                    mMovieImg.setLayoutParams(lp);
                }
            }

            // A recycled view may still show the last row's check, so the box is reset from the
            // selection list; this does not call the click listener.
            mBox.setChecked(isSelectedIndex(mPosIndex));
            updateStatus(row);
            initEvent();
        }


        public void updateStatus(PlayHistoryDB row) {
            String strURL = row.mHistoryBase.mImage_url;

            GlideUtils.load(context, strURL, mMovieImg, R.mipmap.ic_video_place_holder);
            String strName = row.mHistoryBase.mName.toString();

            // A stage index of -1 means no stage; otherwise the stage name is added in brackets,
            // e.g. name "A" and stage "E2" become "A[E2]".
            if (row.mHistoryBase.mFilm_stage_index != -1) {
                strName = strName + "[" + row.mHistoryBase.mFilm_stage_name + "]";
            }
            mTxtMovieName.setText(strName);
            // Rows not online get a suffix on the name and gray text; online rows are set back to
            // black, since a recycled view may carry gray.
            if (!row.mIsOnline) {
                mTxtMovieName.setText(strName + "(已下架)");
                mTxtMovieName.setTextColor(ColorUtil.getColor(R.color.colorGray));
            } else {
                mTxtMovieName.setTextColor(ColorUtil.getColor(R.color.colorBlack));
            }

            // The stored value is divided by 1000 and truncated toward zero, e.g. 90500 becomes 90
            // before formatting.
            long nSeconds = (long) (row.play_seconds * 1.0f / 1000);
            mTxtPlaySeconds.setText(StringEncodeFunction.secToTime(nSeconds));
            // For offline rows the formatted time is replaced by a fixed string resource in gray.
            if (!row.mIsOnline) {
                mTxtPlaySeconds.setText("");
                mTxtPlaySeconds.setText(R.string.download_video_offline);
                mTxtPlaySeconds.setTextColor(ColorUtil.getColor(R.color.colorGray));
            } else {
                mTxtPlaySeconds.setTextColor(ColorUtil.getColor(R.color.colorBlack));
            }

            boolean isShow = isShowDate(mPosIndex, row);
            // The header is shown or hidden on every bind so a recycled view never keeps the last
            // row's visibility.
            if (isShow) {
                mLayoutShowDate.setVisibility(View.VISIBLE);
            } else {
                mLayoutShowDate.setVisibility(View.GONE);
            }

            // The header text is set even when hidden, so it is ready if the row later starts a
            // new day.
            String strDate = StringEncodeFunction.DateTime2DayString2(row.play_time);
            if (UtilBase.isDebug() && strDate.equals("今天")) {
                LogUtil.d(strDate);
            }

            mTxtShowDate.setText(strDate);

        }

        /**
         * Position 0 always shows the header; any other row shows it unless the row above falls on
         * the same day, e.g. rows 2 and 3 on one day hide row 3's header. A null row on either
         * side keeps it shown.
         */
        public boolean isShowDate(int pos, PlayHistoryDB row) {
            boolean bShow = true;

            if (pos != 0) {
                PlayHistoryDB oldRow = (PlayHistoryDB) getItem(pos - 1);
                if (oldRow != null && row != null) {
                    long nTime1 = StringEncodeFunction.DateTime2Day(oldRow.play_time);
                    long nTime2 = StringEncodeFunction.DateTime2Day(row.play_time);
                    if (nTime2 == nTime1) {
                        bShow = false;
                    }
                }
            }

            return bShow;
        }
    }
}
