/*
 * Window helpers for system bar appearance, plus two lookups: the language for legal texts and the
 * status bar height. applyImmersiveStyle sets the navigation bar color and decor fitting, lays
 * content under a transparent status bar through applyStatusBarFlags, then passes a bar color to
 * ViewUtils.applyColor. The other methods stand alone and read only their arguments or platform
 * resources.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;

import com.quavorio.legallib.LegalConfig;
import com.galsaza.action.lan.LocaleLanConfigUtil;

import app.ids.StringIds;
import androidx.core.content.ContextCompat;
import ui.ViewUtils;

public class StatusBarUtil {

    public static void applyImmersiveStyle(Activity activity) {
        setNavigationBarStyle(activity, true);
        setLightStatusBar(activity, true);
        ViewUtils.applyColor(activity, true, ContextCompat.getColor(activity, StringIds.immersiveBarColor));
    }

    /**
     * Colors the navigation bar from StringIds.navigationBarColor and lets the decor fit system
     * windows through setDecorFitsSystemWindows(true).
     */
    public static void setNavigationBarStyle(Activity activity, Boolean global) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(ContextCompat.getColor(activity, StringIds.navigationBarColor));

        WindowCompat.setDecorFitsSystemWindows(window, true);
        WindowCompat.getInsetsController(window, window.getDecorView());
    }

    /**
     * Maps the app language code to a legal-text language: ZH gives CN, DE and FR map to
     * themselves, and any other code, null included, gives EN because equals is called on the
     * literal.
     */
    public static LegalConfig.Language getLegalLanguage() {
        LegalConfig.Language language = LegalConfig.Language.EN;
        String lan = LocaleLanConfigUtil.INSTANCE.getDefaultAppLan();
        if ("ZH".equals(lan)) {
            language = LegalConfig.Language.CN;
        } else if ("DE".equals(lan)) {
            language = LegalConfig.Language.DE;
        } else if ("FR".equals(lan)) {
            language = LegalConfig.Language.FR;
        }

        return language;
    }

    public static int getStatusBarHeight(Context ctx) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so the method returns 0 in
        // that case instead of throwing.
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * dark = true leaves the light-status-bar flag off and makes the bar transparent; dark = false
     * sets that flag, which asks for dark status icons, and leaves the bar color as it was.
     */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        applyStatusBarFlags(activity.getWindow(), dark);
    }

    private static void applyStatusBarFlags(Window window, boolean dark){
        // Clearing translucency and enabling system bar backgrounds are what let setStatusBarColor
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        View contentView = window.getDecorView();
        if(dark){
            // setSystemUiVisibility replaces all earlier visibility flags instead of adding to
            // them, so any flags set elsewhere on this decor view are cleared.
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
