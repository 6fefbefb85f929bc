package com.quavorio.webview.models.homebt

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PortableMicConnectionStatus
import kotlinx.coroutines.CompletableDeferred

/**
 * MicStatusListener.kt
 *
 * 监听便携麦克风连接状态的监听器。
 * 当收到麦克风状态信息时，自动移除监听器并返回结果。
 *
 * @param device V5 设备会话实例。
 * @param continuation 协程 continuation，用于返回麦克风状态结果。
 */
class MicStatusListener(
    private val device: V5DeviceSession<*>,
    private val continuation: CompletableDeferred<V5PortableMicConnectionStatus>
) : V5Listener {

    /**
     * 当收到设备信息时触发。
     * 在 devInfoMap 中查找 V5PortableMicConnectionStatus 类型数据，找到则移除监听器并返回。
     *
     * @param devInfoMap 设备信息 Map，键为 V5DevInfoFeatID，值为 IV5Payload。
     * @param isNotify 是否为通知。
     */
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        super.onDevInfo(devInfoMap, isNotify)
        for (entry in devInfoMap) {
            val value = entry.value
            if (value is V5PortableMicConnectionStatus) {
                // The listener detaches itself before continuation.J, so a later notification
                // cannot deliver a second status to the same continuation.
                device.removeListener(this)
                continuation.complete(value)
                // Only the first matching status is used; a map with no
                // V5PortableMicConnectionStatus keeps the listener registered for the next
                // callback.
                break
            }
        }
    }
}
