/*
 * Shows confirmation dialogs through one static ActionDialog slot. Each show method dismisses any
 * showing dialog, creates a new one, and registers a dismiss listener that empties the slot. It
 * then shows the dialog, and only after that sets the title, message, buttons and listeners.
 * showDialog forwards a single primary click. showDialogWithCallback forwards left and right
 * button clicks to a DialogActionListener. dismissDialog closes the slot's dialog only if it is
 * showing.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.galsaza.view.dlg.ActionDialog;

import app.res.ResourceIdsFourth;
import app.res.StringIds;

import core.AppContext;

public class VeltabexDialogs {

    /**
     * Holds the most recently shown dialog, or null once that dialog has been dismissed.
     */
    private static ActionDialog currentDialog;

    /**
     * The reference is also cleared whenever the tracked dialog is dismissed.
     */
    public static void dismissDialog() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    private static void clearOnDismiss(ActionDialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Identity check. The listener of an older dialog can run after the slot already
                // holds a newer dialog, and it must not clear that newer one.
                if (currentDialog == d) {
                    currentDialog = null;
                }
            }
        });
    }

    public static void showDialog(Context context, String confirmTitle, String msg, String confirmText, final View.OnClickListener clickListener) {
        // A null context returns here without touching the current dialog.
        if (context == null) {
            return;
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        int confirmC = AppContext.AppContextHolder.getColor(StringIds.dialogButtonColor);
        currentDialog = new ActionDialog(context, ResourceIdsFourth.dialogStyle);
        clearOnDismiss(currentDialog);
        currentDialog.show();
        ActionDialog dialogForce = currentDialog;

        dialogForce.setTitle(confirmTitle);
        dialogForce.setMessage(msg);
        dialogForce.setConfirmTextAndColor(confirmText, confirmC);
        dialogForce.setConfirmOnly(false);
        dialogForce.setCanceledOnTouchOutside(false);
        // Unlike showDialogWithCallback, this dialog also calls setCancelable(false).
        dialogForce.setCancelable(false);
        dialogForce.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the click is then ignored.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public static void showDialogWithCallback(Context context, String title, String content,
                                              String cancelText, String confirmText, final ActionDialog.DialogActionListener clickListener) {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        int confirmC = AppContext.AppContextHolder.getColor(StringIds.dialogButtonColor);
        currentDialog = new ActionDialog(context, ResourceIdsFourth.dialogStyle);
        clearOnDismiss(currentDialog);
        currentDialog.show();
        ActionDialog dialogForce = currentDialog;

        dialogForce.setTitle(title);
        dialogForce.setMessage(content);
        dialogForce.setLeftButtonTextAndColor(cancelText, confirmC);
        dialogForce.setRightButtonTextAndColor(confirmText, confirmC);
        dialogForce.setConfirmOnly(true);
        dialogForce.setCanceledOnTouchOutside(false);
        dialogForce.setActionListener(new ActionDialog.DialogActionListener() {
            @Override
            public void onRightButtonClicked() {
                if (clickListener != null) {
                    clickListener.onRightButtonClicked();
                }
            }

            @Override
            public void onLeftButtonClicked() {
                if (clickListener != null) {
                    clickListener.onLeftButtonClicked();
                }
            }
        });
    }
}
