/*
 * Carries which page function is in use and its use state as two bytes, with the function byte
 * first, in both the written payload and the decoded one.
 */
package com.quavorio.v5protocol.bean.devinfofeat

data class V5PageInUseStatus(
    val func: InUseEnum,
    val useState: UseStateEnum
) : IV5Write {


    override val devFeatId: V5DevInfoFeatID
        get() = V5DevInfoFeatID.PageInUseStatus


    /**
     * Returns true for every use state except NoInUse.
     */
    fun isInUse(): Boolean {
        return useState != UseStateEnum.NoInUse
    }

    override fun valuePayload(): ByteArray {
        return byteArrayOf(func.value, useState.value)
    }

    companion object {
        @V5Create
        fun fromPayload(payload: ByteArray): V5PageInUseStatus {
            // The payload needs at least two bytes, and both must match enum entries; otherwise
            // decoding throws.
            val func = InUseEnum.entries.find { it.value == payload[0] }!!
            val useState = UseStateEnum.entries.find { it.value == payload[1] }!!
            return V5PageInUseStatus(func, useState)
        }
    }
}
