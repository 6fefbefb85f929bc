package com.quavorio.widget.wheel;

/**
 * Gives haptic feedback on the hour wheel whenever the wheel scrolls or settles.
 */
class HourWheelListener extends HMWheelAlarmPicker.WheelChangeAdapter {
    HourWheelListener(HMWheelAlarmPicker picker) {
        picker.super();
        this.picker = picker;
    }

    private final HMWheelAlarmPicker picker;

    @Override
    void refresh() {
        HMWheelAlarmPicker.getViewUtils(picker).performHaptic(HMWheelAlarmPicker.getPickerHour(picker));
    }
}
