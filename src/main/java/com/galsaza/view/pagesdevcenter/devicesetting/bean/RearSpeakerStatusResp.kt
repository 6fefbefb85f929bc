/*
 * Pairs an error_code string with a nullable list of RearSpeakerStatus entries; toString prints
 * the list, which calls each element's own toString.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.bean

import java.io.Serializable

class RearSpeakerStatusResp : Serializable {
    public var error_code: String? = null
    public var rears: List<RearSpeakerStatus>? = null

    companion object {
        private const val serialVersionUID = 5401537553127219597L
    }

    override fun toString(): String {
        return "RearSpeakerStatusResp(error_code=$error_code, rears=$rears)"
    }
}
