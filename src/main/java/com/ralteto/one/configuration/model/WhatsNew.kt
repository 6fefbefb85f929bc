/*
 * Carries a release-notes entry, a title and a list of points, which Gson reads and which passes
 * between Android components as a Parcelable. The writeToParcel method writes the title and then
 * the points, and WhatsNewCreator reads them back in that same order, so the two must change
 * together. The JSON key "content" is accepted in place of "points".
 */
package com.ralteto.one.configuration.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class WhatsNew(
    @field:SerializedName("title") private val title: String? = null,
    @field:SerializedName(value = "points", alternate = ["content"]) val points: List<String>? = null
) : Parcelable {

    /**
     * Created once and exposed as CREATOR; on the way back out of the parcel, points comes back as
     * an ArrayList.
     */
    class WhatsNewCreator : Parcelable.Creator<WhatsNew> {
        override fun createFromParcel(parcel: Parcel) =
            WhatsNew(
                parcel.readString(),
                parcel.createStringArrayList()
            )

        override fun newArray(size: Int): Array<WhatsNew?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WhatsNew) return false
        if (title != other.title) return false
        if (points != other.points) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, which matches equals treating two null fields as equal.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (points?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WhatsNew(title=$title, points=$points)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeStringList(points)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WhatsNew> =
            WhatsNewCreator()
    }
}
