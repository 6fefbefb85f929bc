/*
 * Holds the brand name in a mutable public static string field.
 */
package app.config2;

public class AppConstants
{
	public static String brandName = "examplebrand";
}
