package com.quavorio.command.one.bean

import java.io.Serializable

/**
 * The value of the "Mic Volume Ex" general config, kept as the speaker's last report.
 */
class MicVolumeEx : Serializable
