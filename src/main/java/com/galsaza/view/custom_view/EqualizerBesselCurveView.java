/*
 * Draws an equalizer editor: vertical band lines in a padded grid, a draggable handle on each
 * active band, smooth cubic curves joining the handles with a filled area beneath, and labels
 * under bands 1, 3 and 5. onSizeChanged lays out every coordinate and then places the handles from
 * eqValues through updateSeekbarValue. onTouchEvent picks one handle on down and moves it with the
 * finger on move. getEQValidValue turns the handle's height back into a snapped, clamped value
 * that is written into eqValues. Normal mode uses bands 1, 3 and 5 with a three-entry list, and
 * Classic uses all five with a five-entry list. Incoming values are scaled by toUIValue before
 * they are stored.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ids.FontRes;

import app.util2.HapticHelper;

import com.zalsabex.font.FontManager;

/**
 * All geometry is in pixels inside a fixed 100 px padding. y grows downward, so a larger band
 * value sits at a smaller y.
 */
public class EqualizerBesselCurveView extends View {
    private float startX1; //开始坐标
    private float startX2;
    private float startX3;
    private float startX4;
    private float startX5;

    private float startY1; //开始坐标
    private float startY2;
    private float startY3;
    private float startY4;
    private float startY5;

    private float endX1; //结束坐标
    private float endX2;
    private float endX3;
    private float endX4;
    private float endX5;

    private float endY1; //结束坐标
    private float endY2;
    private float endY3;
    private float endY4;
    private float endY5;

    /**
     * Handle centres. eventX is fixed at layout. eventY is moved by dragging and by
     * updateSeekbarValue, and it is what refreshValidBassValue reads back into values.
     */
    private float eventX1; // 点击点
    private float eventX2;
    private float eventX3;
    private float eventX4;
    private float eventX5;

    private float eventY1; // 点击点
    private float eventY2;
    private float eventY3;
    private float eventY4;
    private float eventY5;

    private LinearGradient shadowGradient;

    private DecimalFormat decimalFormat;

    /**
     * These flags record which handle is being dragged. ACTION_DOWN sets at most one, because the
     * hit tests form an else-if chain and each refuses while another flag is set. ACTION_UP clears
     * them all.
     */
    private boolean bTouchBass = false;
    private boolean band1 = false;
    private boolean bTouchMid = false;
    private boolean band4 = false;
    private boolean bTouchTreble = false;
    /**
     * Horizontal gap between band lines and pixel height of one value step, both computed in
     * onSizeChanged.
     */
    private float daltW = 0;
    private float daltH = 0;
    private Paint linePaint;
    private Paint besselPaint;
    private Paint outSlidePaint;
    private Paint innerSlidePaint;
    private Paint textPaint;
    private Paint shadowPaint;
    private RectF bassTextRect, midTextRect, trebleTextRect, touchRect, shadowRect;
    /**
     * The highlight strip is 2 × 40 = 80 px wide with 15 px corner radius.
     */
    private final int SHADOW_HALF_WIDTH = 40;
    private final int SHADOW_R_WIDTH = 15;
    private final int textHeight = 80;
    /**
     * Subtracted from both sides of width and height to get the grid size, so band 1 sits at x =
     * 100.
     */
    private final int PADDING_WIDTH = 100;
    private final int SLIDE_OUT_RADIUS = 30;
    private final int SLIDE_INNER_RADIUS = 20;
    /**
     * Hit radius for grabbing a handle, and half-width of the drag zone around a line. Treble uses
     * 0.8 of it, which is 120 px.
     */
    private final int TOUCH_RUDIUS = 150;
    /**
     * Number of gaps between the five lines, so daltW = viewWidth / 4.
     */
    private final int STEPS = 4;

    private int lineWidth = 7;
    private int dashLineWidth = 5;
    private int besselLineWidth = 8;
    int besselColor = 0xFFFFFFFF, outSlideColor = 0xFFFFFFFF, innerSlideColor = 0xFFFFFFFF;
    int outMoveSlideColor = 0xFFFFFFFF, lineColor = 0xFF888888, textColor = 0xFF888888, shadowColor = Color.parseColor("#19E5E5E5");

    String strBass = "", strMid = "", strTreble = "";
    /**
     * Clamp limits for every value produced by getEQValidValue. Haptic feedback fires when a value
     * reaches either limit or 0.
     */
    private float minValidSeekbarValue = -2.0f;// (EQ Custom 在此处修改取值范围)
    private float maxValidSeekbarValue = 2.0f;// (EQ Custom 在此处修改取值范围)
    /**
     * Divided by intervalValue to give the number of vertical steps. With 5 and 1.0, the grid
     * height is split into 5 steps of daltH.
     */
    private int validSeekbarCount = 5; // (EQ Custom 在此处修改刻度值)
    private float intervalValue = 1.0f; // (EQ Custom 在此处修改间隔步长)
    private float pickupValue = 0.25f; // 取整界限值,取值为0-0.5; 0最小取整,0.5最大取整
    private boolean bDisableItem = false;
    /**
     * Start-up entries put into eqValues by init. The band1 and band4 defaults are added only if
     * type is Classic at that moment.
     */
    private float defaultBassValue = 6.0f;
    private float defaultBand1Value = 0.0f;
    private float defaultMidValue = -9.0f;
    private float defaultBand4Value = 0.0f;
    private float defaultTrebleValue = 0.0f;
    // EQ Custom 在此处增加初始值

    // 0-坐标的偏移值
    private int offset = 0;
    private List<Float> eqValues = new ArrayList<>();
    /**
     * Last snapped value seen during a drag, so haptics fire once per change. It starts at 0, so a
     * first move whose value is 0 gives no pulse.
     */
    private float lastEqValue;
    private Drawable filledDrawable;
    /**
     * Shared by every makeFilledPath call and reset each time.
     */
    private Path filledPath = new Path();
    private Paint filledPaint;
    private boolean drawFilled = true;

    /**
     * Handle drawing and touch handling both need this to be true. setCanMove also sets
     * bDisableItem to its inverse.
     */
    private boolean canMove = false;

    float viewWidth, viewHeight;
    private Type type = Type.Normal;
    private boolean bDebugView = false;

