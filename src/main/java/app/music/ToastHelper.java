/*
 * Shows toasts from any thread by posting to the main looper, reuses one Toast whose text and
 * duration are replaced, and skips a message repeated too soon after it was last shown.
 */
package app.music;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class ToastHelper {
    /**
     * Created once from the application context on the first shown message, then reused for every
     * later one.
     */
    private static Toast toast;
    /**
     * Keyed by message text; each shown message keeps its entry, holding its show time plus the
     * duration constant.
     */
    private static Map<Object, Long> lastShownTimes = new HashMap();

    static Map getLastShownTimes() {
        return lastShownTimes;
    }

    public static void showShort(Context context, String strMsg) {
        showToast(context, strMsg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String strMsg, final int duration) {
        // Null or empty text, or a null context, shows nothing.
        if (TextUtils.isEmpty(strMsg) || context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                long cur = System.currentTimeMillis();
                // The same message is not shown again within a second
                if (ToastHelper.getLastShownTimes().isEmpty() || !ToastHelper.getLastShownTimes().containsKey(strMsg) || cur - ((Long) ToastHelper.getLastShownTimes().get(strMsg)).longValue() > 1000) {
                    if (ToastHelper.toast != null) {
                        ToastHelper.toast.setText(strMsg);
                        ToastHelper.toast.setDuration(duration);
                    } else {
                        ToastHelper.toast = Toast.makeText(context.getApplicationContext(), strMsg, duration);
                    }
                    // Toast.LENGTH_SHORT is 0 and LENGTH_LONG is 1, so the stored value is the
                    // show time plus at most a millisecond; a repeat 800 ms later is skipped and
                    // one 1200 ms later is shown.
                    ToastHelper.getLastShownTimes().put(strMsg, Long.valueOf(cur + duration));
                    ToastHelper.toast.show();
                }
            }
        });
    }
}
