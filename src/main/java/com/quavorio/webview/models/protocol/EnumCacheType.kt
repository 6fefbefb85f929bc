package com.quavorio.webview.models.protocol

/**
 * The two tiers of CacheManager, by the type code the page sends: 1 lasts only for this process,
 * 2 persists.
 */
enum class EnumCacheType(val value: Int) {
    // The codes are 1 and 2 in declaration order.
    MEMORY(1),
    STORAGE(2);

    companion object {
        /** A null or unknown code gives null. */
        fun fromValue(value: Int?): EnumCacheType? = entries.firstOrNull { it.value == value }
    }
}
