package com.quavorio.shortcut

import com.blankj.utilcode.util.GsonUtils
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.log.DebugLog2
import com.quavorio.webview.models.protocol.CacheManager
import com.quavorio.webview.models.protocol.EnumCacheType

/** Parse shortcuts config from cache. @return null when there is no uuid, no cached config, or it cannot be parsed. */
fun BaseDevice<*, *, *, *, *, *>.getShortcutsSetting(): ShortcutsSettingConfig? {
    val uuid = uuid ?: return null
    // Reads the "shortcuts_config" entry stored for this uuid in STORAGE.
    val str = CacheManager.getValue(uuid, "shortcuts_config", EnumCacheType.STORAGE) ?: return null
    // An empty entry counts as no config.
    if (str.isEmpty()) return null
    return try {
        GsonUtils.fromJson(str, ShortcutsSettingConfig::class.java)
    } catch (e: Exception) {
        DebugLog2.warn("ShortcutsExt") { "getShortcutsSetting() >>> fail to parse shortcuts config: ${e.message}" }
        null
    }
}
