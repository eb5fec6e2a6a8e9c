package com.norbelio.fc.util

import android.content.Context

class Util {
    companion object {
        fun getScaleDensity(context: Context): Float = context.resources.displayMetrics.scaledDensity

        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
    }
}
