/*
 * Bluetooth discovery callbacks for found lists, errors, single additions and removals; each
 * defaults to a no-op.
 */
package com.quavorio.discover

import com.quavorio.discover.bean.bt.BaseBTDevice

interface BtDiscoverCallback {
  fun onDevicesFound(devices: List<BaseBTDevice<*, *>>) {}

  fun onError(errorCode: Int) {}

  fun onDeviceAdded(device:BaseBTDevice<*,*>){}

  fun onDeviceRemoved(device: BaseBTDevice<*, *>) {}

}
