package app.productconfig

import app.battery.BatteryInfo2
import app.calvolin.ui.V5StereoImageBean
import battery.DeviceCapabilities
import battery.PartyMethodInfo
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.bt.PortableV5BTDevice
import com.quavorio.v5protocol.discover.DeviceMiscInfo
import com.quavorio.v5protocol.discover.PartyInfo
import com.ralteto.one.configuration.impl.ConfigurationImpl
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The product images that the pages show: their URLs are built from the support list's category
 * of the pid and a normalised colour id (the rules ProductConfigHelper keeps).
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class) // the configuration job alone, without the app's start
class ProductImageUrlTest {
    private val server = MockWebServer()

    @Before
    fun loadSupportList() {
        server.start()
        ConfigurationImpl.attach(RuntimeEnvironment.getApplication())
        ProductConfigHelper.setConfigHostAndVersion("http://config.invalid", "7")
        server.enqueue(MockResponse().setBody(
            """{"product_list":{
                 "2182":{"model_name":"Party 1","category":"party","adv_format":"adv_format_6"},
                 "2183":{"model_name":"Party 2","category":"party"}}}"""
        ))
        runBlocking { ConfigurationImpl.postRedirectionRequest(server.url("/redirection_support_list.json").toString()) }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun productImageUsesTheCategoryFolderAndANormalisedColourId() {
        val base = "http://config.invalid/jbl_one/app_config/7/party/"
        assertEquals(base + "2183/03.png", ProductConfigHelper.getProductImage("2183", "0x3"))
        // no colour, or "null", is colour 01; "00" is 01 except for AdvFormat6 products
        assertEquals(base + "2183/01.png", ProductConfigHelper.getProductImage("2183", null))
        assertEquals(base + "2183/01.png", ProductConfigHelper.getProductImage("2183", "null"))
        assertEquals(base + "2183/01.png", ProductConfigHelper.getProductImage("2183", "00"))
        assertEquals(base + "2182/00.png", ProductConfigHelper.getProductImage("2182", "00"))
        // a pid that the support list lacks has no folder, so no image
        assertNull(ProductConfigHelper.getProductImage("9999", "01"))
    }

    @Test
    fun wirelessMicImageTakesTheMicGenerationWithoutItsPrefix() {
        val base = "http://config.invalid/jbl_one/app_config/7/party/"
        assertEquals(base + "wireless_mic_gen3/02.png", ProductConfigHelper.getWirelessMicImage("2183", "2", "0x03"))
        assertEquals(base + "wireless_mic_gen3/01.png", ProductConfigHelper.getWirelessMicImage("2183", null, null))
        assertEquals(base + "wireless_mic_gen12/05.png", ProductConfigHelper.getWirelessMicImage("2183", "5", "12"))
    }

    @Test
    fun aStereoPortableV5IsShownByItsColourIdNotItsName() {
        // the main speaker of a stereo pair, on the left channel, colour 03, named "Party 2"
        val bt = PortableV5BTDevice(
            "A1", "1.0.0", BatteryInfo2(), PartyMethodInfo(), PartyInfo(channelType = PartyInfo.ChannelType.LeftChannel),
            DeviceMiscInfo(), DeviceCapabilities(), "2183", "03", "0ECB", "Party 2", "00:11:22:33:44:A1",
        )
        assertEquals(
            "http://config.invalid/jbl_one/app_config/7/party/2183/03.png",
            V5StereoImageBean(PortableV5Device(bt, null)).getLeftImagePath()
        )
    }
}
