/*
 * Maps each EnumMiniPlayerType to its title resource id in ResourceIds2; because the when is
 * exhaustive, a new enum constant needs its own branch here.
 */
package com.quavorio.music.mini

import app.ids.ResourceIds2

/**
 * 将检测枚举类型的标签处理单独提供该函数来处理
 * @receiver EnumMiniPlayerType 枚举类型
 * @return Int 标签的资源值
 */
fun EnumMiniPlayerType.getTitleResId(): Int {
    return when (this) {
        EnumMiniPlayerType.PLAYER -> ResourceIds2.miniPlayerTitlePlayer
        EnumMiniPlayerType.MOMENT -> ResourceIds2.miniPlayerTitleMoment
        EnumMiniPlayerType.RADIO -> ResourceIds2.miniPlayerTitleRadio
    }
}
