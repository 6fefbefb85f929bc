package ble.bytes

/** The bytes as upper-case hex text; "" for null. */
fun ByteArray?.toHex(): String = HexUtils.toHex(this) ?: ""
