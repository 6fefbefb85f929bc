/*
 * Holds one rear speaker's state as six nullable fields, all null until assigned, and prints every
 * field in toString; the fixed serialVersionUID stays the same when the class is edited, so it is
 * not derived from the class's shape.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.bean

import java.io.Serializable

class RearSpeakerStatus : Serializable {
    public var channel: String? = null
    public var docked: Boolean? = null
    public var capicity: Int? = null
    public var charging: Boolean? = null
    public var status: String? = null
    public var volume: Int? = null

    companion object {
        private const val serialVersionUID = 237018422501414636L
    }

    override fun toString(): String {
        return "RearSpeakerStatus(channel=$channel, docked=$docked, capicity=$capicity, charging=$charging, status=$status, volume=$volume)"
    }
}
