package io;

/**
 * Tidies a station URL before it goes into a play list.
 */
public class UrlHelper {

    /**
     * Drops the blanks around the URL.
     */
    public static String normalizeUrl(String url) {
        return url == null ? null : url.trim();
    }
}
