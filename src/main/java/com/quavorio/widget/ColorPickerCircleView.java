/*
 * A circular color picker. It draws a color-wheel bitmap scaled into a rectangle inset by the
 * selector's size, keeps the view's first drawing as a bitmap, and reads colors from that bitmap
 * under a movable selector circle. Touch down and move place the selector, pull it back inside the
 * wheel, sample the pixel, widen the ring and report onColorMoving. Touch up reports
 * onColorSelected and saves the color and its point through BitmapColorUtil. setColor does the
 * reverse, asking BitmapColorUtil for the point of a hex color after a delay. onMeasure must run
 * before drawing, and sampling works only once the first draw has filled the cache.
 */
package com.quavorio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quavorio.hkone.DisplayUtil;

import app.ids.DrawableRes;
import app.ids.StringIds;

import app.util2.BitmapColorUtil;

import androidx.core.content.ContextCompat;

public class ColorPickerCircleView extends View {
    private static final String TAG = "ColorPickerCircleView";
    /**
     * Decoded once in init and drawn scaled into colorPickerDstRect on every draw.
     */
    private Bitmap colorPickerBitmap;

    private Paint sBorderPaint;

    private Paint sColorPaint;

    private Paint bitmapPaint;

    private int viewWidth;

    private int viewHeight;


    /**
     * Half the destination rectangle's width, in view pixels; touches are held within this radius
     * minus 10.
     */
    private int colorPickerRadius;

    // 手指选择的位置
    private int selectorRadius = 60;
    /**
     * init replaces both selector sizes with 21dp and 3dp. Their sum is the wheel's inset on each
     * side and the outer radius of the selector ring.
     */
    private int selectorBorder = 5;

    private Rect colorPickerDstRect;

    /**
     * A value of -1 means no selector has been placed yet; doDraw draws the selector only when
     * both coordinates are 0 or more.
     */
    private float sPivotX = -1;

    private float sPivotY = -1;

    private float bitmapRate;

    /**
     * View center in whole pixels, used as the wheel center when clamping a touch and when
     * resetting the selector.
     */
    private int viewPivotX;
    private int viewPivotY;

    private boolean isTouchEnable = true;

    /**
     * The last sampled color, as an ARGB int from getPixel; it is 0 until the first sample.
     */
    int color = 0;

    // color ring 的宽度 正常时是4 ，选中后是8;
    private float strokeWidthNormal = 0;
    private float strokeWidthMove = 0;

    private Context mContext;

    /**
     * While true, down and move events are consumed without moving the selector; touch up resets
     * it to false.
     */
    private boolean isDownOutside = false;

    // 小的色块默认是显示的
    private boolean showSmallRing = true;

    /**
     * Drawing-cache bitmap whose coordinates match the view's, so every pixel read below can use
     * the selector's position directly.
     */
    private Bitmap renderedBitmap;

    public ColorPickerCircleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ColorPickerCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ColorPickerCircleView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        // Needed so that getDrawingCache in doDraw returns a bitmap of this view.
        setDrawingCacheEnabled(true);
        sBorderPaint = new Paint();
        sColorPaint = new Paint();
        bitmapPaint = new Paint();

        sBorderPaint.setAntiAlias(true);
        sBorderPaint.setColor(ContextCompat.getColor(getContext(),StringIds.colorPickerBorder));

        sColorPaint.setAntiAlias(true);

        bitmapPaint.setAntiAlias(true);

        colorPickerBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.colorPickerWheel);
        
        selectorRadius = DisplayUtil.dpToPx(getContext(), 21);
        selectorBorder = DisplayUtil.dpToPx(getContext(), 3);

        strokeWidthNormal = DisplayUtil.dpToPx(mContext,4);
        strokeWidthMove = DisplayUtil.dpToPx(mContext,8);

        // The ring starts at normal width; touch switches it to the move width and back.
        sBorderPaint.setStrokeWidth(strokeWidthNormal);
    }

    private void doDraw(Canvas shaderCanvas){
        shaderCanvas.drawColor(0);

        //draw bitmap
        shaderCanvas.drawBitmap(colorPickerBitmap, null ,colorPickerDstRect,bitmapPaint);

        //缓存绘制结果用于取色
        if (this.renderedBitmap == null || this.renderedBitmap.isRecycled()) {
            // Taken only when missing or recycled, so later draws reuse the same bitmap;
            // BitmapColorUtil builds its color map from it at the same time.
            this.renderedBitmap = this.getDrawingCache(true);

            if (this.renderedBitmap != null && !this.renderedBitmap.isRecycled()) {
                BitmapColorUtil.getInstance().loadColorMap(mContext, this.renderedBitmap);
            }
        }

        // The ring circle, with radius selectorRadius plus selectorBorder, is drawn first, and the
        // color disc of radius selectorRadius is drawn on top, leaving a border of selectorBorder.
        if (sPivotX >= 0 && sPivotY >= 0 && showSmallRing) {
            shaderCanvas.drawCircle(sPivotX, sPivotY, selectorRadius + selectorBorder, sBorderPaint);
            //防止坐标越界
            checkPixelCorrect();
            // Sampled after clamping, because getPixel throws for coordinates outside the bitmap.
            if (this.renderedBitmap != null && !this.renderedBitmap.isRecycled())
            {
                color = this.renderedBitmap.getPixel((int) sPivotX, (int) sPivotY);
                sColorPaint.setColor(color);
            }

            shaderCanvas.drawCircle(sPivotX, sPivotY, selectorRadius, sColorPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        doDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the size part of each spec is used, whatever the measure mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        //init colorPickerDstRect
        colorPickerDstRect = new Rect();
        // Insetting by the selector's full radius keeps a selector at the wheel's edge inside the
        // view. For example, a 600×600 view with an inset of 48 gives a rectangle from 48 to 552,
        // a width of 504 and a radius of 252.
        colorPickerDstRect.left = selectorRadius + selectorBorder;
        colorPickerDstRect.top = selectorRadius + selectorBorder;
        colorPickerDstRect.right = viewWidth - (selectorRadius + selectorBorder);
        colorPickerDstRect.bottom = viewHeight - (selectorRadius + selectorBorder);

        // The radius comes from the width only, so a view that is not square still uses the
        // horizontal radius.
        colorPickerRadius = colorPickerDstRect.width() / 2;
        bitmapRate = (float)colorPickerDstRect.width()/colorPickerBitmap.getWidth();

        viewPivotX = viewWidth / 2;
        viewPivotY = viewHeight / 2;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent handle the touch while the picker is disabled.
        if (!isTouchEnable) {
            return false;
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Falls through into ACTION_MOVE, so a tap places the selector just as a drag
                // does.
                setShowSmallRing(true);
            case MotionEvent.ACTION_MOVE:
                if (isDownOutside){
                	return true;
                }
            {
                float tmpPivotX = event.getX();
                float tmpPivotY = event.getY();

                // Negative coordinates clamp to 0; coordinates past the right or bottom edge are
                // handled by checkPixelCorrect.
                if (tmpPivotX < 0) {
                    tmpPivotX = 0;
                }
                if (tmpPivotY < 0) {
                    tmpPivotY = 0;
                }


                // A touch beyond radius minus 10 is moved onto that circle along the same angle.
                // For example, with a center of (300,300), a radius of 252 and a touch at
                // (600,300), the distance is 300, which exceeds 242; the angle is 0, so the
                // selector lands at (542,300).
                if (checkIfCollsion(tmpPivotX, tmpPivotY)) {
                    float baseX = (float) (tmpPivotX - viewWidth / 2.0);
                    float baseY = (float) (tmpPivotY - viewHeight / 2.0);

                    //小圆点相对圆心的角度
                    float radian = (float) Math.atan2(baseY, baseX);

                    tmpPivotX = (float) ((colorPickerRadius-10)* Math.cos(radian) + viewPivotX);
                    tmpPivotY = (float) ((colorPickerRadius-10) * Math.sin(radian) + viewPivotY);

                }

                sPivotX = tmpPivotX;
                sPivotY = tmpPivotY;

                //防止坐标越界
                checkPixelCorrect();
                // Samples the color at the clamped point, if the cache exists.
                if (this.renderedBitmap != null && !this.renderedBitmap.isRecycled()) {
                    color = this.renderedBitmap.getPixel((int) sPivotX, (int) sPivotY);
                    sColorPaint.setColor(color);
                }

                // The ring stays wide for the whole drag and returns to normal width on up or
                // cancel.
                sBorderPaint.setStrokeWidth(strokeWidthMove);
                invalidate();
                // Reported on every down and move, even when the color has not changed.
                if (listener != null){
                    listener.onColorMoving(color);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // The color is saved only when a listener is set, because the save sits inside the
                // listener check.
                if (!isDownOutside){
                    if (listener != null)
                    {
                        listener.onColorSelected(color);

                        // 存储选中的颜色及坐标
                        BitmapColorUtil.getInstance().saveColor(getContext(), color, (int) sPivotX, (int) sPivotY);
                    }
                }
                isDownOutside = false;
                sBorderPaint.setStrokeWidth(strokeWidthNormal);
                invalidate();
                break;
            // Cancel restores the ring width but reports nothing and leaves isDownOutside as it
            // is.
            case MotionEvent.ACTION_CANCEL:
                sBorderPaint.setStrokeWidth(strokeWidthNormal);
                invalidate();
                break;
            // Returning false for other actions, such as extra pointers, lets them reach other
            // handlers.
            default:
                // Other actions are not consumed.
                return false;
        }
        return true;
    }

    /**
     * Moves the selector to the view center and samples it there; showSmallRing is not changed, so
     * a hidden selector stays hidden.
     */
    public void resetSelectorWheelToCircle(){
            sPivotX = viewPivotX;
            sPivotY = viewPivotY;

            //防止坐标越界
            checkPixelCorrect();
            if (this.renderedBitmap != null && !this.renderedBitmap.isRecycled()) {
                color = this.renderedBitmap.getPixel((int) sPivotX, (int) sPivotY);
                sColorPaint.setColor(color);
            }

            invalidate();
    }

    // 判断touch点是否超出彩色圆环的有效区域
    private boolean checkIfCollsion(float x, float y)
    {
        // Distance from the center, compared strictly, so a point exactly at radius minus 10 is
        // not moved.
        float distance = (float) Math.sqrt(Math.pow(x - viewWidth / 2.0, 2) + Math.pow(y - viewHeight / 2.0, 2));

        return distance > (colorPickerRadius - 10);
    }
    //防止坐标越界
    private void checkPixelCorrect(){
        // Clamps only the right and bottom edges, and only once the cache exists. (int)(w - 0.1)
        // gives w - 1, so a width of 600 gives 599, the last valid column.
        if(this.renderedBitmap != null && !this.renderedBitmap.isRecycled()) {
            if (sPivotX >= this.renderedBitmap.getWidth()) {
                sPivotX = (int) (this.renderedBitmap.getWidth() - 0.1);
            }
            if (sPivotY >= this.renderedBitmap.getHeight()) {
                sPivotY = (int) (this.renderedBitmap.getHeight() - 0.1);
            }
        }
    }

    /**
     * Expects RRGGBB with an optional leading #. For example, #FF8000 gives r 255, g 128, b 0 and
     * rgb 0xFF8000. Fewer than six hex digits throws StringIndexOutOfBoundsException, and non-hex
     * digits throw NumberFormatException.
     */
    public void setColor(String color) {
        Log.d(TAG, "setColor: "+color);

        color = color.replace("#", "");

        int r = Integer.valueOf(color.substring(0, 2), 16);
        int g = Integer.valueOf(color.substring(2, 4), 16);
        int b = Integer.valueOf(color.substring(4, 6), 16);
        // The alpha-free RGB value is the key used to look up a point in BitmapColorUtil.
        final int rgb = r << 16 | g << 8 | b;

        final String colorTemp;
        if (color.contains("#")) {
            colorTemp = color;
        } else {
            colorTemp = "#" + color;
        }

        // After 500 ms on the UI thread, the paint always takes the new color, but the selector
        // moves and redraws only if BitmapColorUtil finds a point. The color field is not updated.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Point point = BitmapColorUtil.getInstance().getPoint(rgb);

                Log.d(TAG, "point: " + point);
                sColorPaint.setColor(Color.parseColor(colorTemp));

                if (point != null) {
                    sPivotX = point.x;
                    sPivotY = point.y;

                    postInvalidate();
                }
            }
        }, 500);
    }

    /**
     * A single listener, null until set; while it is null, touches move the selector without
     * reporting or saving.
     */
    private ColorSelectedListener listener = null;

    public void setOnColorSelectedListener(ColorSelectedListener listener) {
        this.listener = listener;
    }

    public interface ColorSelectedListener {

        void onColorMoving(int color);//选中的位置颜色变化

        void onColorSelected(int color);//选中的颜色
    }

    /**
     * When false, onTouchEvent returns false for every event.
     */
    public void setTouchEnable(boolean enable) {
        isTouchEnable = enable;
    }

    /**
     * 是否显示色块
     */
    public boolean isShowSmallRing() {
        return showSmallRing;
    }

    /**
     *  是否显示色块
     */
    public void setShowSmallRing(boolean b) {
        // Redraws at once so the selector appears or disappears; doDraw checks this flag before
        // drawing the selector.
        showSmallRing = b;

        invalidate();
    }
}
