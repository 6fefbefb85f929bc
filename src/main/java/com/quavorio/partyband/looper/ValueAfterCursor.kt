/*
 * Three ways to treat values that lie after the cursor.
 */
package com.quavorio.partyband.looper

enum class ValueAfterCursor {
    Normal,
    Hide,
    Disable,
}
