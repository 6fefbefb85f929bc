package net.landevex

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that passes every request through unchanged; the constructor arguments are not used.
 */
class ContextInterceptor @JvmOverloads constructor(
    context: Context,
    collector: kotlin.Any? = null,
    maxContentLength: kotlin.Any? = null,
    headersToRedact: kotlin.Any? = null,
    alwaysReadResponseBody: kotlin.Any? = null
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // The body is not read here, so callers still get an unconsumed response stream.
        val response =  chain.proceed(chain.request())

        return response
    }

}
