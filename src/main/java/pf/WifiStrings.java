package pf;

/**
 * Comparisons of Wi-Fi names and addresses.
 */
public final class WifiStrings {

    private WifiStrings() {
    }

    /** True when both are present and equal. */
    public static boolean isSame(String first, String second) {
        return first != null && first.equals(second);
    }
}
