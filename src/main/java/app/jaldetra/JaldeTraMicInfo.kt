/*
 * Mutable microphone record whose fields all have defaults, with battery info and serial nullable.
 */
package app.jaldetra

import app.battery.BatteryInfo2

data class JaldeTraMicInfo(
    var micIndex: Int = 0,

    var micBatteryInfo: BatteryInfo2? = null,

    var micGenVersion: Int = 0,

    var micColorId: Int = 0,

    var micVolume: Int = 0,

    var micSN: String? = null
)
