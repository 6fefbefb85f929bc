/*
 * Serializable record of a requested radio type and whether switching to it succeeded; toString
 * labels the flag as switchResult.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3.bean

import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import java.io.Serializable

class SwitchRadioType : Serializable {

    var radioType: RadioInfo.Type = RadioInfo.Type.FMRadio

    /**
     * Starts false, so a new instance reports failure until it is set.
     */
    var switchSuccess: Boolean = false

    override fun toString(): String {
        return "SwitchRadioType(radioType=$radioType, switchResult=$switchSuccess)"
    }

    companion object {
        private const val serialVersionUID = -2163439767072627487L
    }

}