    /**
     * performHaptic is called on it when a value reaches 0, max or min.
     */
    private HapticHelper viewUtils = new HapticHelper();

    /**
     * Normal shows bands 1, 3 and 5. Classic shows all five.
     */
    public enum Type {
        Normal,
        Classic
    }

    private BesselCurveChangeListener mListener;

    public interface BesselCurveChangeListener {

    }

    public void setOnSeekBarChangeListener(BesselCurveChangeListener listener) {
    }

    /**
     * All four constructors end in init, so paints, rects and the default list exist before the
     * first layout or draw.
     */
    public EqualizerBesselCurveView(Context context) {
        super(context);
        init();
    }

    public EqualizerBesselCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EqualizerBesselCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EqualizerBesselCurveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Draws the solid vertical band lines, then one dashed horizontal guide across the grid.
     */
    private void drawBand(Canvas canvas) {
        // The reset clears the dash effect left by the previous frame, which would otherwise turn
        // these solid lines dashed.
        linePaint.reset();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(startX1, startY1, endX1, endY1, linePaint);
        if (bDebugView)
            drawScaleLine(canvas);
        if (type == Type.Classic) {
            Path path = new Path();
            path.moveTo(startX2, startY2);
            path.lineTo(endX2, endY2);
            canvas.drawPath(path, linePaint);
        }
        canvas.drawLine(startX3, startY3, endX3, endY3, linePaint);
        if (type == Type.Classic) {
            Path path = new Path();
            path.moveTo(startX4, startY4);
            path.lineTo(endX4, endY4);
            canvas.drawPath(path, linePaint);
        }
        canvas.drawLine(startX5, startY5, endX5, endY5, linePaint);

        linePaint.reset();
        // Dashes are 10 px on and 10 px off, with a 1 px phase.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 1));
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(dashLineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(startX1, (endY1 - startY1) / 2 + SLIDE_OUT_RADIUS, endX5, (endY1 - startY1) / 2 + SLIDE_OUT_RADIUS, linePaint);
    }

    /**
     * Creates the paints and rect holders and fills eqValues with defaults. type still holds its
     * initial Normal when the constructors run this, so the list starts as bass 6, mid -9, treble
     * 0. setType does not resize this list.
     */
    private void init() {
        // 初始化画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);

        besselPaint = new Paint();
        besselPaint.setAntiAlias(true);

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

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(2);
        textPaint.setColor(textColor);
        textPaint.setTextSize(42);
        textPaint.setTypeface(FontManager.getInstance().getTypeface(FontRes.LABEL_FONT));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(1);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // Zero-sized until onSizeChanged fills them from the view width.
        bassTextRect = new RectF(0, 0, 0, 0);
        midTextRect = new RectF(0, 0, 0, 0);
        trebleTextRect = new RectF(0, 0, 0, 0);
        touchRect = new RectF(0, 0, 0, 0);
        shadowRect = new RectF(0, 0, 0, 0);

        eqValues.add(defaultBassValue);
        filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        filledPaint.setStyle(Paint.Style.FILL);
        filledPaint.setColor(Color.RED);
        if (type == Type.Classic)
            eqValues.add(defaultBand1Value);
        eqValues.add(defaultMidValue);
        if (type == Type.Classic) {
            eqValues.add(defaultBand4Value);
        }
        eqValues.add(defaultTrebleValue);

        // With offset 2, the bottom of the grid is value -2. With the default 5 steps, the top is
        // value 3.
        offset = 2;

        // One-decimal pattern with US symbols, so the text always uses '.' and Float.valueOf in
        // refreshValidBassValue can parse it under any device locale.
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat(".0", new DecimalFormatSymbols(Locale.US));
        }
    }

    /**
     * Returns the live list itself, in UI units after toUIValue. Editing it changes later reads,
     * but handles do not move until updateSeekbarValue runs.
     */
    public List<Float> getCurrEQValue() {
        return eqValues;
    }

    public Drawable getFilledDrawable() {
        return filledDrawable;
    }

    public Type getType() {
        return type;
    }

    public boolean isCanMove() {
        return canMove;
    }

    /**
     * Always true, so drawFilledPath takes the clip branch whenever a drawable is set.
     */
    private boolean clipPathSupported() {
        return true;
    }

