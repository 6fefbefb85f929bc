/*
 * Sets up and edits the microphone sensitivity for one channel of a party-band device. At start it
 * asks the device for the mic brand and model, reads the current dB over the GATT session, and
 * checks both against the configured brand list. That check sets either custom mode, with a slider
 * index, or a selected brand and model pair, and the LiveData lists are built only after that.
 * Taps reach micClassifyClick and micSensitivityOtherModelsClick through callbacks held in the
 * list beans. Every change goes to the device through sendMicSensitivity.
 */
package com.quavorio.partyband.micsensitivity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.V5Listener
import com.quavorio.v5protocol.bean.devinfofeat.IV5Payload
import com.quavorio.v5protocol.bean.devinfofeat.V5ChannelNumber
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic1SensitivityIndBFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5Mic2SensitivityIndBFeature
import com.quavorio.v5protocol.bean.devinfofeat.V5MicBrandModel
import com.quavorio.v5protocol.bean.devinfofeat.V5MicBrandModelQuery
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.galsaza.view.pagesmsccontent.Toaster
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.productconfig.ProductConfigHelper
import app.v5.FeatureQueryCommand
import command.v5DevInfoFeatParser

class MicSensitivityViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    companion object {
        /**
         * Slider positions 0 to 29 map to dB values, and position 14 is 0.0. Lookups in both
         * directions need an exact match, so a device value that is not in this table has no
         * index.
         */
        private val indexToDb =
            mapOf(
                0 to -25.2f,
                1 to -23.4f,
                2 to -21.6f,
                3 to -19.8f,
                4 to -18.0f,
                5 to -16.2f,
                6 to -14.4f,
                7 to -12.6f,
                8 to -10.8f,
                9 to -9.0f,
                10 to -7.2f,
                11 to -5.4f,
                12 to -3.6f,
                13 to -1.8f,
                14 to 0.0f,
                15 to 0.6f,
                16 to 1.2f,
                17 to 1.8f,
                18 to 2.4f,
                19 to 3.0f,
                20 to 3.6f,
                21 to 4.2f,
                22 to 4.8f,
                23 to 5.4f,
                24 to 6.0f,
                25 to 6.6f,
                26 to 7.2f,
                27 to 7.8f,
                28 to 8.6f,
                29 to 9.5f
            )
    }

    private var currentDb = 0f

    private var selectedBrandModel: Pair<Int, Int>? = null

    /**
     * A missing "uuid" makes the !! throw while the model is built. An unknown device, or one that
     * is not a PartyBandDevice, gives null; every device call is then skipped and getDb returns
     * null.
     */
    private val device =
        DeviceStore.findDevice(savedStateHandle.get<String>("uuid")!!) as? PartyBandDevice

    /**
     * Chooses CH1 or CH2 for every read and write below, and a missing "chNum" throws while the
     * model is built.
     */
    private val channel = savedStateHandle.get<V5ChannelNumber>("chNum")!!

    /**
     * Stays registered from init until onCleared and keeps currentDb in step with reports for this
     * channel only.
     */
    private val deviceListener = object : V5Listener {
        override fun onDevInfo(
            devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
            isNotify: Boolean,
        ) {
            // One map can hold both mic features, and the channel checks let only the one for this
            // channel write currentDb.
            viewModelScope.launch {
                (devInfoMap[V5DevInfoFeatID.Mic1SensitivityIndBFeature] as? V5Mic1SensitivityIndBFeature)?.also {
                    if (channel == V5ChannelNumber.CH1) {
                        currentDb = it.db
                    }
                }
                (devInfoMap[V5DevInfoFeatID.Mic2SensitivityIndBFeature] as? V5Mic2SensitivityIndBFeature)?.also {
                    if (channel == V5ChannelNumber.CH2) {
                        currentDb = it.db
                    }
                }
            }
        }
    }

    val classifyItems = MutableLiveData<List<MicClassifyBean>>(emptyList())

    val otherModels = MutableLiveData<List<MicModelBean>>(emptyList())
    /**
     * true means the custom slider is used, and false means a configured brand model matches the
     * device.
     */
    val customSelected = MutableLiveData<Boolean?>(false)
    /** Microphone sensitivity slider position indicator */
    val dbIndex = MutableLiveData<Int?>(indexForDb(0f))

    /**
     * The list is read once, on first use. A null config gives an empty list, and init stops there
     * with a toast.
     */
    private val brandList by lazy {
        ProductConfigHelper.getBandBoxMicModels()?.brandList ?: emptyList()
    }

    init {

        device?.addListener(deviceListener)

        viewModelScope.launch {

            // The brand model query goes out before the wait, and the reply comes back as a
            // V5MicBrandModel through awaitBrandModel.
            device?.asyncSetDevInfoFeat(arrayOf(V5MicBrandModelQuery(channel)))

            // wait for brand model
            val brandModel =
                device?.awaitBrandModel()
            // A null brand model does not end the flow. The brand lookup below then fails and
            // custom mode is chosen.
            if (brandModel == null) {
                Toaster.show("get mic brand model fail.")
            }

            // get db from device
            val db = getDb()
            if (db == null) {
                Toaster.show("get device db fail.")
                return@launch
            }

            val brands = brandList
            if (brands.isEmpty()) {
                Toaster.show("get remote mic brand models fail.")
                return@launch
            }

            // Any mismatch in brand, model or dB picks custom mode. For example, if the device
            // reports brand 3 and model 5 but the config lists dB -18.0 for that model while the
            // device reads -16.2, the result is custom mode with slider index 5.
            val brand = brands.find { it.id == brandModel?.brandId }

            val model = brand?.models?.find { it.id == brandModel?.modelId }

            if (brand == null || model == null || model.db != db) {
                customSelected.value = true

                val index = indexForDb(db)

                // The index is null when db is not exactly a table value, for example 1.0. The
                // device is then set to 0 dB and the slider goes to index 14.
                if (index == null) {
                    DebugLog.debug(
                        "MicSensitivityViewModel2",
                        "device db Mapping failed. device db = $db ; brand_mode = $brandModel"
                    )
                    // fall back to 0 dB
                    sendMicSensitivity(0f)
                    dbIndex.value = indexForDb(0f)
                } else {
                    dbIndex.value = index
                }
            } else {
                customSelected.value = false

                // This pair decides which brand and model show as checked when the lists are built
                // below, so it must be set first.
                selectedBrandModel = Pair(brand.id, model.id)
            }

            // Generate data for list
            classifyItems.value = createClassifyData()
            // Custom mode shows no models. Otherwise the matched brand's models are shown, with
            // the device's model checked.
            otherModels.value = if (customSelected.value == true) emptyList() else createOthersModels(brand?.id)
        }
    }

    private fun indexForDb(targetDb: Float): Int? {
        // Does a linear search on exact float equality, so indexForDb(0f) gives 14 and
        // indexForDb(0.5f) gives null.
        return indexToDb.entries.find { it.value == targetDb }?.key
    }

    /** Business Logic: User switches to a new classification */
    private fun micClassifyClick(mode: MicClassifyBean) {
        classifyItems.value?.forEach {
            it.checked = it.brand == mode.brand
        }
        classifyItems.value = classifyItems.value?.toList() ?: emptyList()

        // The custom entry has a null brand, so choosing it turns on custom mode and
        // createOthersModels(null) empties the model list.
        customSelected.value = mode.brand == null
        otherModels.value = createOthersModels(mode.brand?.id)
    }

    /** Business Logic: User selects a brand model, updating the db. */
    private fun micSensitivityOtherModelsClick(item: MicModelBean) {
        otherModels.value?.forEach {
            it.checked = it.model == item.model
        }
        otherModels.value = otherModels.value?.toList() ?: emptyList()
        viewModelScope.launch {
            // Sends the model's dB together with its brand and model ids, then waits for the
            // device to report its brand model.
            sendMicSensitivity(item.model.db, item.brand.id, item.model.id)

            // A timeout gives a null brandModel, and null ids make the `!!` throw; both end in the
            // failure toast. A cancellation is rethrown without a toast.
            runCatching {
                // wait for brand model
                val brandModel =
                    device?.awaitBrandModel()

                // Storing the pair makes this model the checked one in later list builds, and the
                // slider goes to index 14, the 0.0 entry.
                selectedBrandModel = Pair(brandModel!!.brandId!!, brandModel.modelId!!)
                dbIndex.value = indexForDb(0f) ?: 0
            }.onFailure {
                if (it is CancellationException) throw it
                Toaster.show("save brand model fail. $it")
            }
        }
    }

    /** Applies the dB value for a slider position. */
    fun setMicSensitivityIndex(viewValue: Int) {
        // Positions outside 0 to 29 are ignored. Valid ones send the dB with null brand and model
        // ids.
        indexToDb[viewValue]?.let {
            sendMicSensitivity(it)
        }
    }

    private suspend fun PartyBandDevice.awaitBrandModel(): V5MicBrandModel? {
        val deferred = CompletableDeferred<V5MicBrandModel>()
        val listener = object : V5Listener {
            override fun onDevInfo(
                devInfoMap: Map<V5DevInfoFeatID, IV5Payload>,
                isNotify: Boolean
            ) {
                super.onDevInfo(devInfoMap, isNotify)
                val brandModel =
                    devInfoMap.values.find { it is V5MicBrandModel } as? V5MicBrandModel
                if (brandModel != null) {
                    this@awaitBrandModel.removeListener(this)
                    deferred.complete(brandModel)
                }
            }
        }

        // The listener removes itself on the first V5MicBrandModel it sees, whatever its channel.
        // On the 6000 ms timeout, or any other throwable, it is removed here and null is returned;
        // cancellation is rethrown after removal.
        try {
            this.addListener(listener)
            return withTimeout(6000) {
                deferred.await()
            }
        } catch (e: Throwable) {
            this.removeListener(listener)
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            return null
        }
    }

    /**
     * 获取db
     */
    private suspend fun getDb(): Float? {
        // Gives null when there is no device or no GATT session, so init shows the db failure
        // toast.
        val session = device?.getGattSession() ?: return null
        return try {
            // Picks the query feature class for the channel. The class-to-ID map lookup uses !!,
            // so a missing entry throws and is caught below.
            val feature = if (channel == V5ChannelNumber.CH1) {
                V5Mic1SensitivityIndBFeature::class
            } else {
                V5Mic2SensitivityIndBFeature::class
            }
            val r = session.syncSendCommand(
                FeatureQueryCommand(
                    listOf(v5ClzDevInfoFeatIDMap[feature]!!)
                ),
                v5DevInfoFeatParser()
            )

            // Reads only the first payload in the response. An empty response or a payload of the
            // other type gives null.
            if (channel == V5ChannelNumber.CH1) {
                (r.resp?.firstOrNull() as? V5Mic1SensitivityIndBFeature)?.db
            } else {
                (r.resp?.firstOrNull() as? V5Mic2SensitivityIndBFeature)?.db
            }
        } catch (e: Exception) {
            // Logs the stack trace, naming the feature class for the channel, and returns null,
            // the same result as an empty response.
            if (channel == V5ChannelNumber.CH1) {
                DebugLog2.error("V5GattSession") {
                    "parse device info feature data exception ${V5Mic1SensitivityIndBFeature::class},${e.stackTraceToString()}"
                }
            } else {
                DebugLog2.error("V5GattSession") {
                    "parse device info feature data exception ${V5Mic2SensitivityIndBFeature::class},${e.stackTraceToString()}"
                }
            }
            null
        }
    }

    /**
     * 下发db
     * @param db 下发的db值
     */
    private fun sendMicSensitivity(db: Float, brandId: Int? = null, modelId: Int? = null) {
        // Sends the sensitivity feature and the brand and model together in one call. Both ids are
        // null when the call comes from the slider or the 0 dB fallback.
        device?.asyncSetDevInfoFeat(
            arrayOf(
                if (channel == V5ChannelNumber.CH1) {
                    V5Mic1SensitivityIndBFeature(db)
                } else {
                    V5Mic2SensitivityIndBFeature(db)
                },
                V5MicBrandModel(channel, brandId, modelId)
            )
        )
    }

    /** Generate list data for brand/custom selection */
    private fun createClassifyData(): List<MicClassifyBean> {
        // All entries share one function reference, so any entry's tap goes to micClassifyClick
        // with that entry's bean.
        val clickFun = ::micClassifyClick
        return buildList {
            // The custom entry always comes first, with a null brand, and is checked in custom
            // mode.
            add(MicClassifyBean(customSelected.value == true, null, clickFun))
            brandList.forEach { brand ->
                add(
                    MicClassifyBean(
                        customSelected.value == false && selectedBrandModel?.first == brand.id,
                        brand,
                        clickFun
                    )
                )
            }
        }
    }


    /** Generate a list data for a specific brand's microphone model */
    private fun createOthersModels(brandId: Int?): List<MicModelBean> {
        // A null brandId or an unknown id gives an empty list. A model is checked when its brand
        // and model ids equal selectedBrandModel.
        return brandList.find { brandId != null && it.id == brandId }?.let { brand ->
            brand.models.map { m ->
                MicModelBean(selectedBrandModel == Pair(brand.id, m.id), brand, m, ::micSensitivityOtherModelsClick)
            }
        } ?: emptyList()
    }


    override fun onCleared() {
        super.onCleared()
        // Only the long-lived listener is removed here, because each listener from awaitBrandModel
        // removes itself on success or in its catch.
        device?.removeListener(deviceListener)
    }
}
