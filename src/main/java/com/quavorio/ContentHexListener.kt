/*
 * Callback interface that receives content as a hexadecimal string.
 */
package com.quavorio

interface ContentHexListener{
    fun onHexContent(contentHex: String)
}
