/*
 * Keeps the user's registered products as one JSON list in MMKV under a single key, and sorts that
 * list or server responses into supported, other and pending products using the model names from
 * ProductConfigHelper's support config. Reads go through getStoredRegisteredProductList and writes
 * through saveRegisteredProductList, so both must keep using the same key and list type. The
 * supported and pending lists match model names without regard to case and drop duplicates by
 * lowercased serial number. Color helpers turn color names and codes into each other, trying the
 * per-product config first and then the built-in tables.
 */
package com.galsaza.view.account

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavorio.bean.ResponseRegisteredProduct
import com.quavorio.hkone.ImageLoader
import com.quavorio.log.DebugLog2
import com.tencent.mmkv.MMKV
import app.productconfig.ProductConfigHelper

object RegisterProductManager {

    private val TAG = RegisterProductManager::class.java.simpleName

    /**
     * Fallback names used when no product config gives a color name; the codes skip from 9 to 16.
     */
    private val colorNamesById = mapOf(
        1 to "Black",
        2 to "Red",
        3 to "Blue",
        4 to "White",
        5 to "Forest Green",
        6 to "Mustard Yellow",
        7 to "Grey",
        8 to "Sand",
        9 to "Teal",
        16 to "Pink",
        17 to "Black star",
        18 to "Tomorrowland",
        19 to "Squad",
        20 to "ECOBLU",
        21 to "ECOGRN",
        22 to "Black Camouflage"
    )

    /**
     * Reverse of colorNamesById, keyed by lowercase name so lookups are case-insensitive after
     * lowercasing the input.
     */
    private val colorIdsByName = mapOf(
        "black" to 1,
        "red" to 2,
        "blue" to 3,
        "white" to 4,
        "forest green" to 5,
        "mustard yellow" to 6,
        "grey" to 7,
        "sand" to 8,
        "teal" to 9,
        "pink" to 16,
        "black star" to 17,
        "tomorrowland" to 18,
        "squad" to 19,
        "ecoblu" to 20,
        "ecogrn" to 21,
        "black camouflage" to 22
    )

    /**
     * Unknown names fall back to code 1, so this never returns null; for example "Forest GREEN"
     * gives 5 and "Purple" gives 1.
     */
    fun getColorCodeByName(colorName: String): Int {
        return colorIdsByName[colorName.lowercase()] ?: 1
    }

    /**
     * Returns null when the model name is empty, the model has no pid, or the config has no color
     * id for that name. The config color id is read as hexadecimal, so "10" gives 16 and "0A"
     * gives 10; a non-hex id makes toInt throw NumberFormatException.
     */
    fun findColorCodeForModel(modelName: String?, colorName: String): Int? {
        if (modelName.isNullOrEmpty()) return null
        val pid = ProductConfigHelper.getModelPidByName(modelName)
        if (pid.isNullOrEmpty()) return null
        val colorId = ProductConfigHelper.getColorIdByName(pid, colorName)
        return colorId?.toInt(16)
    }

    /**
     * Passes the code to the config as a decimal string, so 16 is looked up as "16". Both the
     * missing-pid case and the missing-config-name case fall back to the built-in table and then
     * to "Black".
     */
    fun getColorNameForPid(pid: String?, colorCode: Int): String {
        if (pid.isNullOrEmpty()) return colorNamesById[colorCode] ?: "Black"
        val colorName = ProductConfigHelper.getColorValue(pid, colorCode.toString())
        if (!colorName.isNullOrEmpty()) return colorName
        return colorNamesById[colorCode] ?: "Black"
    }

    /**
     * Returns null for a null device name; otherwise the result is whatever the config gives for
     * the model and the decimal color id.
     */
    fun getDeviceImageForColor(deviceName: String?, colorId: Int): String? {
        return deviceName?.let { ProductConfigHelper.getProductImageByModel(it, colorId.toString()) }
    }

    /**
     * Returns stored products whose device name matches no supported model. When the support
     * config is missing or has no model names, every stored product counts as other. Duplicates
     * are not removed here.
     */
    fun getOtherRegisteredProductList(): ArrayList<RegisteredOrNotProduct> {
        val allRegisteredProductList = getStoredRegisteredProductList()
        val supportedConfig = ProductConfigHelper.getSupportConfig()
        val supportedModels = supportedConfig?.modelList?.values
            ?.mapNotNull { it.modelName?.lowercase() }
            ?.toSet() ?: emptySet()
        DebugLog2.debug(TAG) { "getOtherRegisteredProductList supportedModels: $supportedModels" }
        val otherProducts = allRegisteredProductList.filter { product ->
            supportedModels.isEmpty() || supportedModels.none { product.deviceName.equals(it, ignoreCase = true) }
        }
        DebugLog2.debug(TAG) { "getOtherRegisteredProductList allRegisteredProductList: $allRegisteredProductList" }
        DebugLog2.info(TAG) { "getOtherRegisteredProductList otherProducts: $otherProducts" }
        return ArrayList(otherProducts)
    }

