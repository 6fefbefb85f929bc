/*
 * Holds animation and attribute resource ids as public static int fields. Five are written as
 * literals and seven are copied from R.anim when the class first initializes. None is final, so
 * any code may reassign one and later readers get the new value.
 */
package app.res;

public final class AttrIds {
    public static int attr_a = 0x7f01003d;
    public static int attr_b = 0x7f01003e;
    public static int attr_c = 0x7f010041;
    public static int attr_d = 0x7f010042;
    public static int attr_e = 0x7f010045;

    // Resource ids by the names that the callers read, from the generated R.
    public static int animFragmentClose = app.res.R.anim.animFragmentClose;
    public static int enterAnim = app.res.R.anim.enterAnim;
    public static int exitAnim = app.res.R.anim.exitAnim;
    public static int fragmentEnter = app.res.R.anim.fragmentEnter;
    public static int fragmentPopEnter = app.res.R.anim.fragmentPopEnter;
    public static int popEnterAnim = app.res.R.anim.popEnterAnim;
    public static int popExitAnim = app.res.R.anim.popExitAnim;
}
