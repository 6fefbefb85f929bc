package app.res;

/**
 * Each field holds the number in its own name, kept in ascending order. The fields are static and
 * not final, so an assignment anywhere changes the value every reader sees.
 */
public final class ResourceIdsThird {
    public static int res2131951683 = 2131951683;
    public static int res2131951691 = 2131951691;
    public static int res2131951694 = 2131951694;
    public static int res2131951709 = 2131951709;
    public static int res2131952093 = 2131952093;
    public static int res2131953042 = 2131953042;
    public static int res2131953043 = 2131953043;
    public static int res2131953046 = 2131953046;
    public static int res2131953054 = 2131953054;
    public static int res2131953057 = 2131953057;
    public static int res2131953060 = 2131953060;
    public static int res2131953061 = 2131953061;
    public static int res2131953062 = 2131953062;
    public static int res2131953085 = 2131953085;
    public static int res2131953088 = 2131953088;
    public static int res2131953100 = 2131953100;
    public static int res2131953101 = 2131953101;
    public static int res2131953102 = 2131953102;
    public static int res2131953104 = 2131953104;
    public static int res2131956772 = 2131956772;
    public static int res2131957599 = 2131957599;
    public static int res2131957601 = 2131957601;
    public static int res2131957613 = 2131957613;
    public static int res2131957614 = 2131957614;
    public static int res2131957615 = 2131957615;
    public static int res2131957616 = 2131957616;
    public static int res2131957620 = 2131957620;
    public static int res2131957623 = 2131957623;
    public static int res2131957624 = 2131957624;
    public static int res2131959039 = 2131959039;
    public static int res2131959842 = 2131959842;
    public static int res2131960205 = 2131960205;
    public static int res2131960232 = 2131960232;
    public static int res2131960233 = 2131960233;
    public static int res2131960245 = 2131960245;
    public static int res2131960246 = 2131960246;
    public static int res2131960254 = 2131960254;
    public static int res2131960308 = 2131960308;
    /**
     * The largest value, 2131961087, is 15,522,560 below Integer.MAX_VALUE, the most an int can
     * hold.
     */
    public static int res2131961087 = 2131961087;
}
