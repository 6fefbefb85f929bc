/*
 * Makes a standard AppCompat seek bar run vertically by rotating it a quarter turn, and replaces
 * its touch handling so that dragging upward raises the progress. onMeasure and onSizeChanged swap
 * width and height around the base class calls, so the base class lays the bar out as if it were
 * horizontal and as long as the view is tall. onDraw then rotates the canvas so that the
 * horizontal drawing fills the vertical bounds. Touch events turn the Y position into progress and
 * report start, change and stop to a listener kept in this class's own field, not passed to the
 * base class.
 */
package com.quavorio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

@SuppressLint("AppCompatCustomView")
public class HmCustomVerticalSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;

    public HmCustomVerticalSeekBar(Context context) {

        super(context);

    }

    public HmCustomVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

    }

    public HmCustomVerticalSeekBar(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    //----------------------------------------------------------------------------------

    protected void onDraw(Canvas c) {

        // Rotating by -90 turns the drawing's x axis to point up the screen.
        c.rotate(-90);

        // In the rotated frame this moves the origin to the bottom-left corner, so progress 0 is
        // drawn at the bottom, which matches the touch mapping.
        c.translate(-getHeight(), 0);

        super.onDraw(c);

    }

    //----------------------------------------------------------------------------------

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height spec is passed as the width so that the base class measures the bar's length
        // along the view's height; the line below swaps the results back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);

        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());

    }

    //----------------------------------------------------------------------------------

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Swapping the sizes lets the base class size its track to the view's height.
        super.onSizeChanged(h, w, oldh, oldw);

    }

    //----------------------------------------------------------------------------------

    /**
     * 处理触屏，相应    设置进度条
     */
    private int tempProgress = 0;

    @Override

    public boolean onTouchEvent(MotionEvent event) {

        // A disabled bar returns false, so it does not consume the touch.
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnSeekBarChangeListener != null) mOnSeekBarChangeListener.onStartTrackingTouch(this);
                break;
            case MotionEvent.ACTION_MOVE:
                // Y measured from the top is inverted and clamped to 0..max. For example, with max
                // 100, height 400 and y 100, the progress is 100 - (int)(10000/400) = 75. A touch
                // below the view clamps to 0, and one above it clamps to max.
                tempProgress = Math.max(0, Math.min(getMax(), getMax() - (int) (getMax() * event.getY() / getHeight())));
                setProgress(tempProgress);
                // Feeds the current size back through the swapped onSizeChanged, with zero old
                // sizes, so the base class redoes its size-dependent layout after the progress
                // changes.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (mOnSeekBarChangeListener != null) mOnSeekBarChangeListener.onProgressChanged(this, tempProgress, true);
                break;
            case MotionEvent.ACTION_UP:
                if (mOnSeekBarChangeListener != null) mOnSeekBarChangeListener.onStopTrackingTouch(this);
                break;
            // A cancelled gesture ends without onStopTrackingTouch.
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // Every event is consumed while the bar is enabled, so the rest of the gesture keeps
        // arriving here.
        return true;

    }

    //----------------------------------------------------------------------------------

    public void setOnSeekBarChangeListener(
            OnSeekBarChangeListener
                    mOnSeekBarChangeListener) {
        this.mOnSeekBarChangeListener = mOnSeekBarChangeListener;

    }

}
