/*
 * Two binding adapters: one points an IjkVideoView at a URL string and starts playback, the other
 * shows a bitmap in an ImageView and hides the view while the bitmap is null.
 */
package com.welnolio.live.core.databinding;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import tv.danmaku.ijk.media.player.widget.IjkVideoView;

public class PlayerBindingAdapters {
    @BindingAdapter("bindPlayUrl")
    public  static  void bindPlayerUrl(IjkVideoView player,String url){
        // A null URL is skipped, leaving the current video untouched.
        if(url!=null){
            player.setVideoURI(Uri.parse(url));
            player.start();
        }
    }
    @BindingAdapter("bindBitmap")
    public  static  void bindBitmap(ImageView iv, Bitmap bitmap){
        iv.setImageBitmap(bitmap);
        if(bitmap==null){
            iv.setVisibility(View.GONE);
        }else {
            iv.setVisibility(View.VISIBLE);
        }
    }
}
