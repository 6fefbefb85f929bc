package config

import app.net.https.DefaultHeaders
import com.blankj.utilcode.util.Utils
import net.landevex.ContextInterceptor
import okhttp3.OkHttpClient
import rxhttp.wrapper.param.Param
import java.util.concurrent.TimeUnit

/** The settings of the requests sent through RxHttp: their client, and what each request carries. */
object ServerConfig {

    /** The app's usual timeouts (as EncryptedHttpsClient's default client). */
    fun createClient(): OkHttpClient = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(ContextInterceptor(Utils.getApp()))
        .build()

    /** Each request goes out with the app's default headers. */
    fun assembleParams(param: Param): Param {
        for ((name, value) in DefaultHeaders.defaultHeaderMap()) {
            param.addHeader(name, value)
        }
        return param
    }
}
