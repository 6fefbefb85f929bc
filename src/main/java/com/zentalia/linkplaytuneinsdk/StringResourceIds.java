/*
 * Holds a mutable string resource ID that TuneInManager.getBaseUrl resolves and appends.
 */
package com.zentalia.linkplaytuneinsdk;

public final class StringResourceIds {

    // 字符串资源ID
    public static int appNameResId = 2131957592;
}
