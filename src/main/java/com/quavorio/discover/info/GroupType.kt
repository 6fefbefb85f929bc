/*
 * Lists grouping types with integer codes 0 to 3 and display labels.
 */
package com.quavorio.discover.info

public enum class GroupType(public val `value`:  Int,public val desc:  String, ) {
    STANDALONE(0, "Standalone"),
    STEREO(1, "Stereo"),
    PARTY(2, "Party"),
    MULTI_CHANNEL(3, "Multi Channel");


    public companion object
}
