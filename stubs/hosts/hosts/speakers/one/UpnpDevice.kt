package hosts.speakers.one

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.w3c.dom.Element
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Stand-in for the UPnP side of a One Wi-Fi speaker: its device description, the descriptions of
 * its services (the actions that the app's control point sends, each argument a string: control,
 * volume and alarms; transport; play queues, preset keys and sign-in) and the SOAP control of those actions,
 * which [OneSpeaker.upnpAction] answers from the speaker's state; and the subscriptions to its
 * services' events, to whose control points it sends its notices ([tell]).
 */
internal class UpnpDevice(private val speaker: OneSpeaker) {

    private class Service(val name: String, val actions: Map<String, Pair<List<String>, List<String>>>) {
        val type = "urn:schemas-upnp-org:service:$name:1"
    }

    private val services = listOf(
        Service("RenderingControl", mapOf(
            "GetControlDeviceInfo" to (listOf("InstanceID", "UDN") to listOf("MultiType", "SlaveMask", "CurrentVolume", "CurrentMute", "Status", "SlaveList")),
            "StreamServicesCapability" to (listOf("InstanceID", "AppVersion") to listOf("StreamCapability")),
            "GetVolume" to (listOf("InstanceID", "Channel") to listOf("CurrentVolume")),
            "SetVolume" to (listOf("InstanceID", "Channel", "DesiredVolume") to emptyList()),
            "SetMute" to (listOf("InstanceID", "Channel", "DesiredMute") to emptyList()),
            // the speaker's alarms, which the app's alarm service finds beside its control actions
            "GetAlarmQueue" to (listOf("AlarmName") to listOf("AlarmContext")),
            "SetAlarmQueue" to (listOf("AlarmContext") to emptyList()),
            "DeleteAlarmQueue" to (listOf("AlarmName") to emptyList()),
        )),
        Service("AVTransport", mapOf(
            "Play" to (listOf("InstanceID", "Speed") to emptyList()),
            "Pause" to (listOf("InstanceID") to emptyList()),
            "Stop" to (listOf("InstanceID") to emptyList()),
            "Next" to (listOf("InstanceID") to emptyList()),
            "Previous" to (listOf("InstanceID") to emptyList()),
            "Seek" to (listOf("InstanceID", "Unit", "Target") to emptyList()),
            "GetTransportInfo" to (listOf("InstanceID") to listOf("CurrentTransportState", "CurrentTransportStatus", "CurrentSpeed")),
            "GetPositionInfo" to (listOf("InstanceID") to listOf("Track", "TrackDuration", "TrackMetaData", "TrackURI", "RelTime", "AbsTime", "RelCount", "AbsCount")),
        )),
        // a music service's sign-in, which the app hands to the speaker (UserLoginEx; the app's
        // control point knows the service by UserLogin), and the play queues
        Service("PlayQueue", mapOf(
            "UserLogin" to (listOf("From", "AccessToken", "RefreshToken", "TryTime", "IsRefresh") to listOf("Result")),
            "UserLoginEx" to (listOf("From", "AccessToken", "RefreshToken", "TryTime", "IsRefresh") to listOf("Result")),
            "GetUserInfo" to (listOf("InstanceID", "Source", "IsRefresh") to listOf("Result")),
            "CreateQueue" to (listOf("QueueContext") to emptyList()),
            "PlayQueueWithIndex" to (listOf("QueueName", "Index") to emptyList()),
            "BrowseQueue" to (listOf("QueueName") to listOf("QueueContext")),
            // its preset keys: the list of them read and written whole
            "GetKeyMapping" to (emptyList<String>() to listOf("QueueContext")),
            "SetKeyMapping" to (listOf("QueueContext") to emptyList()),
        )),
    )

    /** A control point's subscription to a service's events: its id, callback URL and its notices' count. */
    private class Subscription(val service: String, val sid: String, val callback: String, var seq: Long = 0)

    private val subscriptions = CopyOnWriteArrayList<Subscription>()
    private val client = OkHttpClient()

    /** An action that the speaker carries out but that fails (a service refused the sign-in). */
    internal class ActionFailed : Exception()

    /** The answer to an HTTP request for the UPnP side, or null when the path is not its own. */
    fun answer(request: RecordedRequest): MockResponse? {
        val path = request.requestUrl?.encodedPath ?: return null
        return when {
            path == "/description.xml" -> xml(description())
            path.startsWith("/upnp/scpd/") -> services.firstOrNull { path == "/upnp/scpd/${it.name}.xml" }?.let { xml(scpd(it)) }
            path.startsWith("/upnp/control/") -> services.firstOrNull { path == "/upnp/control/${it.name}" }?.let { control(it, request) }
            path.startsWith("/upnp/event/") -> services.firstOrNull { path == "/upnp/event/${it.name}" }?.let { subscribe(it, request) }
            else -> null
        }
    }

    /**
     * A SUBSCRIBE to a service's events: kept under a new SID for the callback URL (the first of
     * CALLBACK's); one without a callback or not for upnp:event is refused.
     */
    private fun subscribe(service: Service, request: RecordedRequest): MockResponse {
        val callback = request.getHeader("CALLBACK")?.substringAfter('<', "")?.substringBefore('>')
        if (request.method != "SUBSCRIBE" || callback.isNullOrEmpty() || request.getHeader("NT") != "upnp:event") {
            return MockResponse().setResponseCode(412)
        }
        val subscription = Subscription(service.name, "uuid:${UUID.randomUUID()}", callback)
        subscriptions += subscription
        println("[${speaker.deviceName}] UPnP ${service.name} events to $callback")
        return MockResponse().setHeader("SID", subscription.sid).setHeader("TIMEOUT", request.getHeader("TIMEOUT") ?: "Second-1800")
    }

