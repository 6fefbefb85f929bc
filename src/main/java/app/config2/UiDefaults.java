/*
 * Holds a shared mutable string map and a default scale factor.
 */
package app.config2;

import java.util.HashMap;
import java.util.Map;

public class UiDefaults
{
	public static Map<String, String> values = new HashMap<String, String>();
	
	public static float defaultScale = 7f;
}
