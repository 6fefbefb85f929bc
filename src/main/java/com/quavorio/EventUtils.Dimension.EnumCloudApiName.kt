package com.quavorio

/**
 * Cloud API paths
 */
enum class EnumCloudApiName(val value: String) {
    /**
     * Paths have no leading slash and include the v2 segment.
     */
    ADD_NEW_SUPPORT_LIST("oneapp/v2/content/product-support-list"),

    GLOBAL_SUPPORT_LIST("oneapp/v2/content/product-support-list-global")
}
