/*
 * Adds an x-api-key header to each outgoing request that lacks a usable one, choosing between two
 * keys from a shared IntegrityGuard by whether the URL contains a fixed base URL. The base URL and
 * IntegrityGuard are both built lazily on the first intercept and reused afterwards.
 */
package com.quavorio.http

import okhttp3.Interceptor
import okhttp3.Response
import app.net.IntegrityGuard

object ApiKeyInterceptor : Interceptor {

    private val baseUrlLazy: Lazy<String> = lazy { defaultBaseUrl() }

    private val credentialProviderLazy: Lazy<IntegrityGuard> = lazy {
        createCredentialProvider()
    }

    private fun createCredentialProvider(): IntegrityGuard {
        return IntegrityGuard()
    }

    private fun getCredentialProvider(): IntegrityGuard {
        return credentialProviderLazy.value
    }

    private fun getBaseUrl(): String {
        return baseUrlLazy.value
    }

    private fun defaultBaseUrl(): String {
        return "https://apis.service.example/oneapp/v1"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        val apiKey = originalRequest.headers["x-api-key"]
        // A key is added only when the header is missing or blank; OkHttp header lookup ignores
        // case, so an X-API-Key header counts too.
        if (apiKey.isNullOrBlank()) {
            val url = originalRequest.url.toString()
            // Content endpoints use their own key; everything else uses the access credential
            if (url.contains(getBaseUrl())) {
                val key: String = getCredentialProvider().getOneAppContentApiKey()
                requestBuilder.addHeader("x-api-key", key)
            } else {
                val key: String = getCredentialProvider().getAccessCredential(true)
                requestBuilder.addHeader("x-api-key", key)
            }
        }

        return chain.proceed(requestBuilder.build())
    }

}
