package app.ids;

/**
 * Not final, so this value cannot label a switch case.
 */
public final class AnimIds {
	public static int anim1 = 2130903089;
}
