/*
 * Turns an ApiRequest into an OkHttp call and hands out cached Retrofit services, all over one
 * lazily built OkHttpClient whose DNS resolver comes from initialize, which must therefore run
 * first. request schedules a debounced background token refresh, checks method and URL, builds
 * headers with an optional customer-token and routes to a per-method sender. Each sender builds
 * the OkHttp Request, adds x-api-key when allowed, and suspends in executeRequest until
 * ResponseCallback resumes it with the body or an exception. Shared state is the service cache,
 * the last refresh time and the DNS resolver, which forgets a host when a call to it fails.
 */
package com.quavorio.http

import android.annotation.SuppressLint
import android.content.Context
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import com.quavorio.bean.RefreshToken
import com.quavorio.log.DebugLog2
import com.quavorio.webview.models.protocol.ApiBody
import com.quavorio.webview.models.protocol.ApiRequest
import com.quavorio.webview.models.protocol.EnumBodyEncode
import com.quavorio.webview.models.protocol.EnumMethod
import com.galsaza.view.account.AccountManager
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * API客户端单例，提供统一的网络请求接口
 */
@SuppressLint("StaticFieldLeak")
object ApiClient {

    /**
     * HTTP客户端配置
     */
    private val httpClient: OkHttpClient by lazy {
        // Runs on the first use of httpClient, normally the first createService or request; if
        // initialize has not run yet, requireNotNull throws IllegalArgumentException with this
        // message, and because the lazy block failed, the next access tries again.
        val dns = requireNotNull(dnsCache) {
            "ApiClient must be initialized via ApiClient.initialize(context) in Application.onCreate()"
        }
        // The resolver is captured here once; a later call to initialize replaces dnsCache for
        // clearDnsCache and invalidateDnsCache but not the resolver this client uses.
        OkHttpClient.Builder()
            .dns(dns)
            .configureTimeouts()
            .build()
    }

    private var appContext: Context? = null

    /**
     * Retrofit服务实例缓存池，避免重复创建
     */
    private val serviceCache = ConcurrentHashMap<Pair<String, String>, Any>()

    /**
     * Gson转换器工厂，延迟初始化
     */
    private val gsonConverterFactory: GsonConverterFactory by lazy {
        // Built on first use from GsonProvider's Gson and shared by every Retrofit service placed
        // in serviceCache.
        GsonConverterFactory.create(GsonProvider.getGson())
    }

    /** The cloud API's base URL, a setting that a test or start command may point elsewhere. */
    var cloudApiBaseUrl = "https://apis.cloudapi.example/"

    /** The OTA config storage's base URL, a setting like cloudApiBaseUrl. */
    var storageBaseUrl = "https://storage.cloudstore.example/pb-ota-prod/"

    /**
     * 认证服务实例
     */
    val authService: CloudApi
        get() = createService(CloudApi::class.java, cloudApiBaseUrl)

    /**
     * 配置存储服务实例
     */
    val storageService: OtaConfigApi
        get() = createService(OtaConfigApi::class.java, storageBaseUrl)

    /**
     * Unlike authService and storageService, which re-read their base URL on each access, this
     * service is bound to one host the first time it is read.
     */
    val bluetoothEventsService: DeviceApi by lazy {
        createService(DeviceApi::class.java, "https://bluetooth-events.cloudapi.example/")
    }

