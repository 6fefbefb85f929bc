/*
 * Records the active soundscape id, defaulting to 0, and a nullable list of supported ids that
 * stays null until set.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLSoundscape : Serializable {
    var active_soundscape_id: Int? = 0
    var supported_list: List<Int>? = null

    override fun toString(): String {
        return "JBLSoundscape(active_soundscape_id=$active_soundscape_id, supported_list=$supported_list)"
    }

    companion object {
        private const val serialVersionUID: Long = -778147932183869855
    }
}
