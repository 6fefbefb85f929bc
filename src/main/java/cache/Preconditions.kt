/*
 * Provides illegalState, which always throws IllegalStateException with the given message or a
 * default one.
 */
package cache

import java.util.concurrent.ConcurrentHashMap
import keys.CacheKey

private val cache = ConcurrentHashMap<CacheKey<*>, Any>()

fun illegalState(message: String = "should not be called"): Nothing =
    throw IllegalStateException(message.toString())
