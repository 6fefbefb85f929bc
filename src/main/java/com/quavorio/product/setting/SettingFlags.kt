/*
 * Process-wide mutable flag; isLeAudioProcessing only reads enabled.
 */
package com.quavorio.product.setting

object SettingFlags {
    var enabled: Boolean = false

    fun isLeAudioProcessing(): Boolean = enabled
}
