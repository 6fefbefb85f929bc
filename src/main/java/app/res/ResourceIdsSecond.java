package app.res;

/**
 * Each field equals the number in its name, in ascending order, static and reassignable. The
 * largest, 2131689772, leaves 15,793,875 below Integer.MAX_VALUE.
 */
public final class ResourceIdsSecond {
    public static int res2131689486 = 2131689486;
    public static int res2131689539 = 2131689539;
    public static int res2131689572 = 2131689572;
    public static int res2131689573 = 2131689573;
    public static int res2131689577 = 2131689577;
    public static int res2131689639 = 2131689639;
    public static int res2131689640 = 2131689640;
    public static int res2131689657 = 2131689657;
    public static int res2131689658 = 2131689658;
    public static int res2131689659 = 2131689659;
    public static int res2131689667 = 2131689667;
    public static int res2131689668 = 2131689668;
    public static int res2131689670 = 2131689670;
    public static int res2131689678 = 2131689678;
    public static int res2131689681 = 2131689681;
    public static int res2131689690 = 2131689690;
    public static int res2131689699 = 2131689699;
    public static int res2131689736 = 2131689736;
    public static int res2131689748 = 2131689748;
    public static int res2131689772 = 2131689772;
}
