/*
 * Lazily created singleton that routes a dialog request. Plain requests go to the application's
 * loading or timed dialog. Requests flagged bNavigationBackClick go to the application's
 * DeviceMenuController on the UI thread.
 */
package com.galsaza.utils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.CusDialogProgItem;

import device2.DeviceMenuController;

public class DialogManager {

    public static DialogManager instance;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public void showDialog(final CusDialogProgItem dialog) {
        // Returns silently if the request or its cxt is missing.
        if (null == dialog || null == dialog.cxt || null == ZentaliaApplication.instance.getApplicationContext())
            return;

        if (!dialog.bNavigationBackClick) {
            int dismissTime = dialog.time;
            // A time of zero or less means no auto-dismiss, so the loading dialog is toggled
            // according to visible. A positive time gives a dialog dismissed after that time.
            if (dismissTime <=  0) {
                ZentaliaApplication.instance.toggleLoadingDialog(dialog.cxt, dialog.visible, dialog.message);
            } else {
                ZentaliaApplication.instance.showTimedDialog(dialog.cxt, dialog.visible, dialog.message, dismissTime);
            }
        } else {
            dialog.cxt.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mediaBridge may be null, in which case the request is dropped.
                    DeviceMenuController controller = ZentaliaApplication.instance.mediaBridge;
                    if (null != controller)
                        controller.showCusDialog(dialog);
                }});
        }
    }
}
