/*
 * Holds one firmware offer that Gson fills from the JSON keys named in the field annotations, and
 * carries it between Android components in a Parcel. writeToParcel writes the four strings and
 * then the notes map as a count followed by key and value pairs. FirmwareCreator.createFromParcel
 * reads the same items in the same order, so a change to one side must be made to the other.
 * getWhatsNew picks the notes for a language with a fallback, and equals and hashCode compare all
 * five fields.
 */
package com.ralteto.one.configuration.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The firmware that an ota_config.json offers: its version, the lowest device version that may
 * take it, the file's md5 and path (relative to the product's OTA folder) and the release notes by
 * language.
 */
class Firmware(
    @field:SerializedName("version") val version: String? = null,
    @field:SerializedName("min_firmware_version") val minFirmwareVersion: String? = null,
    @field:SerializedName("md5") val md5: String? = null,
    @field:SerializedName("path") val path: String? = null,
    @field:SerializedName("whats_new") val whatsNew: Map<String, WhatsNew>? = null
) : Parcelable {

    val firmwareVersion: String? get() = version

    val downloadPath: String? get() = path

    /**
     * The notes for lan, ignoring case, else those for defaultLanguage; null when neither is there.
     */
    fun getWhatsNew(lan: String, defaultLanguage: String = "en"): WhatsNew? {
        // With no map at all the result is null, without trying the default language.
        val map = whatsNew ?: return null
        // Keys match ignoring case, and the first match in the map's iteration order wins: with
        // keys "en" and "de", lan "DE" gives the "de" notes and lan "fr" falls back to "en".
        return map.entries.find { it.key.equals(lan, true) }?.value
            ?: map.entries.find { it.key.equals(defaultLanguage, true) }?.value
    }

    override fun describeContents(): Int = 0

    /**
     * The write order here is the order FirmwareCreator reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(version)
        dest.writeString(minFirmwareVersion)
        dest.writeString(md5)
        dest.writeString(path)
        val map = whatsNew
        if (map == null) {
            // -1 marks a null map, so the reader can tell it apart from an empty one, which is
            // written as 0.
            dest.writeInt(-1)
        } else {
            dest.writeInt(map.size)
            map.forEach { (key, value) ->
                dest.writeString(key)
                dest.writeParcelable(value, flags)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Firmware) return false
        return version == other.version && minFirmwareVersion == other.minFirmwareVersion &&
                md5 == other.md5 && path == other.path && whatsNew == other.whatsNew
    }

    override fun hashCode(): Int {
        var result = version?.hashCode() ?: 0
        result = 31 * result + (minFirmwareVersion?.hashCode() ?: 0)
        result = 31 * result + (md5?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (whatsNew?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Firmware(version=$version, minFirmwareVersion=$minFirmwareVersion, md5=$md5, path=$path)"
    }

    class FirmwareCreator : Parcelable.Creator<Firmware> {
        override fun createFromParcel(parcel: Parcel): Firmware {
            val version = parcel.readString()
            val minFirmwareVersion = parcel.readString()
            val md5 = parcel.readString()
            val path = parcel.readString()
            val size = parcel.readInt()
            // A negative count gives back null and zero gives an empty map; LinkedHashMap keeps
            // the pairs in the order they were written.
            val whatsNew = if (size < 0) null else LinkedHashMap<String, WhatsNew>(size).also { map ->
                repeat(size) {
                    val key = parcel.readString()
                    val value = parcel.readParcelable<WhatsNew>(WhatsNew::class.java.classLoader)
                    // A pair whose key or value reads back as null is dropped after it is read, so
                    // the parcel position stays in step but the map may hold fewer than size
                    // entries.
                    if (key != null && value != null) map[key] = value
                }
            }
            return Firmware(version, minFirmwareVersion, md5, path, whatsNew)
        }

        override fun newArray(size: Int): Array<Firmware?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is where Android's Parcel looks for a
         * class's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Firmware> = FirmwareCreator()
    }
}
