package hosts.cloud

import com.google.gson.Gson
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Stand-in for the app cloud's content, built from the data file: the config storage (the support
 * list, the One systems' combinations and their speakers' placements, each product's model config, preset EQs and mic models, the web packages of the add-product page, the
 * device pages with their shortcuts' pages, and the device-abnormal and what's-new pages, each a
 * plain page), the OTA configs and firmware images of both stores, the Wi-Fi speakers' firmware
 * check, the legal config and documents, the FAQ and quick-start pages, and the content API
 * (feature flags, location, customer-service channels, banners, campaigns, product usage,
 * diagnosis reports).
 */
class CloudContent(private val data: CloudData, private val base: () -> String) {

    private val gson = Gson()
    /** The diagnosis reports started, by report id: the device's MAC. */
    val diagnoses = ConcurrentHashMap<String, String>()

    /** The answer to [request] at [path], or null when it is none of the content's paths. */
    fun answer(request: RecordedRequest, path: String): MockResponse? {
        val query = CloudAccounts.query(request)
        val parts = path.trim('/').split('/')
        return when {
            parts.size >= 4 && parts[1] == "app_config" -> appConfig(parts.drop(3))
            parts.size == 4 && parts[1] == "ota" -> firmwareFile(data.product(parts[2]), parts[3])
            parts.size == 4 && parts[0] == "cross_bravonix" && parts[2] == "faq" -> faqPage(parts[3].removeSuffix(".html"))
            parts.size == 3 && parts[0] == "cross_bravonix" && parts[1] == data.configVersions["cross_bravonix"] &&
                parts[2] == "jblone_support_list.json" -> json(oneSupportList())
            parts.size == 3 && parts[0] == "guides" -> guidePage(data.product(parts[1]), parts[2].removeSuffix(".html"))
            path == "/ota-storage/ota-config" -> storeOtaConfig(query["pid"])
            parts.size == 4 && parts[0] == "ota-storage" && parts[1] == "bin" -> firmwareFile(data.storeProduct(parts[2]), parts[3])
            path == "/legal/legal.json" -> legalConfig()
            parts.size == 2 && parts[0] == "legal" -> legalDocument(parts[1].removeSuffix(".html"))
            path == "/apps/v1/feature-flags" -> json(data.featureFlags)
            path == "/apps/v1/current-location" ->
                json(mapOf("country_code" to data.countryCode, "local_time" to System.currentTimeMillis() / 1000))
            path == "/apps/v1/customer-support-channels" -> customerService(query["language_code"])
            path == "/apps/v1/diagnosis/initiate" && request.method == "POST" -> diagnosis(request)
            path == "/apps/v1/marketing/campaigns" -> campaigns(query["product-name"], query["serial-number"], query["region-code"])
            path == "/oneapp/v1/marketing/product-banner" ->
                json(mapOf("banners" to data.banners.filter { it.productName.equals(query["product-name"], true) }
                    .map { mapOf("title" to it.title, "link" to base() + it.link) }))
            path == "/oneapp/v1/content/product-usage" ->
                json(mapOf("enabled" to (data.productNamed(query["product-name"])?.usage == true)))
            else -> null
        }
    }

