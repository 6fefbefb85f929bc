package com.quavorio.connect

import com.quavorio.discover.bean.V2DeviceProxy
import com.quavorio.discover.bean.V5DeviceSession

// The product data and V5 advertisement (DeviceMiscInfo) hold no hotel mode flag for V5 devices.
fun V5DeviceSession<*>.isHotelMode(): Boolean = false

// The product data holds no TWS earphone products.
fun isTwsEarphone(device: V2DeviceProxy): Boolean = false
