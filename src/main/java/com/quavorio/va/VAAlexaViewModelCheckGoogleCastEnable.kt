/*
 * Returns true only when the permission status is exactly true. A null status counts as false.
 */
package com.quavorio.va

import com.quavorio.connect.getC4aPermissionStatusWithTimeout

suspend fun VAAlexaViewModel.checkGoogleCastEnable(): Boolean {
    return device.getC4aPermissionStatusWithTimeout("VAAlexaViewModel") == true
}
