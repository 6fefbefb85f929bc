/*
 * Identifiers written as the first two bytes of every package and matched when a package is
 * parsed.
 */
package com.quavorio.v5protocol

enum class V5Identifier(val id: Short) {
    Direct((-9472 + 512).toShort()),
    Forward((-9472 + 513).toShort()),
}