    /**
     * Paint order sets layering: lines first, then the highlight strip, curve, handles and labels,
     * so the handles sit on top of the curve.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBand(canvas);
        drawTouchShadowRect(canvas);
        drawBezier(canvas);
        drawSlide(canvas);
        drawBandText(canvas);
    }

    /**
     * Lays out the grid. With w = 1000 and h = 700, the grid is 800 × 500, daltW = 200 and daltH =
     * 100. The lines sit at x = 100, 300, 500, 700 and 900 and run from y = 30 to 530. The final
     * updateSeekbarValue call then positions the handles for the entries in eqValues.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = (w - (PADDING_WIDTH * 2));
        viewHeight = (h - (PADDING_WIDTH * 2));
        daltW = viewWidth / STEPS;
        // validSeekbarCount is divided by a float, so 5 / 1.0 gives 5.0 steps. Because daltH is
        // derived only here, later changes to the count or interval take effect at the next size
        // change.
        daltH = viewHeight / (validSeekbarCount / intervalValue);
        startX1 = PADDING_WIDTH;
        startY1 = 30;
        endX1 = startX1;
        endY1 = startY1 + viewHeight;
        eventX1 = startX1;
        eventY1 = 30;

        startX2 = PADDING_WIDTH + daltW * 1;
        startY2 = startY1;
        endX2 = startX2;
        endY2 = endY1;
        eventX2 = startX2;
        eventY2 = endY1;
        bassTextRect.left = 0;
        bassTextRect.top = endY2 + 30;
        bassTextRect.right = bassTextRect.left + (startX1 - bassTextRect.left) * 2;
        bassTextRect.bottom = bassTextRect.top + textHeight;

        startX3 = PADDING_WIDTH + daltW * 2;
        startY3 = startY1;
        endX3 = startX3;
        endY3 = endY1;
        eventX3 = startX3;
        eventY3 = endY1;

        startX4 = PADDING_WIDTH + daltW * 3;
        startY4 = startY1;
        endX4 = startX4;
        endY4 = endY1;
        eventX4 = startX4;
        eventY4 = endY1;
        midTextRect.left = startX2;
        midTextRect.top = endY3 + 30;
        midTextRect.right = midTextRect.left + (startX3 - startX2) * 2;
        midTextRect.bottom = midTextRect.top + textHeight;

        startX5 = PADDING_WIDTH + daltW * 4;
        startY5 = startY1;
        endX5 = startX5;
        endY5 = endY1;
        eventX5 = startX5;
        // Initial treble height is the grid midline, the same y as the dashed guide.
        eventY5 = viewHeight / 2 + 30;
        trebleTextRect.left = (startX5 - (w - startX5));
        trebleTextRect.top = endY4 + 30;
        trebleTextRect.right = w;
        trebleTextRect.bottom = trebleTextRect.top + textHeight;
        updateSeekbarValue();
    }

    /**
     * Returns true for every event, so the view keeps the whole gesture even when editing is off
     * or nothing is hit. Only down, move and up change state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCanMove() && !bDisableItem) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // A touch within ±75 px horizontally of any line stops the parent from
                    // intercepting the gesture, even if no handle is grabbed.
                    if (isTouchValidRect(x, y))
                        getParent().requestDisallowInterceptTouchEvent(true);
                    // Hit tests run in band order, so where two hit circles overlap the leftmost
                    // band wins.
                    if (isTouchDownInBassRect(x, y)) {
                        bTouchBass = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (isTouchDownInBand1Rect(x, y)) {
                        band1 = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (isTouchDownInMidRect(x, y)) {
                        bTouchMid = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (isTouchDownInBand4Rect(x, y)) {
                        band4 = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (isTouchDownInTrebleRect(x, y)) {
                        bTouchTreble = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    x = (int) event.getX();
                    y = (int) event.getY();

                    // isInXRect runs first and, as a side effect, moves that band's handle to the
                    // clamped finger y. If it returns false, isMove still lets feedback follow y
                    // over any band strip, without moving the handle.
                    if ((bTouchBass && isInBassRect(x, y)) || (bTouchBass && isMove(x, y))) {
                        feedbackWhenMoveTouchAnchor(y);
                    } else if ((band1 && isInBand1Rect(x, y)) || (band1 && isMove(x, y))) {
                        feedbackWhenMoveTouchAnchor(y);
                    } else if ((bTouchMid && isInMidRect(x, y)) || (bTouchMid && isMove(x, y))) {
                        feedbackWhenMoveTouchAnchor(y);
                    } else if ((band4 && isInBand4Rect(x, y)) || (band4 && isMove(x, y))) {
                        feedbackWhenMoveTouchAnchor(y);
                    } else if ((bTouchTreble && isInTrebleRect(x, y)) || (bTouchTreble && isMove(x, y))) {
                        feedbackWhenMoveTouchAnchor(y);
                    }
                    // Runs on every move event, even when no branch matched. Only the entry of the
                    // band being dragged is changed.
                    adjustValue();
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    // Release hands interception back to the parent and clears every drag flag, so
                    // the next down starts a fresh hit test.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    bTouchBass = false;
                    band1 = false;
                    bTouchMid = false;
                    band4 = false;
                    bTouchTreble = false;
                    invalidate();
                    break;
            }
        }
        return true;
    }

    /**
     * 滑动时反馈
     */
    private void feedbackWhenMoveTouchAnchor(int moveY) {
        // The raw finger y is snapped the same way stored values are. For example, dragging from 1
        // up to 2 with max 2 pulses once, and holding at 2 does not pulse again.
        float eqValue = getEQValidValue(moveY);
        // Exact float comparison works here because snapped values are whole numbers plus
        // multiples of intervalValue.
        if (lastEqValue == eqValue)
            return;
        Log.d(EqualizerBesselCurveView.class.getSimpleName(), "moveY:" + moveY + " eqValue:" + eqValue + "maxValidSeekbarValue:" + maxValidSeekbarValue + " minValidSeekbarValue:" + minValidSeekbarValue);
        if (eqValue == 0 || eqValue == maxValidSeekbarValue || eqValue == minValidSeekbarValue) {
            viewUtils.performHaptic(this);
        }
        lastEqValue = eqValue;
    }

    /**
     * 按下时反馈
     */
    private void feedbackWhenTouchAnchor(int what) {
        // 将锚点序号(1-5)转换为eqValues 中的下标
        if (type == Type.Normal) {
            // In Normal mode, anchors 1, 3 and 5 map to indexes 0, 1 and 2. Other numbers pass
            // through unchanged and are used only if they fall within the list, so 2 reads index
            // 2.
            if (what == 1) {
                what = 0;
            } else if (what == 3) {
                what = 1;
            } else if (what == 5) {
                what = 2;
            }
        } else {
            // In Classic mode, anchor n is index n - 1.
            what--;
        }
        Log.d(EqualizerBesselCurveView.class.getSimpleName(), "what:" + what + " maxValidSeekbarValue:" + maxValidSeekbarValue + " minValidSeekbarValue:" + minValidSeekbarValue + " eqValues:" + eqValues);
        // Out-of-range indexes, such as 4 with a three-entry list, are skipped silently.
        if (what <= eqValues.size() - 1 && what >= 0) {
            float value = eqValues.get(what);
            if (value == 0 || value == maxValidSeekbarValue || value == minValidSeekbarValue) {
                viewUtils.performHaptic(this);
            }
        }
    }

    /**
     * The only step run after each move event.
     */
    private void adjustValue() {
        refreshValidBassValue();
    }

