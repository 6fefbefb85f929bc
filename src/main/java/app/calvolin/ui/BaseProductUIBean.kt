/*
 * Base for product list entries that wrap a data source of type T; subclasses supply connection
 * status, pid, first-touch time, view type and offline flag, while displayName defaults to empty.
 */
package app.calvolin.ui

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.product.list.EnumUIConnectStatus

abstract class BaseProductUIBean<T : Any?>(
    val dataSource: T
)
{
    open val displayName: String = ""

    abstract val uiConnectStatus: EnumUIConnectStatus

    abstract val pid: String?

    abstract val firstTouchTime: Long

    abstract val viewType: Int

    abstract val isOffline: Boolean

    override fun toString(): String
    {
        // UUID prints as null when dataSource is not a BaseDevice or has no btDevice.
        val uniqId = (dataSource as? BaseDevice<*, *, *, *, *, *>)?.btDevice?.uuid

        return "BaseProductUIBean(UUID=${uniqId}, pid=$pid, uiConnectStatus=$uiConnectStatus, displayName='$displayName', dataSource=$dataSource, firstTouchTime=$firstTouchTime, isOffline=$isOffline, viewType=$viewType, hashCode=${dataSource.hashCode()})"
    }
}
