/*
 * Compares dot-separated version strings part by part, returning 1, 0 or -1; null or empty input
 * on either side gives -1.
 */
package app.util3;

import android.text.TextUtils;

public class VersionUtils {

    public static int compareVersions(String v1, String v2) {

        if (v1 != null && !TextUtils.isEmpty(v1) && v2 != null && !TextUtils.isEmpty(v2)) {
            if (v1.equals(v2)) {
                return 0;
            }

            String[] ver1 = v1.split("\\.");//\\. 这是指点
            String[] ver2 = v2.split("\\.");
            int len1 = ver1.length;
            int len2 = ver2.length;
            int len = len1 > len2 ? len2 : len1;
            for (int i = 0; i < len; i++) {
                if (ver1[i].equals(ver2[i])) {
                    continue;
                } else {
                    // Unequal parts are compared as integers, so "1.2.10" beats "1.2.9"; a part
                    // that is not a number throws NumberFormatException.
                    if (Integer.parseInt(ver1[i]) > Integer.parseInt(ver2[i])) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            }
            // When the shared parts match, the longer string wins, so "1.2.0" counts as greater
            // than "1.2".
            if (len1 != len2) {
                if (len1 > len2) {
                    return 1;
                } else {
                    return -1;
                }
            } else {
                return 0;

            }
        } else {
            return -1;
        }
    }

}
