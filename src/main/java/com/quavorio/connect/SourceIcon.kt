package com.quavorio.connect

/** An audio source's icon on the device page. */
class SourceIcon(private val iconId: Int) {
    fun getIconId(): Int = iconId
}

/** No source name has an icon: 0, the page's own no-icon id. */
fun toSourceIcon(name: String?): SourceIcon = SourceIcon(0)
