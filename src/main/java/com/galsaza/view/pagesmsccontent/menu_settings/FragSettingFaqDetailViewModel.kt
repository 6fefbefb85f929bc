/*
 * Builds the list of models to show on the FAQ page. faqList gathers devices from three sources:
 * the device store filtered to supported devices, the local offline cache, and the account's
 * authorised devices that buildDeviceList produces. It then walks the supported model list from
 * product config. A model is kept only when it has both a matching device and a non-blank
 * product-register URL. Each kept model and device pair becomes a ContentSettingItem, and the
 * matched device supplies the colorId used to pick the item's image.
 */
package com.galsaza.view.pagesmsccontent.menu_settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.util.Tools
import com.quavorio.discover.util.Tools.mergeDistinct
import com.quavorio.filterSupportedDevices
import com.quavorio.log.DebugLog2
import com.quavorio.oobe.wifi.LocalCacheAdapter
import com.ralteto.one.configuration.model.ProductCategory
import app.devicecache.AuthDeviceCache
import devices.BtWifiDevice
import devices.BtWifiDeviceAlt
import app.productconfig.ProductConfigHelper
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * FAQ 详情页的 ViewModel，负责构建 FAQ 列表：
 * 只展示已找到对应设备、且配置了产品注册链接（urlProductRegister）的型号。
 */
class FragSettingFaqDetailViewModel(
    weakFragment: WeakReference<Fragment>
) : ViewModel(), DefaultLifecycleObserver {

    private val fragmentRef: WeakReference<Fragment> = weakFragment

    /**
     * 构建 FAQ 列表。
     *
     * 设备来源：[DeviceStore] 中的设备、本地缓存的离线设备以及 [buildDeviceList] 返回的账号设备。
     * 对配置中的每个型号，只有在设备列表中找到对应设备且其型号配置含有非空的
     * `urlProductRegister` 时，才生成一个 [ContentSettingItem]。
     *
     * @return 用于 UI 列表展示的 [ContentSettingItem] 集合。
     */
    suspend fun faqList(): List<ContentSettingItem> {
        val offlineDevices = LocalCacheAdapter.getOfflineDevices()
        val accountDevices = buildDeviceList()
        // 过滤出支持的设备
        val devicesFromStore = DeviceStore.getAllDevices2().filterSupportedDevices()

        // 合并设备列表，顺序为: devicesFromStore、offlineDevices、accountDevices
        val devices = devicesFromStore.mergeDistinct(offlineDevices).mergeDistinct(accountDevices)

        // A null config or null modelList makes the whole chain null, so the elvis at the end
        // returns an empty list instead of failing.
        val config = ProductConfigHelper.getSupportConfig()
        val productRegisterItems = config?.modelList?.mapNotNull {
            // A model matches a device only when the model key equals deviceId exactly; if several
            // devices match, find takes the first in the merged list.
            val d = devices.find { d -> it.key == d.deviceId }
            // The model's full config is looked up by key apart from the modelList entry; a
            // missing config or url block gives a null URL, and the model is dropped.
            val n = ProductConfigHelper.getModelConfig(it.key)
            val urlProductRegister = n?.url?.urlProductRegister
            // 找到了设备且配置中有非空的 urlProductRegister 字段，才展示在 FAQ 列表中
            if (!urlProductRegister.isNullOrBlank() && d != null) {
                // The device is kept with its model entry so the image lookup below can use its
                // colorId.
                d to it
            } else {
                null
            }
        }?.map { (d, model) ->
            ContentSettingItem().apply {
                title = model.value.modelNameWithoutBrand
                model_name = model.value.modelName
                sub_desc = model.key
                bvisibleMore = true
                // The image is resolved from the model key together with the matched device's
                // colorId, so two colour variants of one model can show different images.
                icon_name = ProductConfigHelper.getProductImage(model.key, d?.getColorId())
                icon_more_name = "icon_arrow_outward"
                item_type = SETTING_ITEM_TYPE.OPTION_1
            }
        } ?: emptyList()

        // The message is passed as a lambda and lists every merged device as name(deviceId) beside
        // the titles of the returned items, which shows why a model was left out.
        DebugLog2.debug("FragSettingFaqDetailViewModel") {
            "faqList() called: devices = " +
                    "${devices.joinToString { "${it.getDeviceName()}(${it.deviceId})" }}" +
                    " ret = ${productRegisterItems.joinToString { it.title }}"
        }

        return productRegisterItems
    }

    /**
     * 构建账号下授权设备的列表。
     *
     * 1. 若 [DeviceStore] 中已有同 deviceCrc 的设备实例，则直接复用，避免同一设备出现两份。
     * 2. 否则按设备的产品类别构造一个仅携带 wifiDevice 的设备实例：
     *    [ProductCategory.OnePlatform] 使用 [BtWifiDeviceAlt]，其余使用 [BtWifiDevice]。
     *
     * @return 账号下设备对应的 [BaseDevice] 集合。
     */
    private fun buildDeviceList(): LinkedList<BaseDevice<*, *, *, *, *, *>> {

        val devices = LinkedList<BaseDevice<*, *, *, *, *, *>>()

        // A null result from loadAllDevices leaves the returned list empty.
        AuthDeviceCache.getInstance().loadAllDevices()?.forEach { device ->
            // DeviceStore 按 deviceCrc 查找，复用已有的 BaseDevice 以避免同一设备在列表中出现两份
            val d = DeviceStore.findByCrc(device.deviceCrc)

            if (d != null) {
                devices.add(d)
            } else {
                // 未找到已有的 BaseDevice，根据产品类别构造一个仅携带 wifiDevice 的实例
                val devicePlatform = ProductCategory.findByCategory(
                    ProductConfigHelper.getPlatformFolder(Tools.getProjectName(device.wifiDevice))
                )
                if (devicePlatform == ProductCategory.OnePlatform) {
                    devices.add(BtWifiDeviceAlt(wifiDevice = device.wifiDevice))
                } else {
                    devices.add(BtWifiDevice(wifiDevice = device.wifiDevice))
                }
            }
        }

        return devices
    }

    /**
     * Each lifecycle callback below only calls the default implementation and does no work of its
     * own.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    companion object {}
}
