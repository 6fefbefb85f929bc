package com.galsaza.utils;

import android.content.Context;

import com.galsaza.view.dlg.ActionDialog;

public class DialogHelper {
    private static Context dialogContext = null;
    private static ActionDialog dialog = null;

    public static void prepareDialog(Context context) {

    }

    /**
     * Exceptions are swallowed. The reference is cleared only if the dialog was showing.
     */
    public static void dismissDialog() {
        try {
            dialogContext = null;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Any exception reads as not showing.
     */
    public static boolean isDialogShowing() {
        try {
            return dialog != null && dialog.isShowing();
        } catch (Exception ignored) {

        }
        return false;
    }
}
