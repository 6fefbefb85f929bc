package app.res;

/**
 * All ids share the 0x7f07 prefix and rise in declaration order. The fields are not final, so they
 * cannot serve as switch case labels.
 */
public final class LayoutIds {
    public static int layout_a = (int) 0x7f070120;
    public static int layout_b = (int) 0x7f070123;
    public static int layout_c = (int) 0x7f070127;
    public static int layout_d = (int) 0x7f070129;
    public static int layout_e = (int) 0x7f07012a;
    public static int layout_f = (int) 0x7f07012f;
    public static int layout_g = (int) 0x7f070158;
    public static int layout_h = (int) 0x7f070163;
    /**
     * Ids are sparse here: layout_h is 0x7f070163 and layout_i is 0x7f070fd0.
     */
    public static int layout_i = (int) 0x7f070fd0;
    public static int layout_j = (int) 0x7f070fd1;
    public static int layout_k = (int) 0x7f071008;
    public static int layout_l = (int) 0x7f071009;
    public static int layout_m = (int) 0x7f071013;
    public static int layout_n = (int) 0x7f071040;
    public static int layout_o = (int) 0x7f07106c;
    public static int layout_p = (int) 0x7f071098;
    public static int layout_q = (int) 0x7f0710af;
    public static int layout_r = (int) 0x7f0710f7;
    public static int layout_s = (int) 0x7f071101;
    public static int layout_t = (int) 0x7f071102;
    public static int layout_u = (int) 0x7f07110d;
    public static int layout_v = (int) 0x7f07112e;
}