    /**
     * 根据当前滑动点的位置刷新eqValues
     */
    private void refreshValidBassValue() {
        // All five heights are converted. Only the dragged band's result is stored below.
        float bassValue = getEQValidValue(eventY1);
        float band1Value = getEQValidValue(eventY2);
        float midValue = getEQValidValue(eventY3);
        float band4Value = getEQValidValue(eventY4);
        float trebleValue = getEQValidValue(eventY5);
        // Rebuilds the defaults, choosing three or five entries from the current type.
        if (eqValues == null) {
            eqValues = new ArrayList<>();
            eqValues.add(defaultBassValue);
            if (type == Type.Classic)
                eqValues.add(defaultBand1Value);
            eqValues.add(defaultMidValue);
            if (type == Type.Classic) {
                eqValues.add(defaultBand4Value);
            }
            eqValues.add(defaultTrebleValue);
        }
        if (type == Type.Classic) {
            for (int i = 0; i < eqValues.size(); i++) {
                if (i == 0) {
                    // Formatting to one decimal and parsing back limits the stored value to one
                    // decimal place. 0 formats as ".0", which Float.valueOf still reads as 0.
                    String value = decimalFormat.format(bassValue);
                    if (bTouchBass)
                        eqValues.set(0, Float.valueOf(value));
                } else if (i == 1) {
                    String value = decimalFormat.format(band1Value);
                    if (band1)
                        eqValues.set(1, Float.valueOf(value));
                } else if (i == 2) {
                    String value = decimalFormat.format(midValue);
                    if (bTouchMid)
                        eqValues.set(2, Float.valueOf(value));
                } else if (i == 3) {
                    String value = decimalFormat.format(band4Value);
                    if (band4)
                        eqValues.set(3, Float.valueOf(value));
                } else if (i == 4) {
                    String value = decimalFormat.format(trebleValue);
                    if (bTouchTreble)
                        eqValues.set(4, Float.valueOf(value));
                }
            }
        } else {
            // Normal list order is bass, mid, treble, so mid is index 1 here rather than 2.
            for (int i = 0; i < eqValues.size(); i++) {
                if (i == 0) {
                    String value = decimalFormat.format(bassValue);
                    if (bTouchBass)
                        eqValues.set(0, Float.valueOf(value));
                } else if (i == 1) {
                    String value = decimalFormat.format(midValue);
                    if (bTouchMid)
                        eqValues.set(1, Float.valueOf(value));
                } else if (i == 2) {
                    String value = decimalFormat.format(trebleValue);
                    if (bTouchTreble)
                        eqValues.set(2, Float.valueOf(value));
                }
            }
        }
    }

    /**
     * 绘制曲线上的临界线
     */
    private void drawScaleLine(Canvas canvas) {
        for (int i = 0; i <= validSeekbarCount / intervalValue; i++) {
            if (i % 2 == 0) {
                canvas.drawLine(startX1 - 60, startY1 + daltH * i, endX1 - 30, startY1 + daltH * i, linePaint);
            } else {
                canvas.drawLine(startX1 - 50, startY1 + daltH * i, endX1 - 30, startY1 + daltH * i, linePaint);
            }
        }
    }

    /**
     * 绘制可以滑动的圆点
     */
    private void drawSlide(Canvas canvas) {
        // Handles are hidden entirely while editing is off.
        if (!isCanMove())
            return;
        outSlidePaint.setColor(outSlideColor);
        innerSlidePaint.setColor(innerSlideColor);
        // The outer disc turns outMoveSlideColor while its band is dragged. The 30 px outer and 20
        // px inner circles leave a 10 px ring.
        if (bTouchBass) {
            outSlidePaint.setColor(outMoveSlideColor);
        } else {
            outSlidePaint.setColor(outSlideColor);
        }
        canvas.drawCircle(eventX1, eventY1, SLIDE_OUT_RADIUS, outSlidePaint);
        canvas.drawCircle(eventX1, eventY1, SLIDE_INNER_RADIUS, innerSlidePaint);

        if (type == Type.Classic) {
            if (band1) {
                outSlidePaint.setColor(outMoveSlideColor);
            } else {
                outSlidePaint.setColor(outSlideColor);
            }
            canvas.drawCircle(eventX2, eventY2, SLIDE_OUT_RADIUS, outSlidePaint);
            canvas.drawCircle(eventX2, eventY2, SLIDE_INNER_RADIUS, innerSlidePaint);
        }

        if (bTouchMid) {
            outSlidePaint.setColor(outMoveSlideColor);
        } else {
            outSlidePaint.setColor(outSlideColor);
        }
        canvas.drawCircle(eventX3, eventY3, SLIDE_OUT_RADIUS, outSlidePaint);
        canvas.drawCircle(eventX3, eventY3, SLIDE_INNER_RADIUS, innerSlidePaint);

        if (type == Type.Classic) {
            if (band4) {
                outSlidePaint.setColor(outMoveSlideColor);
            } else {
                outSlidePaint.setColor(outSlideColor);
            }
            canvas.drawCircle(eventX4, eventY4, SLIDE_OUT_RADIUS, outSlidePaint);
            canvas.drawCircle(eventX4, eventY4, SLIDE_INNER_RADIUS, innerSlidePaint);
        }

        if (bTouchTreble) {
            outSlidePaint.setColor(outMoveSlideColor);
        } else {
            outSlidePaint.setColor(outSlideColor);
        }
        canvas.drawCircle(eventX5, eventY5, SLIDE_OUT_RADIUS, outSlidePaint);
        canvas.drawCircle(eventX5, eventY5, SLIDE_INNER_RADIUS, innerSlidePaint);
    }

