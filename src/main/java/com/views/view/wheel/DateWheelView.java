/*
 * A time picker built from three WheelViews (AM/PM, hour and minute) in a centered horizontal row,
 * laid over a full-width center view. init builds the views, fills the item lists, applies the
 * colors and sets the starting indexes. When the hour wheel reports its size, a background
 * drawable is installed on this view. That drawable uses the reported rects to draw two separator
 * lines, or, once a custom center background is set, to place the center view over the selected
 * row. Each wheel's selection is forwarded to its own dispatch method.
 */
package com.views.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * date time wheel view
 */
public class DateWheelView extends RelativeLayout {

    private String mDescAfternoon;

    private String mDescMorning;

    private String mDescTime;

	/** component of time */
    private enum TimeFlag {
        AFTERNOON,
        MORNING
    }

    private TimeFlag timeStatus = TimeFlag.AFTERNOON;
    TextView mTimeCenterView;
    WheelView mTimeAMPMView;
    WheelView mTimeHourView;
    WheelView mTimeMinuteView;

    LinearLayout mTimebox;
    /**
     * Backing lists for the three wheels. They are filled in init and handed to the wheels through
     * setItems.
     */
    List<String> ampmList = new ArrayList<String>();
    List<String> hoursList = new ArrayList<String>();
    List<String> minutesList = new ArrayList<String>();

    private int textColor = Color.GRAY;

    private int selectedTextColor = Color.WHITE;

    /**
     * Chooses what the installed background drawable does. When false it draws separator lines;
     * when true it positions mTimeCenterView instead. Either setTimeCenterBackground overload sets
     * it.
     */
    boolean mHasCenterBg = false;

    public interface OnDateWheelViewListener {
    }

    OnDateWheelViewListener onDateWheelViewListener;

