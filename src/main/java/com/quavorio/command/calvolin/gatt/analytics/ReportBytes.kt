package com.quavorio.command.calvolin.gatt.analytics

import com.quavorio.discover.util.Tools

/**
 * Report value as an int
 *
 * Used for Gen2 feature values
 */
fun decodeGen2Int(bs: ByteArray): Int = bs.readGen2Int()

/**
 * Report value as an int
 *
 * Used for Gen1 feature values
 */
fun decodeGen1Int(bs: ByteArray): Int = bs.readGen1Int()

/**
 * Empty if all bytes are zero, else report value as a string
 */
fun decodeCharsetText(bs: ByteArray): String = bs.readCharsetText()

/**
 * Gen2 goes through readBigEndianUInt and Gen1 through readLittleEndianUInt; both results pass
 * clampToMaxInt so they fit an Int.
 */
private fun ByteArray.readGen2Int() : Int = Tools.clampToMaxInt(Tools.readBigEndianUInt(this))
private fun ByteArray.readGen1Int() : Int = Tools.clampToMaxInt(Tools.readLittleEndianUInt(this))

/**
 * An empty or all-zero array returns an empty string without decoding any bytes.
 */
private fun ByteArray.readCharsetText() : String =
    if (any { it != 0.toByte() }) String(this, Charsets.US_ASCII) else ""
private fun ByteArray.readTextOrEmpty() : String =
    if (any { it != 0.toByte() }) Tools.bytesToText(this) else ""
private fun ByteArray.readText() : String = Tools.bytesToText(this)

/**
 * Empty if all bytes are zero, else report value as text
 */
fun decodeNonZeroText(bs: ByteArray): String = bs.readTextOrEmpty()

fun decodeText(bs: ByteArray) = bs.readText()

/**
 * Report value as an int: the bytes read little-endian and unsigned, so a single byte 0xFF gives 255.
 */
fun ByteArray.readInt(): Int = Tools.readLittleEndianUInt(this).toInt()
