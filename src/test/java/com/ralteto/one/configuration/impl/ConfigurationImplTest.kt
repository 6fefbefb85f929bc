/*
 * Serves JSON from a local MockWebServer, lets ConfigurationImpl download it through its request
 * methods, and reads the parsed result back through its getters. ConfigurationImpl is called
 * directly rather than through an instance, and it is attached to the application in setUp, so
 * what one call loads is there for the getters that follow. Model configs are looked up by the URL
 * they were fetched from. A last test builds a zip archive and unpacks it with
 * AppConfigUtils.unzip.
 */
package com.ralteto.one.configuration.impl

import com.ralteto.one.configuration.model.ProductFeature
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The product configuration: the support list and a product's model_config.json, downloaded from
 * a stand-in config server and read back through ConfigurationImpl.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class) // the configuration job alone, without the app's start
class ConfigurationImplTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // The current Robolectric application is attached before any request in each test.
        ConfigurationImpl.attach(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * The default queue dispatcher answers queued responses in order whatever the path, so the
     * path only shapes the returned full URL that the code then requests.
     */
    private fun serve(path: String, body: String): String {
        server.enqueue(MockResponse().setBody(body))
        return server.url(path).toString()
    }

    @Test
    fun supportListIsLoadedFromItsJson() {
        val url = serve(
            "/app_config/redirection_support_list.json",
            """{"product_list":{"2182":{"model_name":"Party 1","category":"party","adv_format":"AdvFormat6"}},
               "app_feature_config":["CustomerService"]}"""
        )
        // runBlocking waits for the suspending download and parse to finish before the getters are
        // read.
        runBlocking { ConfigurationImpl.postRedirectionRequest(url) }

        // Only ids listed under product_list are supported, so 2182 is found and 9999 is not.
        assertTrue(ConfigurationImpl.containsSupportModel("2182"))
        assertFalse(ConfigurationImpl.containsSupportModel("9999"))
        assertEquals("party", ConfigurationImpl.getModelCategory("2182"))
        assertEquals("Party 1", ConfigurationImpl.getPidValue("2182"))
        assertFalse(ConfigurationImpl.isRedirectionOnly("2182"))
    }

    @Test
    fun modelConfigIsLoadedFromItsJsonAndABrokenOneIsNot() {
        val url = serve(
            "/app_config/2182/model_config.json",
            """{"pid":"2182","capability":["Battery","LeAudio"],"max_volume":32}"""
        )
        runBlocking { ConfigurationImpl.postModelConfigRequest(url) }

        val config = ConfigurationImpl.getModelConfig(url)!!
        assertEquals("2182", config.pid)
        // The capability strings become ProductFeature values, in the same order.
        assertEquals(listOf(ProductFeature.Battery, ProductFeature.LeAudio), config.capability?.toList())
        assertEquals(32, config.maxVolume)

        // The body stops in the middle of the object, so parsing fails and no config is stored
        // under that URL.
        val broken = serve("/app_config/2183/model_config.json", """{"pid":"2183","capability":""")
        runBlocking { ConfigurationImpl.postModelConfigRequest(broken) }
        assertNull(ConfigurationImpl.getModelConfig(broken))
    }

    @Test
    fun aPackageWithoutFolderEntriesIsUnpacked() {
        val dir = Files.createTempDirectory("pkg").toFile()
        val zip = File(dir, "web.zip")
        // use closes the stream, which finishes the archive before unzip reads it.
        ZipOutputStream(zip.outputStream()).use {
            // The archive holds a file entry with no separate entry for the web/ folder, so unzip
            // has to create the parent folder itself to write the file.
            it.putNextEntry(ZipEntry("web/index.html"))
            it.write("<html/>".toByteArray())
        }
        AppConfigUtils.unzip(zip.path, File(dir, "out").apply { mkdirs() }.path)
        assertEquals("<html/>", File(dir, "out/web/index.html").readText())
    }
}
