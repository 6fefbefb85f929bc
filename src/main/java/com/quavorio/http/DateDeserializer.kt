package com.quavorio.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Robust Gson Date deserializer for multiple timestamp shapes.
 * Supports:
 * 1) "Nov 17, 2025 23:13:01" and "Nov 7, 2025 08:02:48" (local parse)
 * 2) "2026-01-21T06:27:08.427Z" (UTC / ISO with millis + Z)
 * 3) "2026-01-21T06:27:08Z"
 * 4) "2025-08-27 17:43:00"
 * 5) epoch seconds like "1767022028"
 * 6) epoch millis like "1767022028427"
 */
class DateDeserializer : JsonDeserializer<Date?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date? {
        // An explicit JSON null and a missing value both map to null.
        if (json == null || json.isJsonNull) return null

        val text = json.asString?.trim().orEmpty()
        // A blank string or the literal text "null" is treated as no date.
        if (text.isBlank() || text.equals("null", ignoreCase = true)) return null

        // Epoch support
        val digitsValue = text.toLongOrNull()
        // Up to 10 digits counts as seconds: "1767022028" becomes 1767022028000 ms.
        // "1767022028427" has 13 digits and is used as millis.
        if (digitsValue != null) {
            // seconds (up to 10 digits)
            return if (text.length <= 10) Date(digitsValue * 1000L) else Date(digitsValue)
        }

        // Formats to try
        for (p in PATTERNS) {
            val d = runCatching {
                // A new SimpleDateFormat is built for each try because the class is not
                // thread-safe.
                val sdf = SimpleDateFormat(p.value, Locale.US)
                sdf.isLenient = false
                // For the 'Z' literal patterns, this UTC zone is the only thing that makes the
                // parse UTC.
                p.timeZone?.let { sdf.timeZone = it }
                sdf.parse(text)
            }.getOrNull()

            if (d != null) return d
        }

        // Unmatched text fails the whole Gson parse instead of yielding null.
        throw JsonParseException("Failed parsing '$text' as Date")
    }

    private data class DatePattern(
        val value: String,
        val timeZone: TimeZone? = null
    )

    companion object {
        /**
         * parse() accepts a matching prefix and ignores trailing text, so the order of these
         * patterns matters.
         */
        private val PATTERNS: List<DatePattern> = listOf(
            // Local human formats
            DatePattern("MMM dd, yyyy HH:mm:ss"),
            DatePattern("MMM d, yyyy HH:mm:ss"),

            // ISO UTC formats (milliseconds)
            DatePattern("yyyy-MM-dd'T'HH:mm:ss.SSSX", TimeZone.getTimeZone("UTC")), // +00:00 etc
            DatePattern("yyyy-MM-dd'T'HH:mm:ssX", TimeZone.getTimeZone("UTC")),      // Z or +00:00 (no millis)
            DatePattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("UTC")),// strict Z
            DatePattern("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC")),    // strict Z

            // Space-separated, no offset
            DatePattern("yyyy-MM-dd HH:mm:ss") // parsed in the default time zone
        )
    }
}
