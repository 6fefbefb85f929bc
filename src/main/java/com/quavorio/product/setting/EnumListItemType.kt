/*
 * Setting section types with optional title string resources; BRAVONIX_BROADCAST_QUALITY and RESET
 * have null, meaning no title.
 */
package com.quavorio.product.setting

import app.ids.ResourceIds3

enum class EnumListItemType(val titleStringRes: Int?) {
    GENERAL_SETTING(ResourceIds3.generalSettingTitle),
    BRAVONIX_BROADCAST_QUALITY(null),
    NETWORK(ResourceIds3.networkTitle),
    VOICE_ASSISTANT(ResourceIds3.voiceAssistantTitle),
    WIFI_STREAMING(ResourceIds3.wifiStreamingTitle),
    RESET(null),
}
