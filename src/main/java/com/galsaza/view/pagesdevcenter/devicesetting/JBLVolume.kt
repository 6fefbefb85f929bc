/*
 * Describes a volume setting that starts as "disabled" at level 9; the level is non-null while the
 * status may be null.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLVolume : Serializable {
    var volume_status: String? = "disabled"
    var volume_level: Int = 9

    override fun toString(): String {
        return "JBLVolume(volume_status=$volume_status, volume_level=$volume_level)"
    }

    companion object {
        private const val serialVersionUID: Long = -3913540300644919861
    }
}
