/*
 * Captures the generic List<BatteryStatusResponse> type so Gson can parse battery arrays.
 */
package com.quavorio.support

import com.google.gson.reflect.TypeToken
import com.quavorio.command.one.bean.BatteryStatusResponse

class BatteryListToken : TypeToken<List<BatteryStatusResponse>>() { }
