/*
 * Models a config reply with an optional error code, type and raw Gson JsonElement value, and
 * offers readers that coerce that value into an Int, a reified type, a string or a flat map, each
 * giving null for shapes it does not handle. The companion parses three JSON shapes into this one
 * class, so callers read results the same way whatever the shape. parseFlexibleOrNull wraps
 * parseFlexible, turning blank input and Gson parse or state errors into null with a debug log.
 * success is true only when error_code is exactly 0, so a missing code counts as failure.
 */
package com.quavorio.command.one.bean

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import com.quavorio.log.DebugLog2

data class GeneralConfigResponse(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: JsonElement? = null
) {

    /**
     * value 可能是 int、string、boolean 或者 JSON 对象/数组
     * 将 value 转换为安全的 Int 类型
     */
    fun getIntValue(): Int? {
        // Only primitives are read; objects, arrays and JsonNull give null.
        return value?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let { primitive ->
            when {
                primitive.isNumber -> primitive.asInt
                // Booleans map to 1 for true and 0 for false.
                primitive.isBoolean -> if (primitive.asBoolean) 1 else 0
                // toIntOrNull does not trim or round, so "42" gives 42 but " 42" or "4.2" give
                // null.
                primitive.isString -> primitive.asString.toIntOrNull()
                else -> null
            }
        }
    }

    /**
     * value 可能是 int、string、boolean 或者 JSON 对象/数组
     * 安全地获取 value 的具体类型，使用 Gson 转换
     * @param T 目标类型
     * @return 转换后的对象，转换失败返回 null
     */
    inline fun <reified T> getValueAs(): T? {
        // Reserializes the element and parses it into T::class.java, so generic arguments of T are
        // lost; any exception, such as a non-numeric string read as Int, ends in null.
        return try {
            val valueElement = this.value
            if (valueElement == null || valueElement.isJsonNull) {
                null
            } else {
                // 使用 Gson 进行类型转换
                val gson = com.google.gson.Gson()
                val json = gson.toJson(valueElement)
                gson.fromJson(json, T::class.java)
            }
        } catch (e: Exception) {
            val typeName = T::class.simpleName ?: "Unknown"
            val valueElement = this.value
            // toString is guarded on its own so the logging inside this catch block cannot throw a
            // second exception.
            val valueText = try {
                valueElement?.toString() ?: "null"
            } catch (_: Exception) {
                "unprintable"
            }
            DebugLog2.debug("GeneralConfigResponse") {
                "GeneralConfigResponse.getValueAs<$typeName>() failed: ${e.message}, value: $valueText"
            }
            null
        }
    }

    /**
     * value 可能是 int、string、boolean 或者 JSON 对象/数组
     * 将 value 转换为字符串表示
     */
    fun getValueAsString(): String? {
        // Missing value and JSON null both give null.
        val valueElement = this.value ?: return null
        
        return when {
            valueElement.isJsonNull -> null
            valueElement.isJsonPrimitive -> {
                val primitive = valueElement.asJsonPrimitive
                when {
                    // String primitives come back without quotes, unlike objects and arrays below,
                    // which keep JSON syntax.
                    primitive.isString -> primitive.asString
                    primitive.isNumber -> primitive.asNumber.toString()
                    primitive.isBoolean -> primitive.asBoolean.toString()
                    else -> valueElement.toString()
                }
            }
            // Objects and arrays return compact JSON text, for example {"a":1}.
            valueElement.isJsonObject -> {
                // JSON 对象：使用 Gson 转换为 JSON 字符串
                valueElement.toString()
            }
            valueElement.isJsonArray -> {
                // JSON 数组：使用 Gson 转换为 JSON 字符串
                valueElement.toString()
            }
            else -> valueElement.toString()
        }
    }

    /**
     * value 可能是 int、string、boolean 或者 JSON 对象/数组
     * 将 value 转换为 Map 对象
     */
    fun getValueMap(): Map<String, Any>? {
        // Only a JSON object yields a map; primitives and arrays give null.
        val valueElement = this.value ?: return null
        
        return if (valueElement.isJsonObject) {
            // 对于 JsonObject，手动转换所有值
            val map = mutableMapOf<String, Any>()
            // Nested objects, arrays and JsonNull entries are dropped, so
            // {"on":true,"level":3,"sub":{}} becomes {on=true, level=3}.
            valueElement.asJsonObject.entrySet()
                .filter { it.value.isJsonPrimitive }
                .forEach { (key, jsonValue) ->
                    val primitive = jsonValue.asJsonPrimitive
                    map[key] = when {
                        primitive.isBoolean -> primitive.asBoolean
                        // Numbers are read with asInt, so a fractional number loses its fraction.
                        primitive.isNumber -> primitive.asInt
                        primitive.isString -> primitive.asString
                        else -> primitive.asInt // 默认处理为Int
                    }
                }
            // Returns a read-only copy of the mutable builder map.
            map.toMap()
        } else {
            null
        }
    }

    /**
     * 判断是否成功（error_code 为 0）
     */
    fun success(): Boolean = errorCode == 0

    companion object {
        /**
         * 兼容两种响应结构：
         * 1. 标准结构：{ "type": "...", "value": ... }
         * 2. 扁平结构：{ "...": ..., "error_code": 0 }
         */
        fun parseFlexible(json: String): GeneralConfigResponse? {
            // Surrounding whitespace is trimmed before the empty check and the parse.
            val normalizedJson = json.trim()
            if (normalizedJson.isEmpty()) {
                DebugLog2.warn("GeneralConfigResponse") {
                    "GeneralConfigResponse.parseFlexible() got empty payload"
                }
                return null
            }

            val gson = Gson()
            // Malformed text throws a JsonParseException, and a root that is not an object throws
            // IllegalStateException from asJsonObject; both reach the caller, and
            // parseFlexibleOrNull catches them.
            val root = JsonParser.parseString(normalizedJson).asJsonObject

            // Standard shape: Gson maps type, value and error_code directly.
            if (root.has("type")) {
                return gson.fromJson(normalizedJson, GeneralConfigResponse::class.java)
            }

            // Read before the remaining branches so both non-standard shapes keep the code; type
            // stays null in them.
            val errorCode = root.get("error_code")?.asInt
            // A value key without type is taken as-is.
            if (root.has("value")) {
                return GeneralConfigResponse(
                    errorCode = errorCode,
                    value = root.get("value")
                )
            }

            // Flat shape: every key except error_code moves into a new value object, so {"Mic
            // Volume":5,"error_code":0} gives value {"Mic Volume":5} and errorCode 0.
            val valueObject = JsonObject()
            root.entrySet()
                .filter { it.key != "error_code" }
                .forEach { (key, element) ->
                    valueObject.add(key, element)
                }

            return GeneralConfigResponse(
                errorCode = errorCode,
                value = valueObject
            )
        }

        /**
         * Null, empty or whitespace-only input returns null before any parsing.
         */
        fun parseFlexibleOrNull(json: String?): GeneralConfigResponse? {
            if (json.isNullOrBlank()) {
                DebugLog2.debug("GeneralConfigResponse") {
                    "GeneralConfigResponse.parseFlexibleOrNull() failed: empty content"
                }
                return null
            }

            // Only JsonParseException and IllegalStateException become null; any other exception
            // reaches the caller, and the log includes the full input text.
            return try {
                parseFlexible(json)
            } catch (e: JsonParseException) {
                DebugLog2.debug("GeneralConfigResponse") {
                    "GeneralConfigResponse.parseFlexibleOrNull() failed: ${e.message}, content: $json"
                }
                null
            } catch (e: IllegalStateException) {
                DebugLog2.debug("GeneralConfigResponse") {
                    "GeneralConfigResponse.parseFlexibleOrNull() failed: ${e.message}, content: $json"
                }
                null
            }
        }
    }
}
