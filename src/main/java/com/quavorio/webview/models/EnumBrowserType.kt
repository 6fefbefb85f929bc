/*
 * Maps an integer code, such as a stored setting, to the way a link should be opened.
 */
package com.quavorio.webview.models

enum class EnumBrowserType(val value: Int) {
    INTERNAL_WEB(1),
    SYSTEM_BROWSER(2);

    companion object {
        fun fromValue(source: Int?): EnumBrowserType? {
            for (type in entries) {
                // A null source or an unknown code returns null, so 3 gives null and 2 gives
                // SYSTEM_BROWSER.
                if (source != null && type.value.equals(source)) {
                    return type
                }
            }
            return null
        }
    }
}
