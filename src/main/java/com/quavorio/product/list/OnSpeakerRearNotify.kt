/*
 * Hands a rear-speaker wrapper to the deviceList add helper, matching entries by plain equality
 * with it.
 */
package com.quavorio.product.list

import com.quavorio.discover.util.Tools
import app.calvolin.ui.OneDeviceRearsWrapper

internal fun MyProductsViewModel.onSpeakerRearNotify(d: OneDeviceRearsWrapper) {
    Tools.addUniqueMatching(deviceList, d) {
        d == it
    }
}
