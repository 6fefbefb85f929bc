package explicit;

import android.content.Context;

import com.galsaza.view.dlg.ActionDialog;

import res.StyleIds;

/**
 * The one "explicit content restricted" dialog of the iHeart play view, built as the iHeart pages
 * build theirs (JalsaLinBase.showExplicitContentDialog): show closes an open one first, dismiss
 * closes it.
 */
public class ExplicitContentDialog {
    private static ActionDialog dialog;

    public static void show(Context context, String title, String message, String leftText, String rightText,
                            ActionDialog.DialogActionListener listener) {
        dismiss();
        dialog = new ActionDialog(context, StyleIds.customDialog);
        dialog.show();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setLeftButtonText(leftText);
        dialog.setRightButtonText(rightText);
        dialog.setConfirmOnly(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setActionListener(listener);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