    /**
     * 绘制高亮区
     */
    private void drawTouchShadowRect(Canvas canvas) {
        // Only one strip is drawn, checked in band order. It reaches 30 px above the top and below
        // the bottom of the line, the outer handle radius, so a handle at either end stays inside
        // it.
        if (bTouchBass) {
            shadowRect.left = startX1 - SHADOW_HALF_WIDTH;
            shadowRect.top = startY1 - SLIDE_OUT_RADIUS;
            shadowRect.right = startX1 + SHADOW_HALF_WIDTH;
            shadowRect.bottom = endY1 + SLIDE_OUT_RADIUS;
            canvas.drawRoundRect(shadowRect, SHADOW_R_WIDTH, SHADOW_R_WIDTH, shadowPaint);
        } else if (band1 && type == Type.Classic) {
            shadowRect.left = startX2 - SHADOW_HALF_WIDTH;
            shadowRect.top = startY2 - SLIDE_OUT_RADIUS;
            shadowRect.right = startX2 + SHADOW_HALF_WIDTH;
            shadowRect.bottom = endY2 + SLIDE_OUT_RADIUS;
            canvas.drawRoundRect(shadowRect, SHADOW_R_WIDTH, SHADOW_R_WIDTH, shadowPaint);
        } else if (bTouchMid) {
            shadowRect.left = startX3 - SHADOW_HALF_WIDTH;
            shadowRect.top = startY3 - SLIDE_OUT_RADIUS;
            shadowRect.right = startX3 + SHADOW_HALF_WIDTH;
            shadowRect.bottom = endY3 + SLIDE_OUT_RADIUS;
            canvas.drawRoundRect(shadowRect, SHADOW_R_WIDTH, SHADOW_R_WIDTH, shadowPaint);
        } else if (band4 && type == Type.Classic) {
            shadowRect.left = startX4 - SHADOW_HALF_WIDTH;
            shadowRect.top = startY4 - SLIDE_OUT_RADIUS;
            shadowRect.right = startX4 + SHADOW_HALF_WIDTH;
            shadowRect.bottom = endY4 + SLIDE_OUT_RADIUS;
            canvas.drawRoundRect(shadowRect, SHADOW_R_WIDTH, SHADOW_R_WIDTH, shadowPaint);
        } else if (bTouchTreble) {
            shadowRect.left = startX5 - SHADOW_HALF_WIDTH;
            shadowRect.top = startY5 - SLIDE_OUT_RADIUS;
            shadowRect.right = startX5 + SHADOW_HALF_WIDTH;
            shadowRect.bottom = endY5 + SLIDE_OUT_RADIUS;
            canvas.drawRoundRect(shadowRect, SHADOW_R_WIDTH, SHADOW_R_WIDTH, shadowPaint);
        }
    }

    /**
     * 绘制曲线
     */
    private void drawBezier(Canvas canvas) {
        besselPaint.setStrokeWidth(besselLineWidth);
        besselPaint.setColor(besselColor);
        besselPaint.setStrokeCap(Paint.Cap.ROUND);
        besselPaint.setStyle(Paint.Style.STROKE);
        // Normal joins handles 1-3-5 with two segments, and Classic joins all five with four.
        // order -1 and 1 mark the first and last segment so makeBezierPath extends the outer ends.
        if (type == Type.Normal) {
            canvas.drawPath(makeBezierPath(-1, eventX1, eventY1, eventX3, eventY3), besselPaint);
            canvas.drawPath(makeBezierPath(1, eventX3, eventY3, eventX5, eventY5), besselPaint);
            drawFilledPath(canvas, eventX1, eventY1, eventX3, eventY3);
            drawFilledPath(canvas, eventX3, eventY3, eventX5, eventY5);
        } else {
            canvas.drawPath(makeBezierPath(-1, eventX1, eventY1, eventX2, eventY2), besselPaint);
            canvas.drawPath(makeBezierPath(0, eventX2, eventY2, eventX3, eventY3), besselPaint);
            canvas.drawPath(makeBezierPath(0, eventX3, eventY3, eventX4, eventY4), besselPaint);
            canvas.drawPath(makeBezierPath(1, eventX4, eventY4, eventX5, eventY5), besselPaint);
            // filled
            drawFilledPath(canvas, eventX1, eventY1, eventX2, eventY2);
            drawFilledPath(canvas, eventX2, eventY2, eventX3, eventY3);
            drawFilledPath(canvas, eventX3, eventY3, eventX4, eventY4);
            drawFilledPath(canvas, eventX4, eventY4, eventX5, eventY5);
        }

    }

    /**
     * Fills the area under one curve segment, either with filledPaint (red) when no drawable is
     * set, or with the drawable clipped to that area.
     */
    private void drawFilledPath(Canvas canvas, float prevX, float prevY, float currX, float currY) {
        if (!drawFilled)
            return;
        if (getFilledDrawable() == null) {
            canvas.drawPath(makeFilledPath(prevX, prevY, currX, currY), filledPaint);
            return;
        }

        if (clipPathSupported()) {
            // save and restoreToCount confine the clip to this segment, so the next segment's clip
            // starts from a full canvas.
            int cnt = canvas.save();
            canvas.clipPath(makeFilledPath(prevX, prevY, currX, currY));
            Drawable filledDrawble = getFilledDrawable();
            // Bounds cover the whole grid rather than the segment, so one drawable appears
            // continuous across all segments.
            filledDrawble.setBounds((int) startX1, (int) startY1, (int) endX5, (int) endY5);
            filledDrawble.draw(canvas);
            canvas.restoreToCount(cnt);
        }

    }

    /**
     * 绘制label text 在方框内
     */
    private void drawBandText(Canvas canvas) {
        textPaint.setColor(textColor);
        // Example: top -40 and bottom 10 give an offset of 25 - 10 = 15. The baseline then sits 15
        // px below the box centre, which centres the glyph box vertically.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // 文字基线相对方框中心的偏移
        float baseY = (fm.bottom - fm.top) / 2 - fm.bottom;
        // One baseline serves all three labels because every text box top is the grid bottom + 30.
        baseY = baseY + bassTextRect.centerY();
        canvas.drawText(strBass, bassTextRect.centerX(), baseY, textPaint);
        canvas.drawText(strMid, midTextRect.centerX(), baseY, textPaint);
        canvas.drawText(strTreble, trebleTextRect.centerX(), baseY, textPaint);
    }

    /**
     * Maps each entry to a handle y: (value + offset) steps of daltH up from the grid bottom,
     * clamped to the grid. With daltH 100, viewHeight 500 and offset 2: value 0 gives 200 px, so y
     * = 330; value 3 gives y = 30 (top); value -9 clamps to 0, so y = 530. Before layout, daltH
     * and viewHeight are 0, so every handle sits at y = 30 until onSizeChanged reruns this.
     */
    private void updateSeekbarValue() {
        if (eqValues == null)
            return;
        for (int i = 0; i < eqValues.size(); i++) {
            float value = eqValues.get(i) + offset;
            float y = daltH * value / intervalValue;
            if (y < 0) {
                y = 0;
            } else if (y > viewHeight) {
                y = viewHeight;
            }
            y = viewHeight - y + 30;
            // The list length, not type, picks the mapping. Five entries move all handles and
            // three move 1, 3 and 5. Any other length moves none.
            if (eqValues.size() == 5) {
                if (i == 0) {
                    eventY1 = y;
                } else if (i == 1) {
                    eventY2 = y;
                } else if (i == 2) {
                    eventY3 = y;
                } else if (i == 3) {
                    eventY4 = y;
                } else if (i == 4) {
                    eventY5 = y;
                }
            } else if (eqValues.size() == 3) {
                if (i == 0) {
                    eventY1 = y;
                } else if (i == 1) {
                    eventY3 = y;
                } else if (i == 2) {
                    eventY5 = y;
                }
            }
        }
        invalidate();
    }

