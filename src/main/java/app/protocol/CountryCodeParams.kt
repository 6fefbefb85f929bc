package app.protocol

import com.google.gson.annotations.SerializedName

/**
 * 命令参数：国家代码。
 */
data class CountryCodeParams(
    /** 国家代码 */
    @SerializedName("country_code") val countryCode: String? = null,
)
