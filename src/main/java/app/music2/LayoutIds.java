/*
 * Exposes the locate-area dialog layout's resource id through a static field.
 */
package app.music2;

public final class LayoutIds {
    public static int dialogLayout = R.layout.dialog_layout_for_locate_area;
}
