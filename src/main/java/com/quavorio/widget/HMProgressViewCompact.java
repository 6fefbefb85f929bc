/*
 * Draws a rounded horizontal bar whose filled length shows a value between 60 and 3600, with a
 * small slider mark near the end of the fill, and lets the user drag that value sideways. Every
 * size is written in units of a 250-wide layout and scaled to the real width by getReal, so
 * onMeasure must run before drawing or touch handling: it stores the width, the smallest bar end
 * and both gradients. getWidthByProgress and getProgressByWidth convert between value and x
 * position. A drag adds the finger's travel to the bar end saved when the gesture began.
 * setProgress repaints through a delayed handler message, and setFlag switches the fill between
 * orange and gray.
 */
package com.quavorio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

public class HMProgressViewCompact extends View {

    private static final int WHOLE_BG_COLOR = Color.parseColor("#0F0F13");
    private static final int SLIDER_COLOR = Color.parseColor("#212736");
    private static final int GRAY_START_COLOR = Color.parseColor("#FEFEFF");
    private static final int GRAY_END_COLOR = Color.parseColor("#CCC4C7FC");

    private static final int ORANGE_START_COLOR = Color.parseColor("#ff7900");
    private static final int ORANGE_END_COLOR = Color.parseColor("#ff5201");

    private static final float GRAY_BORDER_W = 250;
    private static final float GRAY_BORDER_H = 44;
    private static final float GRAY_BORDER_RADIUS = 7;

    private static final float SLIDER_W = 5F;
    private static final float SLIDER_H = 14.08F;
    private static final float SLIDER_RADIUS = 2;
    private static final float SLIDER_MARGIN_TOP = 14.96F;
    private static final float SLIDER_MARGIN_RIGHT = 9.77F;

    private static final float MIN_PROGRESS_FOR_UI = 633.6F;
    private static final float MIN_PROGRESS = 60F;
    public final static float MAX_PROGRESS = 3600F;

    private static final float DEFAULT_PROGRESS = 1500f;

    /**
     * Taken from the width spec in onMeasure; it stays 0 until the first measure, so until then
     * every getReal result is 0.
     */
    private float mViewWidth;
    /**
     * X of the bar end when the current drag began; ACTION_MOVE adds the finger's travel to it, so
     * it must be refreshed whenever progress changes outside a drag.
     */
    private float mDownX;
    /**
     * First ScrollView ancestor found on ACTION_DOWN, cached so later touches skip the walk up the
     * parent chain.
     */
    private ViewParent mScrollView;
    private LinearGradient linearGradientGray;
    private LinearGradient linearGradientOrange;
    String TAG = "HMProgressView";

    private Paint mPaint = new Paint();

    private Paint mPaint2 = new Paint();

    /**
     * X of the finger at ACTION_DOWN, the start point for measuring drag distance.
     */
    private float preX;

    /**
     * True selects the orange gradient for the fill and false the gray one.
     */
    private boolean mFlag = false;

    /**
     * Bar end at MIN_PROGRESS, equal to 44 of the 250 layout units.
     */
    private float mMinX;

    private float gradientEndX;
    private float gradientEndY;

    public void setListener(AuthDialog authDialog) {
    }

    private static final double ANGLE = 73.2300033569336;

    private float progress = DEFAULT_PROGRESS;
    public interface AuthDialog {
    }

    public HMProgressViewCompact(Context context) {
        this(context, null);
    }

