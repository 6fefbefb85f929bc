/*
 * Holds one effect parameter and converts between its float device value and the integer shown in
 * the UI; only the compressor ratio type is scaled by ten, and other types are truncated to whole
 * numbers.
 */
package com.quavorio.v5protocol.bean.devinfofeat

import java.io.Serializable

/**
 * 效果器具体参数
 */
data class SlotValue(val id: Byte, var value: Float, val type: SlotValueTypeEnum): Serializable {

    /**
     * 直接从设备当前效果器值的 string
     */
    fun valueString(): String {
        val valueStr = when (type) {
            SlotValueTypeEnum.ACID_FX_COMPRESSOR_RATIO -> {
                // Compressor Ratio 保留小数显示
                "${value}"
            }

            else -> {
                value.toInt().toString()
            }
        }
        return valueStr
    }

    /**
     * ui值，仅用于 ui 数值显示
     */
    fun valueToUiInt() = when (type) {
        // Example: a ratio of 2.5 becomes 25 here, and uiIntValueToFloat turns 25 back into 2.5.
        SlotValueTypeEnum.ACID_FX_COMPRESSOR_RATIO -> value * 10
        else -> value
    }.toInt()

    companion object {
        /**
         * 设备值， ui value change 赋值到 SlotValue 中 用于通信
         */
        fun Int.uiIntValueToFloat(type: SlotValueTypeEnum) = when (type) {
            SlotValueTypeEnum.ACID_FX_COMPRESSOR_RATIO -> this / 10.0f
            else -> this.toFloat()
        }
    }
}
