/*
 * Draws a horizontal progress bar and lets the user drag it to change a value between 60 and 3600.
 * onMeasure takes the width, derives the left offset mMinX and the track length, rebuilds both
 * gradients and resyncs mDownX. onDraw then maps mProgress to an x position for the filled bar and
 * a small slider mark near its right end. A drag records preX on DOWN, turns each MOVE's offset
 * from preX plus the drag-start position mDownX into a clamped progress, and resyncs mDownX on UP
 * or CANCEL. setProgress stores a value, and handler refreshes mDownX and the drawing 100 ms
 * later.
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

import app.util2.HapticHelper;

public class HMProgressView extends View {

    String TAG = "HMProgressView";

    private static final int WHOLE_BG_COLOR = Color.parseColor("#0F0F13");
    private static final int SLIDER_COLOR = Color.parseColor("#212736");

    private static final int GRAY_START_COLOR = Color.parseColor("#FEFEFF");
    private static final int GRAY_END_COLOR = Color.parseColor("#CCC4C7FC");

    private static final int ORANGE_START_COLOR = Color.parseColor("#ff7900");
    private static final int ORANGE_END_COLOR = Color.parseColor("#ff5201");

    private static final double ANGLE = 73.23F;

    private static final float GRAY_BORDER_RADIUS = 7F;
    private static final float SLIDER_RADIUS = 2F;

    private static final float MIN_PROGRESS_FOR_UI = 648F;

    /**
     * Progress is a float on a 60 to 3600 scale that starts at 1500, and only MAX_PROGRESS is
     * visible outside the class.
     */
    private static final float DEFAULT_PROGRESS = 60 * 25F;
    private static final float MIN_PROGRESS = 1 * 60F;
    public static final float MAX_PROGRESS = 1 * 60 * 60F;

    private ViewParent mScrollView;

    private static final float GRAY_BORDER_W = 250;
    private static final float GRAY_BORDER_H = 45;

    /**
     * The slider mark spans from 12.77 dp to 9.77 dp left of the fill end, which makes it 3 dp
     * wide, and from 14.96 dp down to 29.04 dp; dip2px converts every value.
     */
    private static final float SLIDER_H = 14.08F;
    private static final float SLIDER_W = 3F;
    private static final float SLIDER_MARGIN_TOP = 14.96F;
    private static final float SLIDER_MARGIN_RIGHT = 9.77f;

    /**
     * mDownX is the thumb x in px at the start of a drag. It stays fixed during MOVE and is
     * refreshed on UP, CANCEL, onMeasure and the setProgress message.
     */
    private float mProgress, mDownX;
    private float preX;
    private float x1, y1;

    private float mMinX;//往左滑进度条最小值的位置

    private Paint mPaint, mPaint2;

    private ProgressListener mListener;

    public interface ProgressListener {

    }

    /**
     * Scales a length given on a 250-unit design width to the current view width; with mViewWidth
     * 500, getReal(45) is 90.
     */
    private float getReal(float realPx) {
        return mViewWidth * realPx / GRAY_BORDER_W;
    }

    private HapticHelper viewUtils = new HapticHelper();


    private void init() {
        Log.e(TAG + " init", "--");
        mProgress = DEFAULT_PROGRESS;
        mPaint = new Paint();
        mPaint2 = new Paint();
        mPaint2.setColor(SLIDER_COLOR);
    }

    public HMProgressView(Context context) {
        this(context, null);
    }

    public HMProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HMProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private float dip2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());

    }

    public int[] getColorGray() {
        int colors[] = new int[2];

        colors[0] = Color.argb(Color.alpha(GRAY_START_COLOR), Color.red(GRAY_START_COLOR),
                Color.green(GRAY_START_COLOR), Color.blue(GRAY_START_COLOR));
        colors[1] = Color.argb(Color.alpha(GRAY_END_COLOR), Color.red(GRAY_END_COLOR),
                Color.green(GRAY_END_COLOR), Color.blue(GRAY_END_COLOR));
        return colors;
    }

    public int[] getColorOrange() {
        int colors[] = new int[2];

        colors[0] = Color.argb(255, Color.red(ORANGE_START_COLOR), Color.green(ORANGE_START_COLOR), Color.blue(ORANGE_START_COLOR));
        colors[1] = Color.argb(255, Color.red(ORANGE_END_COLOR), Color.green(ORANGE_END_COLOR), Color.blue(ORANGE_END_COLOR));
        return colors;
    }

    private float[] getGrayPositions() {
        float positions[];
        positions = new float[2];

        positions[0] = 0.0F;
        positions[1] = 1.0F;
        return positions;
    }

    private float[] getOrangePositions() {
        float positions[];
        positions = new float[2];

        positions[0] = 0.4585F;
        positions[1] = 0.9496F;
        return positions;
    }

    private LinearGradient linearGradientGray, linearGradientOrange;

    /**
     * 传入进度条的滑动距离，返回对应的进度值
     *
     * @param width 传入进度条的滑动距离
     * @return 进度值
     */
    private float getProgressByWidth(float width) {
        // Inverse of getWidthByProgress. With width 500, mMinX 90 and track 410, x 306.78 gives
        // 216.78 × 3540 / 410 + 60 ≈ 1932. An x left of mMinX or past the track end gives a value
        // outside 60..3600, which onTouchEvent clamps.
        return ((width - mMinX) * (MAX_PROGRESS - MIN_PROGRESS)) / getLeftWidth() + MIN_PROGRESS;
    }

    /**
     * 传入进度值，返回对应进度条的滑动距离
     *
     * @param progress 进度值
     * @return 进度条的滑动距离
     */
    private float getWidthByProgress(float progress) {
        // With width 500 the progress range maps linearly onto x from mMinX 90 (progress 60) to
        // 500 (progress 3600), and the default 1500 lands at about 256.8.
        return ((progress - MIN_PROGRESS) * getLeftWidth()) / (MAX_PROGRESS - MIN_PROGRESS) + mMinX;
    }


    private float getLeftWidth() {
        // The track length is 205/250 of the width, the part right of mMinX, so mMinX plus this
        // length equals the full width.
        return mViewWidth * (GRAY_BORDER_W - 45) / GRAY_BORDER_W;
    }


    private boolean mFlag = false;
    /**
     * Both mapping methods read mViewWidth, which only onMeasure sets, so positions track the
     * layout only after the first measure.
     */
    private float mViewWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setShader(null);
        mPaint.setColor(WHOLE_BG_COLOR);
        // A corner radius of half the measured height rounds the ends fully.
        float round = getMeasuredHeight() / 2.0F;

        canvas.drawRoundRect(0, 0, mViewWidth, dip2px(GRAY_BORDER_H), round, round, mPaint);

        if (mFlag) {
            mPaint.setShader(null);
            mPaint.setShader(linearGradientOrange);
            Log.d(TAG, "onDraw progress =  " + mProgress + " getWidthByProgress(progress) = " + getWidthByProgress(mProgress));
            canvas.drawRoundRect(0, 0, getWidthByProgress(mProgress), dip2px(GRAY_BORDER_H), round, round, mPaint);
        } else {
            mPaint.setShader(null);
            mPaint.setShader(linearGradientGray);
            Log.d(TAG, "onDraw progress =  " + mProgress + " getWidthByProgress(progress) = " + getWidthByProgress(mProgress));
            canvas.drawRoundRect(0, 0, getWidthByProgress(mProgress), dip2px(GRAY_BORDER_H), round, round, mPaint);
        }

        // The slider mark sits just inside the fill's right end and uses mPaint2, which keeps the
        // plain slider color and no shader.
        canvas.drawRoundRect(getWidthByProgress(mProgress) - dip2px(12.77F),
                dip2px(SLIDER_MARGIN_TOP), getWidthByProgress(mProgress) - dip2px(SLIDER_MARGIN_RIGHT),
                dip2px(SLIDER_MARGIN_TOP + SLIDER_H),
                dip2px(SLIDER_RADIUS),
                dip2px(SLIDER_RADIUS), mPaint2);
    }


    //视图重绘时调用的第二个方法,系统通过onMeasure()取得宽和高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width comes from the spec size before setMeasuredDimension runs, and everything
        // below derives from it.
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMinX = getReal(GRAY_BORDER_H);
        // mDownX is recomputed because a new width changes where the current progress lands.
        mDownX = getWidthByProgress(mProgress);


        // (180 - ANGLE) 度对应的弧度
        x1 = (float) (Math.sin(1.8634879837648017) * mViewWidth);
        y1 = (float) (Math.cos(1.8634879837648017) * mViewWidth);
        // The gray gradient runs horizontally from the right edge to the left, with the first
        // color at x = width and the second at 0.
        linearGradientGray = new LinearGradient(mViewWidth, 0, 0, 0,
                getColorGray(), getGrayPositions(), Shader.TileMode.CLAMP);


        // The orange gradient runs from the top-left corner toward (x1, y1). With CLAMP, the start
        // color fills positions before 0.4585 and the end color fills those past 0.9496.
        linearGradientOrange = new LinearGradient(0, 0, x1, y1,
                getColorOrange(), getOrangePositions(), Shader.TileMode.CLAMP);


        int minimumWidth = getSuggestedMinimumWidth();
        int minimumHeight = getSuggestedMinimumHeight();
        Log.e(TAG + "YView", "---minimumWidth = " + minimumWidth);
        Log.e(TAG + "YView", "---minimumHeight = " + minimumHeight);
        setMeasuredDimension(measureWidth(minimumWidth, widthMeasureSpec),
                measureHeight(minimumHeight, heightMeasureSpec));
    }


    //保证wrap_content时也得到固定的高度
    private int measureHeight(int defaultHeight, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        Log.e(TAG + "YViewHeight", "---speSize = " + specSize);
        int result = defaultHeight;
        // The height follows the width. AT_MOST and UNSPECIFIED give 45/250 of mViewWidth
        // truncated to an int, for example 90 px for a width of 500, while EXACTLY keeps the spec
        // size.
        switch (mode) {
            case MeasureSpec.AT_MOST:
                result = (int) getReal(GRAY_BORDER_H);
                Log.e(TAG + "YViewHeight", "---speMode = AT_MOST");
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                Log.e(TAG + "YViewHeight", "---speSize = EXACTLY");
                break;
            case MeasureSpec.UNSPECIFIED:
                result = (int) getReal(GRAY_BORDER_H);
                Log.e(TAG + "YViewHeight", "---speSize = UNSPECIFIED");
                break;
        }
        return result;
    }

    private int measureWidth(int defaultWidth, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        Log.e(TAG + "YViewWidth", "---speSize = " + specSize);
        int result = defaultWidth;
        // AT_MOST and EXACTLY both take the spec size, so wrap_content fills the available width,
        // and UNSPECIFIED takes the larger of the suggested minimum and the spec size.
        switch (mode) {
            case MeasureSpec.AT_MOST:
                result = specSize;
                Log.e(TAG + "YViewWidth", "---speMode = AT_MOST");
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                Log.e(TAG + "YViewWidth", "---speMode = EXACTLY");
                break;
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(defaultWidth, specSize);
                Log.e(TAG + "YViewWidth", "---speMode = UNSPECIFIED");
                break;
        }
        return result;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Resyncs to the clamped progress, so overshooting either end does not carry into
                // the next drag. CANCEL ends the drag the same way.
                mDownX = getWidthByProgress(mProgress);
            }
            break;
            case MotionEvent.ACTION_DOWN: {
                // The first DOWN walks up the parent chain to the nearest ScrollView and caches
                // it, and later DOWNs reuse it. Disallowing intercept stops the scroll container
                // from taking over the gesture while the bar is dragged. With no ScrollView
                // ancestor nothing is cached, so the walk repeats on each DOWN.
                if (mScrollView == null) {
                    ViewParent parent = getParent();
                    while (true) {
                        if (parent instanceof ScrollView) {
                            mScrollView = parent;
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                            break;
                        }
                        parent = parent.getParent();
                        if (parent == null) {
                            break;
                        }
                    }
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }

                Log.d(TAG, " preX = " + preX);
                // Drag offsets are measured from this x. The log line above prints the previous
                // gesture's value.
                preX = event.getX();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // diss is the total offset since DOWN, not since the previous MOVE, which is why
                // it is added to the fixed mDownX.
                float diss = event.getX() - preX;

                Log.d(TAG, " mDownX + diss = " + (mDownX + diss));
                Log.d(TAG, " mViewWidth = " + mViewWidth);

                mProgress = getProgressByWidth(mDownX + diss);
                // Clamping keeps progress within 60..3600 even when the finger passes either end
                // of the track.
                if (mProgress < MIN_PROGRESS) {
                    mProgress = MIN_PROGRESS;
                } else if (mProgress > MAX_PROGRESS) {
                    mProgress = MAX_PROGRESS;
                }
                Log.d(TAG, " mDownX progress " + mProgress);
                viewUtils.performHaptic(this);
                invalidate();
            }
            break;
            default:
                break;
        }

        //返回true，事件能够继续向下传递，保持滑动
        return true;
    }

    public void setFlag(boolean flag) {
        mFlag = flag;
        invalidate();
    }

    public void setListener(ProgressListener listener) {
    }

    /**
     * The no-argument constructor binds this handler to the looper of the thread that created the
     * view. Each message, whatever its what value, resyncs mDownX to the current mProgress and
     * redraws.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            float rProgress = mProgress;
            mDownX = getWidthByProgress(rProgress);
            invalidate();
        }
    };

    /**
     * 设置当前进度
     *
     * @param progress 当前进度值
     */
    public void setProgress(float progress) {
        // The value is not clamped here, so anything outside 60..3600 is drawn as given. Each call
        // queues another delayed message, and each message reads mProgress when it runs, not the
        // value passed to that call.
        mProgress = progress;

        Log.d(TAG, "brightness = " + mProgress);
        handler.sendEmptyMessageDelayed(1,100);
    }
}
