/*
 * Draws a focus border around its own bounds. A stroked rectangle, inset by getExpandedWidth(), is
 * painted once with a shadow for the glow and once without it for the solid line. The area inside
 * that rectangle is then erased. The Paint settings, path, rectangle and filters are built on the
 * first onDraw, when the view has a size. One Paint serves every step, so onDraw resets its
 * filter, xfermode, style and width each frame.
 */
package com.quamevan.tv.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.quamevan.tv.R;

/**
 * @文件描述: tv键击焦发光边框、用颜色滤镜做毛玻璃效果
 */
public class FluorescenceBorderView extends View {

    /**
     * 外围发光的宽度，同时也是扩展到矩形的大小,
     */
    private int outer = 5;

    /**
     * 矩形圆角大小
     */
    private int corner = 3;

    /**
     * 边框宽度
     */
    private int borderWidth = 2;

    /**
     * Shared by the two border passes and the erase fill; its settings carry over from one frame
     * to the next.
     */
    Paint paint;

    private boolean isInitialized = false;
    private Path nPath;
    private PorterDuffXfermode porterDuffXfermode;
    private RectF clipRec;
    private ColorMatrixColorFilter colorMatrixColorFilter;
    private BlurMaskFilter blurMaskFilter;
    /**
     * These are colour resource ids, not ARGB values; init resolves them through
     * ContextCompat.getColor.
     */
    private final int DEFAULT_BORDER_COLOR = R.color.colorFocusBorder;
    private final int DEFAULT_BORDER_SHADOW_COLOR = R.color.colorFocusBorderShadow;
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderColorShadow = DEFAULT_BORDER_SHADOW_COLOR;

    public FluorescenceBorderView(Context context) {
        super(context);
        paint = new Paint();
    }

    /**
     * color must also be a colour resource id, because init passes it to ContextCompat.getColor.
     */
    public FluorescenceBorderView(Context context, int color) {
        super(context);
        paint = new Paint();
        borderColor = color;
    }

    public FluorescenceBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public FluorescenceBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }

    private void init() {
        nPath = new Path();
        // A software layer gives the view its own bitmap, so DST_OUT erases only this view's
        // pixels, and it lets the shadow layer draw on a path.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setStrokeWidth(borderWidth);
        CornerPathEffect pathEffect = new CornerPathEffect(corner);
        paint.setPathEffect(pathEffect);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), borderColor));
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        // These bounds are set again on every draw, so later size changes are picked up.
        clipRec = new RectF(getExpandedWidth(), getExpandedWidth(), getWidth() - getExpandedWidth(),
                getHeight() - getExpandedWidth());
        ColorMatrix colorMatrix = new ColorMatrix();
        // The fourth row passes alpha through unchanged, so under DST_OUT how much is erased
        // follows the border colour's alpha.
        colorMatrix.set(new float[]{1, 0, 0, 0, 256, 0, 1, 0, 0, 256, 0, 0, 1, 0, 256, 0, 0, 0, 1, 0});
        colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        blurMaskFilter = new BlurMaskFilter(outer, BlurMaskFilter.Blur.SOLID);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this) {
            // Deferred to the first draw because getWidth and getHeight return 0 while the
            // constructors run.
            if (!isInitialized) {
                isInitialized = true;
                init();
            }
            //清理本view画布颜色属性
            paint.setColorFilter(null);
            //重绘淡外框
            paint.setStrokeWidth(borderWidth);
            paint.setStyle(Paint.Style.STROKE);
            // The previous frame left DST_OUT and the colour filter on the paint; without clearing
            // both, the border would erase instead of paint.
            paint.setXfermode(null);
            float w = getWidth();
            float h = getHeight();
            nPath.reset();
            // With the default expanded width of 7, a 100 by 50 view gets a path from (7,7) to
            // (93,43), leaving 7 px on each side for the stroke and glow.
            nPath.moveTo(getExpandedWidth(), getExpandedWidth());
            nPath.lineTo(w - getExpandedWidth(), getExpandedWidth());
            nPath.lineTo(w - getExpandedWidth(), h - getExpandedWidth());
            nPath.lineTo(getExpandedWidth(), h - getExpandedWidth());
            nPath.lineTo(getExpandedWidth(), getExpandedWidth());
            nPath.close();

            //画外阴影
            paint.setShadowLayer(outer, 0, 0, ContextCompat.getColor(getContext(), borderColorShadow));
            // The shadow pass draws the glow; clearing it and drawing again puts a sharp line on
            // top.
            canvas.drawPath(nPath, paint);
            paint.clearShadowLayer();
            canvas.drawPath(nPath, paint);

            //画背景矩形毛玻璃效果
            paint.setXfermode(porterDuffXfermode);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0f);
            paint.setColorFilter(colorMatrixColorFilter);
            clipRec.set(getExpandedWidth(), getExpandedWidth(), getWidth() - getExpandedWidth(),
                    getHeight() - getExpandedWidth());
            // Erases everything inside the rectangle the border was drawn on, including the inner
            // half of the stroke and the inward glow, so only the outer part stays.
            canvas.drawRoundRect(clipRec, corner, corner, paint);
        }
        super.onDraw(canvas);
    }

    /**
     * 边框与外发光共占用的宽度
     */
    public int getExpandedWidth() {
        // 2 + 5 = 7 px with the defaults; every inset used in onDraw comes from this value.
        return borderWidth + outer;
    }
}