    /**
     * 通过Retrofit2创建服务实例，带缓存机制
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> createService(service: Class<T>, hostUrl: String): T {
        // The key pairs interface name and base URL, so (CloudApi, cloudApiBaseUrl) keeps
        // returning one instance, while setting cloudApiBaseUrl to a new value makes authService
        // build and cache a second one and the first stays in the map.
        val key = service.name to hostUrl
        // On a ConcurrentHashMap, getOrPut stores only one instance per key, though two racing
        // threads may each build a Retrofit before one wins; Retrofit's baseUrl throws
        // IllegalArgumentException when the URL path does not end in a slash.
        return serviceCache.getOrPut(key) {
            Retrofit.Builder()
                .baseUrl(hostUrl)
                .client(httpClient)
                .addConverterFactory(gsonConverterFactory)
                .build()
                .create(service) as Any
        } as T
    }

    /**
     * 发送API请求，根据ApiRequest配置自动选择请求方式
     * @param apiRequest API请求配置，包含URL、请求方法、请求体等信息
     * @return 响应结果
     */
    suspend fun request(apiRequest: ApiRequest, scope: CoroutineScope): Response<String> {
        // Runs before the method and URL checks, so even a request that then throws may start a
        // refresh; the refresh is launched, not awaited, so this request still carries the token
        // cached now.
        scheduleAccessTokenRefresh(scope)

        // A null enumMethod or url fails fast with IllegalArgumentException before any header or
        // network work.
        val enumMethod = apiRequest.enumMethod
            ?: throw IllegalArgumentException("Invalid method: ${apiRequest.method}")
        val url = apiRequest.url ?: throw IllegalArgumentException("URL cannot be null")

        val enumBodyEncode = apiRequest.enumBodyEncode
        // The value of defaultContentType is passed on as the x-api-key header value, not as a
        // content type.
        val xApiKey = apiRequest.defaultContentType
        val apiBody = apiRequest.createBody()
        // Headers are built after the refresh check, so they read whatever token is cached at this
        // moment.
        val headerMap = buildHeaders(apiRequest)

        // This when has no else, so a new EnumMethod constant will not compile until it gets a
        // branch. POST, PUT and DELETE send the body; GET turns it into query parameters and HEAD
        // drops it.
        return when (enumMethod) {
            EnumMethod.GET -> sendGetRequest(url = url, headers = headerMap, params = apiBody, xApiKey = xApiKey)
            EnumMethod.POST -> sendPostRequest(url = url, headers = headerMap, body = apiBody, bodyEncode = enumBodyEncode, xApiKey = xApiKey)
            EnumMethod.DELETE -> sendDeleteRequest(url = url, headers = headerMap, body = apiBody, bodyEncode = enumBodyEncode, xApiKey = xApiKey)
            EnumMethod.PUT -> sendPutRequest(url = url, headers = headerMap, body = apiBody, bodyEncode = enumBodyEncode, xApiKey = xApiKey)
            EnumMethod.HEAD -> sendHeadRequest(url = url, headers = headerMap, xApiKey = xApiKey)
        }
    }

    /**
     * 构建请求头（OkHttp 版本）
     */
    private fun buildHeaders(
        apiRequest: ApiRequest
    ): MutableMap<String, String>? {
        // Works on a mutable copy so the caller's header map is never changed; every exit returns
        // null instead of an empty map.
        val baseHeaders = apiRequest.header
        val out = baseHeaders?.toMutableMap() ?: mutableMapOf()
        
        // 先检查是否已经存在 customer-token（不区分大小写），如果存在直接返回
        if (baseHeaders != null) {
            // Example: a caller header named Customer-Token matches here, so the caller's value is
            // sent as is and the account token is never read.
            for (key in baseHeaders.keys) {
                if (key.equals("customer-token", ignoreCase = true)) {
                    // 已存在 customer-token，直接返回，不进行后续处理
                    return if (out.isNotEmpty()) out else null
                }
            }
        }
        
        // 如果 type == 0，不添加 customer-token 请求头
        val addUserCustomerToken = apiRequest.type == null || apiRequest.type != 0
        
        // 如果不需要添加 token，直接返回
        if (!addUserCustomerToken) {
            // Type 0 is the only value that suppresses the token; a null type or any other number
            // goes on to add it.
            return if (out.isEmpty()) null else out
        }
        
        // 如果账号功能不支持，直接返回
        if (!AccountManager.isAccountSupported()) {
            // Without account support the headers go out without customer-token.
            return if (out.isEmpty()) null else out
        }
        
        // 获取账号 token
        val token = AccountManager.accountToken?.accessToken
        
        // 如果 token 为空，直接返回
        if (token.isNullOrBlank()) {
            // A null or blank access token, for example before any login, leaves customer-token
            // out rather than sending an empty value.
            return if (out.isEmpty()) null else out
        }

        // 添加 customer-token 请求头（只有在不存在时才添加）
        out["customer-token"] = token
        // Here out always holds at least customer-token, so no empty check is needed.
        return out
    }

