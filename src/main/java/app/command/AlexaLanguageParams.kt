package app.command

import com.google.gson.annotations.SerializedName

/**
 * Alexa语言参数数据类
 * 
 * @param alexaLanguage Alexa语言代码
 */
data class AlexaLanguageParams(
    @SerializedName("alexa_language")
    val alexaLanguage: String? = null
)
