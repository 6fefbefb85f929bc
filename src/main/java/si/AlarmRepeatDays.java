package si;

import java.util.Locale;

/**
 * The days an alarm repeats on, as a bit mask: bit i is day i, Monday 0 to Sunday 6. An alarm with
 * no day set goes off once.
 */
public class AlarmRepeatDays {
    private static final int EVERY_DAY = 0x7F;

    private int days;
    private boolean once;

    public void enableDay(int day) {
        days |= 1 << day;
    }

    public void disableDay(int day) {
        days &= ~(1 << day);
    }

    public void addRepeatDay(int day) {
        enableDay(day);
    }

    public void removeRepeatDay(int day) {
        disableDay(day);
    }

    public boolean isDayEnabled(int day) {
        return (days & (1 << day)) != 0;
    }

    public boolean isDayRepeated(int day) {
        return isDayEnabled(day);
    }

    public boolean hasRepeatDays() {
        return (days & EVERY_DAY) != 0;
    }

    public boolean isEveryday() {
        return (days & EVERY_DAY) == EVERY_DAY;
    }

    /** True when set so, or when no day is set. */
    public boolean isOnce() {
        return once || !hasRepeatDays();
    }

    public void setOnce(boolean once) {
        this.once = once;
    }

    /** The day mask as the device's alarm carries it: two hex digits, "00" to "7F". */
    public String getDaysSpecial() {
        return String.format(Locale.ROOT, "%02X", days);
    }

    /** An empty or unreadable mask sets no day. */
    public void setDaysSpecial(String daysSpecial) {
        int mask = 0;
        if (daysSpecial != null && !daysSpecial.trim().isEmpty()) {
            try {
                mask = Integer.parseInt(daysSpecial.trim(), 16);
            } catch (NumberFormatException e) {
                mask = 0;
            }
        }
        setRepeatValue(mask);
    }

    public void setDays(String daysSpecial) {
        setDaysSpecial(daysSpecial);
    }

    public int getRepeatValue() {
        return days;
    }

    public void setRepeatValue(int days) {
        this.days = days & EVERY_DAY;
        this.once = !hasRepeatDays();
    }
}
