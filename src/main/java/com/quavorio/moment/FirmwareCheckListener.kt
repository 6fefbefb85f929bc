/*
 * Callback interface that delivers the result of a firmware check; the response it receives is
 * nullable.
 */
package com.quavorio.moment

import com.zentalia.linkplayokhttp.okhttp.cloudRequest.model.CheckFWResp

interface FirmwareCheckListener {
    fun onFirmwareChecked(result: CheckFWResp?)
}
