package com.quavorio.v5protocol.bean.devinfofeat

/**
 * A feature value that is both written to the device and read from it.
 */
interface IV5WriteRead : IV5Write, IV5Read
