package app.res;

/**
 * Ids rise in declaration order but with gaps, e.g. 0x7f01003e to 0x7f010041.
 */
public final class AttrIds {
    public static int attr_a = (int) 0x7f01003d;
    public static int attr_b = (int) 0x7f01003e;
    public static int attr_c = (int) 0x7f010041;
    public static int attr_d = (int) 0x7f010042;
    public static int attr_e = (int) 0x7f010045;
}
