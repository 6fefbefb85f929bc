/*
 * Writes a single function byte, the same value that comes first in a V5PageInUseStatus payload.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5PageInUseStatusQuery(
    val func: InUseEnum
) : IV5Write {

    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.PageInUseStatusQuery

    override fun valuePayload(): ByteArray {
        return byteArrayOf(func.value)
    }
}
