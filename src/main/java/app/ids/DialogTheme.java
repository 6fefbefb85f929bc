/*
 * Holds style resource ids in public static int fields that are not final, so they are not
 * compile-time constants and callers read them at run time. The JVM assigns each field from
 * R.style, in declaration order, when DialogTheme is first used. Each field copies the R.style
 * entry of its exact name. Near-alike names therefore read separate entries: popUpDialog and
 * popupDialog, bottomPopUp and bottom_pop_up, or theme, themeRes and themeResId. Any code may
 * reassign a field, and every later reader then gets the new id.
 */
package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class DialogTheme {
    public static int HintTextFocused = app.ids.R.style.HintTextFocused;
    public static int HintTextNormal = app.ids.R.style.HintTextNormal;
    public static int InputHelpText = app.ids.R.style.InputHelpText;
    public static int InputHintFocused = app.ids.R.style.InputHintFocused;
    public static int InputHintUnfocused = app.ids.R.style.InputHintUnfocused;
    public static int InputText = app.ids.R.style.InputText;
    /**
     * THEME and WINDOW_ANIMATIONS are written in upper case, but like every field here they are
     * plain mutable ints set from R when the class loads.
     */
    public static int THEME = app.ids.R.style.THEME;
    public static int WINDOW_ANIMATIONS = app.ids.R.style.WINDOW_ANIMATIONS;
    public static int app_holo_dialog = app.ids.R.style.app_holo_dialog;
    public static int bottomDialog = app.ids.R.style.bottomDialog;
    public static int bottomPopUp = app.ids.R.style.bottomPopUp;
    public static int bottomPopUpDialog = app.ids.R.style.bottomPopUpDialog;
    public static int bottom_pop_up = app.ids.R.style.bottom_pop_up;
    public static int bottom_pop_up_dialog = app.ids.R.style.bottom_pop_up_dialog;
    public static int collapsedTitleText = app.ids.R.style.collapsedTitleText;
    public static int debugConfigDialog = app.ids.R.style.debugConfigDialog;
    public static int defaultDialog = app.ids.R.style.defaultDialog;
    public static int dialogAnimation = app.ids.R.style.dialogAnimation;
    public static int expandedTitleText = app.ids.R.style.expandedTitleText;
    public static int fullScreenDialog = app.ids.R.style.fullScreenDialog;
    public static int guideDialog = app.ids.R.style.guideDialog;
    public static int inputDialog = app.ids.R.style.inputDialog;
    public static int otaGuide = app.ids.R.style.otaGuide;
    public static int popUp = app.ids.R.style.popUp;
    public static int popUpDialog = app.ids.R.style.popUpDialog;
    public static int popupDialog = app.ids.R.style.popupDialog;
    public static int smallButtonTextAppearance = app.ids.R.style.smallButtonTextAppearance;
    public static int textAppearance = app.ids.R.style.textAppearance;
    public static int text_appearance_default = app.ids.R.style.text_appearance_default;
    public static int text_appearance_disabled = app.ids.R.style.text_appearance_disabled;
    /**
     * theme, themeRes and themeResId are three fields over three R.style names, so a caller must
     * read the field whose name matches the style it needs.
     */
    public static int theme = app.ids.R.style.theme;
    public static int themeRes = app.ids.R.style.themeRes;
    public static int themeResId = app.ids.R.style.themeResId;
    public static int vaGuide = app.ids.R.style.vaGuide;
    public static int windowAnimation = app.ids.R.style.windowAnimation;
}
