package feature.battery

/**
 * @Description: 电池状态数据
 */
data class BatteryStatusFeature(
    var totalPowerOnDurationMins: Int? = null, // 总开机时长，分钟
    var totalPlaybackTimeDurationMins: Int? = null, // 总播放时长，分钟
)
