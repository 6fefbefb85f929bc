package app.ids;

/**
 * Not final, so this value cannot label a switch case.
 */
public final class AnimIds {
	public static int anim1 = 2130903089;

    // Resource ids by the names that the callers read, from the generated R.
    public static int light_show_button_types = app.ids.R.array.light_show_button_types;
}