    /**
     * Opposite of the other list: with no supported models the result is empty. distinctBy keeps
     * the first product for each lowercased serial, and all products with a null serial share one
     * key, so only the first of them stays.
     */
    fun getRegisteredProductList(): ArrayList<RegisteredOrNotProduct> {
        val allRegisteredProductList = getStoredRegisteredProductList()
        val supportedConfig = ProductConfigHelper.getSupportConfig()
        val supportedModels = supportedConfig?.modelList?.values
            ?.mapNotNull { it.modelName?.lowercase() }
            ?.toSet() ?: emptySet()
        DebugLog2.debug(TAG) { "getRegisteredProductList supportedModels: $supportedModels" }
        val registeredProductList = allRegisteredProductList.filter { product ->
            supportedModels.isNotEmpty() && supportedModels.any { product.deviceName.equals(it, ignoreCase = true) }
        }.distinctBy { it.snNumber?.lowercase() }
        DebugLog2.info(TAG) { "getRegisteredProductList registeredProductList: $registeredProductList" }
        return ArrayList(registeredProductList)
    }

    /**
     * Same supported-model filter and serial dedup as getRegisteredProductList, applied to a
     * server response instead of the MMKV cache. After conversion, the serial is the response's
     * regSerialId.
     */
    fun getRegisteredProductListByResponse(allRegisteredProducts: List<ResponseRegisteredProduct>?): ArrayList<RegisteredOrNotProduct>{
        val allRegisteredProductList = convertToRegisteredOrNotProductList(allRegisteredProducts)
        val supportedConfig = ProductConfigHelper.getSupportConfig()
        val supportedModels = supportedConfig?.modelList?.values
            ?.mapNotNull { it.modelName?.lowercase() }
            ?.toSet() ?: emptySet()
        DebugLog2.debug(TAG) { "getRegisteredProductListByResponse supportedModels: $supportedModels" }
        val registeredProductList = allRegisteredProductList.filter { product ->
            supportedModels.isNotEmpty() && supportedModels.any { product.deviceName.equals(it, ignoreCase = true) }
        }.distinctBy { it.snNumber?.lowercase() }
        DebugLog2.info(TAG) { "getRegisteredProductListByResponse registeredProductList: $registeredProductList" }
        return ArrayList(registeredProductList)
    }

    /**
     * Builds the pending rows: devices with a non-empty serial that is not among the supported
     * registered serials, compared in lowercase. A null or empty pending list gives an empty
     * result before the config is read.
     */
    fun getToBeRegisteredProductsForUI(
        registeredList: ArrayList<RegisteredOrNotProduct>,
        toBeRegisteredList: List<ToBeRegisteredDevice>?
    ): ArrayList<RegisteredOrNotProduct> {
        if (toBeRegisteredList.isNullOrEmpty()) return arrayListOf()

        val supportedConfig = ProductConfigHelper.getSupportConfig()
        val supportedModels = supportedConfig?.modelList?.values
            ?.mapNotNull { it.modelName?.lowercase() }
            ?.toSet() ?: emptySet()
        DebugLog2.debug(TAG) { "getToBeRegisteredProductsForUI supportedModels: $supportedModels" }

        val registeredProductList = registeredList.filter { product ->
            supportedModels.isNotEmpty() && supportedModels.any { product.deviceName.equals(it, ignoreCase = true) }
        }.distinctBy { it.snNumber?.lowercase() }

        DebugLog2.info(TAG) { "getToBeRegisteredProductsForUI registeredProductList: $registeredProductList" }

        val registeredSerialNumberSet = registeredProductList
            .mapNotNull { it.snNumber?.lowercase() }
            .toSet()

        // Deduped by lowercased serial so a device reported twice becomes one row, keeping its
        // first occurrence.
        val inconsistentList = toBeRegisteredList
            .filter { device ->
                !device.getSerialNumber().isNullOrEmpty() &&
                        !registeredSerialNumberSet.contains(device.getSerialNumber()!!.lowercase())
            }
            .distinctBy { it.getSerialNumber()?.lowercase() }

        DebugLog2.info(TAG) { "getToBeRegisteredProductsForUI toBeRegisteredList: $toBeRegisteredList" }
        DebugLog2.info(TAG) { "getToBeRegisteredProductsForUI inconsistentList: $inconsistentList" }

        val result = ArrayList(inconsistentList.mapNotNull { device ->
            val serial = device.getSerialNumber()
            if (serial.isNullOrEmpty()) return@mapNotNull null

            RegisteredOrNotProduct().apply {
                this.pid = device.getPid()
                this.cid = device.getCid()
                this.deviceName = device.getDeviceName()
                // The image key is built from pid and cid, with cid "01" when it is missing; a
                // null pid leaves the image null.
                this.deviceImage = device.getPid()?.let { ImageLoader.buildDeviceKey(it, device.getCid() ?: "01") }
                this.snNumber = serial
            }
        })

        // Row background position: single item, first, last or middle
        val size = result.size
        // For three rows the types are "-1", "0" and "1"; a lone row gets "2".
        if (size > 0) {
            result.forEachIndexed { index, product ->
                product.bgType = when {
                    size == 1      -> "2"
                    index == 0     -> "-1"
                    index == size -1 -> "1"
                    else            -> "0"
                }
            }
        }

        DebugLog2.debug(TAG) { "getToBeRegisteredProductListForUI result size: ${result.size}" }
        return result
    }

