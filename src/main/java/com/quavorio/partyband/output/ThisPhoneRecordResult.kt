/*
 * Holds a pcmPath string together with a wavHeader byte array as a single value.
 */
package com.quavorio.partyband.output

data class ThisPhoneRecordResult(val pcmPath: String, val wavHeader: ByteArray)
