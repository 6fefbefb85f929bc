/*
 * Loads drawables, strings and string arrays by name, resolving ids through the inherited
 * ResourceIdHelper methods. Any exception, including the one Resources throws for id 0 or
 * MIN_VALUE, becomes null, or an empty string in loadString.
 */
package app.util;

import android.graphics.drawable.Drawable;

public class ResourceLoader extends ResourceIdHelper {

    public static Drawable loadDrawable(String name) {
        try {
            // getDrawableId substitutes the placeholder for an unknown name, so this path throws
            // mainly on a failed lookup.
            return getResources().getDrawable(getDrawableId(name));
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable loadMipmapDrawable(String name) {
        try {
            return getResources().getDrawable(getMipmapId(name));
        } catch (Exception e) {
            return null;
        }
    }

    public static String loadString(String key) {
        try {
            return getResources().getString(getStringId(key));
        } catch (Exception e) {
            return "";
        }
    }

    public static String[] loadStringArray(String name) {
        try {
            return getResources().getStringArray(getArrayId(name));
        } catch (Exception e) {
            return null;
        }
    }

}
