/*
 * Two channel modes, PARTY and STEREO, with no other data.
 */
package com.quavorio.calvolin

enum class EnumChannelMode {
    PARTY, STEREO
}
