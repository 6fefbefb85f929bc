/*
 * Holds one public, mutable static int named as a dimension resource identifier.
 */
package res.ids;

public final class DimenIds {

    public static int resourceId = 0x7f07007c;
}
