/*
 * Carries one available update across Android parcels: md5, release and wireless mic versions, a
 * remote URL, a local file path and two language-keyed WhatsNew maps. writeToParcel and the nested
 * creator must handle the fields in the same order. Each map is framed by a presence flag and a
 * count. equals and hashCode cover the seven constructor values.
 */
package com.quavorio.ota

import android.os.Parcel
import android.os.Parcelable
import com.ralteto.one.configuration.model.WhatsNew
import java.util.LinkedHashMap

class RemoteUpdateModel(
    val md5: String? = null,
    val releaseVersion: String? = null,
    private val remoteUrl: String? = null,
    val localFilePath: String? = null,
    val whatsNewMap: MutableMap<String, WhatsNew>? = null,
    val wirelessMicTargetVersion: String? = null,
    private val wirelessMicWhatsNewMap: MutableMap<String, WhatsNew>? = null
) : Parcelable {

    /**
     * Initialized to null and declared outside the constructor, so it is neither parcelled nor
     * compared.
     */
    val displayVersion: String? = null

    /**
     * Uses the mic map when isMicOta is true and the main map otherwise, then scans its entries
     * for lan, ignoring case, and falls back to defaultLanguage. For example, with keys "fr" and
     * "en", lan "FR" returns the "fr" entry and lan "de" returns the "en" entry. The result is
     * null if the chosen map is null or neither key matches.
     */
    fun findWhatsNew(lan: String, defaultLanguage: String = "en", isMicOta: Boolean): WhatsNew? {
        val map = if (isMicOta) wirelessMicWhatsNewMap else whatsNewMap
        return map?.entries?.find { it.key.equals(lan, true) }?.value
            ?: map?.entries?.find { it.key.equals(defaultLanguage, true) }?.value
    }

    /**
     * True only for a non-null path with at least one non-whitespace character; the file itself is
     * not checked.
     */
    fun hasLocalFile(): Boolean =
        !localFilePath.isNullOrBlank()

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteUpdateModel) return false

        if (md5 != other.md5) return false
        if (releaseVersion != other.releaseVersion) return false
        if (remoteUrl != other.remoteUrl) return false
        if (localFilePath != other.localFilePath) return false
        if (whatsNewMap != other.whatsNewMap) return false
        if (wirelessMicTargetVersion != other.wirelessMicTargetVersion) return false
        if (wirelessMicWhatsNewMap != other.wirelessMicWhatsNewMap) return false

        return true
    }

    /**
     * Combines the same seven fields as equals using the usual multiplier of 31, with null
     * counting as 0, so equal models hash alike.
     */
    override fun hashCode(): Int {
        var result = md5?.hashCode() ?: 0
        result = 31 * result + (releaseVersion?.hashCode() ?: 0)
        result = 31 * result + (remoteUrl?.hashCode() ?: 0)
        result = 31 * result + (localFilePath?.hashCode() ?: 0)
        result = 31 * result + (whatsNewMap?.hashCode() ?: 0)
        result = 31 * result + (wirelessMicTargetVersion?.hashCode() ?: 0)
        result = 31 * result + (wirelessMicWhatsNewMap?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints only the scalar fields, one per line, and leaves the maps out.
     */
    override fun toString(): String {
        return "md5[$md5]\n" +
                "releaseVersion[$releaseVersion]\n" +
                "wirelessMicTargetVersion[$wirelessMicTargetVersion]\n" +
                "URL[$remoteUrl]\n" +
                "localFilePath[$localFilePath]\n"
    }

    /**
     * The write order is four strings, the main map, the mic version, then the mic map, and it
     * must match createFromParcel. A map is written as 0 for null, or as 1, its size and then
     * key/value pairs in iteration order. For example, a one-entry map from "en" to w becomes 1,
     * 1, "en", w.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(md5)
        parcel.writeString(releaseVersion)
        parcel.writeString(remoteUrl)
        parcel.writeString(localFilePath)
        if (whatsNewMap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(whatsNewMap.size)
            whatsNewMap.forEach { data ->
                parcel.writeString(data.key)
                parcel.writeParcelable(data.value, flags)
            }
        }
        parcel.writeString(wirelessMicTargetVersion)
        if (wirelessMicWhatsNewMap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(wirelessMicWhatsNewMap.size)
            wirelessMicWhatsNewMap.forEach { data ->
                parcel.writeString(data.key)
                parcel.writeParcelable(data.value, flags)
            }
        }
    }

    companion object {
        @JvmField
        val EMPTY = RemoteUpdateModel()

        @JvmField
        val CREATOR = RemoteUpdateModelCreator()
    }

    class RemoteUpdateModelCreator : Parcelable.Creator<RemoteUpdateModel> {
        // Entries are stored exactly as read from the parcel, null keys and values included.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): RemoteUpdateModel {
            // Reads the fields in the order writeToParcel wrote them. A nonzero flag is followed
            // by the entry count, and LinkedHashMap keeps the entries in the order they were
            // written.
            return RemoteUpdateModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt().let { size ->
                    LinkedHashMap<String?, WhatsNew?>(size).also { map ->
                        repeat(size) { map[parcel.readString()] = parcel.readParcelable(RemoteUpdateModel::class.java.classLoader) }
                    } as MutableMap<String, WhatsNew>
                } else {
                    // A flag of 0 means the map was null, not empty; an empty map is written as
                    // flag 1 with size 0.
                    null
                },
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt().let { size ->
                    LinkedHashMap<String?, WhatsNew?>(size).also { map ->
                        repeat(size) { map[parcel.readString()] = parcel.readParcelable(RemoteUpdateModel::class.java.classLoader) }
                    } as MutableMap<String, WhatsNew>
                } else {
                    null
                }
            )
        }

        /**
         * Used by the framework when parcelling arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<RemoteUpdateModel?> {
            return arrayOfNulls(size)
        }
    }
}
