/*
 * Holds a rear speaker volume report as nullable strings, with volume defaulting to "2" and the
 * other fields starting empty, serializable for passing between components.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLRearSpeakerVolume : Serializable {
    var subscribe_type: String? = ""
    var error_code: String? = ""
    var volume: String? = "2"
    var status: String? = ""

    override fun toString(): String {
        return "JBLRearSpeakerVolume(subscribe_type=$subscribe_type, error_code=$error_code, volume=$volume, status=$status)"
    }

    companion object {
        private const val serialVersionUID: Long = 5477754931486984391
    }
}
