package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class UiResourceIds {
    public static int bottomDialogTheme = app.ids.R.style.bottomDialogTheme;
}
