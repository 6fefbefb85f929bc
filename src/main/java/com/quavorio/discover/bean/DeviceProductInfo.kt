package com.quavorio.discover.bean

/** A device's product info as ProductInfoActivity reads it; the tree gives no source for it. */
class DeviceProductInfo(val isCanOTA: Boolean)
