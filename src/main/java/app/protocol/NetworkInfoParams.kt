/*
 * Holds the params block with network details by mapping the JSON key network_info to a nullable
 * NetworkInfo2.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

/**
 * 网络参数
 */
data class NetworkInfoParams(
    @SerializedName("network_info")
    val networkInfo: NetworkInfo2? = null
) {
    override fun toString(): String = "Params(networkInfo=$networkInfo)"
}