    /** The config storage under <app folder>/app_config/<version>/. */
    private fun appConfig(file: List<String>): MockResponse? {
        val name = file.last()
        return when {
            file.size == 1 && name == "redirection_support_list.json" -> json(supportList())
            file.size == 1 && name == "multichannel_combination_config.json" -> json(combinationConfig())
            file.size == 1 && name == "multichannel_placement_config.json" -> json(mapOf("placement_list" to data.multichannelPlacements))
            file.size == 1 && name == "add_product.zip" -> zip(
                "index.html" to html("Add a product", data.products.joinToString("") { "<li>${escape(it.modelName)}</li>" }.let { "<ul>$it</ul>" })
            )
            file.size == 1 && name == "device_abnormal.zip" -> zip(
                "index.html" to html("Your speaker needs attention", "<p>Check that it is switched on and near the phone.</p>"),
                "whats_new_index.html" to html("What's new", data.products.joinToString("") { product ->
                    val firmware = product.firmware ?: return@joinToString ""
                    "<h2>${escape(product.modelName)} ${escape(firmware.version)}</h2>" +
                        firmware.whatsNew["en"].orEmpty().joinToString("", "<ul>", "</ul>") { "<li>${escape(it)}</li>" }
                })
            )
            file.size == 3 -> {
                val product = data.product(file[1])?.takeIf { it.category == file[0] } ?: return null
                when (name) {
                    "model_config.json" -> json(modelConfig(product))
                    "preset_eq.json" -> product.presetEq.takeIf { it.isNotEmpty() }?.let { json(it) }
                    "mic_models.json" -> product.micModels.takeIf { it.isNotEmpty() }?.let { json(mapOf("brandList" to it)) }
                    devicePage(product).substringAfterLast('/') -> zip(
                        *(listOf(
                            "index.html" to html(product.modelName, "<p>Product ${escape(product.pid)}</p>"),
                            "shortcuts.html" to html("${product.modelName}: shortcuts", "<p>Product ${escape(product.pid)}</p>")
                        ) + product.shortcuts.filter { it.link != "index.html" && it.link != "shortcuts.html" }.map {
                            it.link to html("${product.modelName}: ${it.id.replace('_', ' ')}", "<p>Product ${escape(product.pid)}</p>")
                        }).toTypedArray()
                    )
                    else -> null
                }
            }
            else -> null
        }
    }

    private fun supportList(): Map<String, Any?> = mapOf(
        "product_list" to data.products.associate {
            it.pid to mapOf(
                "model_name" to it.modelName, "category" to it.category, "device_control_package" to devicePage(it),
                "adv_format" to it.advFormat, "redirection_app" to it.redirectionApp
            )
        },
        "app_feature_config" to data.appFeatures,
        "cross_bravonix_ver" to data.configVersions["cross_bravonix"],
        "web_assets_ver" to data.configVersions["web_assets"]
    )

    /**
     * The systems' config: the combinations, and each product that one of them names (its model name,
     * pid, the volume and latency that it starts with in a system, its name and colour).
     */
    private fun combinationConfig(): Map<String, Any?> = mapOf(
        "version" to data.configVersions["cross_bravonix"], "combination_res_version" to data.configVersions["cross_bravonix"],
        "support_list" to data.multichannelCombinations
            .flatMap { combination -> combination.getAsJsonArray("model_list").flatMap { model -> model.asJsonObject.getAsJsonArray("pid").map { it.asString } } }
            .distinct().mapNotNull { data.product(it) }.map {
                mapOf("model_name" to it.modelName, "pid" to it.pid, "latency" to 0.0, "volume" to 1.0,
                    "default_full_name" to it.modelName, "default_color" to it.colors.keys.firstOrNull())
            },
        "combination_list" to data.multichannelCombinations
    )

    /** The One support list of the cross_bravonix folder: the One products, each by its pid. */
    private fun oneSupportList(): Map<String, Any?> = mapOf(
        "product_list" to data.oneSupport.mapNotNull { data.product(it) }.associate {
            it.pid to mapOf("model_name" to it.modelName, "category" to it.category, "adv_format" to it.advFormat,
                "image_version" to data.configVersions["cross_bravonix"])
        }
    )

    /** A device page's package, relative to the app_config folder. */
    private fun devicePage(product: CloudData.Product) = "${product.category}/${product.pid}/page_${product.pid}.zip"

    private fun modelConfig(product: CloudData.Product): Map<String, Any?> = mapOf(
        "default_full_name" to product.modelName, "pid" to product.pid, "capability" to product.capability, "tag" to product.tags,
        "streaming_va_capability" to product.streamingVaCapability, "device_analytics_category" to product.category,
        "max_volume" to product.maxVolume, "official_color_name" to product.colors,
        "url" to listOf("support", "qsg", "faq", "product_register").associate {
            "url_$it" to "${base()}/guides/${product.pid}/$it.html"
        },
        "image_version" to product.imageVersion,
        "shortcuts" to product.shortcuts.map { mapOf("id" to it.id, "type" to it.type, "is_default" to it.isDefault, "link" to it.link) },
        "has_preset_eq_config" to product.presetEq.isNotEmpty(),
        "ota_parameters" to product.otaParameters, "fwCompatibilityCheck" to product.fwCompatibilityCheck,
        "mic_count" to product.micCount
    )

