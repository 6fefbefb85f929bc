/*
 * Serializable pairing of an optional radio station with its preset index, with a toString that
 * prints both for logging.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean

import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import java.io.Serializable

class PresetStation : Serializable {

    var station: RadioInfo.Station? = null

    /**
     * Starts at -1 rather than null, though the type still allows null.
     */
    var presetIndex: Int? = -1

    override fun toString(): String {
        return "PresetStation(station=$station, presetIndex=$presetIndex)"
    }

    companion object {
        private const val serialVersionUID = 7240203550819336370L
    }

}
