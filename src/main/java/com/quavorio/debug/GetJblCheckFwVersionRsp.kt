/*
 * Delegates the firmware check to the checkFwVersion extension, passing a fixed tag string and the
 * device, and returns its nullable result.
 */
package com.quavorio.debug

import com.quavorio.checkFwVersion
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import com.quavorio.discover.bean.CombinedDevice
import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp

suspend fun getJblCheckFwVersionRsp(rsp: GetOtaAccessPointResponse, device: CombinedDevice): CheckFWResp? =
    rsp.checkFwVersion("DashboardDialogViewModel", device)
