/*
 * Declares an hour wheel: its hour range, set by setHourStart and setHourEnd or both at once by
 * setHourFrame, its selected and current hour, and the display settings and listeners of the
 * aigestudio WheelPicker that shows the hours. Callers see only these methods, so an implementing
 * picker has to answer every one of them.
 */
package picker;

import android.graphics.Typeface;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.List;

/**
 * An hour wheel: the hours it offers (start to end), the selected and the current hour, and the
 * settings of the wheel it shows them on.
 */
public interface HourSelectable {
    int getCurrentHour();

    int getHourStart();

    void setHourStart(int start);

    int getHourEnd();

    void setHourEnd(int end);

    void setHourFrame(int start, int end);

    int getSelectedHour();

    void setSelectedHour(int hour);

    int getCurrentItemPosition();

    int getCurtainColor();

    /**
     * The list is raw, so the compiler does not check its element type; a caller reading items has
     * to cast them itself.
     */
    List getData();

    int getIndicatorColor();

    int getIndicatorSize();

    int getItemAlign();

    int getItemSpace();

    int getItemTextColor();

    int getItemTextSize();

    String getMaximumWidthText();

    int getMaximumWidthTextPosition();

    int getSelectedItemPosition();

    int getSelectedItemTextColor();

    Typeface getTypeface();

    int getVisibleItemCount();

    boolean hasAtmospheric();

    boolean hasCurtain();

    boolean hasIndicator();

    boolean hasSameWidth();

    boolean isCurved();

    boolean isCyclic();

    void setAtmospheric(boolean hasAtmospheric);

    void setCurtain(boolean hasCurtain);

    void setCurtainColor(int curtainColor);

    void setCurved(boolean isCurved);

    void setCyclic(boolean isCyclic);

    /**
     * Takes a raw list as well, so a list of any element type compiles here.
     */
    void setData(List list);

    void setDebug(boolean debug);

    void setIndicator(boolean hasIndicator);

    void setIndicatorColor(int indicatorColor);

    void setIndicatorSize(int indicatorSize);

    void setItemAlign(int align);

    void setItemSpace(int itemSpace);

    void setItemTextColor(int itemTextColor);

    void setItemTextSize(int itemTextSize);

    void setMaximumWidthText(String text);

    void setMaximumWidthTextPosition(int position);

    /**
     * Both listener types belong to WheelPicker, so callers implement that library's interfaces
     * rather than ones of this package.
     */
    void setOnItemSelectedListener(WheelPicker.OnItemSelectedListener listener);

    void setOnWheelChangeListener(WheelPicker.OnWheelChangeListener listener);

    void setSameWidth(boolean hasSameWidth);

    void setSelectedItemPosition(int position);

    void setSelectedItemTextColor(int selectedItemTextColor);

    void setTypeface(Typeface typeface);

    void setVisibleItemCount(int visibleItemCount);

}
