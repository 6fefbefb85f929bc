/*
 * Combines an hour wheel and a minute wheel, inflated from a layout, into one time picker that
 * reports the chosen time as a zero-padded "HH:mm" string. Both wheels send item selections to
 * onItemSelected, which passes the hour to the minute wheel through setHourForMinute, refreshes
 * the cached mHour and mMinute from the wheels, and calls the registered listener after a haptic
 * call. Scroll and settle events go to HourWheelListener and MinuteWheelListener, which reach the
 * wheels and the haptic helper through package-level static accessors. Shared styling setters pass
 * the value to both wheels, and matching getters throw when the wheels disagree. onTouchEvent asks
 * the nearest ScrollView or NestedScrollView ancestor not to intercept touches.
 */
package com.quavorio.widget.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.quavorio.log.DebugLog;

import java.util.List;
import java.util.Locale;

import app.ids.ResourceIds;
import app.ids.ResourceIds2;

import app.util2.HapticHelper;

import picker.HourSelectable;
import picker.MinuteSelectable;

/**
 * Implementing HourSelectable and MinuteSelectable means every wheel-style method must exist here;
 * the ones that have no single meaning across two wheels throw instead of delegating.
 */
public class HMWheelAlarmPicker extends LinearLayout
        implements WheelPicker.OnItemSelectedListener, HourSelectable, MinuteSelectable {

    private Context mContext;
    private HMWheelHourPicker mPickerHour;
    private HMWheelMinutePicker mPickerMinute;

    /**
     * Cached selection, set in the constructor, onItemSelected, setSelectedHour and
     * setSelectedMinute; getCurrentTime formats these fields, while getCurrentHour and
     * getCurrentMinute ask the wheels directly.
     */
    private int mHour;
    private int mMinute;

    /**
     * May stay null; onItemSelected then skips both the callback and the haptic call.
     */
    private OnTimeSelectedListener mListener;

    private TextView mTvHour, mTvMinute;
    /**
     * Backdrop view from the inflated layout whose background setSelectedViewBackground replaces.
     */
    private View selectedView;
    // touchEvent
    private ViewParent mScrollView;
    /**
     * Starts true and is not assigned anywhere else in this class, so onTouchEvent takes its else
     * branch.
     */
    private boolean mEnabled = true;
    /**
     * One helper shared with the wheel listeners through getViewUtils, so selection and scrolling
     * use the same haptic path.
     */
    private HapticHelper viewUtils = new HapticHelper();

    /**
     * Receives this picker and the time as a zero-padded string, for example hour 7 and minute 5
     * arrive as "07:05".
     */
    public interface OnTimeSelectedListener {

        void onTimeSelected(HMWheelAlarmPicker picker, String time);

    }

    /**
     * Replaces any earlier listener; passing null turns off both the callback and the haptic call
     * on selection.
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * A non-static inner class, so every subclass needs an enclosing picker instance. Both
     * onWheelScrolled and onWheelSelected call refresh, and onWheelScrollStateChanged does nothing.
     */
    public abstract class WheelChangeAdapter implements WheelPicker.OnWheelChangeListener {
        @Override
        public void onWheelScrolled(int position) {
            refresh();
        }

        @Override
        public void onWheelSelected(int position) {
            refresh();

        }

        @Override
        public void onWheelScrollStateChanged(int position) {
        }

        /**
         * Package-private, so only subclasses in this package, such as HourWheelListener and
         * MinuteWheelListener, can implement it.
         */
        abstract void refresh();
    }

    public HMWheelAlarmPicker(Context context) {
        // Delegates with null attributes, so the layout and wheels are set up the same way as when
        // inflated from XML.
        this(context, null);
    }

    public HMWheelAlarmPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Inflating with this as root attaches the layout's children to this view, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(ResourceIds2.alarm_picker_layout, this);
        selectedView = findViewById(ResourceIds.selected_view);
        // The casts require the layout to hold HMWheelHourPicker and HMWheelMinutePicker under
        // these ids, or a ClassCastException is thrown here.
        mPickerHour = (HMWheelHourPicker) findViewById(ResourceIds.hour_picker);
        mPickerMinute = (HMWheelMinutePicker) findViewById(ResourceIds.minute_picker);
        // Registering this as the item listener makes onItemSelected the single place where both
        // wheels' selections are handled.
        mPickerHour.setOnItemSelectedListener(this);
        // HourWheelListener extends an inner class, so it is handed this picker as its enclosing
        // instance.
        mPickerHour.setOnWheelChangeListener(new HourWheelListener(this));
        mPickerMinute.setOnItemSelectedListener(this);
        mPickerMinute.setOnWheelChangeListener(new MinuteWheelListener(this));
        // These calls go to the child wheels; this class's own setMaximumWidthText override
        // throws.
        mPickerHour.setMaximumWidthText("99");
        mPickerMinute.setMaximumWidthText("99");
        mTvHour = (TextView) findViewById(ResourceIds.hour_text);
        mTvMinute = (TextView) findViewById(ResourceIds.minute_text);

        // Read last, after both wheels exist, so the cache starts out matching what the wheels
        // show.
        mHour = mPickerHour.getCurrentHour();
        mMinute = mPickerMinute.getCurrentMinute();
    }

    /**
     * Package-level static accessors let the separate wheel listener classes reach private fields
     * without public getters.
     */
    static HMWheelHourPicker getPickerHour(HMWheelAlarmPicker picker) {
        return picker.mPickerHour;
    }

    static HMWheelMinutePicker getPickerMinute(HMWheelAlarmPicker picker) {
        return picker.mPickerMinute;
    }

    static HapticHelper getViewUtils(HMWheelAlarmPicker picker) {
        return picker.viewUtils;
    }

    // Keeps an enclosing scroll container from intercepting the wheel's touches.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Walks up the parents until a ScrollView or NestedScrollView turns up, caches it, blocks
        // its interception and consumes the event.
        if(!mEnabled){
            ViewParent parent = getParent();
            do {
                if ((parent instanceof ScrollView) || (parent instanceof NestedScrollView)) {
                    mScrollView = parent;
                    break;
                }
                parent = parent.getParent();
            } while (parent != null);

            mScrollView.requestDisallowInterceptTouchEvent(true);
            return true;
        } else {
            // Android clears the disallow-intercept flag at the start of each gesture, so the
            // request is repeated on every ACTION_DOWN.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The first ACTION_DOWN searches for the scroll ancestor and caches it; later ones
                // reuse the cached parent.
                if(mScrollView == null){
                    ViewParent parent = getParent();
                    while (!((parent instanceof ScrollView) || (parent instanceof NestedScrollView))) {
                        parent = parent.getParent();
                        // With no scroll ancestor the event is consumed and nothing is cached, so
                        // the search runs again on the next ACTION_DOWN.
                        if (parent == null) {
                            return true;
                        }
                    }
                    mScrollView = parent;
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                } else {
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
            // Every branch returns true, so this view consumes every touch that reaches its own
            // onTouchEvent.
            return true;
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // The two wheels share this listener, so the wheel that fired is told apart by its view
        // id.
        if (picker.getId() == ResourceIds.hour_picker) {
            // The item data is parsed as a number string, for example "08" gives 8; text that is
            // not a number would throw NumberFormatException.
            mHour = Integer.parseInt((String) data);
            mPickerHour.setSelectedHour(mHour);
        } else if (picker.getId() == ResourceIds.minute_picker) {
            mMinute = Integer.parseInt((String) data);
            mPickerMinute.setSelectedMinute(mMinute);
        }


        // Whichever wheel changed, the minute wheel receives the current hour, and both values are
        // then read back so the cache holds what the wheels now show, not only the parsed value.
        mPickerMinute.setHourForMinute(mPickerHour.getCurrentHour());
        mHour = mPickerHour.getCurrentHour();
        mMinute = mPickerMinute.getCurrentMinute();
        // A fixed locale keeps the log text the same whatever the device's default locale.
        DebugLog.debug("UI", String.format(Locale.CHINA, "WheelPicker HMWheelAlarmPicker onItemSelected mHour: %1$s, mMinute: %2$s", mHour, mMinute));
        // %02d pads to two digits, so hour 9 and minute 5 become "09:05".
        String time = String.format("%02d", mHour) + ":" + String.format("%02d", mMinute);
        if (mListener != null) {
            // Haptic feedback is given on the wheel that fired, and only when a listener is
            // registered.
            viewUtils.performHaptic(picker);
            mListener.onTimeSelected(this, time);
        }
    }

    @Override
    public int getCurrentHour() {
        return mPickerHour.getCurrentHour();
    }

    @Override
    @Deprecated
    public int getCurrentItemPosition() {
        // Two wheels have no single item position, so this and the other single-wheel members
        // below throw UnsupportedOperationException.
        throw new UnsupportedOperationException("You can not get position of current item from WheelDatePicker");
    }

    @Override
    public int getCurrentMinute() {
        return mPickerMinute.getCurrentMinute();
    }

    /**
     * Unlike the listener's string this is not padded: hour 9 and minute 5 give "9:5".
     */
    public String getCurrentTime() {
        return mHour + ":" + mMinute;
    }

    @Override
    public int getCurtainColor() {
        // Shared style getters return one value only when both wheels agree; values set through
        // this class's setters match, while values set on a single wheel can make this throw.
        if (mPickerHour.getCurtainColor() != mPickerMinute.getCurtainColor()) {
            throw new RuntimeException("Can not get curtain color correctly from WheelDatePicker!");
        }
        return mPickerHour.getCurtainColor();
    }

    @SuppressWarnings("rawtypes")
    @Override
    @Deprecated
    public List getData() {
        throw new UnsupportedOperationException("You can not get data source from WheelDatePicker");
    }

    @Override
    public int getHourEnd() {
        return mPickerHour.getHourEnd();
    }

    @Override
    public int getHourForMinute() {
        // Returns the hour last passed to the minute wheel, either by onItemSelected or by
        // setHourForMinute.
        return mPickerMinute.getHourForMinute();
    }

    @Override
    public int getHourStart() {
        return mPickerHour.getHourStart();
    }

    @Override
    public int getIndicatorColor() {
        if (mPickerHour.getIndicatorColor() != mPickerMinute.getIndicatorColor()) {
            throw new RuntimeException("Can not get indicator color correctly from WheelDatePicker!");
        }
        return mPickerHour.getIndicatorColor();
    }

    @Override
    public int getIndicatorSize() {
        if (mPickerHour.getIndicatorSize() != mPickerMinute.getIndicatorSize()) {
            throw new RuntimeException("Can not get indicator size correctly from WheelDatePicker!");
        }
        return mPickerHour.getIndicatorSize();
    }

    @Override
    @Deprecated
    public int getItemAlign() {
        throw new UnsupportedOperationException("You can not get item align from WheelDatePicker");
    }

    /**
     * Alignment is read and set per wheel here because the combined getItemAlign and setItemAlign
     * throw.
     */
    public int getItemAlignHour() {
        return mPickerHour.getItemAlign();
    }

    public int getItemAlignMinute() {
        return mPickerMinute.getItemAlign();
    }

    @Override
    public int getItemSpace() {
        if (mPickerHour.getItemSpace() != mPickerMinute.getItemSpace()) {
            throw new RuntimeException("Can not get item space correctly from WheelDatePicker!");
        }
        return mPickerHour.getItemSpace();
    }

    @Override
    public int getItemTextColor() {
        if (mPickerHour.getItemTextColor() != mPickerMinute.getItemTextColor()) {
            throw new RuntimeException("Can not get color of item text correctly from WheelDatePicker!");
        }
        return mPickerHour.getItemTextColor();
    }

    @Override
    public int getItemTextSize() {
        if (mPickerHour.getItemTextSize() != mPickerMinute.getItemTextSize()) {
            throw new RuntimeException("Can not get size of item text correctly from WheelDatePicker!");
        }
        return mPickerHour.getItemTextSize();
    }

    @Deprecated
    @Override
    public String getMaximumWidthText() {
        throw new UnsupportedOperationException("You can not get maximum width text from WheelDatePicker");
    }

    @Deprecated
    @Override
    public int getMaximumWidthTextPosition() {
        throw new UnsupportedOperationException("You can not get maximum width text position from WheelDatePicker");
    }

    @Override
    public int getMinuteEnd() {
        return mPickerMinute.getMinuteEnd();
    }

    @Override
    public int getMinuteStart() {
        return mPickerMinute.getMinuteStart();
    }

    @Override
    public int getSelectedHour() {
        return mPickerHour.getSelectedHour();
    }

    @Override
    @Deprecated
    public int getSelectedItemPosition() {
        throw new UnsupportedOperationException("You can not get position of selected item from WheelDatePicker");
    }

    @Override
    public int getSelectedItemTextColor() {
        if (mPickerHour.getSelectedItemTextColor() != mPickerMinute.getSelectedItemTextColor()) {
            throw new RuntimeException("Can not get color of selected item text correctly from WheelDatePicker!");
        }
        return mPickerHour.getSelectedItemTextColor();
    }

    @Override
    public int getSelectedMinute() {
        return mPickerMinute.getSelectedMinute();
    }

    public TextView getTextViewHour() {
        return mTvHour;
    }

    public TextView getTextViewMinute() {
        return mTvMinute;
    }

    @Override
    public Typeface getTypeface() {
        // Compares with equals, so two equal typeface objects count as the same even if they are
        // different instances.
        if (!mPickerHour.getTypeface().equals(mPickerMinute.getTypeface())) {
            throw new RuntimeException("Can not get typeface correctly from WheelDatePicker!");
        }
        return mPickerHour.getTypeface();
    }


    @Override
    public int getVisibleItemCount() {
        if (mPickerHour.getVisibleItemCount() != mPickerMinute.getVisibleItemCount()) {
            // This getter throws ArithmeticException instead of RuntimeException; callers catching
            // RuntimeException still catch it.
            throw new ArithmeticException("Can not get visible item count correctly from WheelDatePicker!");
        }
        return mPickerHour.getVisibleItemCount();
    }

    /**
     * Hands out the wheel typed as its interface, so callers can configure it alone, for example
     * its item alignment.
     */
    public HourSelectable getWheelHourPicker() {
        return mPickerHour;
    }

    public MinuteSelectable getWheelMinPicker() {
        return mPickerMinute;
    }

    @Override
    public boolean hasAtmospheric() {
        // These flags report true only when both wheels have the feature on.
        return mPickerHour.hasAtmospheric() && mPickerMinute.hasAtmospheric();
    }

    @Override
    public boolean hasCurtain() {
        return mPickerHour.hasCurtain() && mPickerMinute.hasCurtain();
    }


    @Override
    public boolean hasIndicator() {
        return mPickerHour.hasIndicator() && mPickerMinute.hasIndicator();
    }

    @Deprecated
    @Override
    public boolean hasSameWidth() {
        throw new UnsupportedOperationException("You don't need to set same width for WheelDatePicker");
    }

    @Override
    public boolean isCurved() {
        return mPickerHour.isCurved() && mPickerMinute.isCurved();
    }


    @Override
    public boolean isCyclic() {
        return mPickerHour.isCyclic() && mPickerMinute.isCyclic();
    }

    @Override
    public void setAtmospheric(boolean hasAtmospheric) {
        // Style setters apply the same value to both wheels, which keeps the matching getters from
        // throwing.
        mPickerHour.setAtmospheric(hasAtmospheric);
        mPickerMinute.setAtmospheric(hasAtmospheric);
    }

    @Override
    public void setCurtain(boolean hasCurtain) {
        mPickerHour.setCurtain(hasCurtain);
        mPickerMinute.setCurtain(hasCurtain);
    }

    @Override
    public void setCurtainColor(int curtainColor) {
        mPickerHour.setCurtainColor(curtainColor);
        mPickerMinute.setCurtainColor(curtainColor);
    }

    @Override
    public void setCurved(boolean isCurved) {
        mPickerHour.setCurved(isCurved);
        mPickerMinute.setCurved(isCurved);
    }

    @Override
    public void setCyclic(boolean isCyclic) {
        mPickerHour.setCyclic(isCyclic);
        mPickerMinute.setCyclic(isCyclic);
    }

    @SuppressWarnings("rawtypes")
    @Override
    @Deprecated
    public void setData(List list) {
        throw new UnsupportedOperationException("You don't need to set data source for WheelDatePicker");
    }

    @Override
    public void setDebug(boolean debug) {
        mPickerHour.setDebug(debug);
        mPickerMinute.setDebug(debug);
    }

    @Override
    public void setHourEnd(int hourEnd) {
        // Hour range settings go only to the hour wheel; the minute wheel is unaffected.
        mPickerHour.setHourEnd(hourEnd);
    }

    @Override
    public void setHourForMinute(int selectedHour) {
        // The next onItemSelected overwrites this with the hour wheel's current hour.
        mPickerMinute.setHourForMinute(selectedHour);
    }

    @Override
    public void setHourFrame(int start, int end) {
        mPickerHour.setHourFrame(start, end);
    }

    @Override
    public void setHourStart(int hourStart) {
        mPickerHour.setHourStart(hourStart);
    }

    @Override
    public void setIndicator(boolean hasIndicator) {
        mPickerHour.setIndicator(hasIndicator);
        mPickerMinute.setIndicator(hasIndicator);
    }

    @Override
    public void setIndicatorColor(int indicatorColor) {
        mPickerHour.setIndicatorColor(indicatorColor);
        mPickerMinute.setIndicatorColor(indicatorColor);
    }

    @Override
    public void setIndicatorSize(int indicatorSize) {
        mPickerHour.setIndicatorSize(indicatorSize);
        mPickerMinute.setIndicatorSize(indicatorSize);
    }

    @Deprecated
    @Override
    public void setItemAlign(int align) {
        throw new UnsupportedOperationException("You don't need to set item align for WheelDatePicker");
    }

    public void setItemAlignHour(int align) {
        mPickerHour.setItemAlign(align);
    }

    public void setItemAlignMinute(int align) {
        mPickerMinute.setItemAlign(align);
    }

    @Override
    public void setItemSpace(int itemSpace) {
        mPickerHour.setItemSpace(itemSpace);
        mPickerMinute.setItemSpace(itemSpace);
    }

    @Override
    public void setItemTextColor(int itemTextColor) {
        mPickerHour.setItemTextColor(itemTextColor);
        mPickerMinute.setItemTextColor(itemTextColor);
    }

    @Override
    public void setItemTextSize(int itemTextSize) {
        mPickerHour.setItemTextSize(itemTextSize);
        mPickerMinute.setItemTextSize(itemTextSize);
    }

    @Deprecated
    @Override
    public void setMaximumWidthText(String text) {
        throw new UnsupportedOperationException("You don't need to set maximum width text for WheelDatePicker");
    }

    @Deprecated
    @Override
    public void setMaximumWidthTextPosition(int position) {
        throw new UnsupportedOperationException("You don't need to set maximum width text position for WheelDatePicker");
    }

    @Override
    public void setMinuteEnd(int minuteEnd) {
        mPickerMinute.setMinuteEnd(minuteEnd);
    }

    @Override
    public void setMinuteFrame(int start, int end) {
        mPickerMinute.setMinuteFrame(start, end);
    }

    @Override
    public void setMinuteStart(int minuteStart) {
        mPickerMinute.setMinuteStart(minuteStart);
    }

    @Deprecated
    @Override
    public void setOnItemSelectedListener(WheelPicker.OnItemSelectedListener listener) {
        // The constructor registered this picker on each wheel through the wheels' own setters,
        // not through this override.
        throw new UnsupportedOperationException("You can not set OnItemSelectedListener for WheelDatePicker");
    }

    @Deprecated
    @Override
    public void setOnWheelChangeListener(WheelPicker.OnWheelChangeListener listener) {
        throw new UnsupportedOperationException("WheelDatePicker unsupport set OnWheelChangeListener");
    }

    @Deprecated
    @Override
    public void setSameWidth(boolean hasSameWidth) {
        throw new UnsupportedOperationException("You don't need to set same width for WheelDatePicker");
    }

    @Override
    public void setSelectedHour(int hour) {
        // Updates the cache and the hour wheel but neither calls setHourForMinute nor notifies the
        // listener; that happens only in onItemSelected.
        mHour = hour;
        mPickerHour.setSelectedHour(mHour);
        DebugLog.debug("UI", String.format(Locale.CHINA, "WheelPicker HMWheelAlarmPicker setSelectedHour hour: %1$s", hour));
    }

    @Deprecated
    @Override
    public void setSelectedItemPosition(int position) {
        throw new UnsupportedOperationException("You can not set position of selected item for WheelDatePicker");
    }

    @Override
    public void setSelectedItemTextColor(int selectedItemTextColor) {
        DebugLog.debug("UI", String.format(Locale.CHINA, "WheelPicker HMWheelAlarmPicker setSelectedItemTextColor color: %1$s", selectedItemTextColor));
        mPickerHour.setSelectedItemTextColor(selectedItemTextColor);
        mPickerMinute.setSelectedItemTextColor(selectedItemTextColor);
    }

    @Override
    public void setSelectedMinute(int minute) {
        // Like setSelectedHour, this updates the cache and wheel without notifying the listener.
        mMinute = minute;
        mPickerMinute.setSelectedMinute(mMinute);
        DebugLog.debug("UI", String.format(Locale.CHINA, "WheelPicker HMWheelAlarmPicker setSelectedMinute minute: %1$s", minute));
    }

    public void setSelectedViewBackground(int id) {
        // The argument is a drawable resource id applied to the backdrop view.
        selectedView.setBackgroundResource(id);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mPickerHour.setTypeface(typeface);
        mPickerMinute.setTypeface(typeface);
    }

    @Override
    public void setVisibleItemCount(int visibleItemCount) {
        // Both wheels get the same count, so getVisibleItemCount will not throw after this call.
        mPickerHour.setVisibleItemCount(visibleItemCount);
        mPickerMinute.setVisibleItemCount(visibleItemCount);
    }
}