    public DateWheelView(Context context) {
        super(context);
        init(context);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Besides the horizontal fading edge, this also turns off the vertical scrollbar, turns on
     * smooth scrolling and stops overscrolling. It is applied to each of the three wheels.
     */
    private void disableFadingEffects(WheelView wheelView) {
        wheelView.setHorizontalFadingEdgeEnabled(false);
        wheelView.setVerticalScrollBarEnabled(false);
        wheelView.setSmoothScrollingEnabled(true);
        wheelView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void dispatchWheelEvents() {

        // Only the hour wheel's size change is observed. The drawable captures its topRect and
        // bottomRect, and each size change installs a new drawable in place of the old background.
        mTimeHourView.setOnWheelViewSizeChanged(new WheelView.WheelViewSizeChangedListener() {

            @Override
            public void onWheelViewSizeChanged(final Rect topRect, final Rect bottomRect) {
                setBackgroundDrawable(new Drawable() {

                    @Override
                    public void setColorFilter(ColorFilter cf)
                    {
                    }

                    @Override
                    public void setAlpha(int alpha)
                    {
                    }

                    @Override
                    public int getOpacity()
                    {
                        return 0;
                    }

                    @Override
                    public void draw(Canvas canvas)
                    {
                        if(!mHasCenterBg)
                        {
                            //	The way of drawing the borderline when no customized background is set
                            canvas.drawLine(0 , topRect.top ,  getMeasuredWidth() , topRect.bottom , new Paint());
                            canvas.drawLine(0 , bottomRect.top ,  getMeasuredWidth() , bottomRect.bottom , new Paint());
                        }

                        // On each draw of the background, the center view is laid out across the
                        // full width, from the top of topRect to the bottom of bottomRect.
                        if(mHasCenterBg
                                && mTimeCenterView != null)
                        {
                            //	If customized center area is set, adjust the layout
                            mTimeCenterView.layout(0, topRect.top, getMeasuredWidth(), bottomRect.bottom);
                        }

                    }
                });
            }
        });
        // Each wheel forwards its selected index and item text to its own dispatch method; all
        // three are empty here.
        mTimeAMPMView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                dispatchApmpSelected(selectedIndex, item);
            }
        });
        mTimeHourView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                dispatchHourSelected(selectedIndex, item);
            }
        });
        mTimeMinuteView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                dispatchMinuteSelected(selectedIndex, item);
            }
        });
    }

    /**
     * Order matters here. The wheels must exist before dispatchWheelEvents attaches listeners.
     * Items are set before the colors and before the starting selection, which is given as a list
     * index.
     */
    private void init(Context context) {
        mTimebox = new LinearLayout(context);
        mTimeCenterView = new TextView(context);
        mTimeAMPMView = new WheelView(context);
        mTimeHourView = new WheelView(context);
        mTimeMinuteView = new WheelView(context);
        mTimebox.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemParams.gravity = Gravity.CENTER_VERTICAL;
        // 80 dp is converted to pixels and used as both the left and right margin of the hour and
        // minute wheels. The AM/PM box uses box_params, which has no margins.
        itemParams.leftMargin = itemParams.rightMargin = WheelView.DisplayUtil
                .dip2px(context, 80);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The row of wheels is centered in this view.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTimebox.setLayoutParams(params);

        LinearLayout hourBox = new LinearLayout(context);
        hourBox.addView(mTimeHourView);
        LinearLayout apmBox = new LinearLayout(context);
        apmBox.addView(mTimeAMPMView);
        LinearLayout.LayoutParams box_params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        box_params.gravity = Gravity.CENTER_VERTICAL;
        // Children are added left to right: AM/PM, then hour, then minute.
        mTimebox.addView(apmBox, box_params);
        mTimebox.addView(hourBox, itemParams);
        mTimebox.addView(mTimeMinuteView, itemParams);

        // Added before mTimebox, so the center view is drawn underneath the wheels.
        addView(mTimeCenterView);
        addView(mTimebox);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The center view is full width and vertically centered until the background drawable lays
        // it out over the selected row.
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTimeCenterView.setLayoutParams(param);

        dispatchWheelEvents();

        // Hours are "1" to "12" (12 items), minutes are "0" to "59" (60 items), and AM/PM
        // is "1" and "2".
        for (int i = 1; i <= 12; i++) {
            hoursList.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            minutesList.add(String.valueOf(i));
        }
        for (int i = 1; i <= 2; i++) {
            ampmList.add(String.valueOf(i));
        }

        disableFadingEffects(mTimeAMPMView);
        disableFadingEffects(mTimeHourView);
        disableFadingEffects(mTimeMinuteView);

        mTimeAMPMView.setOffset(2);
        mTimeHourView.setOffset(2);
        mTimeMinuteView.setOffset(2);

        mTimeHourView.setItems(hoursList);
        mTimeMinuteView.setItems(minutesList);
        mTimeAMPMView.setItems(ampmList);

        // Pushes the default colors to the wheels now that they exist: gray for items and white
        // for the selected item.
        setTextColor(textColor);
        setSelectedTextColor(selectedTextColor);

        // These are list indexes, not values. Index 0 is "1", hour index 8 is "9" and minute index
        // 11 is "11".
        mTimeAMPMView.setSeletion(0);
        mTimeHourView.setSeletion(8);
        mTimeMinuteView.setSeletion(11);
    }

    void dispatchApmpSelected(int index, String item) {

    }

    void dispatchHourSelected(int index, String item) {

    }

    void dispatchMinuteSelected(int index, String item) {

    }

    /**
     * 下午显示字符串
     */
    public String getDescAfternoon() {
        return mDescAfternoon;
    }

    /**
     * 上午显示字符串
     */
    public String getDescMorning() {
        return mDescMorning;
    }

    /**
     * 时间显示字符串
     */
    public String getDescTime() {
        return mDescTime;
    }

    /**
     * ampmList receives a copy of data, but the wheel is given data itself rather than ampmList. A
     * null data throws NullPointerException at addAll.
     */
    public void setAmpmList(List<String> data) {
        ampmList.clear();
        ampmList.addAll(data);
        if(mTimeAMPMView != null)
        {
            mTimeAMPMView.setItems(data);
        }
        invalidate();
    }

    public void setOnDateWheelViewListener(
            OnDateWheelViewListener onDateWheelViewListener) {
    }

    /**
     * Stores the color and passes it to each wheel that exists; after construction all three
     * exist.
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        if (mTimeAMPMView != null) {
            mTimeAMPMView.setSelectedTextColor(selectedTextColor);
        }
        if (mTimeHourView != null) {
            mTimeHourView.setSelectedTextColor(selectedTextColor);
        }
        if (mTimeMinuteView != null) {
            mTimeMinuteView.setSelectedTextColor(selectedTextColor);
        }
    }

    public void setTextColor(int color)
    {
        this.textColor = color;
        if (mTimeAMPMView != null) {
            mTimeAMPMView.setTextColor(color);
        }
        if (mTimeHourView != null) {
            mTimeHourView.setTextColor(color);
        }
        if (mTimeMinuteView != null) {
            mTimeMinuteView.setTextColor(color);
        }
    }

    /**
     * 定义中间区域的背景
     *
     * @param resid
     */
    public void setTimeCenterBackground(int resid)
    {
        // Sets mHasCenterBg, which nothing in this class clears. From the next background draw on,
        // the separator lines stop and the center view is placed over the selected row instead.
        if (mTimeCenterView != null) {
            mHasCenterBg = true;
            mTimeCenterView.setBackgroundResource(resid);
            requestLayout();
        }
    }

    public void setTimeCenterBackground(Drawable drawable)
    {
        if (mTimeCenterView != null) {
            mHasCenterBg = true;
            mTimeCenterView.setBackgroundDrawable(drawable);
            requestLayout();
        }
    }
}
