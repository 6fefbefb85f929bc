package command

import app.v5.V5DevInfoFeatParser
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload

/**
 * The parser of a device's answer to a device-info-feature query (V5DevInfoFeatParser's), under
 * the names that the callers use.
 */
fun v5DevInfoFeatParser(): (ByteArray) -> List<IV5Payload> = V5DevInfoFeatParser.parser

fun defaultDevInfoFeatParser(): (ByteArray) -> List<IV5Payload> = V5DevInfoFeatParser.parser

fun defaultDevInfoFeatCallback(): (ByteArray) -> List<IV5Payload> = V5DevInfoFeatParser.parser

fun defaultResponseHandler(): (ByteArray) -> List<IV5Payload> = V5DevInfoFeatParser.parser
