package app.res;

/**
 * Every id here begins with 0x7f06, a prefix no other id class uses, so a string id never equals
 * an attr, layout or drawable id. The fields are static but not final. They are not constant
 * expressions, so they cannot be switch case labels, and any code may reassign them.
 */
public final class StringIds {
    /**
     * Ids rise in declaration order but are not contiguous. string_b is 0x7f060049 but string_c is
     * 0x7f06004b, so adding one to an id does not give the next field.
     */
    public static int string_a = (int) 0x7f060048;
    public static int string_b = (int) 0x7f060049;
    public static int string_c = (int) 0x7f06004b;
    public static int string_d = (int) 0x7f060050;
    public static int string_e = (int) 0x7f060058;
    public static int string_f = (int) 0x7f06005b;
    public static int string_g = (int) 0x7f06005d;
    public static int string_h = (int) 0x7f060089;
    public static int string_i = (int) 0x7f06008c;
    public static int string_j = (int) 0x7f060095;
    public static int string_k = (int) 0x7f060099;
    public static int string_l = (int) 0x7f0600a8;
    public static int string_m = (int) 0x7f0600d7;
    public static int string_n = (int) 0x7f0600dd;
    public static int string_o = (int) 0x7f0600e3;
    public static int string_p = (int) 0x7f0600f3;
    public static int string_q = (int) 0x7f060124;
    public static int string_r = (int) 0x7f06012b;
    public static int string_s = (int) 0x7f060142;
    public static int string_t = (int) 0x7f060144;
    public static int string_u = (int) 0x7f06015b;
    public static int string_v = (int) 0x7f0601a5;
    public static int string_w = (int) 0x7f0601a7;
    public static int string_x = (int) 0x7f0601a8;
    public static int string_y = (int) 0x7f0601ab;
    public static int string_z = (int) 0x7f0601ac;
    public static int string_A = (int) 0x7f0601ad;
    public static int string_B = (int) 0x7f0601b4;
    public static int string_C = (int) 0x7f0601b5;
    public static int string_D = (int) 0x7f0601b9;
    public static int string_E = (int) 0x7f0601be;
    public static int string_F = (int) 0x7f0601c7;
    public static int string_G = (int) 0x7f0601c8;
    public static int string_H = (int) 0x7f0601d0;
    public static int string_I = (int) 0x7f0601d7;
    public static int string_J = (int) 0x7f0601f8;
    public static int string_K = (int) 0x7f06020e;
    public static int string_L = (int) 0x7f060212;
    public static int string_M = (int) 0x7f060270;
    public static int string_N = (int) 0x7f06027b;
    /**
     * The biggest jump in this class is from 0x7f06027b to 0x7f06052a.
     */
    public static int string_O = (int) 0x7f06052a;
    public static int string_P = (int) 0x7f060533;
    public static int string_Q = (int) 0x7f060534;
    public static int string_R = (int) 0x7f060536;
    public static int string_S = (int) 0x7f060565;
    public static int string_T = (int) 0x7f06057c;
    public static int string_U = (int) 0x7f0605ab;
    public static int string_V = (int) 0x7f0605b1;
    public static int string_W = (int) 0x7f0605b2;
    public static int string_X = (int) 0x7f0605bc;
    public static int string_Y = (int) 0x7f0605be;
    public static int string_Z = (int) 0x7f0605c0;
}
