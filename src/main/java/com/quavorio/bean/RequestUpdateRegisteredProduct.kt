/*
 * Carries the changeable parts of a registered product, a new serial number and a purchase date,
 * as a Serializable Gson payload.
 */
package com.quavorio.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
class RequestUpdateRegisteredProduct : Serializable {

    @SerializedName("serial_number_new") var serialNumberNew: String? = null
    @SerializedName("purchase_date") var purchaseDate: String? = null

    /**
     * Hand-written, since a plain class has no generated toString. Unset fields print as null.
     */
    override fun toString(): String {
        return "RequestUpdateRegisteredProduct(serialNumberNew=$serialNumberNew, purchaseDate=$purchaseDate)"
    }

    companion object {

        /**
         * Java serialization compares this value with the one in the stream, and a mismatch makes
         * deserialization fail with InvalidClassException.
         */
        private const val serialVersionUID = -3683445775175913186L
    }
}
