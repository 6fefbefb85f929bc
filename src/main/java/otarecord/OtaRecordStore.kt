package otarecord

/**
 * The OTA records kept per product id, which the debug page clears before a fetch. Nothing writes
 * one, so there is nothing to clear.
 */
object OtaRecordStore {

    fun clear(pid: String) = Unit
}
