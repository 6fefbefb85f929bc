/*
 * Custom wheel picker that draws a vertical list of ItemPicker labels. The centred label is large
 * and opaque, and the others get smaller and fainter the further they are from it. Dragging shifts
 * mMoveLen, and once it passes half a row spacing the list itself is rotated by one item and the
 * offset wraps back, so the centre index stays put while the data cycles endlessly. On release, a
 * Timer task posts a message every 10 ms to the Handler, which walks mMoveLen toward zero by SPEED
 * per tick and then reports the centred item to the SelectListener. The timer is cancelled on
 * detach and recreated on reattach.
 */
package com.galsaza.view.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galsaza.view.alarm.bean.ItemPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.config2.ThemeColors;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class PickerScrollView extends View {
    public static final String TAG = "PickerView";

    /**
     * 滑动的距离
     */
    private float mMoveLen = 0;
    /**
     * 选中监听
     */
    private SelectListener mSelectListener;
    // Created in init and dropped on detach. doUp schedules on it without a null check.
    private Timer timer;

    /**
     * 滑动的速度
     **/
    public static final float SPEED = 45;

    /**
     * 之前滑动的y
     */
    private float mLastDownY;
    /**
     * 自动回滚到中间的任务
     */
    private ScrollTimerTask mTask;

    // Multiplied by mMinTextSize to give the row spacing. With the defaults that is 2.2 × 10.001 ≈
    // 22.0 px, and half of it, about 11.0, is the drag threshold for rotating the list.
    public static final float MARGIN_ALPHA = 2.2f;

    /**
     * 选中的位置，这个位置是mDataList的中心位置，一直不变
     */
    private int mCurrentSelected;
    private Paint mPaint;

    // Text size at the exact centre. Rows shrink toward mMinTextSize as the parabola scale falls.
    private float mMaxTextSize = 38.888f;
    private float mMinTextSize = 10.001f;

    // The centre label's alpha runs between these bounds, while every other row is drawn at
    // mMinTextAlpha.
    private float mMaxTextAlpha = 255;
    private float mMinTextAlpha = 120;

    private int mColorText = 0xffffffff;

    private int mViewHeight;
    private int mViewWidth;

    public int id = getId();
    // Drawing waits for the first onMeasure, so mViewHeight and mViewWidth are known before any
    // text is placed.
    private boolean isInit = false;
    private List<ItemPicker> mDataList;

    public PickerScrollView(Context context) {
        super(context);
        init();
    } 

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // Shared by both constructors. The text colour comes from the theme and can be replaced later
    // with setTextColor.
    private void init() {
        timer = new Timer();
        mDataList = new ArrayList<ItemPicker>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mColorText = ThemeColors.textColor;
        mPaint.setColor(mColorText);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * 取控件的高度，为了获取中间位置的坐标，这属性值必须这要这里才能获得
         */
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        isInit = true;// 初始完成
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInit)
            drawData(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates the timer only when onDetachedFromWindow has cleared it. doUp(null) then
        // resumes the snap-back if an offset was left, which works because doUp never reads its
        // event.
        if (timer == null) {
            timer = new Timer();
            doUp(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops the task reference so a later doUp or doDown does not act on a task from the
        // cancelled timer.
        mTask = null;
    }

    /**
     * 绘制数字
     * 
     * @param canvas
     *            画布
     */
    private void drawData(Canvas canvas) {
        // 先绘制选中的text再往上往下绘制其余的text
        float scale = parabola(mViewHeight / 2.0f, mMoveLen);
        // Example with the defaults: at mMoveLen 0 the scale is 1, giving size 38.888 and alpha
        // 255. At a quarter of the height the scale is 0.75, giving size 28.887 × 0.75 + 10.001 ≈
        // 31.67 and alpha 221.
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
        float x = (float) (mViewWidth / 2.0);
        float y = (float) (mViewHeight / 2.0 + mMoveLen);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Subtracts the midpoint of the font's top and bottom, so the glyph box is centred on y
        // rather than sitting on it.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        // 大于-1的情况下
        if (mCurrentSelected > -1 && mCurrentSelected < mDataList.size()) 
            canvas.drawText(mDataList.get(mCurrentSelected).getShowContent(), x, baseline, mPaint);
        // 往上推的
        for (int i = 1; (mCurrentSelected - i) >= 0; i++) 
            drawOtherText(canvas, i, -1);
        // 往下移动的
        for (int i = 1; (mCurrentSelected + i) < mDataList.size(); i++) 
            drawOtherText(canvas, i, 1);
    }

    /**
     * @param canvas
     *            画布
     * @param position
     *            距离mCurrentSelected的差值
     * @param type
     *            类型 上方-1 下方1
     */
    private void drawOtherText(Canvas canvas, int position, int type) {
        // Distance of this row from the centre: the row spacing times position, plus the drag
        // offset in the row's direction. Example with the defaults: the first row above (type -1)
        // with mMoveLen 5 gives 22.0 - 5 = 17.0, so dragging down brings it closer.
        float d = MARGIN_ALPHA * mMinTextSize * position + type * mMoveLen;
        float scale = parabola(mViewHeight / 2.0f, d);
        float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
        mPaint.setTextSize(size);
        // Rows away from the centre always use the minimum alpha, and only their size follows the
        // parabola.
        mPaint.setAlpha((int) mMinTextAlpha);
        // x here holds the row's vertical centre, half the height plus d toward the side given by
        // type. It is then turned into a baseline in the same way as the centred text.
        float x = (float) (mViewHeight / 2.0 + type * d);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        float y = (float) (x - (fmi.bottom / 2.0 + fmi.top / 2.0));
        // Only a negative index is checked here, because the calling loops already keep the
        // indices within the list size.
        if (mCurrentSelected + type * position >= 0) {
            ItemPicker text = mDataList.get(mCurrentSelected + type * position);
            canvas.drawText(text.getShowContent(), (float) (mViewWidth / 2.0), y, mPaint);
        }
    }

    /**
     * 抛物线
     * 
     * @param zero
     *            零点坐标
     * @param x
     *            偏移量
     * @return scale
     */
    private float parabola(float zero, float x) {
        // Returns 1 - (x/zero)² clamped at 0, so the scale is 1 at the centre and 0 at or beyond
        // half the view height. For example, zero 100 and x 50 give 0.75.
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                doDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                doMove(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doUp(event);
                break;
        }
        // Always returns true, so the view keeps getting the move and up events of every gesture
        // that starts on it.
        return true;
    }

    // Stops any snap-back in progress, so the finger takes over from the current offset.
    private void doDown(MotionEvent event) {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mLastDownY = event.getY();
    }

    private void doMove(MotionEvent event) {
        mMoveLen += (event.getY() - mLastDownY);

        // Example with the defaults: the threshold is about 11.0. An offset of 12 moves the last
        // item to the front and becomes 12 - 22.0 = -10.0, so the picture stays continuous while
        // the centre index now holds the item that was above it. Only one rotation happens per
        // move event.
        if (mMoveLen > MARGIN_ALPHA * mMinTextSize / 2) {
            // 往下滑超过离开距离
            moveTailToHead();
            mMoveLen = mMoveLen - MARGIN_ALPHA * mMinTextSize;
        }
        else if (mMoveLen < -MARGIN_ALPHA * mMinTextSize / 2) {
            // 往上滑超过离开距离
            moveHeadToTail();
            mMoveLen = mMoveLen + MARGIN_ALPHA * mMinTextSize;
        }
        // Tracks the last y so the next move adds only its own change.
        mLastDownY = event.getY();

        invalidate();
    }

    private void doUp(MotionEvent event) {
        // 抬起手后mCurrentSelected的位置由当前位置move到中间选中位置
        if (Math.abs(mMoveLen) < 0.0001) {
            // Already centred, so the offset is zeroed and neither a snap task nor a select
            // callback runs.
            mMoveLen = 0;
            return;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mTask = new ScrollTimerTask(updateHandler);
        // Fires at once and then every 10 ms. The task only posts to updateHandler, so mMoveLen is
        // changed on the handler's thread, not on the timer thread.
        timer.schedule(mTask, 0, 10);

    }

    // Rotates the list left: the first item goes to the end and every other index drops by one.
    // setData keeps the caller's list, so that list is reordered too.
    private void moveHeadToTail() {
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        ItemPicker head = mDataList.get(0);
        mDataList.remove(0);
        mDataList.add(head);
    }

    // Rotates the list right: the last item becomes the first and every other index rises by one.
    // A null or empty list is left alone.
    private void moveTailToHead() {
        if (mDataList != null && mDataList.size() > 0) {
            ItemPicker tail = mDataList.get(mDataList.size() - 1);
            mDataList.remove(mDataList.size() - 1);
            mDataList.add(0, tail);
        }
    }

    // Each tick moves mMoveLen SPEED pixels toward zero and keeps its sign. Example: 100 becomes
    // 55, then 10, and because 10 is under 45 it snaps to 0, cancels the task and reports the
    // selection.
    Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (Math.abs(mMoveLen) < SPEED) {
                mMoveLen = 0;
                // The mTask check stops a message that arrives after the task was cancelled from
                // reporting the selection a second time.
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;
                    performSelect();
                }
            }
            else
                // 这里mMoveLen / Math.abs(mMoveLen)是为了保有mMoveLen的正负号，以实现上下滚动
                mMoveLen = mMoveLen - mMoveLen / Math.abs(mMoveLen) * SPEED;
            invalidate();
        }

    };

    /**
     * 用于滚动的任务
     */
    class ScrollTimerTask extends java.util.TimerTask {
        Handler handler;

        public ScrollTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Posts an empty message, so all the work happens in updateHandler.
            handler.sendMessage(handler.obtainMessage());
        }

    }

    // Reports the item at the fixed centre index. After a scroll that index is size/2, not the
    // item's original position in the data.
    private void performSelect() {
        if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
            if (mCurrentSelected >= 0) {
                mSelectListener.onSelect(mDataList.get(mCurrentSelected), mCurrentSelected);
            }
        }
    }

    /**
     * 选择选中的item的index
     * 
     * @return
     */
    public int getDefaultSelect() {
        // Returns the centre index, which after setData or setSelected is size/2.
        return mCurrentSelected;
    }

    public interface SelectListener {
        void onSelect(ItemPicker data, int index);
    }

    /**
     * 设置选中监听
     * 
     * @param selectListener
     */
    public void setOnSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
    }

    /**
     * 设置数据
     * 
     */
    public void setData(List<ItemPicker> datas) {
        // Keeps the caller's list rather than copying it, and centres on size/2. For example, five
        // items put index 2 at the centre.
        mDataList = datas;
        mCurrentSelected = datas.size() / 2;
        invalidate();
    }

    /**
     * 选中对应位置
     * 
     * @param i
     *            位置
     */
    public void setSelected(int i) {
        if (i >= mDataList.size())
            return;
        else if (i < 0)
            return;
        mCurrentSelected = i;
        // The listener receives index i before the rotation, and afterwards the same item sits at
        // size/2.
        if (mSelectListener != null)
            mSelectListener.onSelect(mDataList.get(i), mCurrentSelected);

        // Rotates the list until the chosen item sits at size/2, so scrolling can continue in both
        // directions around it. Example: size 7 and i 5 give a step of 3 - 5 = -2, and two
        // head-to-tail moves carry the item from index 5 to index 3.
        int setp = mDataList.size() / 2 - mCurrentSelected;
        if (setp < 0) {
            for (int i2 = 0; i2 < -setp; i2++) {
                moveHeadToTail();
                mCurrentSelected--;
            }
        }
        else if (setp > 0) {
            for (int i2 = 0; i2 < setp; i2++) {
                moveTailToHead();
                mCurrentSelected++;
            }
        }

        invalidate();
    }

    /**
     * 选中某个字
     * 
     * @param text
     *            字
     */
    public void setSelected(String text) {
        // Selects the first item whose shown text equals the string. When nothing matches, nothing
        // changes.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getShowContent().equals(text)) {
                setSelected(i);
                break;
            }
        }

    }

    // Replaces the theme colour set in init and redraws at once.
    public void setTextColor(int colorText) {
        mColorText = colorText;
        mPaint.setColor(colorText);
        invalidate();
    }

    // Requests no redraw, so the new size shows on the next draw.
    public void setmMaxTextSize(float mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    // Also changes the row spacing and the drag threshold, since both are MARGIN_ALPHA times this
    // value. No redraw is requested.
    public void setmMinTextSize(float mMinTextSize) {
        this.mMinTextSize = mMinTextSize;
    }

}
