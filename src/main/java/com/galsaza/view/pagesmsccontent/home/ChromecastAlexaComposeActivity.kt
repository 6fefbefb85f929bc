package com.galsaza.view.pagesmsccontent.home

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.ids.ResourceIds
import app.upnp.DeviceManager
import com.galsaza.model.DataFragInfo
import com.galsaza.view.pagesmsccontent.PageNavigator
import com.galsaza.view.pagesmsccontent.menu_settings.EnterFromType
import com.galsaza.view.pagesmsccontent.menu_settings.jblone.FragAmazonAlexaStatus
import com.quavorio.streaming.google.GoogleCastActivity
import logging.AppLogger

/**
 * The voice-assistant set-up that the chooser (EnableVaDialogFragmentNew) opens for one speaker:
 * extras "source_type" (a [SourceType] name), "is_oobe" and "Bundle_UUID". Alexa and compose
 * (Alexa, then Chromecast) show the Alexa status page of the speaker, entered from TYPE_COMPOSE;
 * Google opens the speaker's Google Cast page.
 */
class ChromecastAlexaComposeActivity : AppCompatActivity() {

    enum class SourceType {
        TYPE_COMPOSE,
        TYPE_ALEXA,
        TYPE_GOOGLE
    }

    var sourceType: SourceType? = null
        private set
    var isOobe = false
        private set
    private var uuid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages hold their device info in plain fields, so they are built anew rather than restored.
        super.onCreate(null)
        sourceType = intent.getStringExtra("source_type")?.let { name ->
            SourceType.values().firstOrNull { it.name == name }
        }
        isOobe = intent.getBooleanExtra("is_oobe", false)
        uuid = intent.getStringExtra("Bundle_UUID")
        AppLogger.info("Device-Setting", "ChromecastAlexaComposeActivity source:$sourceType oobe:$isOobe uuid:$uuid")

        val deviceItem = uuid?.let { DeviceManager.getInstance().getDeviceByUuid(it) }
        if (sourceType == null || deviceItem == null) {
            finish()
            return
        }
        if (sourceType == SourceType.TYPE_GOOGLE) {
            openGoogleCast()
            finish()
            return
        }

        val container = FrameLayout(this)
        container.id = ResourceIds.fragmentContainer
        setContentView(container)

        val fragInfo = DataFragInfo()
        fragInfo.frameId = ResourceIds.fragmentContainer
        fragInfo.deviceItem = deviceItem
        val page = FragAmazonAlexaStatus()
        page.fragInfo = fragInfo
        page.enterFrom = EnterFromType.TYPE_COMPOSE
        PageNavigator.addFragment(this, ResourceIds.fragmentContainer, page, false)
    }

    /**
     * The Alexa sign-in of a compose set-up ended: 1 is signed in, and the set-up goes on with
     * Chromecast; any other value ends it.
     */
    fun onLoginResult(value: Int) {
        AppLogger.info("Device-Setting", "ChromecastAlexaComposeActivity onLoginResult:$value")
        if (value == 1 && sourceType == SourceType.TYPE_COMPOSE) {
            openGoogleCast()
        }
        finish()
    }

    private fun openGoogleCast() {
        val intent = Intent(this, GoogleCastActivity::class.java)
        intent.putExtra("Bundle_UUID", uuid)
        startActivity(intent)
    }
}
