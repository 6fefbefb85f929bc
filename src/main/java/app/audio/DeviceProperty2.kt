package app.audio

/**
 * The device property that notifyDeviceProperty carries; it is DeviceProperty.
 */
typealias DeviceProperty2 = DeviceProperty
