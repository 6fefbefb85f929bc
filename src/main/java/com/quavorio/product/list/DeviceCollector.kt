/*
 * Filters devices from the device flow before the stereo-guide auto-popup. V2 proxy and portable
 * V5 devices reach the popup only when the bean list has at least two entries and the guide is not
 * yet marked shown for that device id. Such devices first wait one second and are marked shown.
 * Other device types go straight to the popup.
 */
package com.quavorio.product.list

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.oobe.wifi.LocalCacheAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.productconfig.ProductConfigHelper

internal class DeviceCollector(
    private val fragment: MyProductsFragment
) : FlowCollector<BaseDevice<*, *, *, *, *, *>> {

    override suspend fun emit(value: BaseDevice<*, *, *, *, *, *>) {
        if (value is V2DeviceProxy || value is PortableV5Device) {
            val size = fragment.beanList.value?.size ?: 0
            // A null bean list counts as size 0, so the method returns early with no popup.
            if (size >= 2 && (!LocalCacheAdapter.isStereoGuideShown(value.deviceId))) {
                delay(1000)
                if (ProductConfigHelper.isSkipStereoChannelSelection(value.deviceId)) {
                    LocalCacheAdapter.markStereoGuideShown(value.deviceId)
                    LocalCacheAdapter.markStereoGuideShown(
                        ProductConfigHelper.getFeedbackImage(
                            value.deviceId
                        )
                    )
                } else {
                    LocalCacheAdapter.markStereoGuideShown(value.deviceId)
                }
            } else {
                return
            }
        }

        fragment.showStereoGuideAutoPopupDialog(value)
    }
}
