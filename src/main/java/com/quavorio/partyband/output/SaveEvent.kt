/*
 * Save results: a phone recording with its default base name, a flash drive file path, or an error
 * message.
 */
package com.quavorio.partyband.output

sealed class SaveEvent {
    data class NewThisPhoneFile(val recordRet: ThisPhoneRecordResult, val defaultNameWithoutSuffix:String):
        SaveEvent()

    data class ErrorMsg(val msg: String) :SaveEvent()

    data class NewFlashDriveFile(val path:String) : SaveEvent()
}
