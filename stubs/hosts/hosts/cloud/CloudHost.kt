package hosts.cloud

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress

/**
 * Stand-in for the app's cloud: one HTTP server on this machine (127.0.0.1) that answers the
 * account API ([CloudAccounts]) and the content, config, OTA and legal stores ([CloudContent]) from
 * the data file, under the paths that the app asks them at; and the firmware-check service of the
 * Wi-Fi speakers, which the app reaches over HTTPS at the domain that a speaker names as its OTA
 * access point, served with the cloud's own certificate ([tls]).
 */
class CloudHost(data: CloudData = CloudData.load()) {
    private val server = MockWebServer()
    private val firmwareCheck = MockWebServer()

    /** The cloud's certificate and the trust of a phone that has it. */
    val tls = CloudTls()

    /** The server's address, e.g. http://127.0.0.1:40123 (no closing slash). */
    lateinit var base: String
        private set

    /**
     * The firmware-check service's domain, e.g. 127.0.0.1:40124: a Wi-Fi speaker names it as its
     * OTA access point's url, and the app posts https://<domain>/checkFwVersion.
     */
    lateinit var firmwareCheckDomain: String
        private set

    val accounts = CloudAccounts(data) { base }
    val content = CloudContent(data) { base }

    fun start(): CloudHost {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        base = "http://127.0.0.1:${server.port}"
        firmwareCheck.useHttps(tls.serverSocketFactory, false)
        firmwareCheck.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request, "check") {
                if (it == "/checkFwVersion" && request.method == "POST") content.firmwareCheck(request) else null
            }
        }
        firmwareCheck.start(InetAddress.getByName("127.0.0.1"), 0)
        firmwareCheckDomain = "127.0.0.1:${firmwareCheck.port}"
        return this
    }

    fun stop() {
        server.shutdown()
        firmwareCheck.shutdown()
    }

    private fun answer(request: RecordedRequest): MockResponse =
        answer(request, "cloud") { accounts.answer(request, it) ?: content.answer(request, it) }

    /** The answer at the request's path, 404 where there is none; each request is logged under [name]. */
    private fun answer(request: RecordedRequest, name: String, at: (String) -> MockResponse?): MockResponse {
        val path = request.requestUrl?.encodedPath ?: "/"
        val answer = runCatching { at(path) }
            .getOrElse { MockResponse().setResponseCode(500).setBody(it.toString()) }
        return (answer ?: MockResponse().setResponseCode(404)).also {
            println("[$name] ${request.method} ${request.path} -> ${it.status.split(' ').getOrNull(1)}")
        }
    }
}
