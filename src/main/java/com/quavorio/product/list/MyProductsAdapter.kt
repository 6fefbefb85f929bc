package com.quavorio.product.list

import androidx.databinding.ViewDataBinding
import app.databinding.AbortBinding
import app.databinding.BatteryAreaBindingBase
import app.databinding.MyProductsBinding3
import app.calvolin.ui.OneHarmanCastMultiChannelUIBean
import com.quavorio.product.list.bean.OneHarmanCastStereoUiBean
import app.calvolin.ui.BaseProductUIBean
import app.calvolin.ui.DeviceUIBean
import app.calvolin.ui.GeneralProductUIBean
import app.calvolin.ui.PartyLightGroupUIBean
import app.databinding.BatteryBinding
import app.databinding.BatteryStatusBinding2
import app.databinding.MyProductsBinding
import app.databinding.MyProductsBinding11
import app.databinding.MyProductsBinding2
import app.databinding.MyProductsBinding7
import app.databinding.MyProductsBinding9
import app.databinding.MyProductsFragmentBinding
import app.databinding.MyProductsItemBinding2
import app.databinding.ProductListBinding3
import com.quavorio.BaseMultiAdapter
import com.quavorio.BindingAdapters
import com.quavorio.product.list.bean.CamV5StereoUiBean
import com.quavorio.product.list.bean.CamV5UIBean
import com.quavorio.product.list.bean.HomeBTV5StereoUIBean
import com.quavorio.product.list.bean.LuxuryV5UiBean
import com.quavorio.product.list.bean.OneProductUIBean
import com.quavorio.product.list.bean.PortableStereoUIBean
import com.quavorio.product.list.bean.V5DeviceGeneralUIBean

/**
 * The product cards of the device list. Each bean's viewType is an EnumViewHolderType ordinal,
 * which picks the card layout; the card is bound to its bean and to the fragment, which handles
 * its clicks.
 */
class MyProductsAdapter(private val fragment: MyProductsFragment) :
    BaseMultiAdapter<BaseProductUIBean<*>>(emptyList()) {

    override fun isSameItem(oldItem: BaseProductUIBean<*>, newItem: BaseProductUIBean<*>): Boolean {
        return oldItem.viewType == newItem.viewType && oldItem.dataSource == newItem.dataSource
    }

    override fun isSameContent(oldItem: BaseProductUIBean<*>, newItem: BaseProductUIBean<*>): Boolean {
        return oldItem == newItem
    }

    override fun getItemType(position: Int): Int {
        return getItem(position)?.viewType ?: EnumViewHolderType.GENERAL.ordinal
    }

    override fun getLayoutId2(viewType: Int): Int {
        return EnumViewHolderType.layoutIdForOrdinal(viewType) ?: EnumViewHolderType.GENERAL.layoutId
    }

    override fun bindItem(binding: ViewDataBinding, position: Int) {
        val bean = getItem(position) ?: return
        when (binding) {
            is MyProductsBinding2 -> {
                binding.setProduct(bean as? OneProductUIBean)
                binding.setFragment(fragment)
                binding.setViewLifecycleOwner(fragment.viewLifecycleOwner)
            }
            is MyProductsBinding -> {
                binding.setProduct(bean as? HomeBTV5StereoUIBean)
                binding.setFragment(fragment)
            }
            is MyProductsBinding7 -> {
                binding.setProductItem(bean as? PartyLightGroupUIBean)
                binding.setFragment(fragment)
            }
            is MyProductsBinding9 -> {
                binding.setProductItem(bean as? PortableStereoUIBean)
                binding.setFragment(fragment)
            }
            is MyProductsBinding11 -> {
                binding.setItem(bean as? DeviceUIBean)
                binding.setFragment(fragment)
            }
            is BatteryBinding -> {
                binding.setDevice(bean as? GeneralProductUIBean)
                binding.setFragment(fragment)
            }
            is MyProductsFragmentBinding -> {
                binding.setBean(bean as? LuxuryV5UiBean)
                binding.setFragment(fragment)
            }
            is ProductListBinding3 -> {
                binding.setBean(bean as? CamV5UIBean)
                binding.setFragment(fragment)
            }
            // the general V5 card's binding takes no bean: its name view gets the device's name, its
            // battery view the bean's battery (hidden when the bean has none: offline) and its status
            // icon the bean's, and a tap on the card goes to the list's click handler as the other
            // cards' taps do
            is BatteryStatusBinding2 -> {
                val card = bean as? V5DeviceGeneralUIBean
                binding.rightText.text = card?.deviceName
                BindingAdapters.setBatteryArea(binding.batteryView, card?.batteryAreaUiBean?.getItems()?.firstOrNull())
                BindingAdapters.setImageResOrClear(binding.statusIcon, card?.statusIconRes)
                binding.root.setOnClickListener { fragment.handleDeviceClick(bean) }
            }
            // the mic set's card binding takes no bean either: its title view gets the device's name,
            // and a tap on the card goes to the list's click handler
            is AbortBinding -> {
                binding.footerText.text = bean.displayName
                binding.root.setOnClickListener { fragment.handleDeviceClick(bean) }
            }
            is MyProductsBinding3 -> {
                binding.setUiBean(bean as? OneHarmanCastMultiChannelUIBean)
                binding.setFragment(fragment)
            }
            is BatteryAreaBindingBase -> {
                binding.setProduct(bean as? OneHarmanCastStereoUiBean)
                binding.setFragment(fragment)
            }
            is MyProductsItemBinding2 -> {
                binding.setItem(bean as? CamV5StereoUiBean)
                binding.setFragment(fragment)
            }
        }
        binding.executePendingBindings()
    }
}
