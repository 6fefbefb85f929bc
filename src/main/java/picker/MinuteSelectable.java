package picker;

/**
 * A minute wheel: the minutes it offers (start to end) for an hour, and the selected and the
 * current minute.
 */
public interface MinuteSelectable {
    int getCurrentMinute();

    int getHourForMinute();

    void setHourForMinute(int hour);

    int getMinuteStart();

    void setMinuteStart(int start);

    int getMinuteEnd();

    void setMinuteEnd(int end);

    void setMinuteFrame(int start, int end);

    int getSelectedMinute();

    void setSelectedMinute(int minute);
}
