package ids;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class StyleIds {
    public static int bottom_pop_up_dialog = ids.R.style.bottom_pop_up_dialog;
    public static int textAppearanceActive = ids.R.style.textAppearanceActive;
    public static int textAppearanceIdle = ids.R.style.textAppearanceIdle;
}