    public HMProgressViewCompact(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HMProgressViewCompact(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Log.e(TAG + " init", "--");
        mPaint2.setColor(SLIDER_COLOR);

    }


    private float dip2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * 把设计稿宽250 中的距离 换成实际尺寸
     */
    private float getReal(float w) {

        // With a 500 px width, 44 layout units become 500 * 44 / 250 = 88 px.
        return (mViewWidth * (w)) / 250;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setShader(null);
        mPaint.setColor(WHOLE_BG_COLOR);

        // The corner radius is half the measured height, while the bar height is getReal(44); the
        // two match only when measureHeight picked getReal(44) rather than an exact size.
        float HalfH = this.getMeasuredHeight() / 2.0f;
        canvas.drawRoundRect(0, 0, mViewWidth, getReal(GRAY_BORDER_H), HalfH, HalfH, mPaint);

        // Both branches draw the same rectangle from 0 to the bar end and differ only in shader.
        if (mFlag) {

            mPaint.setShader(null);
            mPaint.setShader(linearGradientOrange);

            Log.d(TAG, "onDraw progress =  " + progress + " getWidthByProgress(progress) = " + getWidthByProgress(progress));
            canvas.drawRoundRect(0, 0, getWidthByProgress(progress), getReal(44), HalfH, HalfH, mPaint);
        } else {

            mPaint.setShader(null);
            mPaint.setShader(linearGradientGray);

            Log.d(TAG, "onDraw progress =  " + progress + " getWidthByProgress(progress) = " + getWidthByProgress(progress));
            canvas.drawRoundRect(0, 0, getWidthByProgress(progress), getReal(44), HalfH, HalfH, mPaint);
        }
        //滑块值 = w -14.77 -9.77   y = 14.96 y2 = 29.04
        canvas.drawRoundRect(getWidthByProgress(progress) - getReal(14.77f), getReal(14.96f), getWidthByProgress(progress) - getReal(9.77f), getReal(29.04f), getReal(2), getReal(2), mPaint2);
        canvas.save();
        canvas.rotate(0 - 90);
        canvas.restore();
    }

    /**
     * 由宽度计算进度
     */
    private float getProgressByWidth(float right) {
        // This is the inverse of getWidthByProgress. With width 500, mMinX 88 and getLeftWidth
        // 412, x = 300 gives 3540 * 212 / 412 + 60, about 1881.6. Positions left of mMinX give
        // values below 60, which onTouchEvent clamps.
        return (((MAX_PROGRESS - MIN_PROGRESS) * (right - mMinX)) / getLeftWidth()) + MIN_PROGRESS;
    }

    /**
     * 灰色渐变
     */

    public int[] getColorGray() {
        // Each color is rebuilt from its own components, so the alpha of both gray ends is kept.
        int[] colors = new int[2];
        final int startGray = Color.argb(Color.alpha(GRAY_START_COLOR), Color.red(GRAY_START_COLOR), Color.green(GRAY_START_COLOR), Color.blue(GRAY_START_COLOR));
        colors[0] = startGray;
        final int endGray = Color.argb(Color.alpha(GRAY_END_COLOR), Color.red(GRAY_END_COLOR), Color.green(GRAY_END_COLOR), Color.blue(GRAY_END_COLOR));
        colors[1] = endGray;

        return colors;
    }

    /**
     * 橙色渐变
     */
    public int[] getColorOrange() {
        int[] colors = new int[2];
        // Alpha is forced to 255, so the orange fill is always opaque.
        final int startOrange = Color.argb(255, Color.red(ORANGE_START_COLOR), Color.green(ORANGE_START_COLOR), Color.blue(ORANGE_START_COLOR));
        colors[0] = startOrange;
        final int endOrange = Color.argb(255, Color.red(ORANGE_END_COLOR), Color.green(ORANGE_END_COLOR), Color.blue(ORANGE_END_COLOR));
        colors[1] = endOrange;
        return colors;
    }

    /**
     * 渐变色
     */

    private float[] getGrayPositions() {

        // The gray gradient spreads evenly over its whole line.
        float[] poisitons = new float[]{0, 1};

        return poisitons;
    }

    /**
     * 渐变色
     */

    private float[] getOrangePositions() {

        // With CLAMP, points before 0.4585 of the line show the plain start color and points past
        // 0.9496 the plain end color.
        float[] grayPositions = new float[]{0.4585F, 0.9496F};
        return grayPositions;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The raw spec size is used even in UNSPECIFIED mode, where measureWidth may report a
        // larger width.
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMinX = getReal(44);
        // Re-syncs the drag origin with the current progress for the new width.
        mDownX = getWidthByProgress(progress);

        // 1.8634879837648017 = (180 - ANGLE) 的弧度
        gradientEndX = (float) (mViewWidth * Math.sin(1.8634879837648017));
        // The end point lies mViewWidth from the origin along that angle, so the orange blend runs
        // diagonally rather than along the x axis.
        gradientEndY = (float) (mViewWidth * Math.cos(1.8634879837648017));

        // The gray line runs from the right edge to x = 0, so its start color is at the right.
        linearGradientGray = new LinearGradient(mViewWidth, 0, 0, 0, getColorGray(), getGrayPositions(), Shader.TileMode.CLAMP);

        linearGradientOrange = new LinearGradient(0, 0, gradientEndX, gradientEndY, getColorOrange(), getOrangePositions(), Shader.TileMode.CLAMP);

        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();

        Log.e(TAG + "YView", "---minimumWidth = " + minimumWidth);
        Log.e(TAG + "YView", "---minimumHeight = " + minimumHeight);

        // Runs after mViewWidth is set, because measureHeight relies on getReal.
        int measureWidth = measureWidth(minimumWidth, widthMeasureSpec);

        int measureHeigth = measureHeight(minimumHeight, heightMeasureSpec);

        setMeasuredDimension(measureWidth, measureHeigth);
    }

    private int measureHeight(int defaultHeigth, int measureSpec) {
        int result = defaultHeigth;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        Log.e(TAG + "YViewHeight", "---speSize = " + specSize);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                // Without an exact height, the view is 44 layout units tall, in proportion to its
                // width.
                result = (int) getReal(44);
                Log.e(TAG + "YViewHeight", "---speSize = " + "UNSPECIFIED");
                break;
            case MeasureSpec.AT_MOST:
                result = (int) getReal(44);
                Log.e(TAG + "YViewHeight", "---speMode = " + "AT_MOST");
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                Log.e(TAG + "YViewHeight", "---speSize = " + "EXACTLY");
                break;
        }
        return result;
    }

