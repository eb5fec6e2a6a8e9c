/*
 * A SeekBar that draws the current playback time as text following the progress position.
 * setProgress maps progress onto duration and stores the result in currentTime. onDraw calls
 * calculateDrawRectF, which formats that time, places the text after the reached portion, and
 * clamps it inside the right padding. It also computes the reached and unreached bar rectangles.
 * setDuration should come before progress updates, since the time is only recomputed inside
 * setProgress.
 */
package com.quamevan.tv.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.SeekBar

import com.quamevan.player.common.TextUtil

import java.util.concurrent.atomic.AtomicLong

class PlayerTimeSeekBar @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : SeekBar(context, attrs, defStyleAttr) {
    /**
     * Defaults to one hour in milliseconds (3,600,000).
     */
    private var duration = 60 * 60L * 1000
    private val currentTime = AtomicLong(0L)
    private var mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mCurrentDrawText = ""
    private var mDrawTextStart = 0F
    private var mDrawTextEnd = 0F
    private var mDrawTextWidth = 0F
    private var mDrawUnreachedBar = true
    private var mDrawReachedBar = true
    private var mUnreachedBarHeight = 0F
    private var mReachedBarHeight = 0F
    private var mOffset = 0F
    private var mIfDrawText = true
    private val mPrefix = ""
    private val mUnreachedRectF = RectF(0F, 0F, 0F, 0F)
    private val mReachedRectF = RectF(0F, 0F, 0F, 0F)
    private var mSuffix = "%"


    init {
        mTextPaint.color = Color.WHITE

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.let {
            calculateDrawRectF()
            //draw text
            if (mIfDrawText) canvas.drawText(mCurrentDrawText, mDrawTextStart, mDrawTextEnd, mTextPaint)
        }
    }

    private fun calculateDrawRectF() {
        mCurrentDrawText = TextUtil.formatPlayTime(currentTime.get())
        mCurrentDrawText = mPrefix + mCurrentDrawText + mSuffix
        mDrawTextWidth = mTextPaint.measureText(mCurrentDrawText)
        if (progress == 0) {
            mDrawReachedBar = false
            mDrawTextStart = paddingLeft * 1.0F
        } else {
            mDrawReachedBar = true
            mReachedRectF.left = paddingLeft * 1.0F
            mReachedRectF.top = height / 2.0F - mReachedBarHeight / 2.0F
            // The usable width is scaled by progress/max and shifted past the left padding. For
            // example, width 1000, no padding, max 100 and progress 25 give 250 (minus mOffset).
            mReachedRectF.right = (width - paddingLeft.toFloat() - paddingRight.toFloat())/(max*1.0F)*progress - mOffset + paddingLeft.toFloat()
            mReachedRectF.bottom = height / 2.0F + mReachedBarHeight / 2.0F
            mDrawTextStart = mReachedRectF.right + mOffset
        }
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the text vertically.
        mDrawTextEnd = height / 2.0F - ((mTextPaint.descent() + mTextPaint.ascent()) / 2.0f)

        // Text that would cross the right padding is pinned to end there, and the reached bar is
        // shortened to stop before it.
        if (mDrawTextStart + mDrawTextWidth >= width - paddingRight) {
            mDrawTextStart = width - paddingRight - mDrawTextWidth
            mReachedRectF.right = mDrawTextStart - mOffset
        }
        val unreachedBarStart = mDrawTextStart + mDrawTextWidth + mOffset
        // The unreached bar is kept only if room remains after the text.
        if (unreachedBarStart >= width - paddingRight) {
            mDrawUnreachedBar = false
        } else {
            mDrawUnreachedBar = true
            mUnreachedRectF.left = unreachedBarStart
            mUnreachedRectF.right = (width - paddingRight).toFloat()
            mUnreachedRectF.top = height / 2.0F +- mUnreachedBarHeight / 2.0F
            mUnreachedRectF.bottom = height / 2.0F + mUnreachedBarHeight / 2.0F
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Progress 50 of max 100 with a one-hour duration stores 1,800,000 ms.
        currentTime?.set((progress*1.0F/max*duration).toLong())
    }
}
