// Stand-in for the WheelPicker view (com.aigestudio.wheelpicker, not served by any registry): a vertical
// wheel of text items that the user drags or flings; it settles on one item and reports it.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View implements Runnable {

    public static final int ALIGN_CENTER = 0, ALIGN_LEFT = 1, ALIGN_RIGHT = 2;
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SCROLLING = 2;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        /** The wheel moved; offset is its scroll offset in pixels. */
        void onWheelScrolled(int offset);

        /** The wheel settled on position. */
        void onWheelSelected(int position);

        /** Dragging, flinging, or idle: SCROLL_STATE_*. */
        void onWheelScrollStateChanged(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    private final Scroller scroller;
    private final Rect bounds = new Rect();
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker tracker;

    private List data = new ArrayList();
    private OnItemSelectedListener onItemSelectedListener;
    private OnWheelChangeListener onWheelChangeListener;

    private int visibleItemCount = 7;
    private int itemTextSize;
    private int itemTextColor = 0xFF888888;
    private int selectedItemTextColor = 0xFF000000;
    private int itemSpace;
    private int indicatorSize;
    private int indicatorColor = 0xFFEE3333;
    private int curtainColor = 0x88FFFFFF;
    private int itemAlign = ALIGN_CENTER;
    private boolean hasIndicator, hasCurtain, hasAtmospheric, isCurved, isCyclic, hasSameWidth, isDebug;
    private String maximumWidthText;
    private int maximumWidthTextPosition = -1;

    private int selectedItemPosition;
    private int currentItemPosition;
    private int scrollOffsetY;
    private int lastPointY;
    private int downPointY;
    private boolean isDragging;
    private boolean isClick;
    private int state = SCROLL_STATE_IDLE;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The AttributeSet goes only to View. The library's own layout attributes for data, text
        // size, colours, cyclic and the like are not read, so every look starts from these
        // defaults and the setters.
        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        itemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        paint.setTextSize(itemTextSize);
        scroller = new Scroller(context);
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
    }

    // ---- data and selection ----

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data != null ? data : new ArrayList();
        if (selectedItemPosition > this.data.size() - 1 || currentItemPosition > this.data.size() - 1) {
            selectedItemPosition = currentItemPosition = Math.max(0, this.data.size() - 1);
        } else {
            selectedItemPosition = currentItemPosition;
        }
        scrollOffsetY = 0;
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        position = Math.min(position, data.size() - 1);
        position = Math.max(position, 0);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        selectedItemPosition = position;
        currentItemPosition = position;
        scrollOffsetY = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    // ---- look ----

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    /** An even count is made odd (one more), so that one item sits in the middle. */
    public void setVisibleItemCount(int count) {
        visibleItemCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getMaximumWidthText() {
        return maximumWidthText;
    }

    /** The text whose width sets the wheel's width (else the widest item). */
    public void setMaximumWidthText(String text) {
        maximumWidthText = text;
        requestLayout();
    }

    public int getMaximumWidthTextPosition() {
        return maximumWidthTextPosition;
    }

    /** The item whose text sets the wheel's width. */
    public void setMaximumWidthTextPosition(int position) {
        maximumWidthTextPosition = position;
        requestLayout();
    }

    public boolean hasSameWidth() {
        return hasSameWidth;
    }

    /** When set, the width is measured from the first item only. */
    public void setSameWidth(boolean sameWidth) {
        hasSameWidth = sameWidth;
        requestLayout();
    }

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        paint.setTextSize(size);
        requestLayout();
    }

    public int getItemSpace() {
        return itemSpace;
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        requestLayout();
    }

    public boolean hasIndicator() {
        return hasIndicator;
    }

    public void setIndicator(boolean indicator) {
        hasIndicator = indicator;
        invalidate();
    }

    public int getIndicatorSize() {
        return indicatorSize;
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        invalidate();
    }

    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public boolean hasCurtain() {
        return hasCurtain;
    }

    public void setCurtain(boolean curtain) {
        hasCurtain = curtain;
        invalidate();
    }

    public int getCurtainColor() {
        return curtainColor;
    }

    public void setCurtainColor(int color) {
        curtainColor = color;
        invalidate();
    }

    public boolean hasAtmospheric() {
        return hasAtmospheric;
    }

    /** When set, items fade the further they are from the middle. */
    public void setAtmospheric(boolean atmospheric) {
        hasAtmospheric = atmospheric;
        invalidate();
    }

    public boolean isCurved() {
        return isCurved;
    }

    /** When set, items shrink towards the top and bottom, as on a drum. */
    public void setCurved(boolean curved) {
        isCurved = curved;
        invalidate();
    }

    public int getItemAlign() {
        return itemAlign;
    }

    public void setItemAlign(int align) {
        itemAlign = align;
        invalidate();
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        requestLayout();
    }

    // ---- measuring and drawing ----

    private int itemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) (fm.bottom - fm.top) + itemSpace;
    }

    private int maxTextWidth() {
        if (maximumWidthText != null) {
            return (int) paint.measureText(maximumWidthText);
        }
        if (maximumWidthTextPosition >= 0 && maximumWidthTextPosition < data.size()) {
            return (int) paint.measureText(String.valueOf(data.get(maximumWidthTextPosition)));
        }
        int max = 0;
        for (int i = 0; i < data.size(); i++) {
            max = Math.max(max, (int) paint.measureText(String.valueOf(data.get(i))));
            if (hasSameWidth) {
                break;
            }
        }
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = maxTextWidth() + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = data.size();
        if (size == 0) {
            return;
        }
        int itemHeight = itemHeight();
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int half = visibleItemCount / 2 + 1;
        int offsetItems = -scrollOffsetY / itemHeight;
        int remainder = scrollOffsetY + offsetItems * itemHeight;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = -half; i <= half; i++) {
            int pos = selectedItemPosition + offsetItems + i;
            if (isCyclic) {
                pos = ((pos % size) + size) % size;
            } else if (pos < 0 || pos >= size) {
                continue;
            }
            String text = String.valueOf(data.get(pos));
            float y = centerY + i * itemHeight + remainder;
            float distance = Math.min(1f, Math.abs(y - centerY) / (half * (float) itemHeight));
            canvas.save();
            if (isCurved) {
                // Curving here only squeezes each item vertically by the cosine of its distance
                // from the middle. The library instead rotates items with a 3D Camera transform.
                float scale = (float) Math.cos(distance * Math.PI / 2);
                canvas.scale(1f, Math.max(0.2f, scale), getWidth() / 2f, y);
            }
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? selectedItemTextColor : itemTextColor);
            if (hasAtmospheric) {
                paint.setAlpha((int) (255 * (1f - distance)));
            }
            float textWidth = paint.measureText(text);
            float x;
            if (itemAlign == ALIGN_LEFT) {
                x = getPaddingLeft();
            } else if (itemAlign == ALIGN_RIGHT) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2f;
            }
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2f, paint);
            canvas.restore();
        }
        int top = centerY - itemHeight / 2;
        int bottom = centerY + itemHeight / 2;
        if (hasCurtain) {
            paint.setColor(curtainColor);
            paint.setAlpha(0xFF & (curtainColor >>> 24));
            canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom, paint);
        }
        if (hasIndicator) {
            paint.setColor(indicatorColor);
            canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + indicatorSize, paint);
            canvas.drawRect(getPaddingLeft(), bottom - indicatorSize, getWidth() - getPaddingRight(), bottom, paint);
        }
        if (isDebug) {
            // Debug mode only logs here. The library draws coloured debug rectangles over the
            // view's areas on the canvas.
            getDrawingRect(bounds);
            Log.d("WheelPicker", "draw " + bounds + " offset " + scrollOffsetY + " current " + currentItemPosition);
        }
    }

    // ---- touch and scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                isDragging = false;
                isClick = true;
                lastPointY = downPointY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                if (isClick && Math.abs(downPointY - y) < touchSlop) {
                    break;
                }
                isClick = false;
                if (!isDragging) {
                    isDragging = true;
                    setState(SCROLL_STATE_DRAGGING);
                }
                scrollBy(y - lastPointY);
                lastPointY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (isClick) {
                    performClick();
                    break;
                }
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) tracker.getYVelocity();
                isDragging = false;
                setState(SCROLL_STATE_SCROLLING);
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, scrollOffsetY, 0, velocity, 0, 0, minOffset(), maxOffset());
                    scroller.setFinalY(scroller.getFinalY() + snapDistance(scroller.getFinalY()));
                } else {
                    scroller.startScroll(0, scrollOffsetY, 0, snapDistance(scrollOffsetY));
                }
                post(this);
                tracker.recycle();
                tracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (tracker != null) {
                    tracker.recycle();
                    tracker = null;
                }
                scroller.startScroll(0, scrollOffsetY, 0, snapDistance(scrollOffsetY));
                post(this);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void scrollBy(int dy) {
        int offset = scrollOffsetY + dy;
        if (!isCyclic) {
            offset = Math.max(minOffset(), Math.min(maxOffset(), offset));
        }
        scrollOffsetY = offset;
        updateCurrent();
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelScrolled(scrollOffsetY);
        }
        invalidate();
    }

    /** Offsets run from (first item in the middle) to (last item in the middle). */
    private int minOffset() {
        return isCyclic ? Integer.MIN_VALUE / 2 : -(data.size() - 1 - selectedItemPosition) * itemHeight();
    }

    private int maxOffset() {
        return isCyclic ? Integer.MAX_VALUE / 2 : selectedItemPosition * itemHeight();
    }

    private int snapDistance(int offset) {
        int itemHeight = itemHeight();
        int remainder = offset % itemHeight;
        if (Math.abs(remainder) > itemHeight / 2) {
            return remainder > 0 ? itemHeight - remainder : -itemHeight - remainder;
        }
        return -remainder;
    }

    private void updateCurrent() {
        int size = data.size();
        int position = selectedItemPosition - Math.round(scrollOffsetY / (float) itemHeight());
        currentItemPosition = isCyclic ? ((position % size) + size) % size : Math.max(0, Math.min(size - 1, position));
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelScrollStateChanged(newState);
            }
        }
    }

    /** Steps the fling or snap; when it ends, the wheel settles on its current item. */
    @Override
    public void run() {
        if (data.isEmpty()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollBy(scroller.getCurrY() - scrollOffsetY);
            post(this);
            return;
        }
        if (scroller.isFinished() && !isDragging) {
            updateCurrent();
            selectedItemPosition = currentItemPosition;
            scrollOffsetY = 0;
            invalidate();
            setState(SCROLL_STATE_IDLE);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, data.get(currentItemPosition), currentItemPosition);
            }
            if (onWheelChangeListener != null) {
                onWheelChangeListener.onWheelSelected(currentItemPosition);
            }
        }
    }
}
