/*
 * Binds favorite records from a data provider to a RecyclerView of poster images. The item count
 * comes straight from the provider and each row inflates the item layout. Binding loads the
 * record's image URL into the holder's ImageView, with a placeholder drawable.
 */
package com.quamevan.tv.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamevan.player.common.GlideUtils;
import com.quamevan.player.download.MyFavoriteDB;
import com.quamevan.player.download.MyFavoriteDatasProvider;
import com.quamevan.tv.R;

public class MyFavoriteAdapter4TV extends RecyclerView.Adapter<MyFavoriteAdapter4TV.ViewHolder>{

	private Context mContext = null;
	private MyFavoriteDatasProvider mDatas = null;
	private boolean  mShowSelected = false;
	
	public MyFavoriteAdapter4TV(Context context, MyFavoriteDatasProvider datas){
		mContext = context;
		mDatas = datas;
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
		// The position indexes the provider directly, so its count and rows must stay in step with
		// what the adapter last reported.
		MyFavoriteDB dataOfRow = mDatas.getRowData(position);
        String strImgUrl = dataOfRow.mFavoriteBase.mImageUrl;
        GlideUtils.load(getContext(),strImgUrl,holder.mImgMoive,R.mipmap.ic_video_place_holder);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_myfavorite, parent,false);
		return new ViewHolder(view);
	}

	
	 /**
	  * Looks up the image view once when the holder is created, so binding does not search the
	  * view tree again.
	  */
	 public static class ViewHolder extends RecyclerView.ViewHolder{
		 ImageView mImgMoive = null;
		 public ViewHolder(View itemView) {
				super(itemView);
				initView(itemView);
	     }
		 protected void initView(View view){
			  mImgMoive = (ImageView) view.findViewById(R.id.img_movie);
		 }
	 }
}
