/*
 * Lists group types with the string each one is stored or compared as.
 */
package com.quavorio.command.one.bean

enum class GroupType(val value: String) {
    PARTY_MODE("partymode"),
    STEREO("stereo"),
    MULTICHANNEL("multichannel"),
}
