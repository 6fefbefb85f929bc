package protocol

import com.blankj.utilcode.util.ConvertUtils

/**
 * Renders a single command byte as hex text, as AckResp.toString uses.
 */
fun cmdToHexString(cmd: Byte) = ConvertUtils.bytes2HexString(byteArrayOf(cmd))
