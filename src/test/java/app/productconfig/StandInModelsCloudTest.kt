package app.productconfig

import android.os.Looper
import bluetooth.Md5Utils
import com.galsaza.model.DeviceItem
import com.quavorio.command.one.bean.GetOtaAccessPointResponse
import com.quavorio.counterfeit.WebPackageVerifier
import com.quavorio.discover.info.EnumOtaCrcType
import com.quavorio.discover.util.Tools
import com.quavorio.download.DownloadSetQueue
import com.quavorio.eq.EqPresetCache
import com.quavorio.http.ApiClient
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.quavorio.ota.PartyOtaChecker
import com.quavorio.ota.PartyOtaCheckerParams
import com.quavorio.ota.RemoteUpdateCallback
import com.quavorio.ota.RemoteUpdateModel
import com.quavorio.ota.one.OneOtaActivity
import com.quavorio.product.info.fetchCheckFwResponse
import com.quavorio.shortcut.EnumShortcut
import com.quavorio.v5protocol.bean.devinfofeat.EQCategoryEnum
import com.quavorio.v5protocol.bean.devinfofeat.V5EqInfo
import app.eq.EqPreset2
import app.eq.model.CustomEQ
import com.ralteto.one.configuration.impl.ConfigurationImpl
import com.ralteto.one.configuration.model.EnumEQCategory
import com.ralteto.one.configuration.model.ProductFeature
import com.ralteto.one.configuration.model.StreamService
import com.ralteto.one.configuration.observer.FailureCode
import devices.BtWifiDeviceAlt
import hosts.cloud.CloudHost
import hosts.cloud.CloudServers
import hosts.speakers.bt.light.PartyLight
import hosts.speakers.bt.party.PartySpeaker
import hosts.speakers.bt.portable.PortableSpeaker
import hosts.speakers.one.OneProduct
import hosts.speakers.v5.V5Speaker
import hosts.speakers.v5.V5Speakers
import kotlinx.coroutines.runBlocking
import observer.DownloadObserver
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

