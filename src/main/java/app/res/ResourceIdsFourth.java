/*
 * Holds resource ids as public static int fields for callers to read directly. The resNNN fields
 * carry literal numbers, and the named fields copy style ids from the generated R class when this
 * class is first initialised. None is final, so each read goes through the field.
 */
package app.res;

public final class ResourceIdsFourth {
    public static int res2132017155 = 2132017155;
    public static int res2132017156 = 2132017156;
    public static int res2132017478 = 2132017478;
    public static int res2132018476 = 2132018476;
    public static int res2132018479 = 2132018479;
    public static int res2132018500 = 2132018500;

    // Resource ids by the names that the callers read, from the generated R.
    public static int actionDialogTheme = app.res.R.style.actionDialogTheme;
    public static int confirmDialogTheme = app.res.R.style.confirmDialogTheme;
    public static int dialogStyle = app.res.R.style.dialogStyle;
    public static int dialogTheme = app.res.R.style.dialogTheme;
    /**
     * Reads a different R entry from dialogStyle, just as popup_animation does from
     * popupAnimation.
     */
    public static int dialog_style = app.res.R.style.dialog_style;
    public static int inputDialogStyle = app.res.R.style.inputDialogStyle;
    public static int inputDialogTheme = app.res.R.style.inputDialogTheme;
    public static int nameInputTheme = app.res.R.style.nameInputTheme;
    public static int popupAnimation = app.res.R.style.popupAnimation;
    public static int popup_animation = app.res.R.style.popup_animation;
    public static int renameDeviceTheme = app.res.R.style.renameDeviceTheme;
}