    /**
     * 获得有效的值，用于ui 显示,转换为seekbar的 0 开始，与本地 0 对应
     */
    private float getEQValidValue(float y) {
        float eqValidValue;

        // Inverse of updateSeekbarValue. With viewHeight 500, daltH 100 and offset 2, y = 250
        // gives 280 / 100 - 2 = 0.8 raw steps.
        eqValidValue = ((viewHeight - y + 30) / daltH * intervalValue) - offset;
        // pickupValue is added away from zero before truncation, so with interval 1 any fraction
        // of 0.25 or more rounds outward. A raw 0.4 becomes 0.65, giving 0 + 1 = 1. A raw 0.2
        // becomes 0.45, giving 0. A raw 0 takes the negative branch and stays 0.
        if (eqValidValue > 0) {
            eqValidValue += pickupValue; // 取整
            int value = (int) eqValidValue;
            float d = Math.abs(eqValidValue - value);
            if (d <= intervalValue) {
                if (d < intervalValue / 2) {
                    eqValidValue = value;
                } else {
                    eqValidValue = value + intervalValue;
                }
            } else if (d > intervalValue) {
                if (d < intervalValue / 2 + intervalValue) {
                    eqValidValue = value + intervalValue;
                } else {
                    eqValidValue = value + intervalValue * 2;
                }
            }
        } else {
            eqValidValue -= pickupValue; // 取整
            int value = (int) eqValidValue;
            float d = Math.abs(eqValidValue - value);
            if (d <= intervalValue) {
                if (d < intervalValue / 2) {
                    eqValidValue = value;
                } else {
                    eqValidValue = value - intervalValue;
                }
            } else if (d > intervalValue) {
                if (d < intervalValue / 2 + intervalValue) {
                    eqValidValue = value - intervalValue;
                } else {
                    eqValidValue = value - intervalValue * 2;
                }
            }
        }
        // 有效区间起点max， 终点min
        if (eqValidValue > maxValidSeekbarValue) {
            eqValidValue = maxValidSeekbarValue;
        } else if (eqValidValue < minValidSeekbarValue) {
            eqValidValue = minValidSeekbarValue;
        }
        return eqValidValue;
    }

    /**
     * 生成bezier 曲线
     *
     * @param order order : 0-中间  -1-左边  1-右边
     */
    private Path makeBezierPath(int order, float stX, float stY, float endX, float endY) {
        // A new Path is made each call, so stroke paths are never shared between segments.
        Path path = new Path();
        path.reset();
        // The first segment starts 8 px left of handle 1 and the last ends 8 px right of handle 5.
        // Inner joins are not shifted.
        if (order == -1) {
            stX -= 8;
        } else if (order == 1) {
            endX += 8;
        }
        path.moveTo(stX, stY);
        float midX = (stX + endX) / 2; // 中控点
        // Both control points sit at the horizontal midpoint, at the start and end heights. The
        // curve therefore leaves and arrives horizontally, so adjoining segments meet at each
        // handle without a corner.
        path.cubicTo(midX, stY, midX, endY, endX, endY);
        return path;
    }

    /**
     * Reuses the single filledPath field, so the result is valid only until the next call, and
     * drawFilledPath uses it at once. It traces the same curve as makeBezierPath without the 8 px
     * shifts. It then drops to the grid bottom (endY2 and endY1 are both the bottom y) and returns
     * to the start, enclosing the area under the segment.
     */
    private Path makeFilledPath(float startX, float startY,
                                float endX, float endY) {
        // build the path for the highlighted region
        filledPath.reset();
        filledPath.moveTo(startX, startY);
        float midX = (startX + endX) / 2; // 中控点
        filledPath.cubicTo(midX, startY, midX, endY, endX, endY);
        filledPath.lineTo(endX, endY2);
        filledPath.lineTo(startX, endY1);
        filledPath.lineTo(startX, startY);
        return filledPath;
    }


    /**
     * 是否在多边形内
     */
    private boolean isMove(int x, int y) {
        if (y >= startY1 && y <= endY1 && x >= startX1 - TOUCH_RUDIUS && x <= startX1 + TOUCH_RUDIUS) {
            return true;
        }

        if (y >= startY2 && y <= endY2 && x >= startX2 - TOUCH_RUDIUS && x <= startX2 + TOUCH_RUDIUS) {
            return true;
        }

        if (y >= startY3 && y <= endY3 && x >= startX3 - TOUCH_RUDIUS && x <= startX3 + TOUCH_RUDIUS) {
            return true;
        }

        if (y >= startY4 && y <= endY4 && x >= startX4 - TOUCH_RUDIUS && x <= startX4 + TOUCH_RUDIUS) {
            return true;
        }

        if (y >= startY5 && y <= endY5 && x >= startX5 - TOUCH_RUDIUS && x <= startX5 + TOUCH_RUDIUS) {
            return true;
        }
        return false;
    }

    /**
     * 是否在某条频段线的横向范围内
     */
    private boolean isTouchValidRect(int x, int y) {
        // TOUCH_RUDIUS / 2 is integer division, 75 px. Each band's range includes its lower bound
        // but excludes the upper one.
        if (x >= startX1 - TOUCH_RUDIUS / 2 && x < startX1 + TOUCH_RUDIUS / 2) {
            return true;
        }

        if (x >= startX2 - TOUCH_RUDIUS / 2 && x < startX2 + TOUCH_RUDIUS / 2) {
            return true;
        }

        if (x >= startX3 - TOUCH_RUDIUS / 2 && x < startX3 + TOUCH_RUDIUS / 2) {
            return true;
        }

        if (x >= startX4 - TOUCH_RUDIUS / 2 && x < startX4 + TOUCH_RUDIUS / 2) {
            return true;
        }

        if (x >= startX5 - TOUCH_RUDIUS / 2 && x < startX5 + TOUCH_RUDIUS / 2) {
            return true;
        }

        return false;
    }


