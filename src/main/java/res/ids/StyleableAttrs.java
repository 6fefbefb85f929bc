/*
 * Groups public static arrays of attribute identifiers, in a fixed order, plus a counter. All
 * fields are mutable, so any code can reassign an array or overwrite its elements.
 */
package res.ids;

public final class StyleableAttrs {

    /**
     * Starts at zero, and no code in this class changes it.
     */
    public static int counter = 0;
    /**
     * Element order matters to anyone who looks up an attribute by its position in this array.
     */
    public static int[] attrsMain = {
            0x010101a5, 0x0101031f, 0x01010647, 0x7f040079,
            0x7f0403a9
    };
    public static int[] attrsSecondary = {
            0x7f040287
    };
    public static int[] attrsExtra = {
            0x7f0402fd, 0x7f0402fe, 0x7f0402ff, 0x7f040300,
            0x7f040301, 0x7f040302, 0x7f040303, 0x7f040304
    };
    public static int[] attrsLayout = {
            0x01010532, 0x01010533, 0x0101053f,
            0x0101056f, 0x01010570, 0x7f0402fb, 0x7f040305,
            0x7f040306, 0x7f040307, 0x7f04073b
    };
    public static int[] attrsFrame = {
            0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
            0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
            0x01010510, 0x01010511, 0x01010512, 0x01010513
    };
    public static int[] attrsSimple = {
            0x010101a5, 0x01010514
    };
}
