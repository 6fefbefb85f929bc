/*
 * Sends a tap on a product list item to the click handler for the device's concrete type, passing
 * the tapped bean along unchanged. The when has no else branch, so a device that matches none of
 * the listed types is ignored.
 */
package com.quavorio.product.list

import app.calvolin.ui.BaseProductUIBean
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.V5DeviceSession

/**
 * Only the type of device picks the handler; bean is forwarded as the second argument to whichever
 * handler runs.
 */
internal suspend fun MyProductsFragment.handleGeneralProductClick(
    device: BaseDevice<*, *, *, *, *, *>,
    bean: BaseProductUIBean<*>
) {

    // Type checks run top to bottom and the first match wins, so a device implementing several
    // listed types goes to the earliest branch. CalvoLinV5Device and PartyBandDevice share one
    // branch that casts to V5DeviceSession, while V2DeviceProxy and PortableV5Device both reach
    // onPortableDeviceClick2.
    when (device) {
        is CalvoLinDevice            -> onCalvoLinClick(bean, device)
        is CombinedDevice              -> onOneDeviceClick2(bean, device)
        is V2DeviceProxy             -> onPortableDeviceClick2(bean, device)
        is CalvoLinV5Device,
        is PartyBandDevice           -> onV5DeviceClick(bean, device as V5DeviceSession<*>)
        is PortableV5Device          -> onPortableDeviceClick2(bean, device)
        is HomeV5DeviceInfo          -> onHomeBTV5DeviceClick(bean, device)
        is LuxuryV5DeviceInfo        -> onLuxuryV5DeviceClick(bean, device)
        is CamV5DeviceInfo           -> onCamV5DeviceClick(bean, device)
    }
}
