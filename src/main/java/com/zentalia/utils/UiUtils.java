/*
 * UiUtils groups static UI helpers that share one Handler on the main looper, created in the
 * static initializer. There is one global loading dialog. setLoadingDialog, showLoading and
 * hideLoading all post to that handler, so the dialog is created and dismissed on the main thread.
 * Showing the dialog also queues MSG_DISMISS_LOADING after the given delay, and the handler
 * dismisses whatever dialog is current when that message arrives. The other helpers cover web
 * cache cleanup, a fast-click guard, the status bar height, item layout choice, alert dialogs and
 * hiding the keyboard.
 */
package com.zentalia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.async.CancelListener;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmsrecyclerview.ItemResIds;
import com.zentalia.lpmsrecyclerview.ListImageConfig;
import com.zentalia.view.AuthDialog;

import androidx.core.graphics.drawable.DrawableCompat;

import java.io.File;

public class UiUtils {

    private static Handler mainHandler;
    /**
     * At most one dialog is tracked. It holds a reference to its activity until it is replaced or
     * set to null.
     */
    private static AuthDialog loadingDialog;
    /**
     * This is the only message sent to mainHandler. handleMessage ignores msg.what, so any message
     * dismisses the dialog.
     */
    private static int MSG_DISMISS_LOADING = 0x45;
    /**
     * A single timestamp shared by all callers of isFastClick, so an accepted click anywhere
     * starts a new suppression window for everyone.
     */
    private static long lastClickTime;

    static {
        // handleMessage dismisses the dialog but leaves loadingDialog set. A later show sees
        // isShowing as false and builds a new dialog.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        };
    }

    /**
     * null becomes an empty string instead of throwing.
     */
    public static String charsToString(char[] chars) {
        if (chars == null) {
            return "";
        }
        return new String(chars);
    }

