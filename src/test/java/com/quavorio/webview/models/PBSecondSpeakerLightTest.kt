package com.quavorio.webview.models

import app.productconfig.ProductConfigHelper
import com.google.gson.JsonParser
import com.quavorio.connect.StandInGattSpeaker
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.bt.V4BTDevice
import com.quavorio.webview.DeviceControlHybridActivity
import com.ralteto.one.configuration.impl.AppConfigUtils
import com.ralteto.one.configuration.impl.ConfigurationImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/**
 * The party speaker page's light control ("setLightControl") on a pair's second speaker (a
 * generation 2 model, by its stored model config): the pattern reaches that speaker over BLE.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the page's view model alone, without the app's start
class PBSecondSpeakerLightTest {

    @After
    fun reset() {
        DeviceStore.setBleDeviceCreator(null)
        DeviceStore.clearAll()
        ConfigurationImpl.initSupportModels(RuntimeEnvironment.getApplication(), "no_list") // no support list stays behind
    }

    @Test
    fun lightPatternReachesTheSecondSpeaker() {
        val app = RuntimeEnvironment.getApplication()
        // the support list and the model's config, as stored by an earlier download
        with(AppConfigUtils) {
            app.putConfigString("support_list", """{"product_list":{"21f7":{"model_name":"Party 2","category":"calvolin"}}}""")
            ConfigurationImpl.initSupportModels(app, "support_list")
            app.putConfigString(ProductConfigHelper.getProductBaseUrl("21f7") + "model_config.json", """{"pid":"21f7","generation":2}""")
        }
        val box = V4BTDevice.Builder(vendorID = "0ECB", bleAddress = "00:11:22:33:44:AC", macAddress = "00:11:22:33:44:AD", pid = "21f7").build()
        DeviceStore.setBleDeviceCreator { CalvoLinDevice(it as V4BTDevice) }
        DeviceStore.addOrUpdateBleDevice(box)
        val uuid = DeviceStore.getAllDevices2().filterIsInstance<CalvoLinDevice>().single().uuid!!
        val speaker = StandInGattSpeaker(box)
        speaker.connect()
        val model = PBHybridViewModel(WeakReference(null), uuid, null)
        val host = Robolectric.buildActivity(DeviceControlHybridActivity::class.java).get()

        var code: String? = null
        runBlocking {
            model.processCustomEventAsync(host, "setLightControl", JsonParser.parseString("""{"patternId":"0x02"}""").asJsonObject) { c, _, _ -> code = c }
        }

        assertEquals("0", code)
        // the light-info write (0x33) with the pattern token (0x31) set to NEON (0x02)
        val frame = speaker.awaitFrame(0x33)
        assertNotNull("no light pattern reached the second speaker", frame)
        assertEquals("330400310102", frame!!.drop(1).joinToString("") { "%02X".format(it) })
    }
}
