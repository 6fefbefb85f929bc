/*
 * Pairs the group and ungroup actions with integer codes 1 and 2.
 */
package com.quavorio.discover.info

public enum class GroupAction(public val `value`: Int) {
    GROUP(1),
    UNGROUP(2);


    public companion object
}
