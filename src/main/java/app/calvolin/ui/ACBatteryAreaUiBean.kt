package app.calvolin.ui

import com.quavorio.hkone.EnumBatteryViewChannel

/**
 * UI bean：封装左 / 右声道的电池展示信息。
 */
data class ACBatteryAreaUiBean(
    /**
     * 电池项列表，按 **[LEFT, RIGHT]** 的顺序排列。
     */
    val items: List<ACItem>
)
{
    /**
     * 单个声道的电池展示信息：
     * - [isCharging]：是否正在充电；
     * - [batteryLv]：电池电量等级；
     * - [isAcWithoutBattery]：是否为无电池的交流供电；
     * - [channel]：所属声道。
     */
    data class ACItem(
        val isCharging: Boolean,
        val batteryLv: Int,
        val isAcWithoutBattery: Boolean,
        val channel: EnumBatteryViewChannel
    )
}
