package com.quavorio.product.setting.activity

import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.streaming.google.GooglePortalHelper

/**
 * The device must be a CombinedDevice, or the cast throws ClassCastException.
 */
private suspend fun BaseProductSettingsActivity.openPortalForDevice(device: BaseDevice<*, *, *, *, *, *>) {
    GooglePortalHelper.portalCastOrVA(device as CombinedDevice, this, "BaseProductSettingsActivity")
}
