package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StyleIds {
    public static int app_common_dialog = res.R.style.app_common_dialog;
    public static int customDialog = res.R.style.customDialog;
    public static int popupAnimation = res.R.style.popupAnimation;
}
