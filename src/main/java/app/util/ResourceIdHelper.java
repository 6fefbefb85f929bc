/*
 * Maps resource names to ids in the app's own package by calling Resources.getIdentifier with a
 * type such as drawable, string, array, font or mipmap. getResourceId is the shared path: it takes
 * the resources from getResources and the package name from the application singleton. It returns
 * 0 for an unknown name, and Integer.MIN_VALUE when the package name is empty or anything throws.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.res.DrawableIds;
import core.AppContext;
import com.galsaza.app.ZentaliaApplication;

/**
 * Description : 动态获取资源ID
 */
public class ResourceIdHelper {
    
    /**
     * 动态获取 图片资源对应的ID
     */
    public static int getDrawableId(String imageName) {
        int id = getResourceId(imageName, "drawable");
        if (id == 0) {
            // Only 0 is replaced by the placeholder; a failed lookup still returns MIN_VALUE.
            return DrawableIds.placeholder;
        }
        return id;
    }
    
    /**
     * 动态获取 字体资源对应的ID
     */
    public static int getFontId(String fontName) {
        return getResourceId(fontName, "font");
    }
    
    /**
     * 动态获取 mipmap图片资源对应的ID
     */
    public static int getMipmapId(String imageName) {
        return getResourceId(imageName, "mipmap");
    }
    
    /**
     * 动态获取 资源对应的ID
     */
    public static int getResourceId(String resourceName, String defType) {
        try {
            Resources mResources = getResources();
            String apk_pkn = getAppPackageName();
            if (TextUtils.isEmpty(apk_pkn)) {
                // MIN_VALUE marks a failed lookup and is kept distinct from 0, which getIdentifier
                // returns for a name that does not exist.
                return Integer.MIN_VALUE;
            }
            return mResources.getIdentifier(resourceName, defType, apk_pkn);
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }
    
    /**
     * 获取应用包名
     */
    public static String getAppPackageName() {
        return ZentaliaApplication.instance.getPackageName();
    }
    
    /**
     * 获取资源：优先使用应用 Context 的资源，否则使用备用资源
     */
    public static Resources getResources() {
        // The app context's resources are used when the context is set; AppContext.resources is
        // the fallback when it is null.
        Context context = ZentaliaApplication.instance.appContext;
        if (context != null) {
            return context.getResources();
        }
        return AppContext.resources;
    }
    
    /**
     * 动态获取 string 数组资源对应的ID
     */
    public static int getArrayId(String StringName) {
        return getResourceId(StringName, "array");
    }
    
    /**
     * 动态获取 string资源对应的ID
     */
    public static int getStringId(String StringName) {
        return getResourceId(StringName, "string");
    }
    
}
