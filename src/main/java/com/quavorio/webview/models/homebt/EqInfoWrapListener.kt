package com.quavorio.webview.models.homebt

import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfoWrap
import kotlinx.coroutines.CompletableDeferred

/**
 * EqInfoWrapListener.kt
 *
 * 监听 EQ 信息包装数据的监听器。
 * 当收到 EQ 信息时，自动移除监听器并返回结果。
 *
 * @param device V5 设备会话实例。
 * @param continuation 协程 continuation，用于返回结果。
 */
class EqInfoWrapListener(
    private val device: V5DeviceSession<*>,
    private val continuation: CompletableDeferred<V5EqInfoWrap>
) : V5Listener {

    /**
     * 当收到设备信息时触发。
     * 在 devInfoMap 中查找 V5EqInfoWrap 类型数据，找到则移除监听器并返回。
     *
     * @param devInfoMap 设备信息 Map，键为 V5DevInfoFeatID，值为 IV5Payload。
     * @param isNotify 是否为通知。
     */
    override fun onDevInfo(devInfoMap: Map<V5DevInfoFeatID, IV5Payload>, isNotify: Boolean) {
        // The super call runs first, so any default handling from V5Listener still happens before
        // this lookup.
        super.onDevInfo(devInfoMap, isNotify)
        for (entry in devInfoMap) {
            val value = entry.value
            if (value is V5EqInfoWrap) {
                // The listener is removed before continuation.J, so later device info cannot hand
                // a second value to the same continuation.
                device.removeListener(this)
                continuation.complete(value)
                // Only the first V5EqInfoWrap found is used; a map without one leaves the listener
                // registered.
                break
            }
        }
    }
}
