/*
 * Eight view style constants; nothing here attaches behavior to them.
 */
package com.quavorio.product.list

enum class ViewStyle {
    PRODUCTS,
    GRANT_PERMISSION,
    TURN_ON_GPS,
    TURN_ON_BLUETOOTH,
    DISCOVERING,
    NO_NETWORK,
    COMPACT,
    LIST
}
