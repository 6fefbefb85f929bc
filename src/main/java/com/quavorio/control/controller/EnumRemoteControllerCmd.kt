/*
 * Lists remote buttons; AbsController sends nothing for TV_BT, BT_HDMI or VOLUME.
 */
package com.quavorio.control.controller

enum class EnumRemoteControllerCmd {
    POWER_ON_OFF,
    MUTE,
    TV_BT,
    BT_HDMI,
    TV,
    BT,
    VOLUME,
    VOLUME_UP,
    VOLUME_DOWN,
    HDMI,
    PAUSE,
    ATMOS,
    FAVOURITE,
    BASS,
    CALIBR,
    DOLBY,
    REAR,
    SURROUND
}
