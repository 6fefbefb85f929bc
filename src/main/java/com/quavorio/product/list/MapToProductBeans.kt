package com.quavorio.product.list

import app.calvolin.ui.BaseProductUIBean
import app.productconfig.ProductConfigHelper
import com.quavorio.command.one.bean.GetGroupInfo
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CamV5DeviceInfo
import com.quavorio.discover.bean.HomeV5DeviceInfo
import com.quavorio.discover.bean.LuxuryV5DeviceInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.bean.CalvoLinV5Device
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.PortableV5Device
import com.quavorio.discover.bean.V2DeviceProxy
import com.ralteto.one.configuration.model.ProductCategory

/**
 * Groups the devices by product category, builds the list items for each
 * group and returns them sorted for display. Devices without a known
 * category are skipped.
 */
internal suspend fun MyProductsFragment.mapToProductBeansWork(
    connectedDevices: List<BaseDevice<*, *, *, *, *, *>>,
    groups: List<GetGroupInfo>
): List<BaseProductUIBean<*>> {

    val deviceItems: MutableList<BaseProductUIBean<*>> = mutableListOf()
    // Devices whose platform folder maps to no category land under a null key and are dropped by
    // the null branch below.
    val families = connectedDevices.groupBy {
        ProductCategory.findByCategory(ProductConfigHelper.getPlatformFolder(it.deviceId))
    }

    families.forEach { (family, devices) ->
        when (family) {
            ProductCategory.Accessary    -> buildStereoBeans(devices, deviceItems)
            ProductCategory.BandBox      -> addPartyBandCards(devices, deviceItems)
            ProductCategory.CalvoLin,
            ProductCategory.HomeBt       -> {
                // CalvoLin and HomeBt share one branch. Each helper receives only its own device
                // subtype (a One Wi-Fi product of the family is mapped as the One family is), so a
                // device matching none of the four adds no item.
                buildDeviceItems(devices.filterIsInstance<HomeV5DeviceInfo>(), deviceItems)
                mapOne(devices.filterIsInstance<CombinedDevice>(), groups, deviceItems)
                ProductBeanHelper.mapCalvoLinDevices(
                    devices.filterIsInstance<CalvoLinDevice>(),
                    deviceItems,
                    devicesLiveData.value
                )
                ProductBeanHelper.mapV5Devices(
                    devices.filterIsInstance<CalvoLinV5Device>(),
                    deviceItems,
                    devicesLiveData.value
                )
            }
            ProductCategory.PartyLight   -> addPartyLightCards(devices, deviceItems)
            ProductCategory.Cam          -> groupCamDevices(devices.filterIsInstance<CamV5DeviceInfo>(), deviceItems)
            // V2 proxies are mapped before V5 portables, but the final sort decides display order.
            ProductCategory.Portable     -> {
                ProductBeanHelper.mapPortableDevices(
                    devices.filterIsInstance<V2DeviceProxy>(),
                    deviceItems,
                    devicesLiveData.value
                )
                mapV5Device2(devices.filterIsInstance<PortableV5Device>(), deviceItems)
            }
            ProductCategory.Luxury       -> buildProductItems(devices.filterIsInstance<LuxuryV5DeviceInfo>(), deviceItems)
            // Only this branch uses the group info, to build beans for OnePlatform devices.
            ProductCategory.OnePlatform  -> mapOne(devices, groups, deviceItems)
            null                         -> {}
        }
    }

    // Items are appended group by group in order of first appearance, so sorting here is what
    // fixes display order.
    return deviceItems.toList().sortedWith(itemComparator)
}
