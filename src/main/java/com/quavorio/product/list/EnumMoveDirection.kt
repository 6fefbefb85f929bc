/*
 * The two directions a move can take: down or up.
 */
package com.quavorio.product.list

enum class EnumMoveDirection {
    DOWN,
    UP
}
