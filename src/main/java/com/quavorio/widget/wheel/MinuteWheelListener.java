package com.quavorio.widget.wheel;

/**
 * Gives haptic feedback on the minute wheel whenever the wheel scrolls or settles.
 */
class MinuteWheelListener extends HMWheelAlarmPicker.WheelChangeAdapter {
    MinuteWheelListener(HMWheelAlarmPicker picker) {
        picker.super();
        this.picker = picker;
    }

    private final HMWheelAlarmPicker picker;

    @Override
    void refresh() {
        HMWheelAlarmPicker.getViewUtils(picker).performHaptic(HMWheelAlarmPicker.getPickerMinute(picker));
    }
}
