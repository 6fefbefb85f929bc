package com.quavorio.calvolin

import android.content.Context
import com.quavorio.connect.TwsResult
import com.quavorio.connect.syncGen23MixGroupTwsWithTimeout
import com.quavorio.connect.isGenerationAtLeast
import com.quavorio.connect.isSecondaryRole
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.getDeviceKind

/**
 * 默认的 TWS 配对策略。
 * 继承自 TwsStrategy。
 */
object TwsDefaultStrategy : TwsStrategy() {
    /**
     * 配对条件判断方法。
     * 要求本机为 Gen3 设备，对方为 Secondary 角色且通过兼容检查，
     * 并排除有线/无线已连接、可被搜索以及与本机判定为同一首台设备的情况。
     *
     * @param selfDevice 本机设备对象（CalvoLinDevice），若为 null 则返回 false
     * @param targetDevice 被搜索到的目标设备对象（CalvoLinDevice）
     * @return 布尔值，true 表示可以配对，false 表示不可配对
     */
    override fun isPairable(
        selfDevice: CalvoLinDevice?, targetDevice: CalvoLinDevice
    ): Boolean {
        // A null self device is never pairable. The && chain stops at the first failing check, so
        // the same-first-device comparison runs only when the target is a compatible,
        // secondary-role device that is not wired-connected, wireless-connected or discoverable.
        return if (selfDevice == null) false
        else selfDevice.isGenerationAtLeast(3) && targetDevice.isSecondaryRole() && targetDevice.isCompatibleDevice(
        ) && !targetDevice.isWiredConnected() && !targetDevice.isBtDiscoverable() && !targetDevice.isWirelessConnected(
        ) && !Tools.isSameFirstDevice(selfDevice, targetDevice)
    }

    /**
     * TWS 配对连接逻辑。
     *
     * @param logTag 日志输出时使用的标签字符串
     * @param context 上下文
     * @param mainDevice 主设备对象（CalvoLinDevice）
     * @param secondaryDevice 次设备对象（CalvoLinDevice）
     * @return 返回 TwsResult，表示配对结果
     */
    override suspend fun connectTws(
        logTag: String, context: Context, mainDevice: CalvoLinDevice, secondaryDevice: CalvoLinDevice
    ): TwsResult {
        // Both device kinds are looked up on every call and passed with the secondary device into
        // the group connect, which is started from the main device.
        val mainDeviceType = getDeviceKind(mainDevice)
        val secondaryDeviceType = getDeviceKind(secondaryDevice)
        // No channels: no stereo assignment, as TwsPairingStrategy passes when it resolves none.
        return mainDevice.syncGen23MixGroupTwsWithTimeout(
            logTag, context, secondaryDevice, mainDeviceType, secondaryDeviceType, null, null
        )
    }

    /**
     * 界面样式判断逻辑。
     * 统一返回 TWS_FINISH 样式，无论主/次设备。
     *
     * @param mainDevice 主设备对象（CalvoLinDevice）
     * @param secondaryDevice 次设备对象（CalvoLinDevice）
     * @return 返回 ViewStyle.TWS_FINISH（表示完成状态界面）
     */
    override fun viewStyleFor(
        mainDevice: CalvoLinDevice, secondaryDevice: CalvoLinDevice
    ): ViewStyle {
        // The result never depends on the devices passed in.
        return ViewStyle.TWS_FINISH
    }
}
