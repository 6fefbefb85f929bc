/*
 * Two moment versions; v1() and v2() test equality with each.
 */
package com.quavorio.moment

enum class EnumMomentVersion {
    V1, V2;

    fun v1(): Boolean {
        return V1 == this;
    }
    fun v2(): Boolean {
        return V2 == this;
    }
}