/**
 * What the stand-in cloud gives each stand-in product's model, read through the app's own readers
 * of its config storage, OTA stores and firmware check (the jobs that the model configs gate):
 * the capabilities that the settings and page checks ask, the voice assistants and the card's
 * shortcuts, the companion app and picture version, the preset EQs and the bundled party-box EQ,
 * the band models' mic models, firmware above each stand-in speaker's version for every update
 * flow, and the FAQ page.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class) // the configuration jobs alone, without the app's start
class StandInModelsCloudTest {
    private val cloud = CloudHost().start()
    private val restore = CloudServers.pointAppAt(cloud)
    private val app = RuntimeEnvironment.getApplication().also { ApiClient.initialize(it) } // as the app's start does

    @After
    fun tearDown() {
        restore()
        cloud.stop()
    }

    private fun await(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The support list, then the model configs of [pids], as the app loads them for a device found. */
    private fun loadModels(vararg pids: String) {
        var loaded = false
        ProductConfigHelper.initialize(app, object : DownloadObserver {
            override fun onProgress2(progress: Float) {}
            override fun onComplete() { loaded = true }
            override fun onFailure(code: FailureCode) {}
            override fun onVerified(result: WebPackageVerifier.VerificationResult, remoteUrl: String) {}
        })
        await("the support list") { loaded && pids.all { ConfigurationImpl.containsSupportModel(it) } }
        pids.forEach { ProductConfigHelper.remoteModelConfig(it) }
        await("the model configs") { pids.all { ProductConfigHelper.getModelConfig(it) != null } }
    }

    @Test
    fun modelsGateTheSettingsRowsAndPageFeaturesOfTheirProducts() {
        loadModels("3a01", "3a02", "2201", "2202", "1f60", "20d0")
        // Bluetooth reconnection and IR learning of the One models
        assertTrue(ProductConfigHelper.supportsBluetoothConfiguration("3a01"))
        assertTrue(ProductConfigHelper.getModelConfig("3a02")!!.capability!!.contains(ProductFeature.IRLearning))
        // air touch and auto power-off, smart EQ, AI vocal removal
        assertTrue(ProductConfigHelper.supportsAirTouchSetting("2201") && ProductConfigHelper.supportsStandbySetting("2201"))
        assertTrue(!ProductConfigHelper.supportsAirTouchSetting("2202") && ProductConfigHelper.supportsStandbySetting("2202"))
        assertTrue(ProductConfigHelper.isNewerThanFirmwareB("2201", "1.4.2"))
        assertTrue(ProductConfigHelper.supportsSmartEq("2201") && ProductConfigHelper.supportsAiVocalRemoval("2201"))
        // the One speaker's voice assistants take the places of its streaming Alexa and Cast rows;
        // the soundbar keeps those (67-75)
        val speaker = ProductConfigHelper.getModelConfig("3a01")!!.streamService!!
        assertTrue(speaker.containsAll(listOf(StreamService.GoogleVA, StreamService.AmazonAlexaVA)))
        val soundbar = ProductConfigHelper.getModelConfig("3a02")!!.streamService!!
        assertTrue(soundbar.containsAll(listOf(StreamService.Chromecast, StreamService.AmazonAlexa)) &&
            !soundbar.contains(StreamService.GoogleVA) && !soundbar.contains(StreamService.AmazonAlexaVA))
        // the card's default shortcuts, each with its page in the product's package
        val shortcuts = ProductConfigHelper.getShortcutList("3a02")!!.filter { it.isDefault == true }
        assertEquals(listOf(EnumShortcut.NIGHT_LISTENING, EnumShortcut.REMOTE_CONTROL, EnumShortcut.EQUALIZER),
            shortcuts.map { EnumShortcut.fromConfigName(it.id) })
        val pageFiles = packageFiles("3a02")
        assertTrue(pageFiles.toString(), shortcuts.all { it.targetLink in pageFiles })
        // the older portable's card sends to its companion app; the party box's name check
        // reads its picture version
        assertEquals("portable", ProductConfigHelper.getModelLabel("20d0"))
        assertTrue(Tools.isValidName("1f60"))
    }

    /** The names of the files in the device page package of [pid], from the cloud. */
    private fun packageFiles(pid: String): List<String> {
        val url = ProductConfigHelper.appConfigBaseUrl + ConfigurationImpl.supportModels!!.modelList!![pid]!!.deviceControlPage
        val names = mutableListOf<String>()
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { answer ->
            ZipInputStream(answer.body!!.byteStream()).use { zip ->
                generateSequence { zip.nextEntry }.forEach { names += it.name }
            }
        }
        return names
    }

    @Test
    fun eqPagesReadTheirPresets() {
        val pids = listOf("2206", "2111", "211f", "2203", "2204")
        loadModels(*pids.toTypedArray())
        pids.forEach { ProductConfigHelper.savePresetEq(it) }
        await("the preset EQs") { pids.all { ProductConfigHelper.getPresetEqList(it) != null } }
        // the band models' channel EQ finds its custom EQ
        listOf("2206", "2111", "211f").forEach { pid ->
            val band = ProductConfigHelper.getPresetEqList(pid)!!.map { V5EqInfo.fromCloudPreset(it) }
            assertTrue(pid, band.any { it.category == EQCategoryEnum.CUSTOM_EQ })
        }
        // the Luxury and Cam V5 pages set the custom EQ of their music presets
        listOf("2203", "2204").forEach { pid ->
            val music = ProductConfigHelper.getPresetEqList(pid)!!.map { V5EqInfo.fromCloudPreset(it) }
            assertTrue(pid, music.any { it.category == EQCategoryEnum.CUSTOM } && music.size > 1)
        }
        // the party box's page reads the presets that ship with the app
        val party = EqPresetCache.getPresets(app, "1f60")!!
        assertTrue(party.any { it is EqPreset2 && it.category == EnumEQCategory.SIGNATURE && it.bands.size == 7 })
        assertTrue(party.any { it is CustomEQ && it.bands!!.size == 5 })
    }

    @Test
    fun bandModelsMicSensitivityPageListsMicModels() {
        // the band models' mic-sensitivity page lists the brands and their models, as the
        // app loads them for a Trio or Solo found
        loadModels("2111", "211f")
        listOf("2111", "211f").forEach { ProductConfigHelper.loadMicModels(it) }
        await("the mic models") { ProductConfigHelper.getBandBoxMicModels() != null }
        val brands = ProductConfigHelper.getBandBoxMicModels()!!.brandList
        assertTrue(brands.isNotEmpty() && brands.all { it.models.isNotEmpty() })
    }

    /** The firmware that the party speakers' and older portable's update flows fetch for [version], downloaded. */
    private fun storeUpdate(pid: String, version: String): RemoteUpdateModel? {
        val result = CompletableFuture<RemoteUpdateModel?>()
        CalvoLinDeviceOtaFetchTask(pid, "2.8.4", version, RemoteUpdateCallback { result.complete(it) }).execute(app)
        return result.get(10, TimeUnit.SECONDS)
    }

    private fun hex(bytes: ByteArray) = bytes.joinToString(".") { (it.toInt() and 0xFF).toString() }

    @Test
    fun everyUpdateFlowFindsFirmwareAboveItsStandInsVersion() {
        val v5 = V5Speakers.products.values.map { it() }
        loadModels(*(v5.map { "%04x".format(it.pid) } + listOf("1f60", "1f61", "2117", "1f62", "20d0", "2109")).toTypedArray())
        // party speaker, clock radios and mic set, older portable, party light:
        // the OTA store's config and image, with the CRC that each product's update task (and the
        // clock radio's ambient-sound transfer) computes
        val standIns = listOf("1f60", "1f61", "2117", "1f62").associateWith {
            hex(PartySpeaker("0C:EB:00:00:00:01", pid = it, name = "Party", serial = "PB1").deviceInfo.getValue(0x41))
        } + mapOf(
            "20d0" to hex(PortableSpeaker("0C:EB:00:00:00:04", classicAddress = "0C:EB:00:00:01:04", pid = "20d0", name = "Portable", serial = "PT1").firmware),
            "2109" to hex(PartyLight("0C:EB:00:00:00:05", pid = "2109", name = "Light Stick", serial = "PL1").deviceInfo.getValue(0x41))
        )
        standIns.forEach { (pid, version) ->
            val update = storeUpdate(pid, version)
            assertNotNull("$pid $version", update?.localFilePath)
            assertTrue("$pid ${update!!.releaseVersion} above $version", Tools.isVersionNewer(update.releaseVersion, version))
            val crc = EnumOtaCrcType.fromName(ProductConfigHelper.getDeviceImageUrl(pid))
            assertNotNull(pid, crc?.crc(update.localFilePath!!))
        }
        // V5 speakers and the band box (137-139): the config storage's config, and its image as the
        // V5 update task downloads and checks it
        v5.forEach { speaker ->
            val pid = "%04x".format(speaker.pid)
            ProductConfigHelper.updateProductConfig(pid)
            val firmware = runBlocking { PartyOtaChecker.hasUpdate(PartyOtaCheckerParams(pid, hex(speaker.feature(V5Speaker.FIRMWARE_VERSION)!!))) }
            assertNotNull(pid, firmware)
            val file = File(app.filesDir, "ota-$pid.bin")
            runBlocking { DownloadSetQueue.downloadAsFile(ProductConfigHelper.getOtaBaseUrl(pid) + firmware!!.path, file.absolutePath, null, false) }
            assertTrue(pid, Md5Utils.getFileMd5(file.absolutePath).equals(firmware!!.md5, ignoreCase = true))
        }
    }

    @Test
    fun oneSpeakersFirmwareCheckOffersAnUpdate() {
        // each One speaker, as its stand-in reports itself: its model name as its project, its firmware
        val pids = listOf("3a01", "3a02", "3a03", "214d", "3a04")
        loadModels(*pids.toTypedArray())
        pids.forEach { pid ->
            val item = DeviceItem().apply {
                devStatus.project = ConfigurationImpl.supportModels!!.modelList!![pid]!!.modelName
                devStatus.firmware = OneProduct.of(pid).firmware
                devStatus.uuid = "uuid-$pid"
            }
            val speaker = BtWifiDeviceAlt(wifiDevice = item)
            val check = runBlocking {
                fetchCheckFwResponse(GetOtaAccessPointResponse(errorCode = 0, url = cloud.firmwareCheckDomain, packageName = "update"), speaker)
            }
            assertNotNull(pid, check)
            assertTrue(pid, OneOtaActivity.isOtaAvailable(speaker, check!!))
        }
    }

    @Test
    fun faqPageOfAProductHoldsItsQuestions() {
        loadModels("1f60")
        // the FAQ page's row opens the model's FAQ link
        val page = OkHttpClient().newCall(Request.Builder().url(ProductConfigHelper.getModelConfig("1f60")!!.url!!.urlFaq!!).build())
            .execute().use { it.body!!.string() }
        assertTrue(page, page.contains("How do I pair the microphones?"))
    }
}
