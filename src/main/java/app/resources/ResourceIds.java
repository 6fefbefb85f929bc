/*
 * Holds a shared, mutable index and an array with a single resource id.
 */
package app.resources;

public final class ResourceIds {
    public static int index;
    public static int[] ids = new int[] { 2130970212 };
}
