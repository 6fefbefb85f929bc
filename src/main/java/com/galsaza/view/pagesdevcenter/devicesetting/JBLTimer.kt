/*
 * Describes a sleep timer whose status starts as "disabled" with a duration of 0; toString prints
 * both for logging.
 */
package com.galsaza.view.pagesdevcenter.devicesetting

import java.io.Serializable

class JBLTimer : Serializable {
    var timer_status: String? = "disabled"
    var sleep_timer: Int = 0

    override fun toString(): String {
        return "JBLTimer(timer_status=$timer_status, sleep_timer=$sleep_timer)"
    }

    companion object {
        private const val serialVersionUID: Long = 8893936267778010095
    }
}