    /** The OTA config that the config storage and the OTA store give for [product]. */
    private fun otaConfig(product: CloudData.Product): Map<String, Any>? {
        val firmware = product.firmware ?: return null
        return mapOf(
            "firmware" to mapOf(
                "version" to firmware.version, "min_firmware_version" to firmware.minFirmwareVersion,
                "md5" to md5(firmwareBytes(product, firmware)), "path" to firmwareName(product, firmware),
                "whats_new" to firmware.whatsNew.mapValues { (_, points) ->
                    mapOf("title" to "What's new in ${firmware.version}", "points" to points)
                }
            )
        )
    }

    /**
     * The firmware check of a Wi-Fi speaker: the app posts the speaker's model ids (fwUid, from its
     * model config's ota parameters) and firmware version (fwVersion); the answer names the
     * firmware that the cloud holds for that model, and whether it is new to the speaker ("yes"
     * when it is newer and the speaker's version reaches the firmware's minimum).
     */
    fun firmwareCheck(request: RecordedRequest): MockResponse {
        val asked = com.google.gson.JsonParser.parseString(request.body.readUtf8()).asJsonArray.map { it.asJsonObject }
        return json(mapOf("result" to asked.map { image ->
            val fwUid = image.get("fwUid")?.takeIf { !it.isJsonNull }?.asString
            val current = image.get("fwVersion")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            val product = data.products.firstOrNull { it.otaParameters?.get("ota_fw_uid")?.asString == fwUid }
            val firmware = product?.firmware
            if (product == null || firmware == null) {
                mapOf("code" to "404", "newOta" to "no")
            } else {
                val fresh = newer(firmware.version, current) && !newer(firmware.minFirmwareVersion, current)
                mapOf(
                    "code" to "0", "domain" to base().removePrefix("http://"), "newOta" to if (fresh) "yes" else "no",
                    "version" to firmware.version, "releaseDate" to firmware.releaseDate,
                    "releaseNotesSubject" to "What's new in ${firmware.version}",
                    "releaseNotes" to firmware.whatsNew["en"].orEmpty().joinToString("\n")
                )
            }
        }))
    }

