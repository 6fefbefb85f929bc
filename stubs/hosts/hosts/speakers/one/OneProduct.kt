package hosts.speakers.one

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/**
 * A One product as the stand-in plays it, from data/products.json: its product id (the support
 * list's pid), model name, the firmware it starts with, its state at start (each setting under its
 * name, as the speaker answers its get: the products' common state, extended by the product's own)
 * and, for a commander, its group (the group's type and its satellites).
 */
class OneProduct(
    val pid: String,
    val modelName: String,
    val firmware: String,
    val settings: JsonObject,
    val group: JsonObject?,
) {
    companion object {
        private val data: JsonObject by lazy {
            val base = System.getProperty("basedir") ?: "."
            File(base, "stubs/hosts/hosts/speakers/one/data/products.json").reader().use { JsonParser.parseReader(it).asJsonObject }
        }

        /** The product of that product id. */
        fun of(pid: String): OneProduct {
            val product = data.getAsJsonObject("products").getAsJsonObject(pid) ?: error("no One product $pid in products.json")
            val settings = data.getAsJsonObject("common").deepCopy()
            product.getAsJsonObject("settings")?.entrySet()?.forEach { (name, value) -> settings.add(name, value.deepCopy()) }
            return OneProduct(pid, product["model_name"].asString, product["firmware"].asString, settings, product.getAsJsonObject("group"))
        }
    }
}
