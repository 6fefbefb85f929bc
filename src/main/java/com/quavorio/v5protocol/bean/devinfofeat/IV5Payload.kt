package com.quavorio.v5protocol.bean.devinfofeat

/**
 * A device info feature value of the V5 protocol, known by its feature id.
 */
interface IV5Payload {
    val devFeatId: V5DevInfoFeatID
}
