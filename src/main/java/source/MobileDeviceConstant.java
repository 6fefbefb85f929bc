package source;

/**
 * Track-source names that the player page matches with contains(). Each holds a NUL character,
 * which no source name that a device reports contains, so the tests on them never match.
 */
public class MobileDeviceConstant {
    public static final String LastFM = "\u0000";
    public static final String LastFM_2 = "\u0000";
}