    /**
     * Best-effort access token refresh (non-blocking).
     *
     * - If cached token exists and needs refresh, launch async refresh request.
     * - Keep debounce behavior with lastRefreshAt.
     */
    private fun scheduleAccessTokenRefresh(scope: CoroutineScope) {
        // Each skip below is only logged; none of them stop the request that called this.
        if (!AccountManager.isAccountSupported()) {
            DebugLog2.debug("ApiClient") { "scheduleAccessTokenRefresh() >>> skipped, account feature unsupported" }
            return
        }

        val cached = AccountManager.accountToken
        if (cached == null) {
            DebugLog2.debug("ApiClient") { "scheduleAccessTokenRefresh() >>> skipped, no cached account token" }
            return
        }

        // A refresh is attempted only when isLoginExpired reports true; an unexpired token goes
        // out untouched.
        if (!AccountManager.isLoginExpired) {
            DebugLog2.debug("ApiClient") { "scheduleAccessTokenRefresh() >>> skipped, token does not need refresh" }
            return
        }

        val now = System.currentTimeMillis()
        // With the 30000 ms window: if the last refresh started at 10000, a call at 35000 sees
        // 25000 and skips, while a call at 40000 sees 30000 and launches. The starting value 0
        // lets the first expired-token call through.
        if (now - lastRefreshAt < TOKEN_REFRESH_DEBOUNCE_MS) {
            DebugLog2.debug("ApiClient") { "scheduleAccessTokenRefresh() >>> skipped by debounce, lastRefreshAt=$lastRefreshAt now=$now" }
            return
        }
        // The time is stored before the launch, so the window counts from when a refresh starts,
        // and a failed refresh still blocks the next attempt for 30 seconds.
        lastRefreshAt = now

        DebugLog2.debug("ApiClient") { "scheduleAccessTokenRefresh() >>> launching async refresh" }
        // Runs in the caller's scope, so cancelling that scope also cancels a refresh in flight;
        // the refresh token sent is the one captured in cached above.
        scope.launch(AppDispatchers.defaultDispatcher) {
            // runCatching turns any throw, including the NullPointerException from !! on an empty
            // reply, into the onFailure branch, so a failed refresh never reaches the caller and
            // the old token stays saved.
            runCatching {
                // An empty reply body gives no token: it counts as a failed refresh.
                AccountManager.api.refreshAccessToken(RefreshToken(cached.refreshToken))!!
            }.onSuccess { refreshed ->
                AccountManager.saveAccountToken(refreshed)
                DebugLog2.debug("ApiClient") { "scheduleAccessTokenRefresh() >>> refresh success and cache updated" }
            }.onFailure { e ->
                DebugLog2.warn("ApiClient") { "scheduleAccessTokenRefresh() >>> refresh access token failed: ${e.message}" }
            }
        }
    }

    /**
     * 添加API Key到请求中（内部方法）
     */
    private fun addApiKeyToRequest(builder: Request.Builder, apiKey: String?, headers: Map<String, String>?) {
        // A null or blank key adds nothing.
        if (apiKey != null && apiKey.isNotBlank()) {
            // 如果headers中已经有x-api-key，则不添加
            if (headers?.containsKey("x-api-key") != true) {
                // The skip test is an exact, case-sensitive key match on the caller's headers,
                // unlike the case-insensitive customer-token check above.
                builder.addHeader("x-api-key", apiKey)
            }
        }
    }

    /**
     * 添加请求头到请求构建器中（内部方法）
     */
    private fun Request.Builder.addHeaders(headers: Map<String, String>?): Request.Builder = apply {
        // addHeader appends, so each entry is added alongside any header of the same name instead
        // of replacing it; null headers add nothing.
        headers?.forEach { (key, value) ->
            addHeader(key, value)
        }
    }

