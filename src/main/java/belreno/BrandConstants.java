/*
 * Holds the app name as a mutable public static string.
 */
package belreno;

public class BrandConstants {

    public static String appName = "PrimeMusic";
}