    /**
     * A null argument returns a copy of the cache without writing. Otherwise it removes every
     * entry whose serial exactly equals the given one (case-sensitive, and null matches null),
     * then saves, which clears the key if nothing remains.
     */
    fun removeRegisteredProduct(registeredOrNotProduct: RegisteredOrNotProduct?): ArrayList<RegisteredOrNotProduct> {
        if (registeredOrNotProduct == null) {
            return ArrayList(getStoredRegisteredProductList())
        }
        val registeredProductList = ArrayList(getStoredRegisteredProductList().filter { product ->
            product.snNumber != registeredOrNotProduct.snNumber
        })
        saveRegisteredProductList(registeredProductList)
        return registeredProductList
    }

    /**
     * Only the first entry matching both serial and regSerialId is changed. String equals here
     * treats two nulls as equal. The list is saved again even when nothing matched.
     */
    fun updateDateOfPurchase(registeredOrNotProduct: RegisteredOrNotProduct) {
        val registeredProductList = getStoredRegisteredProductList()
        for (itm in registeredProductList) {
            if (itm.snNumber.equals(registeredOrNotProduct.snNumber) &&
                itm.regSerialId.equals(registeredOrNotProduct.regSerialId)) {
                itm.dateOfPurchase = registeredOrNotProduct.dateOfPurchase
                break
            }
        }
        saveRegisteredProductList(registeredProductList)
    }

    /**
     * A null list leaves the stored value untouched. An empty list stores an empty string, which
     * getStoredRegisteredProductList reads back as an empty list.
     */
    fun saveRegisteredProductList(registeredProductList: ArrayList<RegisteredOrNotProduct>?) {
        DebugLog2.debug(TAG) { "cacheRegisteredProductList registeredProductList: $registeredProductList" }
        DebugLog2.debug(TAG) { "cacheRegisteredProductList registeredProductList size: ${registeredProductList?.size}" }
        if (registeredProductList != null) {
            if (registeredProductList.size > 0) {
                val gson = Gson()
                val toJsonStr = gson.toJson(registeredProductList)
                MMKV.defaultMMKV().encode("key_registered_product_list", toJsonStr)
                DebugLog2.debug(TAG) { "cacheRegisteredProductList toJsonStr: $toJsonStr" }
            } else {
                MMKV.defaultMMKV().encode("key_registered_product_list", "")
            }
        }
    }

    fun clearRegisteredProductList() {
        MMKV.defaultMMKV().encode("key_registered_product_list", "")
    }

    /**
     * The serial number is copied from regSerialId, so later dedup and matching by serial work on
     * that id. A null input gives an empty list.
     */
    fun convertToRegisteredOrNotProductList(registeredProductList: List<ResponseRegisteredProduct>?): ArrayList<RegisteredOrNotProduct> {
        if (registeredProductList == null) return arrayListOf()
        val result = arrayListOf<RegisteredOrNotProduct>()
        for (product in registeredProductList) {
            result.add(RegisteredOrNotProduct().apply {
                this.deviceName = product.productName
                this.colorName = product.colorName
                this.deviceImage = product.imageUrl
                this.dateOfRegistration = product.dateOfRegistration
                this.dateOfPurchase = product.dateOfPurchase
                this.regSerialId = product.regSerialId
                this.regProductId = product.regProductId
                this.snNumber = product.regSerialId
                this.id = product.id
            })
        }
        return result
    }

    /**
     * A missing or blank value gives a new empty list. Otherwise Gson rebuilds
     * ArrayList<RegisteredOrNotProduct> from the JSON written by saveRegisteredProductList.
     */
    private fun getStoredRegisteredProductList(): ArrayList<RegisteredOrNotProduct> {
        var allRegisteredProductList = arrayListOf<RegisteredOrNotProduct>()
        val stringValue = MMKV.defaultMMKV().decodeString("key_registered_product_list")
        DebugLog2.info(TAG) { "getAllRegisteredProductList decodeString: $stringValue" }
        if (!stringValue.isNullOrBlank()) {
            allRegisteredProductList = Gson().fromJson(stringValue, object : TypeToken<ArrayList<RegisteredOrNotProduct>>() {}.type)
        }
        DebugLog2.info(TAG) { "getAllRegisteredProductList size: ${allRegisteredProductList.size}" }
        DebugLog2.info(TAG) { "getAllRegisteredProductList allRegisteredProductList: $allRegisteredProductList" }
        return allRegisteredProductList
    }

    /**
     * Each constant carries a string value, with Others using its own name; the value is a var, so
     * it can be reassigned at runtime.
     */
    enum class SourceValue(var value: String) {
        JBL("shop-a.example"),
        HarmanAudio("shop-b.example"),
        Others("Others")
    }

}
