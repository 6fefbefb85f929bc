/*
 * Declares four constants naming kinds of entry, in declaration order.
 */
package com.quavorio.multichannel

enum class DataType {
    HEADER,
    TITLE,
    MC_ITEM,
    BOTTOM_TIP
}
