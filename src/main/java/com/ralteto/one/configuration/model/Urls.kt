/*
 * Gson model of support link strings: support, two qsg entries, FAQ and product registration; each
 * may be null.
 */
package com.ralteto.one.configuration.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Urls(
    @SerializedName("url_support") val urlSupport: String? = null,
    @SerializedName("url_qsg") val urlQsg: String? = null,
    @SerializedName("url_qsg_2") val urlQsg2: String? = null,
    @SerializedName("url_faq") val urlFaq: String? = null,
    @SerializedName("url_product_register") val urlProductRegister: String? = null
) : Serializable
