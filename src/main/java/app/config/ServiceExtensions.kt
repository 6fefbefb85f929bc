/*
 * Counts the extensions under every number of a service, treating null lists as zero.
 */
package app.config

import com.ralteto.one.configuration.model.PhoneService
import com.ralteto.one.configuration.model.SmsService
import com.ralteto.one.configuration.model.WhatsAppService

/**
 * For example, one number with two extensions and one with null extensions sum to 2; a null
 * numberList returns 0.
 */
fun PhoneService.countPhoneExtensions(): Int = numberList?.sumOf { number ->
    number.extension?.size ?: 0
} ?: 0

fun SmsService.countSmsExtensions(): Int = numberList?.sumOf { number ->
    number.extension?.size ?: 0
} ?: 0

fun WhatsAppService.countWhatsAppExtensions(): Int = numberList?.sumOf { number ->
    number.extension?.size ?: 0
} ?: 0
