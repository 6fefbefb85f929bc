/*
 * Product UI bean with no data source whose fields are fixed defaults: null text and pid, zero
 * scale, time and view type, and not offline.
 */
package app.calvolin.ui

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.product.list.EnumUIConnectStatus

/**
 * Bean for product UI
 */
class DeviceUIBean protected constructor() : BaseProductUIBean<V2DeviceProxy?>(null) {

    val imageUrl: String? = null
    val title: String? = null
    val scale = 0f
    val subtitle: String? = null

    override val isOffline: Boolean = false

    override val pid: String? = null

    override val firstTouchTime: Long = 0L

    override val viewType: Int = 0

    /**
     * Has no initial value, so it must be assigned before it is read, or the read throws.
     */
    override lateinit var uiConnectStatus: EnumUIConnectStatus
}
