package ble.bytes

/** The bytes as upper-case hex text; "" for null. */
fun ByteArray?.toHex(): String = HexUtils.toHex(this) ?: ""

/** The bytes as upper-case hex text, as HexUtils.toHexString gives it. */
fun ByteArray.toHexString(): String = HexUtils.toHexString(this)
