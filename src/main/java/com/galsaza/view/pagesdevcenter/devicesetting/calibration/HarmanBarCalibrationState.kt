/*
 * Gson model that pairs a Calibration (state and feedback) with a uuid; unlike
 * CalibrationStateResponse, calibration is set on construction and the strings start empty.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.calibration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class HarmanBarCalibrationState : Serializable {
    @SerializedName("calibration")
    var calibration: Calibration = Calibration()


    var uuid: String? = ""

    companion object {
        private const val serialVersionUID = -107319980720113465L
    }

    inner class Calibration : Serializable {
        @SerializedName("state")
        var state: String? = ""

        @SerializedName("feedback")
        var feedback: String? = ""

        private val serialVersionUID = -5996093597415400999L

        override fun toString(): String {
            return "Calibration(state='$state', feedback='$feedback')"
        }
    }


    override fun toString(): String {
        return "HarmanBarCalibrationState(Calibration=$calibration, UUID=$uuid)"
    }


}
