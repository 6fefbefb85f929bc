/*
 * Holds a customer id and an account type read from the JSON keys customer_id and acc_type; both
 * are private, so only toString exposes them.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

/**
 * 客户 ID 结果
 */
data class CustomerIdResult(
    @SerializedName("customer_id")
    private val customerId: String? = null,
    @SerializedName("acc_type")
    private val accType: String? = null
) {
    override fun toString(): String = "CustomerIDResult(customerId=$customerId, accType=$accType)"
}
