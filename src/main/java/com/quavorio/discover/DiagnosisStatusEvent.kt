/*
 * Wraps a diagnosis status response in a private field; toString output omits the timestamp.
 */
package com.quavorio.discover

import com.quavorio.command.one.bean.DiagnosisStatusResponse

data class DiagnosisStatusEvent(private val diagnosisStatus: DiagnosisStatusResponse) : TimestampedEvent() {
    override fun toString(): String = "DiagnosisStatusTs(data=$diagnosisStatus)"
}
