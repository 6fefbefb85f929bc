/*
 * Serializable pair of status and level strings, starting at "on" and "2"; the fixed
 * serialVersionUID keeps serialized forms compatible.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLAtmos : Serializable {
    companion object {
        private const val serialVersionUID = 2009952095939412321L
    }

    var status: String? = "on"
    var atmos_level: String? = "2"

    override fun toString(): String {
        return "JBLAtmos(status=$status, atmos_level=$atmos_level)"
    }
}
