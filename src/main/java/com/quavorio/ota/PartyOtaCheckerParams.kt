/*
 * Holds a pid and a device firmware version string, compared by value as a data class.
 */
package com.quavorio.ota

data class PartyOtaCheckerParams(val pid: String, val deviceFirmwareVer: String)
