/*
 * Draws a horizontal value slider with a two-ring round thumb, a grey track and a colored filled
 * part. It also draws the current value with a suffix under the thumb and min/max labels at both
 * ends. onSizeChanged lays out every rectangle and derives daltW, the pixels per step, from the
 * track width. updateSeekbarValue maps currProgress to the thumb x (eventX1), and getValidValue
 * maps an x back to a value. While dragging, the touch x becomes a value and then an x again, so
 * the thumb snaps to whole steps.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ids.StringIds;
import logging.AppLogger;
import com.galsaza.app.ZentaliaApplication;
import androidx.core.content.ContextCompat;

public class ShowProgressSeekbar extends View {
    private static final String TAG = "ShowProgressSeekbar";

    /**
     * Full view size in pixels, copied in onSizeChanged; both stay 0 until the first layout.
     */
    float W;//宽度

    float H;//高度

    private final int RECT_RADIO = 10;//背景矩形圆角

    private final int TEXT_HEIGHT = 80;//文字高度

    private final int TEXT_MIN_LABEL_WIDTH = 50;//最小值区域宽度

    private final int TEXT_MAX_LABEL_WIDTH = 120;//最大值区域宽度

    private final int SLIDE_OUT_RADIUS = 34;//滑块外圈半径

    private final int SLIDE_INNER_RADIUS = 22;//滑块内圈半径

    /**
     * Also the vertical placement of the track, since startY1, eventY1 and the track top are all
     * set to this distance from the view top.
     */
    private final int TOUCH_RUDIUS = 68;//触摸半径

    /**
     * Serves as the stroke width of the track paint and the height of both track rectangles, and
     * it also lifts the min/max label baselines.
     */
    private int progressHight = 8;//背景矩形高度

    /*颜色*/
    int outSlideColor = ContextCompat.getColor(ZentaliaApplication.instance, StringIds.slideOutColor);
    /**
     * The outer color above and this inner one are read from the application-wide context while
     * the view is constructed, so that instance must already exist.
     */
    int innerSlideColor = ContextCompat.getColor(ZentaliaApplication.instance, StringIds.slideInnerColor);
    /**
     * onDraw pushes these colors into their paints on every draw, so their setters need no extra
     * step; the text label color is the exception, see setTextLabelColor.
     */
    int progressBGColor = Color.GRAY;
    int textLabelColor = Color.GRAY;
    int progressTextColor = Color.GRAY;
    int progressColor = Color.GRAY;

    /**
     * Touch-picked values are clamped to these bounds, and the bounds are drawn as the end labels;
     * setCurrProgress does not clamp against them.
     */
    private int minValidSeekbarValue = 0;

    private int maxValidSeekbarValue = 250;

    /**
     * Divided by intervalValue to give the number of steps across the track; it is read only in
     * onSizeChanged, so a change takes effect at the next size change.
     */
    private int validSeekbarCount = 250;//可用进度值范围

    private float intervalValue = 1;//进度值步长间隔，默认为1

    /**
     * Added before truncating a touch-derived value, so fractions of 0.4 or more round up: 49.5
     * becomes 50.1, then 50.
     */
    private float pickupValue = 0.6f;

    private boolean bMoveSeekbar = true;

    /**
     * Set when ACTION_DOWN lands within the grab circle and cleared on ACTION_UP, so a drag
     * continues after the finger leaves that circle.
     */
    private boolean bTouchSeekbar = false;

    /**
     * Like bMoveSeekbar being false, true here makes onTouchEvent consume every event without
     * acting.
     */
    private boolean bDisableItem = false;

    private int currProgress = 50;

    private float daltW = 0, startX1, startY1, endX1, endY1, eventX1, eventY1;

    private String strSuffix = "";

    /**
     * Allocated once in init and reshaped in onSizeChanged and onDraw, so drawing creates no new
     * rectangles.
     */
    private RectF progressBGRect, progressRect, progressTextRect, touchRect, minProgressTextRect, maxProgressTextRect;

    private Paint outSlidePaint, innerSlidePaint, progressBGPaint, textLabelPaint, progressTextPaint;

    /**
     * Recomputes currProgress from the thumb x that the touch handler has just written into
     * eventX1.
     */
    private void adjustValue() {
        refreshValidValue();
    }

    /**
     * Inverse of updateSeekbarValue: the offset from the track start over daltW gives steps, times
     * intervalValue gives the value. With the track starting at x 84, daltW 3.184 and eventx 250,
     * (250 - 84) / 3.184 = 52.14, plus 0.6 is 52.74, and the int cast gives 52. Clamping happens
     * before the cast.
     */
    private int getValidValue(float eventx) {
        float interval = (eventx - progressBGRect.left) / daltW * intervalValue + pickupValue;

        if (interval >= maxValidSeekbarValue) {
            interval = maxValidSeekbarValue;
        } else if (interval <= minValidSeekbarValue) {
            interval = minValidSeekbarValue;
        }

        return (int)interval;
    }

    /**
     * True when x lies in the touch range and the point is within TOUCH_RUDIUS of the thumb
     * center, a grab circle that moves with the thumb.
     */
    private boolean isInSeekbarRect(int x, int y) {
        if (x < startX1 || x > endX1) {
            return false;
        }

        double dis = Math.sqrt((x - eventX1) * (x - eventX1) + (y - eventY1) * (y - eventY1));
        if (dis <= TOUCH_RUDIUS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looser than isInSeekbarRect: any x in the touch range and any y within TOUCH_RUDIUS of the
     * track line, used to keep a drag going once it started on the thumb.
     */
    private boolean isMove(int x, int y) {
        if (x < startX1 || x > endX1) {
            return false;
        }

        if (y < startY1 - TOUCH_RUDIUS || y > startY1 + TOUCH_RUDIUS) {
            return false;
        }

        return true;
    }

    /**
     * Checks only the vertical band of the outer thumb radius around the track line and ignores x.
     */
    private boolean isTouchValidRect(int x, int y) {
        if (y < startY1 - SLIDE_OUT_RADIUS || y > startY1 + SLIDE_OUT_RADIUS) {
            return false;
        }

        return true;
    }

    private void refreshValidValue() {
        currProgress = getValidValue(eventX1);
    }

    public void setMaxValidSeekbarValue(int maxValidSeekbarValue) {
        this.maxValidSeekbarValue = maxValidSeekbarValue;
    }

    public void setMinValidSeekbarValue(int minValidSeekbarValue) {
        this.minValidSeekbarValue = minValidSeekbarValue;
    }

    public void setValidSeekbarCount(int validSeekbarCount) {
        this.validSeekbarCount = validSeekbarCount;
    }

    /**
     * Sets the value without clamping and moves the thumb to match. Before the first layout daltW
     * is 0, so the thumb goes to the zero-sized track's left edge, but onSizeChanged later
     * rebuilds the position from currProgress.
     */
    public void setCurrProgress(int progress) {
        AppLogger.info("Device", TAG + " audio_sync setCurrProgress progress = " + progress);
        currProgress = progress;
        updateSeekbarValue();

    }

    public void setStrSuffix(String strSuffix) {
        this.strSuffix = strSuffix;
    }

    public void setCanMove(boolean bCanMove) {
        this.bMoveSeekbar = bCanMove;
    }

    public void setOutSlideColor(int outSlideColor) {
        this.outSlideColor = outSlideColor;
    }

    public void setInnerSlideColor(int innerSlideColor) {
        this.innerSlideColor = innerSlideColor;
    }

    public void setProgressBGColor(int progressBGColor) {
        this.progressBGColor = progressBGColor;
    }

    /**
     * Unlike the other color setters, this one writes straight into the paint, because onDraw
     * never sets textLabelPaint's color; init has already created that paint in each constructor.
     */
    public void setTextLabelColor(int textLabelColor) {
        this.textLabelColor = textLabelColor;
        textLabelPaint.setColor(textLabelColor);
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setbDisableItem(boolean bDisableItem) {
        this.bDisableItem = bDisableItem;
    }

    /**
     * Every constructor calls this; the paints and rects must exist before onSizeChanged or
     * onDraw run.
     */
    private void init() {
        //背景
        progressBGPaint = new Paint();
        progressBGPaint.setAntiAlias(true);

        //滑块圆点
        outSlidePaint = new Paint();
        outSlidePaint.setAntiAlias(true);
        outSlidePaint.setStrokeWidth(1);
        outSlidePaint.setColor(Color.BLUE);
        outSlidePaint.setStyle(Paint.Style.FILL);
        innerSlidePaint = new Paint();
        innerSlidePaint.setAntiAlias(true);
        innerSlidePaint.setStrokeWidth(1);
        innerSlidePaint.setColor(Color.WHITE);
        innerSlidePaint.setStyle(Paint.Style.FILL);

        //标签文字画笔
        textLabelPaint = new Paint();
        textLabelPaint.setAntiAlias(true);
        textLabelPaint.setStrokeWidth(3);
        textLabelPaint.setColor(textLabelColor);
        // Converts 12 dp to pixels, rounding to nearest: at density 2.625, 31.5 + 0.5 truncates to
        // 32.
        int fontHeightPx = (int)(12 * this.getContext().getResources().getDisplayMetrics().density + 0.5f);
        textLabelPaint.setTextSize(fontHeightPx);
        textLabelPaint.setStyle(Paint.Style.FILL);
        textLabelPaint.setTypeface(Typeface.DEFAULT);
        textLabelPaint.setTextAlign(Paint.Align.CENTER);
        //进度文字画笔
        progressTextPaint = new Paint();
        progressTextPaint.setAntiAlias(true);
        progressTextPaint.setStrokeWidth(6);
        progressTextPaint.setColor(progressTextColor);
        progressTextPaint.setTextSize(fontHeightPx);
        progressTextPaint.setStyle(Paint.Style.FILL);
        progressTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Right alignment makes the value end exactly at the thumb center x.
        progressTextPaint.setTextAlign(Paint.Align.RIGHT);

        // Zero-size placeholders; onSizeChanged gives them real bounds.
        progressBGRect = new RectF(0, 0, 0, 0);
        progressRect = new RectF(0, 0, 0, 0);
        touchRect = new RectF(0, 0, 0, 0);
        progressTextRect = new RectF(0, 0, 0, 0);
        minProgressTextRect = new RectF(0, 0, 0, 0);
        maxProgressTextRect = new RectF(0, 0, 0, 0);
    }

    /**
     * Value times daltW over intervalValue is the pixel offset from the track start: value 50 with
     * daltW 3.184 gives 159.2, so eventX1 = 84 + 159.2 = 243.2. An offset of 0 or less snaps to
     * the track left; one at or past the whole view width W snaps to the track right.
     */
    private void updateSeekbarValue() {
        float rightX = currProgress * daltW / intervalValue;
        if (rightX <= 0) {
            rightX = progressBGRect.left;
        } else if (rightX >= W) {
            rightX = progressBGRect.right;
        } else {
            rightX = progressBGRect.left + rightX;
        }

        eventX1 = rightX;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制背景
        progressBGPaint.setColor(progressBGColor);
        // The filled part below uses this same paint, so this stroke width and style apply to it
        // too.
        progressBGPaint.setStrokeWidth(progressHight);
        progressBGPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(progressBGRect, RECT_RADIO, RECT_RADIO, progressBGPaint);

        //绘制色块
        progressRect.right = eventX1;
        progressBGPaint.setColor(progressColor);
        canvas.drawRoundRect(progressRect, RECT_RADIO, RECT_RADIO, progressBGPaint);

        /*滑块drawable*/
        outSlidePaint.setColor(outSlideColor);
        innerSlidePaint.setColor(innerSlideColor);
        // The outer ring is drawn first, so the inner circle sits on top of it.
        canvas.drawCircle(eventX1, eventY1, SLIDE_OUT_RADIUS, outSlidePaint);
        canvas.drawCircle(eventX1, eventY1, SLIDE_INNER_RADIUS, innerSlidePaint);

        //绘制滑块文本，位于滑块下方
        progressTextPaint.setColor(progressTextColor);
        Paint.FontMetrics fontMetrics1 = progressTextPaint.getFontMetrics();
        float slideBottom = eventY1 + SLIDE_OUT_RADIUS;
        // Centers the text between the thumb's bottom edge and the view bottom: the midpoint plus
        // half the text height minus the descent gives the baseline. With eventY1 68 and H 200,
        // the thumb bottom is 102 and the midpoint 151.
        float baseline2 = slideBottom + (H - slideBottom) / 2 + ((fontMetrics1.bottom - fontMetrics1.top) / 2 - fontMetrics1.bottom);
        String progress = String.valueOf(currProgress);
        canvas.drawText(progress, eventX1, baseline2, progressTextPaint);
        // The suffix uses the center-aligned label paint, so it is centered 50 px right of the
        // thumb center.
        canvas.drawText(strSuffix, eventX1 + TEXT_MIN_LABEL_WIDTH, baseline2, textLabelPaint);

        //绘制底部最小和最大值
        Paint.FontMetrics fontMetrics2 = textLabelPaint.getFontMetrics();
        // Centers the label on its rect and then raises it by progressHight; both label rects span
        // y 34 to 114, so their center is 74.
        float baseline3 = minProgressTextRect.centerY() + (fontMetrics2.bottom - fontMetrics2.top) / 2 - fontMetrics2.bottom - progressHight;
        String strMinValue = "  " + minValidSeekbarValue;
        canvas.drawText(strMinValue, minProgressTextRect.centerX(), baseline3, textLabelPaint);
        Paint.FontMetrics fontMetrics3 = textLabelPaint.getFontMetrics();
        float baseline4 = maxProgressTextRect.centerY() + (fontMetrics3.bottom - fontMetrics3.top) / 2 - fontMetrics3.bottom - progressHight;
        String strMaxValue = " " + maxValidSeekbarValue;
        canvas.drawText(strMaxValue, maxProgressTextRect.centerX(), baseline4, textLabelPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Every size-dependent value is derived here, so the view has no real geometry before the
        // first layout.
        this.W = w;
        this.H = h;

        //定义滑动的起止位置和滑块初始位置
        startX1 = TEXT_MIN_LABEL_WIDTH;
        startY1 = TOUCH_RUDIUS;
        // Reduces to W minus 120, the start of the max label area and the track's right end: with
        // W 1000, endX1 is 880.
        endX1 = W + TEXT_MIN_LABEL_WIDTH - TEXT_MIN_LABEL_WIDTH - TEXT_MAX_LABEL_WIDTH;
        endY1 = startY1;
        // Evaluates to 50 + 17 because of integer division; updateSeekbarValue at the end of this
        // method replaces it.
        eventX1 = TEXT_MIN_LABEL_WIDTH + SLIDE_OUT_RADIUS / 2;
        eventY1 = startY1;

        //底部最小值
        minProgressTextRect.left = 0;
        minProgressTextRect.top = startY1 - SLIDE_OUT_RADIUS;
        minProgressTextRect.right = minProgressTextRect.left + TEXT_MIN_LABEL_WIDTH;
        minProgressTextRect.bottom = minProgressTextRect.top + TEXT_HEIGHT;

        //底部最大值
        maxProgressTextRect.left = endX1;
        maxProgressTextRect.top = startY1 - SLIDE_OUT_RADIUS;
        maxProgressTextRect.right = maxProgressTextRect.left + TEXT_MAX_LABEL_WIDTH;
        maxProgressTextRect.bottom = maxProgressTextRect.top + TEXT_HEIGHT;

        /*背景条*/
        progressBGRect.left = minProgressTextRect.right + SLIDE_OUT_RADIUS;
        progressBGRect.top = TOUCH_RUDIUS;
        progressBGRect.right = maxProgressTextRect.left;
        progressBGRect.bottom = progressBGRect.top + progressHight;
        //x轴像素密度 = (背景条宽度) /（可用进度值范围 / 步长）
        daltW = (progressBGRect.right - progressBGRect.left) / (validSeekbarCount / intervalValue);

        //浮动气泡
        progressTextRect.left = eventX1;
        progressTextRect.top = startY1 + TOUCH_RUDIUS;
        progressTextRect.right = progressTextRect.left + TEXT_MAX_LABEL_WIDTH;
        progressTextRect.bottom = progressTextRect.top + TEXT_HEIGHT;

        //有色背景条
        progressRect.left = progressBGRect.left;
        progressRect.top = progressBGRect.top;
        // onDraw overwrites this with eventX1 on every draw.
        progressRect.right = 0;//随着进度的变化而变化
        progressRect.bottom = progressRect.top + progressHight;

        // Places the thumb for the current value now that daltW and the track are known.
        updateSeekbarValue();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while inactive still consumes the gesture, so it does not pass to the
        // views underneath.
        if (!bMoveSeekbar)
            return true;

        if (bDisableItem)
            return true;
        /*根据触摸事件设置当前应该滑动的点*/
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A press anywhere in the thumb's vertical band stops the parent from
                // intercepting, even if it misses the thumb.
                if (isTouchValidRect(x, y)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (isInSeekbarRect(x, y)) {
                    bTouchSeekbar = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int x2 = (int) event.getX();
                int y2 = (int) event.getY();
                if (isInSeekbarRect(x2, y2) || (bTouchSeekbar && isMove(x2, y2))) {
                    eventX1 = (int) event.getX();
                    // The raw x becomes a value, and updateSeekbarValue then rebuilds x from it,
                    // snapping the thumb: x 250 gives 52, and 84 + 52 * 3.184 = 249.57.
                    adjustValue();

                    updateSeekbarValue();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Hands touch interception back to the parent at the end of every gesture.
                getParent().requestDisallowInterceptTouchEvent(false);

                int x3 = (int) event.getX();
                // A release at or past the track end snaps to endX1; with 796 px and 250 steps
                // that gives 250 + 0.6, which is clamped to maxValidSeekbarValue.
                if (x3 >= endX1) {
                    eventX1 = endX1;
                    adjustValue();
                    updateSeekbarValue();
                }

                bTouchSeekbar = false;
                postInvalidate();

                break;
            default:
                break;
        }

        return true;
    }


    public interface OnSeekBarChangeListener {
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onChangedListener) {

    }

    public ShowProgressSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowProgressSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShowProgressSeekbar(Context context) {
        super(context);
        init();
    }


    public ShowProgressSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

}
