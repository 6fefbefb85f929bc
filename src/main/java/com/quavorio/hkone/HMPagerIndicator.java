/*
 * Draws a row of circular page dots, one per page, with the current page in the selected colour.
 * The constructor reads the colours, diameter, spacing and count from styled attributes. onMeasure
 * sizes the view to fit the dots, and onDraw centres the row on every draw. setCurrentIndex and
 * setTotalIndex change the state and call invalidate to redraw.
 */
package com.quavorio.hkone;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.ids.StyleableRes;

/**
 * Pager Indicator
 */
public class HMPagerIndicator extends View {

    /**
     * 选中item的颜色
     */
    private int selectedColor;

    /**
     * 未选中item的颜色
     */
    private int unselectedColor;

    /**
     * 半径大小, 资源文件中为直径, 单位为px
     */
    private int indicatorCircleRadius;

    /**
     * 两个indicator之间的间隔大小,资源文件中单位是px
     */
    private int indicatorSpace;

    /**
     * 当前indicator的总数量
     */
    private int totalIndex;

    /**
     * 当前indicator显示的位置
     */
    private int currentIndex;

    private static final int DEFAULT_TOTAL_INDEX = 5;

    /**
     * This value is used as a radius, so the default diameter passed to the attribute lookup is 20
     * px.
     */
    private static final int DEFAULT_CIRCLE_RADIUS = 10;

    private static final int DEFAULT_CIRCLE_DISTANCE = 40;

    private static final int DEFAULT_CURRENT_INDEX = 0;

    private Paint paint;

    private int centreX;

    private int startX;

    private int startY;

    private int startSelectedY;

    public HMPagerIndicator(Context context) {
        this(context,null);
    }

    public HMPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HMPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes
                (attrs, StyleableRes.HMPagerIndicator, defStyleAttr, 0);

        selectedColor = typedArray.getColor(StyleableRes.HMPagerIndicator_selectedColor, Color.LTGRAY);
        unselectedColor = typedArray.getColor(StyleableRes.HMPagerIndicator_unselectedColor, Color.WHITE);
        // The attribute gives a diameter, which integer division halves into a radius, so an odd
        // 15 px becomes 7.
        indicatorCircleRadius = typedArray.getDimensionPixelSize(StyleableRes.HMPagerIndicator_indicatorDiameter,
                DEFAULT_CIRCLE_RADIUS * 2) / 2;
        indicatorSpace = typedArray.getDimensionPixelSize(StyleableRes.HMPagerIndicator_indicatorSpace, DEFAULT_CIRCLE_DISTANCE);
        totalIndex = typedArray.getInt(StyleableRes.HMPagerIndicator_totalIndex, DEFAULT_TOTAL_INDEX);

        typedArray.recycle();

        currentIndex = DEFAULT_CURRENT_INDEX;

        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centring uses the full width and height and ignores padding.
        centreX = getWidth() / 2;

        startY = startSelectedY = getHeight() / 2 - indicatorCircleRadius;

        // Both branches put the middle of the row at centreX. With a spacing of 40 and a width of
        // 200, five dots start at 100 - 2*40 = 20, giving centres at 20, 60, 100, 140 and 180.
        // Four dots start at 100 - (int)(1.5*40) = 40, giving centres at 40, 80, 120 and 160.
        if (totalIndex % 2 == 0) {
            startX = centreX - (int) ((totalIndex - 1) * 1.0 / 2 * indicatorSpace);
        } else {
            startX = centreX - (totalIndex / 2) * indicatorSpace;
        }

        paint.setAntiAlias(true);
        paint.setColor(unselectedColor);


        int circleX = startX;

        // One Paint is shared by all dots. The selected dot switches it to selectedColor, and the
        // check after drawing switches it back before the next dot.
        for (int i = 0; i < totalIndex; i++) {

            RectF rectF = new RectF(circleX - indicatorCircleRadius, startY, circleX + indicatorCircleRadius,
                    startY + indicatorCircleRadius * 2);

            if (i == currentIndex) {
                paint.setColor(selectedColor);

                // startSelectedY equals startY, so the selected dot has the same size and position
                // as the others; only its colour differs.
                rectF = new RectF(circleX - indicatorCircleRadius, startSelectedY, circleX + indicatorCircleRadius,
                        startSelectedY + indicatorCircleRadius * 2);

                canvas.drawOval(rectF, paint);

            } else {
                canvas.drawOval(rectF, paint);
            }

            if (paint.getColor() == selectedColor) {
                paint.setColor(unselectedColor);
            }

            // Centres are indicatorSpace apart, so the gap between the edges of two dots is the
            // spacing minus one diameter.
            circleX += indicatorSpace;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measureWidth(widthMeasureSpec);

        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * Content width is one diameter plus (totalIndex - 1) centre spacings plus padding. Defaults
     * give 20 + 4 * 40 = 180 px before padding. EXACTLY uses the spec size, and
     * UNSPECIFIED keeps the content width.
     */
    private int measureWidth(int measureSpec) {

        int result;

        int mode = MeasureSpec.getMode(measureSpec);

        int size = MeasureSpec.getSize(measureSpec);
        //每个圆点直径
        int allRadius = 2 * indicatorCircleRadius;

        //所有间距
        int allSpacing = indicatorSpace * (totalIndex - 1);

        int allCircleAndSpaceLength = allRadius + allSpacing;

        result = allCircleAndSpaceLength + getPaddingLeft() + getPaddingRight();

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(result, size);
        }
        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // One diameter plus vertical padding, capped by AT_MOST and set to the spec under
        // EXACTLY.
        result = indicatorCircleRadius * 2 + getPaddingBottom() + getPaddingTop();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(result, size);
        }
        return result;
    }

    /**
     * There is no range check here. An index outside 0 to totalIndex - 1 leaves every dot
     * unselected.
     */
    public void setCurrentIndex(int currentIndex){
        this.currentIndex = currentIndex;
        invalidate();
    }

    public void setTotalIndex(int totalIndex) {
        int lastItemCount = this.totalIndex;
        // Counts below 1 are ignored and leave the view unchanged.
        if (totalIndex<1){
            return;
        }
        // When the count shrinks, a current index equal to the new count, one past the new last
        // dot, moves to the last dot. Shrinking from 5 to 3 with index 3 gives index 2.
        if (totalIndex<lastItemCount&&currentIndex==totalIndex){
            currentIndex = totalIndex -1;
        }
        this.totalIndex = totalIndex;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getTotalIndex() {
        return totalIndex;
    }

}
