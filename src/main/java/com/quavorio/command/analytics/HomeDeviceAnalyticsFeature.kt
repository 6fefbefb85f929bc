package com.quavorio.command.analytics

/**
 * featureId is a hex string whose first byte matches the category group and whose second byte
 * numbers the feature within it. For example, "0x060A" is the tenth entry under AmbientLight.
 */
enum class HomeDeviceAnalyticsFeature(val featureId: String) {
    // Playback 播放
    PLAYBACK_BT_DURATION("0x0101"),       // 蓝牙播放时长
    PLAYBACK_RADIO_DURATION("0x0102"),    // 收音机播放时长
    PLAYBACK_HDMI_DURATION("0x0103"),     // HDMI播放时长
    PLAYBACK_AUX_DURATION("0x0104"),      // AUX播放时长
    PLAYBACK_USB_DURATION("0x0105"),      // USB播放时长

    // SaveRadioStation 保存电台
    RADIO_PRESET_NUMBER("0x0201"),        // 预设电台编号

    // Volume 音量
    VOLUME_RADIO_POPULAR_LEVEL("0x0301"), // 收音机模式音量等级
    VOLUME_BT_POPULAR_LEVEL("0x0302"),    // 蓝牙模式音量等级

    // Alarm 闹钟
    ALARM_SUNRISE_NUMBER("0x0401"),       // 渐亮式闹钟数量
    ALARM_NORMAL_NUMBER("0x0402"),        // 普通式闹钟数量

    // USB Charge USB充电
    USB_CHARGE_TIMES("0x0501"),           // USB充电次数

    // AmbientLight Background环境光，背景光
    BACK_LIGHT_ON_DURATION("0x0601"),     // 背景光开启时长
    BACK_LIGHT_OFF_DURATION("0x0602"),    // 背景光关闭时长
    BRIGHTNESS_POPULAR_LEVEL("0x0603"),   // 首选亮度等级
    BRIGHTNESS_POPULAR_DURATION("0x0604"),// 首选亮度等级时长
    BRIGHTNESS_CHANGE_TIMES("0x0605"),             // 更改亮度级别的次数
    BRIGHTNESS_LEVEL_OFF_DURATION("0x0606"),       // 亮度等级-OFF时长
    BRIGHTNESS_LEVEL_LOW_DURATION("0x0607"),       // 亮度等级-LOW时长
    BRIGHTNESS_LEVEL_MID_DURATION("0x0608"),       // 亮度等级-MID时长
    BRIGHTNESS_LEVEL_HIGH_DURATION("0x0609"),      // 亮度等级-HIGH时长
    /**
     * This is the first id with a hex letter, so lookups of ids like this one depend on the
     * case-insensitive match in findByFeatureId.
     */
    DYNAMIC_LEVEL_LOW_DURATION("0x060A"),          // 动态等级-low时长
    DYNAMIC_LEVEL_MID_DURATION("0x060B"),          // 动态等级-mid时长
    DYNAMIC_LEVEL_HIGH_DURATION("0x060C"),         // 动态等级-high时长
    PATTERN_OFF_DURATION("0x060D"),                // 灯效Off时长
    PATTERN_OCEAN_DURATION("0x060E"),              // 灯效Ocean时长
    PATTERN_FIREPLACE_DURATION("0x060F"),          // 灯效Fireplace时长
    PATTERN_BLOSSOM_DURATION("0x0610"),            // 灯效Blossom时长
    PATTERN_AURORA_DURATION("0x0611"),             // 灯效Aurora时长
    PATTERN_SUNRISE_DURATION("0x0612"),            // 灯效Sunrise时长
    PATTERN_STATIC_DURATION("0x0613"),             // 灯效Static时长
    PATTERN_CUSTOM_DURATION("0x0614"),             // 灯效Custom时长
    PROJECTION_ON_DURATION("0x0615"),              // 投影开启时长
    PROJECTION_OFF_DURATION("0x0616"),             // 投影关闭时长
    LIGHT_UNDER_PLAYBACK("0x0617"),               // 音乐播放时环境光是否开启
    LIGHT_UNDER_NO_PLAYBACK("0x0618"),            // 无音乐播放时环境光是否开启
    LIGHT_UNDER_MOOD_SOUND("0x0619"),             // mood sound是否触发环境光

    // BRAVONIX
    BRAVONIX_DURATION("0x0701"),              // Auracast生效时长

    // OOBE Setup 系统设置
    OOBE_SETUP_TYPE("0x0801"),                // 哪种方式完成OOBE设置

    // EQ 均衡器
    EQ_PRESET_SIGN_DURATION("0x0901"),        // 标志性预设模式-时长
    EQ_PRESET_CHILL_DURATION("0x0902"),       // 放松模式-时长
    EQ_PRESET_VOCAL_DURATION("0x0903"),       // 人声模式-时长
    EQ_PRESET_ENERGETIC_DURATION("0x0904"),   // 活力模式-时长
    EQ_CUSTOM_DURATION("0x0905"),             // 自定义-时长

    // Sleep Mode 快速入睡模式
    SLEEP_MODE_TIMES("0x0A01"),               // 快速入睡触发次数

    // Mood Sound 场景声效伴听
    MOOD_OCEAN_DURATION("0x0B01"),            // OCEAN场景 - 时长
    MOOD_FIREPLACE_DURATION("0x0B02"),        // FIREPLACE场景 - 时长
    MOOD_BLOSSOM_DURATION("0x0B03"),          // BLOSSOM 场景 - 时长
    MOOD_AURORA_DURATION("0x0B04"),           // AURORA场景 -时长
    MOOD_SUNRISE_DURATION("0x0B05"),          // SUNRISE场景 - 时长
    MOOD_STATIC_DURATION("0x0B06"),           // STATIC场景 - 时长

    // Auto Standby 自动待机
    AUTO_STANDBY_ON_DURATION("0x0C01"),        // 自动待机开启 - 时长
    AUTO_STANDBY_OFF_DURATION("0x0C02"),       // 自动待机关闭 - 时长

    // Stereo Pairing
    STEREO_PAIRING_DURATION("0x0D01");         // 立体声对 - 时长

    companion object {
        /**
         * The match ignores case, so "0x060a" finds DYNAMIC_LEVEL_LOW_DURATION. The prefix and
         * leading zeros are not normalised, so "0x60A" or "060A" give null.
         */
        fun findByFeatureId(featureId: String): HomeDeviceAnalyticsFeature? {
            return values().find {
                it.featureId.equals(featureId, ignoreCase = true)
            }
        }
    }

}
