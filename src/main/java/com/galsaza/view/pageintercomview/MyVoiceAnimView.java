/*
 * Draws a row of vertical bars, each centred top to bottom, whose heights rise and fall in steps,
 * and redraws on a Timer so the pattern moves while the animation runs. startAnim seeds the shared
 * preHeight and schedules postInvalidate every refreshInterval ms. onDraw walks preHeight up and
 * down between height - ABS_HEIGHT and the full height, one step per bar, and keeps its value
 * between frames. stopAnim clears the flag and cancels the timer. The three-argument constructor
 * takes the bar colour, width, step count and interval from XML attributes.
 */
package com.galsaza.view.pageintercomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galsaza.app.ZentaliaApplication;

import java.util.Timer;
import java.util.TimerTask;

import res.ColorIds;
import app.ids.StyleableRes;

public class MyVoiceAnimView extends View {
    public MyVoiceAnimView(Context context) {
        super(context);
    }

    public MyVoiceAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set from the app-wide resources before any constructor body runs; the three-argument
     * constructor then replaces it with the XML attribute, using this same colour as the fallback.
     */
    private int lineColor = ZentaliaApplication.instance.getResources().getColor(ColorIds.voiceAnimLine);
    private Timer animTimer = null;

    private boolean bStartAnim = false;

    /**
     * No attribute sets this, so the gap between bars is always 15.
     */
    private int spaceWidth = 15;
    private int lineWidth = 15;
    /**
     * Sets the range of bar heights: the shortest bar is the view height minus this, and the
     * tallest is the full view height.
     */
    private final int ABS_HEIGHT = 70;
    private int LINE_COUNT = 5;
    private final int WU_CHA = 10;
    /**
     * Height of the next bar to draw. It is a field, so each frame continues the up-and-down walk
     * from where the last bar of the previous frame ended, which shifts the bars between redraws.
     */
    private int preHeight = 0;
    private int refreshInterval = 280;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Number of whole bar-plus-gap slots that fit; with the default 15 + 15, a view 200 px
        // wide draws 6 bars and leaves 20 px unused.
        int lineNum = width / (lineWidth + spaceWidth);
        int minBottom = height - ABS_HEIGHT;
        // Step between bar heights: the ABS_HEIGHT range split into LINE_COUNT - 1 steps, which is
        // 70 / 4 = 17 by default with integer division; LINE_COUNT must be at least 2 or this
        // divides by zero.
        int unitHeight = (height - minBottom) / (LINE_COUNT - 1);
        if (bStartAnim) {
            Paint paint = new Paint();
            paint.setColor(lineColor);
            int left = 0;
            float top = 0, bottom = 0, right;

            for (int i = 0; i < lineNum; i++) {
                right = left + lineWidth;
                // Past the tallest allowed bar, step back one unit and walk downwards; with height
                // 100 and step 17, a preHeight of 115 becomes 83.
                if (preHeight > height) {
                    preHeight = height - unitHeight;
                    normal = false;
                }
                // Below the shortest allowed bar, restart one step above minBottom and walk
                // upwards.
                if (preHeight < minBottom) {
                    preHeight = minBottom + unitHeight;
                    normal = true;
                } else {
                    int hh = preHeight + WU_CHA;
                    if (hh < minBottom) {
                        preHeight = minBottom + unitHeight;
                        normal = true;
                    }
                }

                if (normal) {
                    // Centres the bar vertically: with height 100 and preHeight 47, top is 26 and
                    // bottom is 73.
                    top = (height - preHeight) / 2;

                    bottom = (top + preHeight);
                    preHeight += unitHeight;
                } else {
                    top = (height - preHeight) / 2;
                    bottom = (top + preHeight);
                    preHeight -= unitHeight;
                }

                canvas.drawRect(left, top, right, bottom, paint);
                left += lineWidth + spaceWidth;
            }
        }
    }

    public void startAnim() {
        bStartAnim = true;
        // Starts the walk at the shortest bar. If this runs before layout, the height is 0 and the
        // start is negative, and onDraw resets it.
        preHeight = getHeight() - ABS_HEIGHT;
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        animTimer = new Timer();
        // The timer thread only calls postInvalidate, which queues onDraw on the UI thread; the
        // first redraw is immediate and the rest follow every refreshInterval ms.
        animTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                postInvalidate();
            }
        }, 0, refreshInterval);
    }

    public void stopAnim() {
        // No redraw is requested, so the last bars stay visible until the view is redrawn for
        // another reason, and then onDraw paints nothing.
        bStartAnim = false;
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
    }

    /**
     * Direction of the height walk: true grows each next bar by unitHeight, false shrinks it.
     */
    private boolean normal = true;

    public MyVoiceAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These attributes override the field defaults, and recycle releases the TypedArray after
        // all reads.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.MyVoiceAnimView, defStyleAttr, 0);
        lineColor = typedArray.getColor(StyleableRes.MyVoiceAnimView_lineColor, ZentaliaApplication.instance.getResources().getColor(ColorIds.voiceAnimLine));
        lineWidth = typedArray.getInteger(StyleableRes.MyVoiceAnimView_lineWidth, 15);
        LINE_COUNT = typedArray.getInteger(StyleableRes.MyVoiceAnimView_lineCount, 5);
        refreshInterval = typedArray.getInt(StyleableRes.MyVoiceAnimView_refreshInterval, 280);
        typedArray.recycle();
    }

}