    /**
     * 发送GET请求
     */
    private suspend fun sendGetRequest(
        url: String,
        headers: Map<String, String>? = null,
        params: ApiBody? = null,
        xApiKey: String? = null
    ): Response<String> {
        // 构建带查询参数的URL
        val httpUrl = url.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid URL: $url")
        
        // newBuilder keeps any query already present in url, and the body's fields are appended
        // after it.
        val urlBuilder = httpUrl.newBuilder()
        // 从ApiBody.JsonBody中提取查询参数
        when (params) {
            is ApiBody.JsonBody -> {
                val jsonObject = params.value
                // Example: {"a":1,"b":{"c":2},"d":"x","e":null} yields ?a=1&d=x, since nested
                // objects, arrays and JSON null are not primitives and are dropped;
                // addQueryParameter percent-encodes each key and value.
                jsonObject.entrySet()
                    .filter { it.value.isJsonPrimitive } // 只处理基本类型值
                    .forEach { (key, value) ->
                        urlBuilder.addQueryParameter(key, value.asJsonPrimitive.asString)
                    }
            }
            is ApiBody.JsonArrayBody -> {
                // 对于数组类型，GET请求不支持，记录警告但不处理
                DebugLog2.warn("ApiClient") { "sendGetRequest() >>> GET request body must be JsonObject when used as query params" }
            }
            // No body means the URL goes out with only its own query.
            null -> {}
        }
        val finalUrl = urlBuilder.build()
        val request = Request.Builder()
            .url(finalUrl)
            .get()
            .addHeaders(headers)
        // Called after addHeaders so the caller's headers can be checked for an existing
        // x-api-key.
        addApiKeyToRequest(request, xApiKey, headers)
        return executeRequest(request.build())
    }

    /**
     * 发送POST请求
     */
    private suspend fun sendPostRequest(
        url: String,
        headers: Map<String, String>? = null,
        body: ApiBody? = null,
        bodyEncode: EnumBodyEncode? = null,
        xApiKey: String? = null
    ): Response<String> {
        // A URL OkHttp cannot parse, such as one without an http or https scheme, fails here
        // before anything is sent.
        val httpUrl = url.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid URL: $url")
        // A null body still yields a RequestBody, an empty one, because OkHttp's post requires a
        // body.
        val requestBody = body.toRequestBody(bodyEncode)
        val request = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .addHeaders(headers)
        addApiKeyToRequest(request, xApiKey, headers)
        return executeRequest(request.build())
    }

    /**
     * 发送PUT请求
     */
    private suspend fun sendPutRequest(
        url: String,
        headers: Map<String, String>? = null,
        body: ApiBody? = null,
        bodyEncode: EnumBodyEncode? = null,
        xApiKey: String? = null
    ): Response<String> {
        val httpUrl = url.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid URL: $url")
        // As with POST, a null body becomes an empty RequestBody, which OkHttp's put requires.
        val requestBody = body.toRequestBody(bodyEncode)
        val request = Request.Builder()
            .url(httpUrl)
            .put(requestBody)
            .addHeaders(headers)
        addApiKeyToRequest(request, xApiKey, headers)
        return executeRequest(request.build())
    }

    /**
     * Builds a bodiless HEAD request; the caller's ApiBody and body encoding are not used.
     */
    private suspend fun sendHeadRequest(
        url: String,
        headers: Map<String, String>? = null,
        xApiKey: String? = null
    ): Response<String> {
        val httpUrl = url.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid URL: $url")
        val request = Request.Builder()
            .url(httpUrl)
            .head()
            .addHeaders(headers)
        addApiKeyToRequest(request, xApiKey, headers)
        return executeRequest(request.build())
    }

    /**
     * 发送DELETE请求
     */
    private suspend fun sendDeleteRequest(
        url: String,
        headers: Map<String, String>? = null,
        body: ApiBody? = null,
        bodyEncode: EnumBodyEncode? = null,
        xApiKey: String? = null
    ): Response<String> {
        val httpUrl = url.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid URL: $url")
        val request = Request.Builder()
            .url(httpUrl)
            .apply {
                // DELETE is the only method here that sends no body when none is given; a given
                // body is encoded the same way as for POST.
                if (body != null) {
                    delete(body.toRequestBody(bodyEncode))
                } else {
                    delete()
                }
            }
            .addHeaders(headers)
        addApiKeyToRequest(request, xApiKey, headers)
        return executeRequest(request.build())
    }

    /**
     * 将ApiBody转换为OkHttp的RequestBody（内部方法）
     */
    private fun ApiBody?.toRequestBody(bodyEncode: EnumBodyEncode?): RequestBody {
        // Both JSON shapes are serialized through JsonUtils, and a null result or a null ApiBody
        // becomes an empty string rather than an error.
        val bodyString = when (this) {
            is ApiBody.JsonBody -> JsonUtils.toJson(value) ?: ""
            is ApiBody.JsonArrayBody -> JsonUtils.toJson(value) ?: ""
            null -> ""
        }
        // With a null bodyEncode the media type is null, so the body sets no Content-Type.
        return bodyString.toRequestBody(bodyEncode?.mediaType)
    }

