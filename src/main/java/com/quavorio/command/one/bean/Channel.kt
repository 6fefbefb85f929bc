/*
 * Speaker positions, each paired with the wire name sent for it, so Left uses "front_left".
 */
package com.quavorio.command.one.bean

enum class Channel(val channel: String) {
    Left("front_left"),
    Right("front_right"),
    Side_Left("side_left"),
    Side_Right("side_right"),
    Left_Rear_Surround("back_left"),
    Right_Rear_Surround("back_right"),
    Subwoofer("low_frequency"),
    Center("center"),
    Front_Center("front_center");
}
