package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName
import com.quavorio.log.DebugLog2

/**
 * Gson fills value with whatever JSON type arrives. It does this by reflection, so a missing
 * "value" key can still leave it null despite the non-null type.
 */
data class GeneralConfig (
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: Any,
   @SerializedName("sub_type")
    val subType: String? = null
){

    /**
     * 获取 Int 类型的值
     */
    fun intValue(): Int = (value as? Number)?.toInt() ?: 0

    /**
     * 安全地获取 value 的具体类型，使用 Gson 转换
     * @param T 目标类型
     * @return 转换后的对象，转换失败返回 null
     *
     * 使用示例:
     * val boolValue: Boolean? = config.getValueAs<Boolean>()
     *
     * val bool = config.getValueAs<Boolean>()
     * val int = config.getValueAs<Int>()
     * val str = config.getValueAs<String>()
     */
    inline fun <reified T> getValueAs(): T? {
        return try {
            // The check works because T is reified. For a generic T, only the erased class is
            // compared.
            if (value is T) {
                // 已是目标类型时直接返回
                value
            } else {
                // 使用 Gson 进行类型转换
                val gson = com.google.gson.Gson()
                // The value is round-tripped through JSON text so a Gson-parsed map or Double can
                // be rebound to T. For example, 1.0 comes back as Int 1.
                val json = gson.toJson(value)
                gson.fromJson(json, T::class.java)
            }
        } catch (e: Exception) {
            val typeName = T::class.simpleName ?: "Unknown"
            DebugLog2.debug("GeneralConfig") {
                "GeneralConfig.getValueAs<$typeName>() failed: ${e.message}"
            }
            // Every failure ends here, so callers cannot tell a failed conversion from a null
            // result.
            null
        }
    }
}
