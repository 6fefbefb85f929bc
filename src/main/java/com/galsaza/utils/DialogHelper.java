package com.galsaza.utils;

import android.content.Context;
import android.view.View;

import com.galsaza.view.dlg.ActionDialog;

import res.StyleIds;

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

    /**
     * Shows a two-button confirm dialog (the one held here; an earlier one still showing is
     * closed first). Both buttons go to listener, which closes the dialog through dismissDialog.
     */
    public static void showConfirm(Context context, String title, String message, String leftText,
                                   String rightText, ActionDialog.DialogActionListener listener) {
        dismissDialog();
        if (context == null) {
            return;
        }
        dialogContext = context;
        dialog = new ActionDialog(context, StyleIds.customDialog);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setLeftButtonText(leftText);
        dialog.setRightButtonText(rightText);
        dialog.setConfirmOnly(true);
        dialog.setActionListener(listener);
    }

    /**
     * Shows a one-button alert (the one held here; an earlier one still showing is closed first).
     * The button goes to okListener, which closes the dialog through dismissDialog.
     */
    public static void showAlert(Context context, String title, String message, String okText,
                                 View.OnClickListener okListener) {
        dismissDialog();
        if (context == null) {
            return;
        }
        dialogContext = context;
        dialog = new ActionDialog(context, StyleIds.customDialog);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setConfirmText(okText);
        dialog.setConfirmOnly(false);
        dialog.setPrimaryClickListener(okListener);
    }
}
