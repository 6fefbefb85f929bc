/*
 * Accessibility service that logs volume-up and volume-down key presses and ignores accessibility
 * events and interruptions.
 */
package com.galsaza.service;

import android.accessibilityservice.AccessibilityService;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

public class VolumeKeyMonitorService extends AccessibilityService {

    private static final String TAG = VolumeKeyMonitorService.class.getSimpleName();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // 此方法用于处理无障碍事件，但在此场景下我们不需要处理无障碍事件
        int eventType = event.getEventType();

    }

    @Override
    public void onInterrupt() {
        // 无障碍服务中断时的处理
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        // Keys other than the two volume keys pass through the switch without logging.
        int keyCode = event.getKeyCode();

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.i(TAG,"KEYCODE_VOLUME_UP");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.i(TAG,"KEYCODE_VOLUME_DOWN");
                break;
        }

        // Returns the superclass result, false by default, so the key is not consumed and the
        // system still changes the volume.
        return super.onKeyEvent(event);
    }

}