    private int measureWidth(int defaultWidth, int measureSpec) {
        int result = defaultWidth;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        Log.e(TAG + "YViewWidth", "---speSize = " + specSize);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                Log.e(TAG + "YViewWidth", "---speMode = " + "UNSPECIFIED");
                // UNSPECIFIED keeps whichever is larger, the suggested minimum or the spec size.
                result = Math.max(defaultWidth, specSize);
                break;
            case MeasureSpec.AT_MOST:
                Log.e(TAG + "YViewWidth", "---speMode = " + "AT_MOST");
                result = specSize;
                break;
            case MeasureSpec.EXACTLY:
                Log.e(TAG + "YViewWidth", "---speMode = " + "EXACTLY");
                result = specSize;
                break;
        }
        return result;
    }


    public void setFlag(boolean flag) {
        mFlag = flag;
        // Only the fill shader changes, so a repaint is enough.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent walk runs only until a ScrollView is found and cached, and asking it
                // not to intercept keeps sideways drags from being taken for scrolling.
                if (mScrollView == null) {
                    ViewParent parent = getParent();
                    do {
                        if (parent instanceof ScrollView) {
                            this.mScrollView = parent;
                            parent.requestDisallowInterceptTouchEvent(true);
                            break;
                        }
                        parent = parent.getParent();
                    } while (parent != null);

                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }

                Log.d(TAG, " preX = " + preX);

                preX = event.getX();

                break;

            case MotionEvent.ACTION_MOVE:

                float diss = event.getX() - preX;
                Log.d(TAG, " mDownX + diss = " + (mDownX + diss));

                Log.d(TAG, " mViewWidth = " + mViewWidth);
                // The bar end is the drag origin plus the finger's travel, turned back into a
                // value and clamped to the range 60 to 3600.
                progress = getProgressByWidth(mDownX + diss);
                if (progress < MIN_PROGRESS) {
                    progress = MIN_PROGRESS;
                } else if (progress > MAX_PROGRESS) {
                    progress = MAX_PROGRESS;
                }

                Log.d(TAG, " mDownX progress " + progress);

                invalidate();

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Saves where this drag ended, so the next drag continues from the new position
                // rather than the old one.
                mDownX = getWidthByProgress(progress);
                break;

            default:
                break;
        }

        // Every event is consumed, so the view keeps receiving MOVE and UP for the whole gesture.
        return true;
    }

    /**
     * 剩余长度 = 总长度减去控件左上角两个圆角占去的宽度
     */
    private float getLeftWidth() {
        // 206 = 250 - 44 layout units: the travel between the lowest bar end, mMinX, and the right
        // edge.
        return mViewWidth * 206 / 250;
    }

    /**
     * 得到 距离 左侧的实际位置
     */
    private float getWidthByProgress(float progress) {
        // MIN_PROGRESS maps to mMinX and MAX_PROGRESS to mMinX + getLeftWidth, which is the full
        // width. With width 500, the default 1500 gives 1440 * 412 / 3540 + 88, about 255.6 px.
        return (((progress - MIN_PROGRESS) * getLeftWidth()) / (MAX_PROGRESS - MIN_PROGRESS)) + mMinX;
    }

    public void setProgress(float brightness) {
        // The value is stored as given, without the 60 to 3600 clamp that touch input gets.
        progress = brightness;

        Log.d(TAG, "brightness = " + brightness);

        // Each call queues its own message, and each message reads progress when it runs, so quick
        // repeated calls all show the latest value.
        handler.sendEmptyMessageDelayed(1, 100);

    }

    /**
     * A Handler made without a Looper is bound to the thread that creates the view, so
     * handleMessage runs there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Moves the drag origin to the new value before repainting, so a following drag starts
            // from it.
            mDownX = getWidthByProgress(progress);

            invalidate();
        }
    };

}
