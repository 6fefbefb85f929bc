package com.galsaza.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** True for null, empty or only white space. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /** True when the text is not empty and has only digits. */
    public static boolean isNumeric(CharSequence s) {
        return !isEmpty(s) && TextUtils.isDigitsOnly(s);
    }

    public static boolean isDigitsOnly(CharSequence s) {
        return s != null && TextUtils.isDigitsOnly(s);
    }

    public static boolean isValidUrl(String url) {
        return !isBlank(url) && URLUtil.isValidUrl(url.trim());
    }

    /**
     * A device or group name that the device sends encoded (hex text of its UTF-8 bytes), decoded.
     * Text that is not hex is returned as it is.
     */
    public static String decodeName(String name) {
        if (isEmpty(name) || name.length() % 2 != 0 || !name.matches("[0-9A-Fa-f]+")) {
            return name;
        }
        byte[] bytes = new byte[name.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(name.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * The string resource named by the tag; when the app has none, the string of fallbackId, and
     * without that the tag itself.
     */
    public static String getStringByTag(Context context, int fallbackId, String tag) {
        int id = context.getResources().getIdentifier(tag, "string", context.getPackageName());
        if (id == 0) {
            id = fallbackId;
        }
        return id != 0 ? context.getString(id) : tag;
    }
}
