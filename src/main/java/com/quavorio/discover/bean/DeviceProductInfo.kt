package com.quavorio.discover.bean

/** A device's product info as ProductInfoActivity reads it; nothing fills it. */
class DeviceProductInfo(val isCanOTA: Boolean)