    /** True when version [a] is above [b], number by number ("1.10" above "1.9"; a missing number is 0). */
    private fun newer(a: String, b: String): Boolean {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    /** The OTA folder of [product] (config storage or OTA store): ota_config.json and the firmware file. */
    private fun firmwareFile(product: CloudData.Product?, name: String): MockResponse? {
        product ?: return null
        val firmware = product.firmware ?: return null
        return when (name) {
            "ota_config.json" -> otaConfig(product)?.let { json(it) }
            firmwareName(product, firmware) -> MockResponse().setHeader("Content-Type", "application/octet-stream")
                .setBody(Buffer().write(firmwareBytes(product, firmware)))
            else -> null
        }
    }

    /** The OTA store: the config of a pid, with its firmware's folder in the Bin-File-Base-Url header. */
    private fun storeOtaConfig(pid: String?): MockResponse? {
        val product = data.storeProduct(pid) ?: return null
        return otaConfig(product)?.let { json(it).setHeader("Bin-File-Base-Url", "${base()}/ota-storage/bin/${product.pid}/") }
    }

    private fun firmwareName(product: CloudData.Product, firmware: CloudData.Firmware) = "fw_${product.pid}_${firmware.version}.bin"

    /**
     * A firmware image of its own for each product and version, [FIRMWARE_SIZE] bytes: the ASCII
     * line "<pid> <version>\n", then bytes drawn from a generator seeded with the pid and the
     * version. A stand-in speaker that takes the image reads its model and new version from that line.
     */
    fun firmwareBytes(product: CloudData.Product, firmware: CloudData.Firmware): ByteArray {
        val header = "${product.pid} ${firmware.version}\n".toByteArray()
        val body = ByteArray(FIRMWARE_SIZE - header.size).also { Random("${product.pid}/${firmware.version}".hashCode().toLong()).nextBytes(it) }
        return header + body
    }

    private fun faqPage(name: String): MockResponse? =
        data.faq[name]?.let { page(name.replace('_', ' ').replaceFirstChar(Char::uppercase), "<p>${escape(it)}</p>") }

    /**
     * A product's quick-start, FAQ, support and registration pages. The FAQ page holds the
     * questions of every product, then those of the product's category, each with its answer.
     */
    private fun guidePage(product: CloudData.Product?, kind: String): MockResponse? {
        product ?: return null
        val title = when (kind) {
            "qsg" -> "Quick start"
            "faq" -> "Questions"
            "support" -> "Support"
            "product_register" -> "Register your product"
            else -> return null
        }
        if (kind == "faq") {
            val questions = data.productFaq["all"].orEmpty() + data.productFaq[product.category].orEmpty()
            return page("${product.modelName}: $title", questions.joinToString("") {
                "<h2>${escape(it.question)}</h2><p>${escape(it.answer)}</p>"
            })
        }
        val points = product.firmware?.whatsNew?.get("en").orEmpty()
        return page("${product.modelName}: $title", "<p>${escape(product.modelName)} (${escape(product.pid)})</p>" +
            points.joinToString("", "<ul>", "</ul>") { "<li>${escape(it)}</li>" })
    }

    /**
     * The legal config as the legal-terms library reads it: the privacy statement by the address
     * of its page here (the app opens it as a web page), the licence agreement by its text (the
     * app shows it as text).
     */
    private fun legalConfig(): MockResponse = json(mapOf(
        "PRIVACY" to data.legal["privacy"].orEmpty().mapValues { (language, _) -> "${base()}/legal/privacy_$language.html" },
        "EULA" to data.legal["eula"].orEmpty()
    ))

    private fun legalDocument(name: String): MockResponse? {
        val text = data.legal[name.substringBefore('_')]?.get(name.substringAfter('_')) ?: return null
        return page(if (name.startsWith("privacy")) "Privacy statement" else "Licence agreement", "<p>${escape(text)}</p>")
    }

    private fun customerService(language: String?): MockResponse {
        val lang = language?.takeIf { data.customerService.containsKey(it) } ?: "en"
        val channels = data.customerService[lang]?.deepCopy() ?: return json(mapOf("locale" to lang))
        channels.addProperty("locale", lang)
        return json(channels)
    }

    private fun diagnosis(request: RecordedRequest): MockResponse {
        val mac = runCatching {
            com.google.gson.JsonParser.parseString(request.body.readUtf8()).asJsonObject.get("device_mac_address").asString
        }.getOrNull()
        if (mac.isNullOrBlank()) return json(mapOf("message" to "a device MAC is needed")).setResponseCode(400)
        val id = "%06d".format((diagnoses.size + 1) * 7919 % 1_000_000)
        diagnoses[id] = mac
        return json(mapOf("diagnosis_id" to id, "expires_at" to System.currentTimeMillis() / 1000 + 24 * 3600))
    }

    /** The campaigns running today for the product in the region; a device's coupon is its own. */
    private fun campaigns(productName: String?, serial: String?, region: String?): MockResponse {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val running = data.campaigns.filter { campaign ->
            campaign.products.any { it.equals(productName, true) } && campaign.regions.any { it.equals(region, true) } &&
                campaign.startDate <= today && today <= campaign.endDate
        }
        return json(mapOf("campaigns" to running.map { campaign ->
            mapOf(
                "id" to campaign.id, "type" to campaign.type, "name" to campaign.name, "start_date" to campaign.startDate,
                "end_date" to campaign.endDate, "priority" to campaign.priority, "impression_limit" to campaign.impressionLimit,
                "data" to serial?.takeIf { it.isNotBlank() }?.let {
                    val coupon = md5("${campaign.id}/$it".toByteArray()).take(10).uppercase()
                    mapOf("device_coupon_code" to coupon, "redeem_link_url" to "${base()}/redeem?code=$coupon")
                }
            )
        }))
    }

    private fun json(value: Any): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(value))

    private fun page(title: String, body: String): MockResponse =
        MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html(title, body))

    private fun html(title: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${escape(title)}</title></head>" +
            "<body><h1>${escape(title)}</h1>$body</body></html>"

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun zip(vararg files: Pair<String, String>): MockResponse {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            files.forEach { (name, text) -> zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry() }
        }
        return MockResponse().setHeader("Content-Type", "application/zip").setBody(Buffer().write(out.toByteArray()))
    }

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    companion object {
        /** The size of every firmware image, in bytes. */
        const val FIRMWARE_SIZE = 16 * 1024
    }
}
