/*
 * Carries product registration details as a Serializable object whose fields Gson maps to
 * snake_case JSON keys. The descriptive fields are nullable and start unset, while source and
 * subscribe start with fixed defaults.
 */
package com.quavorio.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
class RequestRegisterProduct : Serializable {

    @SerializedName("serial_number") var serialNumber: String? = null
    @SerializedName("product_name") var productName: String? = null
    @SerializedName("color") var color: String? = null
    @SerializedName("date_of_purchase") var dateOfPurchase: String? = null
    @SerializedName("place_of_purchase") var placeOfPurchase: String? = null
    @SerializedName("reg_order_number") var regOrderNumber: String? = null
    /**
     * Preset to "android", so callers need not set it.
     */
    @SerializedName("source") var source: String = "android"
    @SerializedName("subscribe") var subscribe: Boolean = false

    /**
     * Written by hand because a plain class gets no generated toString. Only source is quoted, and
     * unset fields print as null.
     */
    override fun toString(): String {
        return "RequestRegisterProduct(serialNumber=$serialNumber, " +
            "productName=$productName, color=$color, " +
            "dateOfPurchase=$dateOfPurchase, " +
            "placeOfPurchase=$placeOfPurchase, " +
            "regOrderNumber=$regOrderNumber," +
            " source='$source', subscribe=$subscribe)"
    }

    companion object {

        /**
         * Pins the Java serialization version so that instances written earlier still deserialize
         * after recompiling. Incompatible field changes need a new value.
         */
        private const val serialVersionUID = 4583736101439367547L
    }
}