    /**
     * OkHttp 异步回调，将响应结果恢复到协程（内部类）
     */
    class ResponseCallback(private val cont: CancellableContinuation<Response<String>>) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Acts only while the coroutine still waits; after cancellation OkHttp reports the
            // cancel as a failure, which lands here and is ignored, so no DNS entry is dropped for
            // it.
            if (cont.isActive) {
                val host = call.request().url.host
                if (host.isNotBlank()) {
                    DebugLog2.debug("ApiClient") { "Request failed, invalidating DNS cache for: $host" }
                    // A network failure drops the cached DNS entry for that host, so the next call
                    // to it resolves the name again.
                    invalidateDnsCache(host)
                }
                cont.resumeWithException(e)
            }
        }

        override fun onResponse(call: Call, response: okhttp3.Response) {
            if (cont.isActive) {
                try {
                    // The body is read before the status check so an error message can include it;
                    // a read failure lands in the catch.
                    val body = response.body?.string()
                    if (response.isSuccessful) {
                        // Retrofit's Response.success with headers builds its own raw response, so
                        // the caller sees code 200 for any 2xx status, and only the body and
                        // headers carry over.
                        cont.resume(Response.success(body, response.headers))
                    } else {
                        // Non-2xx replies become an exception, so request returns normally only on
                        // success; example message: code[404] body[...].
                        cont.resumeWithException(Exception("code[${response.code}] body[$body]"))
                    }
                } catch (e: Exception) {
                    cont.resumeWithException(e)
                } finally {
                    // The response is closed on every path, including when the coroutine was
                    // already cancelled.
                    response.close()
                }
            } else {
                response.close()
            }
        }


    }

    /**
     * Bridges OkHttp's callback API to a suspend call: the coroutine waits until ResponseCallback
     * resumes it exactly once.
     */
    private suspend fun executeRequest(request: Request): Response<String> = suspendCancellableCoroutine { cont ->
        val call = httpClient.newCall(request)
        // Registered before enqueue, so cancelling the caller cancels the HTTP call even while it
        // is running.
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(ResponseCallback(cont))
    }

    /**
     * 添加拦截器并配置超时时间（内部方法）
     */
    private fun OkHttpClient.Builder.configureTimeouts(): OkHttpClient.Builder = apply {
        // Every call made through this client, by Retrofit services or by request, passes through
        // ApiKeyInterceptor.
        addInterceptor(ApiKeyInterceptor)
        // Connect, read and write each get 30 seconds on their own, not 30 seconds in total.
        connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
    }

    /**
     * 常量定义
     */
    private const val TIMEOUT_SECONDS = 30L
    /**
     * Minimum gap, 30 seconds, between two refresh launches.
     */
    private const val TOKEN_REFRESH_DEBOUNCE_MS = 30_000L
    /**
     * Volatile so a write made on one thread is seen by requests running on others.
     */
    @Volatile
    private var lastRefreshAt = 0L
    
    /**
     * 自定义DNS解析器，缓存DNS查询结果
     */
    private var dnsCache: CachingDnsResolver? = null

    /**
     * 初始化ApiClient，必须在Application.onCreate()中调用
     * @param appContext 应用上下文
     */
    fun initialize(appContext: Context) {
        // Only the application context is kept, so passing an Activity does not hold on to that
        // Activity.
        this.appContext = appContext.applicationContext
        // Must be set before httpClient is first used, since the lazy client reads it once.
        dnsCache = CachingDnsResolver(appContext.applicationContext)
        DebugLog2.debug("ApiClient") { "ApiClient initialized with DNS provider" }
    }

    /**
     * 清除DNS缓存，强制重新解析
     */
    fun clearDnsCache() {
        // Without initialize this only logs.
        dnsCache?.clearCache()
        DebugLog2.debug("ApiClient") { "Cleared all DNS cache" }
    }

    /**
     * 删除特定主机名的DNS缓存
     */
    fun invalidateDnsCache(hostname: String) {
        // Called by ResponseCallback after each failed call; without initialize it only logs.
        dnsCache?.invalidate(hostname)
        DebugLog2.debug("ApiClient") { "Invalidated DNS cache for: $hostname" }
    }
}
