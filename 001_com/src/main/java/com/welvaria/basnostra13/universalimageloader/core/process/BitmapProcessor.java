package com.welvaria.basnostra13.universalimageloader.core.process;

import android.graphics.Bitmap;

/**
 * A step that turns one bitmap into another; callers use the returned bitmap.
 */
public interface BitmapProcessor {
    /**
     * Process image
     *
     * @param bitmap Original bitmap
     * @return Processed bitmap
     */
    Bitmap process(Bitmap bitmap);
}
