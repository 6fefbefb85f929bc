/*
 * A serializable request body for registering a product. Gson maps each property to the snake_case
 * key in its SerializedName, and @Keep keeps the class from being stripped or renamed. source
 * starts as "android" and subscribe as false, while the rest stay null until set.
 */
package com.galsaza.view.account

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
class RegisterProduct : Serializable {
    @SerializedName("product_name")
    var productName: String? = null

    @SerializedName("serial_number")
    var serialNumber: String? = null

    @SerializedName("color")
    var color: String? = null

    @SerializedName("date_of_purchase")
    var dateOfPurchase: String? = null

    @SerializedName("place_of_purchase")
    var placeOfPurchase: String? = null

    @SerializedName("reg_order_number")
    var regOrderNumber: String? = null

    @SerializedName("source")
    var source: String = "android"

    @SerializedName("subscribe")
    var subscribe: Boolean = false


    companion object {
        /**
         * A fixed id keeps Java-serialized copies readable as long as it stays unchanged.
         */
        private const val serialVersionUID = -8614088782463832951L
    }

    /**
     * Lists all eight fields, with the text of source in quotes.
     */
    override fun toString(): String {
        return "RegisterProduct(serialNumber=" + serialNumber + ", productName=" + productName + ", color=" + color + ", dateOfPurchase=" + dateOfPurchase + ", placeOfPurchase=" + placeOfPurchase + ", regOrderNumber=" + regOrderNumber + ", source='" + source + "', subscribe=" + subscribe + ")"
    }
}
