package com.quavorio.v5protocol.bean.devinfofeat

/**
 * A feature value that the device reports; it is built by its companion's V5Create function.
 */
interface IV5Read : IV5Payload
