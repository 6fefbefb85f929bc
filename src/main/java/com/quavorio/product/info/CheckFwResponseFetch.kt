/*
 * Asks the OTA access point for a firmware version check on the given device, passing a fixed
 * caller string, and returns the CheckFWResp or null.
 */
package com.quavorio.product.info

import com.quavorio.checkFwVersion
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import com.quavorio.discover.bean.CombinedDevice
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp

suspend fun fetchCheckFwResponse(
    otaAccessPoint: GetOtaAccessPointResponse,
    device: CombinedDevice,
): CheckFWResp? {
    return otaAccessPoint.checkFwVersion("ProductInfoViewModel", device)
}
