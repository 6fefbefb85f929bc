package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

/**
 * A device's reply to a request that only reports its outcome: "0" is success.
 */
class JBLErrorCode : Serializable {
    var error_code: String? = ""

    override fun toString(): String {
        return "JBLErrorCode(error_code=$error_code)"
    }
}