    /**
     * 是否在Fiter 矩形内
     */
    private boolean isTouchDownInBassRect(int x, int y) {
        // Refuses while another band is held. y must be more than 50 px past neither the grid top
        // nor the bottom. The hit is a 150 px circle around the handle's current centre, so a
        // handle is grabbed near where it is drawn, not anywhere on its line.
        if (band1 || bTouchMid || band4 || bTouchTreble) {
            return false;
        }
        if (y <= startY1 - 50 || y >= startY1 + viewHeight + 50) {
            return false;
        }
        double distance = Math.sqrt((x - eventX1) * (x - eventX1) + (y - eventY1) * (y - eventY1));
        if (distance <= TOUCH_RUDIUS) {
            return true;
        }
        return false;
    }


    /**
     * 是否在Fiter 矩形内
     */
    private boolean isTouchDownInBand1Rect(int x, int y) {
        // Same down test as for bass, applied to handle 2.
        if (bTouchBass || bTouchMid || band4 || bTouchTreble) {
            return false;
        }
        if (y <= startY2 - 50 || y >= startY2 + viewHeight + 50) {
            return false;
        }
        double distance = Math.sqrt((x - eventX2) * (x - eventX2) + (y - eventY2) * (y - eventY2));
        if (distance <= TOUCH_RUDIUS) {
            return true;
        }
        return false;
    }

