/*
 * Wraps one Dialog that is built lazily. The setters only store fields, and show reads them the
 * first time it builds the dialog. Settings changed after that do not reach the dialog already
 * built. The dialog and its inflated view are kept for later calls to hide, dismiss, isShowing and
 * getView.
 */
package com.galsaza.view.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog built from a layout. The settings are made first; setting the listener, the last step,
 * builds the dialog, hands its view to the listener and shows it. The listener also hears the
 * dismissal and the key events.
 */
public class BatteryStatusRsp {

    public interface Listener {
        void onDismiss();

        void onViewCreated(View rootView);

        /** type is the key event's action. */
        void onKey(int type, int keyCode, KeyEvent event);
    }

    private final Activity activity;
    private int layoutId;
    private boolean fullScreen;
    /**
     * Both default to true, so the back key and outside touches close the dialog unless they are
     * turned off.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private Listener listener;
    private Dialog dialog;
    private View view;

    public BatteryStatusRsp(Activity activity) {
        this.activity = activity;
    }

    public BatteryStatusRsp setContentLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public BatteryStatusRsp setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public BatteryStatusRsp setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BatteryStatusRsp setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * This calls show, so it must be the last setting. On a dialog already built, it only shows it
     * again without a new onViewCreated, but the new listener still gets later dismiss and key
     * events.
     */
    public BatteryStatusRsp setListener(Listener listener) {
        this.listener = listener;
        show();
        return this;
    }

    public void show() {
        if (dialog == null) {
            dialog = fullScreen
                    ? new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen)
                    : new Dialog(activity);
            // layoutId must already be set. The layout is inflated without a parent, so its root
            // layout attributes are dropped.
            view = LayoutInflater.from(activity).inflate(layoutId, null);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (fullScreen && window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setOnDismissListener(d -> {
                if (listener != null) listener.onDismiss();
            });
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (listener != null) listener.onKey(event.getAction(), keyCode, event);
                // Returning false leaves the key to the dialog's own handling, so back still
                // cancels the dialog when it is cancelable.
                return false;
            });
            if (listener != null) listener.onViewCreated(view);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** The inflated layout, once the dialog is built. */
    public View getView() {
        return view;
    }

    /**
     * The dialog reference stays set after hide and after dismiss, so a later show reuses the same
     * dialog.
     */
    public void hide() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }
}