    /**
     * Sends a notice of the speaker (its JSON body, the one property of the event) to each control
     * point subscribed to its control's events (RenderingControl).
     */
    fun tell(body: String) {
        val event = """<?xml version="1.0" encoding="utf-8"?><e:propertyset xmlns:e="urn:schemas-upnp-org:event-1-0"><e:property><Notify>${escape(body)}</Notify></e:property></e:propertyset>"""
        subscriptions.filter { it.service == "RenderingControl" }.forEach { subscription ->
            val request = Request.Builder().url(subscription.callback).method("NOTIFY", event.toRequestBody("text/xml; charset=\"utf-8\"".toMediaType()))
                .header("NT", "upnp:event").header("NTS", "upnp:propchange").header("SID", subscription.sid).header("SEQ", "${subscription.seq++}").build()
            val code = runCatching { client.newCall(request).execute().use { it.code } }.getOrDefault(-1)
            println("[${speaker.deviceName}] UPnP NOTIFY $body to ${subscription.callback} -> $code")
        }
    }

    private fun description() = """<?xml version="1.0" encoding="utf-8"?>
<root xmlns="urn:schemas-upnp-org:device-1-0">
<specVersion><major>1</major><minor>0</minor></specVersion>
<device>
<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>
<friendlyName>${escape(speaker.deviceName)}</friendlyName>
<manufacturer>Stand-in</manufacturer>
<modelName>${escape(speaker.product.modelName)}</modelName>
<modelNumber>${speaker.product.pid}</modelNumber>
<serialNumber>${speaker.serialNumber}</serialNumber>
<UDN>${speaker.uuid}</UDN>
<serviceList>
${services.joinToString("\n") { """<service><serviceType>${it.type}</serviceType><serviceId>urn:upnp-org:serviceId:${it.name}</serviceId><SCPDURL>/upnp/scpd/${it.name}.xml</SCPDURL><controlURL>/upnp/control/${it.name}</controlURL><eventSubURL>/upnp/event/${it.name}</eventSubURL></service>""" }}
</serviceList>
</device>
</root>"""

    private fun scpd(service: Service): String {
        val arguments = service.actions.values.flatMap { it.first + it.second }.toSortedSet()
        val actions = service.actions.entries.joinToString("\n") { (name, args) ->
            val list = args.first.map { it to "in" } + args.second.map { it to "out" }
            "<action><name>$name</name><argumentList>" + list.joinToString("") { (arg, direction) ->
                "<argument><name>$arg</name><direction>$direction</direction><relatedStateVariable>A_ARG_TYPE_$arg</relatedStateVariable></argument>"
            } + "</argumentList></action>"
        }
        return """<?xml version="1.0" encoding="utf-8"?>
<scpd xmlns="urn:schemas-upnp-org:service-1-0">
<specVersion><major>1</major><minor>0</minor></specVersion>
<actionList>
$actions
</actionList>
<serviceStateTable>
${arguments.joinToString("\n") { """<stateVariable sendEvents="no"><name>A_ARG_TYPE_$it</name><dataType>string</dataType></stateVariable>""" }}
</serviceStateTable>
</scpd>"""
    }

    private fun control(service: Service, request: RecordedRequest): MockResponse {
        val body = request.body.clone().readUtf8()
        if (body.isBlank()) {
            println("[${speaker.deviceName}] can't answer UPnP ${request.getHeader("SOAPACTION")} with no body")
            return xml(fault(401, "Invalid Action")).setResponseCode(500)
        }
        val document = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
            .newDocumentBuilder().parse(body.byteInputStream())
        val call = document.getElementsByTagNameNS("*", "Body").item(0).childNodes.let { nodes ->
            (0 until nodes.length).map { nodes.item(it) }.filterIsInstance<Element>().first()
        }
        val action = call.localName
        val outputs = service.actions[action]?.second
        val inputs = call.childNodes.let { nodes ->
            (0 until nodes.length).map { nodes.item(it) }.filterIsInstance<Element>().associate { it.localName to it.textContent }
        }
        val values = try {
            outputs?.let { speaker.upnpAction(action, inputs) }
        } catch (e: ActionFailed) {
            println("[${speaker.deviceName}] refuses UPnP $action $inputs")
            return xml(fault(501, "Action Failed")).setResponseCode(500)
        }
        if (outputs == null || values == null) {
            println("[${speaker.deviceName}] can't answer UPnP $action $inputs")
            return xml(fault(401, "Invalid Action")).setResponseCode(500)
        }
        val out = outputs.joinToString("") { "<$it>${escape(values[it].orEmpty())}</$it>" }
        return xml(envelope("""<u:${action}Response xmlns:u="${service.type}">$out</u:${action}Response>"""))
    }

    private fun fault(code: Int, text: String) = envelope(
        """<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail><UPnPError xmlns="urn:schemas-upnp-org:control-1-0"><errorCode>$code</errorCode><errorDescription>$text</errorDescription></UPnPError></detail></s:Fault>"""
    )

    private fun envelope(body: String) =
        """<?xml version="1.0" encoding="utf-8"?><s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" s:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"><s:Body>$body</s:Body></s:Envelope>"""

    private fun xml(text: String) = MockResponse().setHeader("Content-Type", "text/xml; charset=\"utf-8\"").setBody(text)

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
