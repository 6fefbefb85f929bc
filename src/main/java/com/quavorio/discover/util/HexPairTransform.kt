package com.quavorio.discover.util

/** Joins the byte pairs of a hex string as they are (the byte order is turned by the caller). */
object HexPairTransform : (String) -> CharSequence {
    override fun invoke(pair: String): CharSequence = pair
}
