/*
 * Encodes the remote command enable switch as one byte, 1 or 0, and reads it back from the first
 * byte, giving null on empty input.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import androidx.annotation.Keep

/**
 * 遥控发送命令的开关状态
 *
 * payload:
 *  byte0 - 0: 禁用, 1: 使能
 */
@Keep
data class V5RemotePowerEnableStatus(val enabled: Boolean) : IV5Write, IV5Read {
    override val devFeatId: V5DevInfoFeatID = V5DevInfoFeatID.RemotePowerEnableStatus
    override fun valuePayload(): ByteArray = byteArrayOf(if (enabled) 1 else 0)

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5RemotePowerEnableStatus? {
            if (payload.isEmpty()) return null
            // Only exactly 1 reads as enabled; 0x80 or 0xFF read as disabled.
            return V5RemotePowerEnableStatus(payload[0].toInt() and 0xFF == 1)
        }
    }
}
