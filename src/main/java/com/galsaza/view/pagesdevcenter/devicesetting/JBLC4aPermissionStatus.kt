/*
 * Holds an error code and a status string; the companion constants give "1" as enabled and "0" as
 * not enabled.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLC4aPermissionStatus : Serializable {

    var error_code: String? = ""
    var status: String? = ""

    override fun toString(): String {
        return "JBLC4aPermissionStatus(error_code=$error_code, status=$status)"
    }

    companion object {
        const val STATUS_ENABLE = "1"
        const val STATUS_UNABLE = "0"
    }
}
