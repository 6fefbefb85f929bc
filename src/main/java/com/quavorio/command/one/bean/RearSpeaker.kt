/*
 * Battery-visibility rule for Rear, plus the status and channel strings that Rear compares
 * against.
 */
package com.quavorio.command.one.bean

fun Rear.displayBattery(): Boolean {
    // 仅在不在仓内且在线时显示电池
    return !docked && isOnline()
}

const val statusOffline = "offline"

const val statusOnline = "online"

const val channelLeft = "left"

const val channelRight = "right"
