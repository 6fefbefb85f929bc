package app.alexa

import com.blankj.utilcode.util.EncodeUtils

object AlexaSetupUrls {

    fun buildSplashUrl(uuid: String, name: String, clientID: String): String {
        // Only clientID is URL-encoded. The name and uuid go into the encoded scope_data
        // unchanged.
        return "https://alexa-voice-service-setup.amazon.com/splash-screen?client_id=" +
                EncodeUtils.urlEncode(clientID) + "&scope_data=%7B%22alexa:all%22:%7B%22productID%22%3A%22" +
                name + "%22,%22productInstanceAttributes%22%3A%7B%22deviceSerialNumber%22%3A%22" +
                uuid + "%22%7D%7D%7D"
    }
}
