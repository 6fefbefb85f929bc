package app.ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StyleIds {
    public static int DialogTheme = app.ids.R.style.DialogTheme;
    public static int Dialog_Fullscreen_Anim = app.ids.R.style.Dialog_Fullscreen_Anim;
    public static int step_text_appearance = app.ids.R.style.step_text_appearance;
}
