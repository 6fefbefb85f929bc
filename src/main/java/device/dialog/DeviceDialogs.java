/*
 * Builds one device command URL and shows confirmation dialogs, keeping at most one ActionDialog
 * open through a static field. showConfirmDialog posts its work to the activity's UI thread,
 * dismisses any dialog that is showing, then builds a new one. Each button of the new dialog
 * dismisses it and reports to the optional DialogCallback.
 */
package device.dialog;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.galsaza.model.DeviceItem;
import com.galsaza.view.dlg.ActionDialog;

import app.net.https.HttpClient2;

import app.config2.ThemeColors;
import app.res.LayoutIds;
import app.res.ResourceIdsFourth;

/**
 * Device dialogs and commands
 */
public class DeviceDialogs {

    @SuppressLint("StaticFieldLeak")
    private static ActionDialog currentDialog;

    /**
     * Build the set-music-explicit command URL
     */
    public static String setMusicExplicitCommand(DeviceItem devItem, int enable) {
        // A null device gives an empty string instead of a URL; otherwise enable is appended as a
        // number, so 1 ends the URL with setMusicExplicit:1.
        if (devItem != null) {
            return HttpClient2.buildUrl(devItem.IP) + "setMusicExplicit:" + enable;
        }
        return "";
    }

    /**
     * Show confirmation dialog
     */
    public static void showConfirmDialog(final FragmentActivity activity, final String title,
                                         final String content, final String uistring3, final String uiStringOk,
                                         final DialogCallback callback) {
        // Run on UI thread
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismiss any existing dialog
                if (currentDialog != null && currentDialog.isShowing()) {
                    currentDialog.dismiss();
                    currentDialog = null;
                }

                Log.d("Prime", String.valueOf(activity) + "   fragmentActivity");
                currentDialog = new ActionDialog(activity, ResourceIdsFourth.dialogTheme);
                currentDialog.show();

                currentDialog.setTitle(title);
                currentDialog.setTitleSingleLine();
                currentDialog.setMessage(content);

                // A null uistring3 selects a single confirm button labelled uiStringOk that
                // triggers onPrimaryClick.
                if (uistring3 == null) {
                    currentDialog.setConfirmOnly(false);
                    currentDialog.setConfirmTextAndColor(uiStringOk, ThemeColors.buttonTextColor);
                    // Each button dismisses the dialog first, then calls the callback only if one
                    // was given.
                    currentDialog.setPrimaryClickListener(view -> {
                        currentDialog.dismiss();
                        if (callback != null) {
                            callback.onPrimaryClick();
                        }
                    });
                } else {
                    // With uistring3 there are two buttons: the left, labelled uistring3, triggers
                    // onPrimaryClick, and the right, labelled uiStringOk, triggers
                    // onSecondaryClick, so in this case the OK label maps to the secondary
                    // callback.
                    currentDialog.setConfirmOnly(true);
                    currentDialog.setLeftButtonStyle(uistring3, ThemeColors.buttonTextColor,
                            LayoutIds.buttonBackground);

                    currentDialog.setActionListener(new ActionDialog.DialogActionListener() {
                        @Override
                        public void onRightButtonClicked() {
                            currentDialog.dismiss();
                            if (callback != null) {
                                callback.onSecondaryClick();
                            }
                        }

                        @Override
                        public void onLeftButtonClicked() {
                            currentDialog.dismiss();
                            if (callback != null) {
                                callback.onPrimaryClick();
                            }
                        }
                    });
                    currentDialog.setRightButtonStyle(uiStringOk, ThemeColors.buttonTextColor,
                            LayoutIds.buttonBackground);
                }
                // Touches outside the dialog don't dismiss it.
                currentDialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * Callback interface for dialog interactions
     */
    public interface DialogCallback {
        void onPrimaryClick();

        void onSecondaryClick();
    }
}
