/*
 * Gson model for a calibration state reply: error_code maps to errorCode, and a nested Calibration
 * carries state and feedback strings, each null when absent.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CalibrationStateResponse : Serializable {
    @SerializedName("error_code")
    var errorCode: String? = null

    @SerializedName("calibration")
    var calibration: Calibration? = null

    override fun toString(): String {
        return "CalibrationState(errorCode=$errorCode, calibration=$calibration)"
    }

    /**
     * Declared inner, so each Calibration instance is tied to an enclosing
     * CalibrationStateResponse instance.
     */
    inner class Calibration : Serializable {
        @SerializedName("state")
        var state: String? = null

        @SerializedName("feedback")
        var feedback: String? = null

        private val serialVersionUID = 8341622238285577679L

        override fun toString(): String {
            return "Calibration(state=$state, feedback=$feedback)"
        }
    }

    companion object {
        private const val serialVersionUID = -9217455185270376796L
    }
}
