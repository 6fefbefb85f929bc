/*
 * Gson params with required "customer_id" and "acc_type" strings, neither of which is nullable.
 */
package app.command

import com.google.gson.annotations.SerializedName

data class SetCustomerIDParams(
    @SerializedName("customer_id")
    private val customerId: String,
    @SerializedName("acc_type")
    private val accType: String
)
