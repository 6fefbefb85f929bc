package com.quavorio.v5protocol.bean.devinfofeat

/**
 * The tuning the tuner works to; one byte: there is the standard one of
 * each instrument, numbered from 0; string names run from the lowest string to the highest.
 */
data class V5TunerString(val string: TString) : IV5WriteRead {

    enum class StringType {
        Guitar,
        Bass4String,
        Ukulele,
    }

    enum class TString(val value: Byte, val stringType: StringType, val mName: String, val stringNames: List<String>) {
        GuitarStandard(0x00, StringType.Guitar, "Standard", listOf("E", "A", "D", "G", "B", "E")),
        Bass4StringStandard(0x01, StringType.Bass4String, "Standard", listOf("E", "A", "D", "G")),
        UkuleleStandard(0x02, StringType.Ukulele, "Standard", listOf("G", "C", "E", "A")),
    }

    override val devFeatId = V5DevInfoFeatID.TunerString

    override fun valuePayload() = byteArrayOf(string.value)

    companion object {
        /** The tunings of one instrument. */
        fun getTunerStringByStringType(type: StringType): List<TString> = TString.entries.filter { it.stringType == type }

        @V5Create
        fun fromPayload(payload: ByteArray): V5TunerString? =
            TString.entries.firstOrNull { it.value == payload.firstOrNull() }?.let { V5TunerString(it) }
    }
}
