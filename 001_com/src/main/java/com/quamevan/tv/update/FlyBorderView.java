/*
 * A plain View used as a moving focus frame. attachToView works out how far the frame must grow
 * and where it must sit to surround an anchor view enlarged by a scale factor, with borderWidth
 * pixels of margin on each side. startTotalAnim then runs that change over duration milliseconds:
 * a linear AnimatorSet plays a 0 to 1 ValueAnimator that resizes the view's bounds each frame,
 * together with animators that move translationX and translationY.
 */
package com.quamevan.tv.update;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

public class FlyBorderView extends View{
    /**
     * Default margin in pixels on each side; copied into borderWidth when an instance is created.
     */
    private static int BORDER_WIDTH = 5;
    public FlyBorderView(Context context,@Nullable AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
    }

    public FlyBorderView(Context context) {
        this(context,null);

    }

    public FlyBorderView(Context context,@Nullable AttributeSet attrs) {
        this(context,attrs,0);

    }

    /**
     * @param anchor
     * @param scale anchor相对自己缩放比例
     */
    public void attachToView(View anchor,float scale){
        // Size increments, not final sizes: anchor 100 wide, scale 1.1, border 5, frame 50 wide
        // gives 110 + 10 - 50 = 70 more pixels.
        int width = (int) (anchor.getWidth() * scale + borderWidth * 2 - this.getWidth());
        int height = (int) (anchor.getHeight() * scale + borderWidth * 2 - this.getHeight());
        // Shifts left by the border plus half the scale growth; for that anchor at left 200 this
        // gives 200 - 5 - 5 = 190.
        float left =anchor.getLeft() - borderWidth - (anchor.getWidth() * scale - anchor.getWidth()) / 2 ;
        float top =  anchor.getTop() - borderWidth - (anchor.getHeight() * scale - anchor.getHeight()) / 2 ;

        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);

        // Passes the increments and the computed position as the target translation.
        startTotalAnim(0,0,width,height,left,top);


    }

    private void startTotalAnim(final int left, final int top, final int widthInc, final int heightInc,float translationX,float translationY){
        // The start size is captured once so every frame adds its fraction to the same base rather
        // than compounding.
        final int width  = this.getWidth();
        final int height = this.getHeight();
        //启动一个改变宽高的

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1.0f).setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int finalLeft = left + (int) (widthInc * Float.parseFloat(animation.getAnimatedValue() + ""));
                int finalTop = top +  (int) (heightInc * Float.parseFloat(animation.getAnimatedValue() + ""));
                // At fraction 0.5 with width 50 and widthInc 70 this gives 50 + 35 = 85.
                int finalWidth = (int) (width + widthInc * Float.parseFloat(animation.getAnimatedValue().toString()));
                int finalHeight = (int) (height+ heightInc * Float.parseFloat(animation.getAnimatedValue().toString()));
                setFlyBorderLayoutParams(left,top,finalWidth,finalHeight);
            }
        });

        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this,"translationX",translationX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this,"translationY",translationY);
        AnimatorSet animSet = new AnimatorSet();
        // All three animators run together; setDuration on the set overrides their own durations.
        animSet.play(valueAnimator).with(translationXAnimator).with(translationYAnimator);
        animSet.setDuration(duration);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.start();

    }

    /**
     * Resizing through layout params asks the parent for a new layout, and needs the view to
     * already have layout params.
     */
    private void setFlyBorderLayoutParams(int width,int height){
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }
    private void setFlyBorderLayoutParams(int left,int top,int width,int height){

            // Writing the bounds directly moves and resizes the view without a layout pass, so a
            // later layout of the parent can replace them.
            this.setLeft(left);
            this.setTop(top);
            this.setRight(left + width);
            this.setBottom(top + height);;


    }
    /**
     * In milliseconds; read when startTotalAnim builds the animators, so change it before calling
     * attachToView.
     */
    private int duration = 200;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private int borderWidth =  BORDER_WIDTH;



}
