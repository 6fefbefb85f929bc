/*
 * Gson model for one registered-product record, where each JSON key maps to a nullable property
 * defaulting to null, so absent keys leave null instead of failing parsing.
 */
package com.quavorio.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its members through code shrinking so Gson's reflective binding still finds
 * them; note two distinct image URL keys map separately.
 */
@Keep
data class ResponseRegisteredProduct(
    @SerializedName("Reg_Product_Name__c")
    val productName: String? = null,

    @SerializedName("Color__c")
    val colorName: String? = null,

    @SerializedName("Reg_Product_Image__c")
    val productImageUrl: String? = null,

    @SerializedName("Reg_Serial_Id__c")
    val regSerialId: String? = null,

    @SerializedName("Reg_Product_Id__c")
    val regProductId: String? = null,

    @SerializedName("Date_of_Registration_Formula__c")
    val dateOfRegistration: String? = null,

    @SerializedName("Date_Of_Purchase__c")
    val dateOfPurchase: String? = null,

    @SerializedName("Name")
    val name: String? = null,

    @SerializedName("Id")
    val id: String? = null,

    @SerializedName("image")
    val imageUrl: String? = null
)
