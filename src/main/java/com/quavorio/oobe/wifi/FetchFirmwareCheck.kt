/*
 * Fetches a device's firmware-check response with a timeout; a null device yields null without
 * making a request.
 */
package com.quavorio.oobe.wifi

import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.getFwCheckRspWithTimeout
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp

internal suspend fun fetchFirmwareCheck(targetDevice: CombinedDevice?): CheckFWResp? =
    targetDevice?.getFwCheckRspWithTimeout("WiFiOOBEViewModel")
