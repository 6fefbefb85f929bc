/*
 * A two-state fold flag. opposite() flips it, so calling it twice gives back the starting value.
 */
package com.quavorio.product.list

enum class EnumFoldStatus {
    FOLD, UNFOLD;

    fun opposite() = when (this) {
        FOLD -> UNFOLD
        UNFOLD -> FOLD
    }
}
