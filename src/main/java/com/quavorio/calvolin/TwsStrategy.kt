package com.quavorio.calvolin

import android.content.Context
import com.quavorio.connect.TwsResult
import com.quavorio.discover.bean.CalvoLinDevice

/**
 * TWS 配对策略基类。
 * 集中处理配对条件判断、TWS 连接逻辑和界面样式判断三项差异。
 */
abstract class TwsStrategy {
    /**
     * 判断两台设备是否满足 TWS 配对前提条件。
     *
     * 参数说明：
     * - selfDevice: 本机设备对象（CalvoLinDevice），可为 null。
     * - targetDevice: 被搜索到的目标设备对象（CalvoLinDevice）。
     *
     * 返回值：
     * @return 布尔值，true 允许配对（Pairable），false 不允许配对（Not Pairable）。
     */
    // whether the pairing condition is satisfied
    abstract fun isPairable(selfDevice: CalvoLinDevice?, targetDevice: CalvoLinDevice): Boolean

    /**
     * 该策略的 TWS 连接流程。
     *
     * 参数说明：
     * - logTag: 用于日志输出中标识事件来源的字符串标签。
     * - context: 上下文（Context）。
     * - mainDevice: 主设备对象（CalvoLinDevice）。
     * - secondaryDevice: 次设备对象（CalvoLinDevice）。
     *
     * 返回值：
     * @return 返回 TwsResult，表示配对结果。
     */
    abstract suspend fun connectTws(
        logTag: String, context: Context, mainDevice: CalvoLinDevice, secondaryDevice: CalvoLinDevice
    ): TwsResult

    /**
     * 该策略在 UI 上使用的视觉样式。
     *
     * 参数说明：
     * - mainDevice: 主设备对象（CalvoLinDevice）。
     * - secondaryDevice: 次设备对象（CalvoLinDevice）。
     *
     * 返回值：
     * @return 返回一个 ViewStyle 实例，决定 UI 层呈现的样式。
     */
    // the style of UI
    abstract fun viewStyleFor(mainDevice: CalvoLinDevice, secondaryDevice: CalvoLinDevice): ViewStyle

    /**
     * Only these two product ids count as TWS-capable here.
     */
    companion object {
        // product ids of the devices which support TWS
        private val supportedProductIds = listOf(
            "2062",
            "2063"
        )

        /**
         * 获取支持 TWS 的设备型号 ID 列表。
         * @return 包含设备型号 ID 字符串的列表（List<String>）
         */
        fun getSupportedProductIds(): List<String> {
            // Every call returns the same list instance, and callers cannot tell one call's result
            // from another's.
            return supportedProductIds
        }
    }
}
