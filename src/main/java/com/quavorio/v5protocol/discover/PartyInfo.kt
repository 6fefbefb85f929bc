package com.quavorio.v5protocol.discover

/**
 * The party field of a V5 advertisement: whether the device is in a party session, the kind of
 * group, the connection state, its role and the channel it plays, and the AI-play flag. Each enum is
 * a 2-bit code. The channel codes are AudioChannel's (none or full 0, left 1, right 2), with which
 * the code compares them; the other codes number the entries from 0 in the
 * order the code lists them.
 */
data class PartyInfo(
    val inSession: Boolean = false,
    val groupType: GroupType = GroupType.Normal,
    val connStatus: ConnStatus = ConnStatus.Disconnected,
    val role: Role = Role.Normal,
    var channelType: ChannelType = ChannelType.FullChannel,
    val aiPlay: Boolean = false,
    /** Whether the party info is valid: the advertisement carried it (the parser sets it). */
    val isValid: Boolean = false,
) {
    enum class GroupType(val value: Int) {
        Normal(0),
        Stereo(1),
        Party(2),
    }

    enum class ConnStatus(val value: Int) {
        Disconnected(0),
        Connected(1),
    }

    enum class Role(val value: Int) {
        Normal(0),
        Primary(1),
        Secondary(2),
    }

    enum class ChannelType(val value: Int) {
        FullChannel(0),
        LeftChannel(1),
        RightChannel(2),
    }

    /** The device leads its group. */
    val isPartyLeader: Boolean
        get() = role == Role.Primary

    /** A party that others can join: the device is in a session and leads it. */
    val isJoinable: Boolean
        get() = inSession && isPartyLeader

    /** The device is in no party session, so it can start or join one. */
    fun isPartyAvailable(): Boolean = !inSession

    /** Whether the party's mic is disconnected; nothing sets it. */
    val isMicDisconnected: Boolean = false

    fun updateChannelType(channelType: ChannelType) {
        this.channelType = channelType
    }
}