    private boolean isInBassRect(int x, int y) {
        if (band1 || bTouchMid || band4 || bTouchTreble) {
            return false;
        }
        if (x <= startX1 - TOUCH_RUDIUS || x >= startX1 + TOUCH_RUDIUS) {
            return false;
        }

        if (y < startY1) {
            y = (int) startY1;
        } else if (y > endY1) {
            y = (int) endY1;
        }
        eventY1 = y;

        if (bDebugView) {
            touchRect.left = eventX1 - TOUCH_RUDIUS;
            touchRect.right = touchRect.left + 2 * TOUCH_RUDIUS;
            touchRect.top = y - TOUCH_RUDIUS;
            touchRect.bottom = touchRect.top + 2 * TOUCH_RUDIUS;
        }

        double distance = Math.sqrt((x - eventX1) * (x - eventX1) + (y - eventY1) * (y - eventY1));
        if (distance <= TOUCH_RUDIUS) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isInBand1Rect(int x, int y) {
        if (bTouchBass || bTouchMid || band4 || bTouchTreble) {
            return false;
        }
        if (x <= startX2 - TOUCH_RUDIUS || x >= startX2 + TOUCH_RUDIUS) {
            return false;
        }

        if (y < startY2) {
            y = (int) startY2;
        } else if (y > endY2) {
            y = (int) endY2;
        }
        eventY2 = y;

        if (bDebugView) {
            touchRect.left = eventX2 - TOUCH_RUDIUS;
            touchRect.right = touchRect.left + 2 * TOUCH_RUDIUS;
            touchRect.top = y - TOUCH_RUDIUS;
            touchRect.bottom = touchRect.top + 2 * TOUCH_RUDIUS;
        }

        double distance = Math.sqrt((x - eventX2) * (x - eventX2) + (y - eventY2) * (y - eventY2));
        if (distance <= TOUCH_RUDIUS) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isInMidRect(int x, int y) {
        if (bTouchBass || band1 || band4 || bTouchTreble) {
            return false;
        }
        if (x <= startX3 - TOUCH_RUDIUS || x >= startX3 + TOUCH_RUDIUS) {
            return false;
        }

        if (y < startY3) {
            y = (int) startY3;
        } else if (y > endY3) {
            y = (int) endY3;
        }
        eventY3 = y;

        double distance = Math.sqrt((x - eventX3) * (x - eventX3) + (y - eventY3) * (y - eventY3));
        if (distance <= TOUCH_RUDIUS) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isInBand4Rect(int x, int y) {
        if (bTouchBass || band1 || bTouchMid || bTouchTreble) {
            return false;
        }

        if (x <= startX4 - TOUCH_RUDIUS || x >= startX4 + TOUCH_RUDIUS) {
            return false;
        }

        if (y < startY4) {
            y = (int) startY4;
        } else if (y > endY4) {
            y = (int) endY4;
        }

        eventY4 = y;
        if (bDebugView) {
            touchRect.left = eventX4 - TOUCH_RUDIUS;
            touchRect.right = touchRect.left + 2 * TOUCH_RUDIUS;
            touchRect.top = y - TOUCH_RUDIUS;
            touchRect.bottom = touchRect.top + 2 * TOUCH_RUDIUS;
        }

        double distance = Math.sqrt((x - eventX4) * (x - eventX4) + (y - eventY4) * (y - eventY4));
        if (distance <= TOUCH_RUDIUS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same down test, for handle 3.
     */
    private boolean isTouchDownInMidRect(int x, int y) {
        if (bTouchBass || band1 || band4 || bTouchTreble) {
            return false;
        }
        if (y <= startY3 - 50 || y >= startY3 + viewHeight + 50) {
            return false;
        }
        double distance = Math.sqrt((x - eventX3) * (x - eventX3) + (y - eventY3) * (y - eventY3));
        if (distance <= TOUCH_RUDIUS) {
            return true;
        }
        return false;
    }

    /**
     * Same down test, for handle 4.
     */
    private boolean isTouchDownInBand4Rect(int x, int y) {
        if (bTouchBass || band1 || bTouchMid || bTouchTreble) {
            return false;
        }
        if (y <= startY4 - 50 || y >= startY4 + viewHeight + 50) {
            return false;
        }
        double distance = Math.sqrt((x - eventX4) * (x - eventX4) + (y - eventY4) * (y - eventY4));
        if (distance <= TOUCH_RUDIUS) {
            return true;
        }
        return false;
    }

    private boolean isInTrebleRect(int x, int y) {
        if (bTouchBass || band1 || bTouchMid || band4) {
            return false;
        }
        if (x <= startX5 - TOUCH_RUDIUS || x >= startX5 + TOUCH_RUDIUS) {
            return false;
        }

        if (y < startY5) {
            y = (int) startY5;
        } else if (y > endY5) {
            y = (int) endY5;
        }

        eventY5 = y;

        double distance = Math.sqrt((x - eventX5) * (x - eventX5) + (y - eventY5) * (y - eventY5));
        if (distance <= TOUCH_RUDIUS * 0.8) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Down test for handle 5, with the smaller 120 px circle.
     */
    private boolean isTouchDownInTrebleRect(int x, int y) {
        if (bTouchBass || band1 || bTouchMid || band4) {
            return false;
        }
        if (y <= startY5 - 50 || y >= startY5 + viewHeight + 50) {
            return false;
        }
        double distance = Math.sqrt((x - eventX5) * (x - eventX5) + (y - eventY5) * (y - eventY5));
        if (distance <= TOUCH_RUDIUS * 0.8) {
            return true;
        }
        return false;
    }


    /**
     * getEQValidValue uses the new offset at once, and updateSeekbarValue uses it on its next run.
     * This call moves no handles.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Snapping and value-to-y mapping use the new interval at once. daltH keeps the old step count
     * until the next onSizeChanged.
     */
    public void setIntervalValue(float intervalValue) {
        this.intervalValue = intervalValue;
    }

    /**
     * Read only in onSizeChanged and drawScaleLine, so the grid rescales at the next size change.
     */
    public void setValidSeekbarCount(int validSeekbarCount) {
        this.validSeekbarCount = validSeekbarCount;
    }

    /**
     * Stores the values converted to UI units and repositions the handles, and the list length
     * decides which handles move. eqValue must not be null, since its toString is called first.
     */
    public void setCurrEQValue(List<Float> eqValue) {
        Log.d(EqualizerBesselCurveView.class.getSimpleName(), "setCurrEQValue: " + eqValue.toString());
        this.eqValues = toUIValue(eqValue);
        updateSeekbarValue();
    }

    /**
     * A negative first entry is scaled by 6 and everything else by 9, so [-1, 0.5, 1] becomes [-6,
     * 4.5, 9]. The result is a new list, so later edits to the caller's list do not reach the
     * view.
     */
    private List<Float> toUIValue(List<Float> realValue) {
        List<Float> uiValue = new ArrayList<>();
        for (int i = 0; i < realValue.size(); i++) {
            if (i == 0 && realValue.get(i) < 0) {
                uiValue.add(realValue.get(i) * 6);
            } else {
                uiValue.add(realValue.get(i) * 9);
            }
        }
        return uiValue;
    }

    /**
     * 将UI 值转换成现实中的量
     */
    private List<Float> toRealValue(List<Float> UIValue) {
        // Inverse of toUIValue, dividing by the same factor and rounding to the nearest 0.5. UI 5
        // in the middle gives 0.56, which rounds to 0.5. UI -4 at index 0 gives -0.67, which
        // rounds to -0.5.
        List<Float> realValue = new ArrayList<>();
        for (int i = 0; i < UIValue.size(); i++) {
            if (i == 0 && UIValue.get(i) < 0) {
                realValue.add(validNumber(UIValue.get(i) / 6));
            } else {
                realValue.add(validNumber(UIValue.get(i) / 9));
            }
        }
        return realValue;
    }

    private float validNumber(float value) {
        // Doubles, rounds and halves: 0.74 gives round(1.48) = 1, then 0.5. Halves round upward,
        // so -0.25 gives round(-0.5) = 0, then 0.0.
        return (float) (Math.round(value * 2) / 2.0);
    }


    /**
     * Applies to the next snapped value. Stored entries and handle positions are not re-clamped.
     */
    public void setMinValidSeekbarValue(float minValidSeekbarValue) {
        this.minValidSeekbarValue = minValidSeekbarValue;
    }

    public void setMaxValidSeekbarValue(float maxValidSeekbarValue) {
        this.maxValidSeekbarValue = maxValidSeekbarValue;
    }

    /**
     * Redraws with the other set of bands, but eqValues keeps its length. Handle mapping follows
     * that length, so a five-entry list comes only through setCurrEQValue.
     */
    public void setType(Type type) {
        this.type = type;
        invalidate();
    }

    /**
     * Stored and read by the next onDraw. Like the other color and label setters through
     * setTrebleText, it does not invalidate.
     */
    public void setBesselColor(int besselColor) {
        this.besselColor = besselColor;
    }

    public void setOutMoveSlideColor(int outMoveSlideColor) {
        this.outMoveSlideColor = outMoveSlideColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLabelColor(int labelColor) {
        this.textColor = labelColor;
    }

    /**
     * The paint is updated here because shadowPaint's color is otherwise set only in init, not on
     * each draw.
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        shadowPaint.setColor(shadowColor);
    }

    public void setBassText(String strBass) {
        this.strBass = strBass;
    }

    public void setMidText(String strMid) {
        this.strMid = strMid;
    }

    public void setTrebleText(String strTreble) {
        this.strTreble = strTreble;
    }

    /**
     * Turning editing off also sets bDisableItem, and the redraw hides the handles.
     */
    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
        bDisableItem = !canMove;
        invalidate();
    }

    /**
     * Blocks touch handling without hiding the handles. A later setCanMove overwrites this flag.
     */
    public void setDisableItem(boolean disableItem) {
        bDisableItem = disableItem;
    }

    /**
     * Applied to the handle discs in the next drawSlide.
     */
    public void setSlideColor(int outSideColor, int innerSideColor) {
        this.outSlideColor = outSideColor;
        this.innerSlideColor = innerSideColor;
    }

    /**
     * A non-null drawable switches drawFilledPath to clipped drawing, and null returns it to solid
     * filledPaint.
     */
    public void setFilledDrawable(Drawable filledDrawable) {
        this.filledDrawable = filledDrawable;
        invalidate();
    }

    /**
     * Checked at the start of each drawFilledPath call. It does not trigger a redraw itself.
     */
    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }
}
