package com.zentalia.utils

import com.zentalia.lpmdpkit.bean.LPPlayItem
import com.zentalia.lpmsrecyclerview.ListImageConfig

object ManagerIcon {

    /**
     * The placeholder shown until an item's image loads: the lists' default cover, the one
     * default image that the lists name for any kind of item.
     */
    fun getDefaultIcon(item: LPPlayItem?): Int = ListImageConfig.defaultCover
}
