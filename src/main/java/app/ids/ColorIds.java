package app.ids;

/**
 * Static but not final, so any reassignment is seen by every later reader.
 */
public final class ColorIds {
	public static int color1 = 2130968578;
}