    // Recursively deletes files modified before the given time; returns how many were deleted.
    private static int deleteOldFiles(File parent, long last) {
        int total = 0;
        try {
            if (parent == null) return total;
            if (parent.isDirectory()) {
                // If listFiles returns null, the exception that follows is caught below and the
                // count so far is returned.
                File[] files = parent.listFiles();
                for (File child : files) {
                    // The timestamp is read before the recursion, because deleting children
                    // updates a directory's own modification time.
                    long modified = child.lastModified();
                    // Children are deleted before their directory. File.delete fails on a
                    // non-empty directory, so a directory is removed only once it has been
                    // emptied.
                    if (child.isDirectory()) total += deleteOldFiles(child, last);
                    if (modified < last) if (child.delete()) total++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    public static void clearWebCache() {
        try {
            // The null callback means cookie removal finishes asynchronously, with no completion
            // signal.
            CookieManager.getInstance().removeAllCookies(null);
            // clearCache is an instance method, but it clears the application-wide WebView cache,
            // so a temporary WebView is created only to call it.
            WebView webView = new WebView(core.AppContext.context);
            webView.clearCache(true);
            webView.destroy();
            // The time is taken before the walk, so every file older than this call is eligible
            // for deletion.
            long ts = System.currentTimeMillis();
            String rootPath = core.AppContext.context.getCacheDir().getParent();
            // The app_webview directory is a sibling of the cache directory inside the app's data
            // directory.
            File rootDir = new File(rootPath + "/app_webview");
            deleteOldFiles(rootDir, ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideLoading(Activity activity) {
        setLoadingDialog(activity, false, 0, "");
    }

    /**
     * Maps an item type to a layout. For example, type 5 gives itemType5, while type 1, type 9 or
     * a null item gives itemDefault.
     */
    public static int getItemResId(LPPlayItem data) {
        int resId = ItemResIds.itemDefault;
        if (data != null) {
            switch (data.getItemType()) {
                case 2:
                    resId = ItemResIds.itemType2;
                    break;
                case 3:
                    resId = ItemResIds.itemType3;
                    break;
                case 4:
                    resId = ItemResIds.itemType4;
                    break;
                case 5:
                    resId = ItemResIds.itemType5;
                    break;
                case 6:
                    resId = ItemResIds.itemType6;
                    break;
                case 7:
                    resId = ItemResIds.itemType7;
                    break;
                case 8:
                    resId = ItemResIds.itemType8;
                    break;
                default:
                    resId = ItemResIds.itemDefault;
                    break;
            }
        }
        return resId;
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension. If that lookup fails or yields 0,
        // the app's own default is used instead.
        int resourceId = core.AppContext.AppContextHolder.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = core.AppContext.AppContextHolder.getDimensionPixelSize(resourceId);
        }
        if (result == 0) {
            result = core.AppContext.AppContextHolder.getDimensionPixelSize(ListImageConfig.defaultStatusBarHeight);
        }
        return result;
    }

    /**
     * Despite its name, this applies no tint. It returns a wrapped, mutated copy sized to the
     * drawable's intrinsic bounds, so later changes do not affect other drawables built from the
     * same constant state. When the constant state is null, the original drawable itself is
     * wrapped and mutated.
     */
    public static Drawable tintDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable drawable2 = DrawableCompat.wrap(state == null ? drawable : state.newDrawable()).mutate();
        if (drawable2 == null) {
            return drawable;
        }
        drawable2.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable2;
    }

    public static boolean hasNavigationBar(Activity activity) {
        try {
            // Looks for a decor child whose resource entry name is navigationBarBackground. A
            // child without a resolvable id throws, and that exception is swallowed so the child
            // counts as no match.
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            for (int i = 0; i < decorView.getChildCount(); i++) {
                String id = "";
                try {
                    id = activity.getResources().getResourceEntryName(decorView.getChildAt(i).getId());
                } catch (Exception e) {
                }
                if ("navigationBarBackground".equals(id)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean hideKeyboard(Activity activity) {
        if (activity == null) {
            return false;
        }
        InputMethodManager imh = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Acts only when the input method is active and some view has focus. In that case it
        // returns hideSoftInputFromWindow's result; otherwise it returns false.
        if (imh != null && imh.isActive() && activity.getCurrentFocus() != null) {
            return imh.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * For example, with an interval of 500, an accepted click at 1000 and a new click at 1300, the
     * gap of 300 returns true. lastClickTime does not change, so the window is measured from the
     * last accepted click. The first call, or a gap of 0, returns false.
     */
    public static boolean isFastClick(long suppressionInterval) {
        long now = System.currentTimeMillis();
        long lastInterval = now - lastClickTime;
        if (0 < lastInterval && lastInterval < suppressionInterval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Always posts, even when called on the main thread, so the runnable runs later rather than
     * inline. The other helpers below use the same handler.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long time) {
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable, time);
        }
    }

    /**
     * The dialog is built on the main thread, and nothing happens if the activity has been
     * destroyed or is finishing. An empty button text leaves that button out. The positive button
     * calls onStart, and the negative button dismisses the dialog and calls onCancel.
     */
    public static void showAlertDialog(final Activity activity, String title, String message, String textLeft, String textRight, final CancelListener listener) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message);
                if (!TextUtils.isEmpty(textRight)) {
                    builder.setPositiveButton(textRight, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onStart();
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(textLeft)) {
                    builder.setNegativeButton(textLeft, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
                }
                builder.create().show();
            }
        });
    }

    /**
     * When show is true and a dialog is already showing, only its text changes and the
     * auto-dismiss timer is not restarted. A dismissDelay of 0 queues the dismiss message at once,
     * so the new dialog closes right after it is shown.
     */
    public static void setLoadingDialog(final Activity activity, final boolean show, final long dismissDelay, final String showText) {
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (show) {
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.setMessage(showText);
                            return;
                        }
                        // Clears any pending auto-dismiss so an earlier timer cannot close the new
                        // dialog early.
                        if (mainHandler.hasMessages(MSG_DISMISS_LOADING)) {
                            mainHandler.removeMessages(MSG_DISMISS_LOADING);
                        }
                        mainHandler.sendEmptyMessageDelayed(MSG_DISMISS_LOADING, dismissDelay);
                        loadingDialog = new AuthDialog(activity);
                        loadingDialog.setMessage(showText);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                    } else {
                        if (mainHandler.hasMessages(MSG_DISMISS_LOADING)) {
                            mainHandler.removeMessages(MSG_DISMISS_LOADING);
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showLoading(Activity activity, long delayMillis) {
        // Passes no message text. The dialog closes on its own after delayMillis unless it is
        // hidden first.
        setLoadingDialog(activity, true, delayMillis, null);
    }

}
