package hosts.cloud

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress

/**
 * Stand-in for the app's cloud: one HTTP server on this machine (127.0.0.1) that answers the
 * account API ([CloudAccounts]) and the content, config, OTA and legal stores ([CloudContent]) from
 * the data file, under the paths that the app asks them at.
 */
class CloudHost(data: CloudData = CloudData.load()) {
    private val server = MockWebServer()

    /** The server's address, e.g. http://127.0.0.1:40123 (no closing slash). */
    lateinit var base: String
        private set

    val accounts = CloudAccounts(data) { base }
    val content = CloudContent(data) { base }

    fun start(): CloudHost {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        base = "http://127.0.0.1:${server.port}"
        return this
    }

    fun stop() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: "/"
        val answer = runCatching { accounts.answer(request, path) ?: content.answer(request, path) }
            .getOrElse { MockResponse().setResponseCode(500).setBody(it.toString()) }
        return (answer ?: MockResponse().setResponseCode(404)).also {
            println("[cloud] ${request.method} ${request.path} -> ${it.status.split(' ').getOrNull(1)}")
        }
    }
}
