package dialog;

import android.app.Activity;
import android.view.View;

import com.galsaza.view.dlg.DialogManager;
import com.galsaza.view.dlg.msgdlg.MessageDlgItem;

/**
 * A message with one button, for the radio service's sign-in and sign-up pages: shown and closed
 * through DialogManager, which keeps at most one such dialog.
 */
public class DialogUtils {

    public static void showAlert(Activity activity, String title, String message, String buttonText, View.OnClickListener listener) {
        MessageDlgItem item = new MessageDlgItem();
        item.activity = activity;
        item.title = title;
        item.message = message;
        item.btnConfimText = buttonText;
        DialogManager.showMessageDialog(item, listener);
    }

    public static void dismiss() {
        DialogManager.dismissDialog();
    }
}
