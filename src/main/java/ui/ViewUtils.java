/*
 * Changes the window's status bar flags and a view's top padding, and keeps no state; each method
 * returns at once on a null view or activity. setupStatusBar is the call that lets content draw
 * under the bar. Calling setFitStatusBar(view, true) without it leaves an empty band of the bar's
 * height above content that already starts below the bar. Every other method passes its arguments
 * unchanged to one of the three.
 */
package ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers of the pages. Pages are laid out behind a transparent status bar
 * ({@link #setupStatusBar(Activity)}); a page's root view then takes the status bar's height as its
 * top padding, or gives it up for a full-bleed page ({@link #setFitStatusBar(View, boolean)}); and
 * the status bar is painted in the page's color, or left transparent
 * ({@link #setStatusBarColor(Activity, boolean, int)}). Pages name these calls differently: every
 * name below is one of the three.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** With fit, the view's top padding is the status bar's height; without, none. */
    public static void setFitStatusBar(View view, boolean fit) {
        if (view == null) {
            return;
        }
        int top = 0;
        if (fit) {
            // The platform's status_bar_height dimension is found by name at run time;
            // getIdentifier returns 0 when no such resource exists, and then the top padding falls
            // back to 0, as if fit were false.
            int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        }
        // Only the top padding is replaced, while left, right and bottom keep their values, so
        // calling twice with the same fit gives the same padding rather than adding it up.
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** With colored, the status bar takes the color; without, it is transparent. */
    public static void setStatusBarColor(Activity activity, boolean colored, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when the window draws the system bar backgrounds
        // itself and the bar is not translucent, hence clearing one flag and adding the other
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // When colored is false the color argument is ignored: setStatusBarColor(a, false,
        // Color.RED) leaves the bar transparent.
        window.setStatusBarColor(colored ? color : Color.TRANSPARENT);
    }

    /** Lays the activity's content out behind a transparent status bar. */
    public static void setupStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN starts the content at the top of the screen under the still-visible
        // bar; this call replaces any other system UI visibility flags the decor view held.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * From here to setupRoot, each method only calls setFitStatusBar; setVisible and
     * applyBackground too change only the top padding, not visibility or background.
     */
    public static void applyStyle(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applyTheme(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applyViewStyle(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void initRootView(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applyWindowInsets(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applyLayout(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void configure(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void setStatusBarInset(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void initViewStyle(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void setupRootView(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applyStatusBarPadding(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void setFitsSystemWindows(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void initViews(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void setupViewLayout(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applyPageStyle(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applySkin(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void initView(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void adjustForStatusBar(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void setFitsStatusBar(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void init(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void initViewTree(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applyViewTheme(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void setupView(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void styleView(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applyBackground(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void setVisible(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applyTopInset(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void applyDefaults(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void setupRoot(View view, boolean fit) {
        setFitStatusBar(view, fit);
    }

    public static void setStatusBar(Activity activity, boolean colored, int color) {
        setStatusBarColor(activity, colored, color);
    }

    public static void applyColor(Activity activity, boolean colored, int color) {
        setStatusBarColor(activity, colored, color);
    }

    public static void applyWindowStyle(Activity activity, boolean colored, int color) {
        setStatusBarColor(activity, colored, color);
    }

    public static void setStatusBarStyle(Activity activity, boolean colored, int color) {
        setStatusBarColor(activity, colored, color);
    }

    /**
     * adjustForStatusBar(Activity) is an overload separate from adjustForStatusBar(View, boolean),
     * which pads a view instead.
     */
    public static void setupActivityLayout(Activity activity) {
        setupStatusBar(activity);
    }

    public static void initWindow(Activity activity) {
        setupStatusBar(activity);
    }

    public static void adjustForStatusBar(Activity activity) {
        setupStatusBar(activity);
    }

    /**
     * setup sets no padding, so a page still needs one of the View methods for its root view.
     */
    public static void setup(Activity activity) {
        setupStatusBar(activity);
    }
}
