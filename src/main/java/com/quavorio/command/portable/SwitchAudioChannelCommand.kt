package com.quavorio.command.portable

/**
 * Sets the speaker's audio channel through a device info write, under the key (0x46) that the
 * device info reply carries the channel in.
 */
class SwitchAudioChannelCommand(channel: Int) : SetDevInfoCommand(byteArrayOf(0x46, channel.toByte()))
