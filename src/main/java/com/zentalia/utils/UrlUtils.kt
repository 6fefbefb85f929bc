package com.zentalia.utils

object UrlUtils {

    /**
     * True for no image source or an empty URL text; any other source (a Uri, a file, a
     * resource id) counts as given.
     */
    fun isEmpty(url: Any?): Boolean = url == null || (url is CharSequence && url.isEmpty())
}
