package res;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class Styles {
    public static int DialogStyle = res.R.style.DialogStyle;
    public static int action_sheet_dialog = res.R.style.action_sheet_dialog;
    public static int dialogTheme = res.R.style.dialogTheme;
    public static int popupAnimation = res.R.style.popupAnimation;
    public static int popupAnimationStyle = res.R.style.popupAnimationStyle;
    public static int popup_animation = res.R.style.popup_animation;
}
