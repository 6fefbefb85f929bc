/*
 * Wraps an EQ info block for the master control. It hands both parsing and encoding to V5EqInfo
 * and adds only its own feature ID.
 */
package com.quavorio.v5protocol.bean.devinfofeat

/**
 * Master control EQ 信息
 */
data class V5MasterControlEQInfo(
    val info: V5EqInfo
) : IV5Write {

    companion object {
        @JvmStatic
        @V5Create
        fun fromPayload(payload: ByteArray): V5MasterControlEQInfo {
            val info = V5EqInfo.fromPayload(payload)
            return V5MasterControlEQInfo(info)
        }
    }

    override val devFeatId = V5DevInfoFeatID.MasterControlEQInfo

    override fun valuePayload(): ByteArray {
        return info.valuePayload()
    }
}
