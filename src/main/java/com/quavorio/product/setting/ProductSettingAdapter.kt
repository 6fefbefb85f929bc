/*
 * Binds a mixed list of ProductSettingRow values to data-binding item layouts for a settings
 * screen hosted by BaseProductSettingsActivity. The ordinal of each row's itemType is its view
 * type, and getLayoutId2 turns that ordinal back into a layout resource. bindItem then gives the
 * inflated binding the activity, a lifecycle owner and the row. isSameItem and isSameContent
 * supply the base adapter's change rules: rows of the same type are the same item, and fields
 * chosen per type decide whether the content changed.
 */
package com.quavorio.product.setting

import androidx.databinding.ViewDataBinding
import com.quavorio.BaseMultiAdapter
import com.quavorio.product.setting.activity.BaseProductSettingsActivity
import app.databinding.ProductSettingToggleBinding2
import app.databinding.ProductSettingTextBinding
import app.databinding.ProductSettingsActivityBinding
import app.databinding.ProductSettingCardBinding
import app.databinding.ProductSettingsActivityBinding3
import app.databinding.ProductSettingsBaseBinding
import app.databinding.SettingListItemBinding
import app.databinding.ProductSettingsBinding13
import app.databinding.ProductSettingInfoBinding
import app.databinding.ProductSettingsBinding3
import app.databinding.ProductSettingsBinding4
import app.databinding.ProductSettingsBinding5
import app.databinding.ProductSettingsBinding7
import app.databinding.ProductSettingsBinding8
import app.databinding.ProductSettingsBinding9
import app.databinding.ProductSettingsIconItemBinding
import app.databinding.ProductSettingsOverlayBinding
import app.databinding.ProductSettingsTextBinding
import app.databinding.ProductSettingTextBindingBase
import app.databinding.ProductSettingItemBindingBase
import app.databinding.ProductSettingsToggleBinding
import app.databinding.ProductSettingsToggleBinding2
import app.databinding.ProductSettingsToggleBinding3
import app.databinding.ProductSettingsToggleBinding4
import app.databinding.ProductToggleBinding
import app.databinding.SettingValueBinding
import app.databinding.ToggleSettingBinding

/**
 * The groups list goes straight to BaseMultiAdapter, which supplies getItem. The activity is kept
 * for the adapter's lifetime and is passed to the bound layouts as their activity variable and
 * their lifecycle owner.
 */
class ProductSettingAdapter(groups: List<ProductSettingRow>, private val activity: BaseProductSettingsActivity) :
    BaseMultiAdapter<ProductSettingRow>(groups) {

    // Hands the activity and the row at this position to whichever item layout the binding belongs to.
    override fun bindItem(binding: ViewDataBinding, position: Int) {
        // This is set before the row lookup, so every binding gets a lifecycle owner even when
        // getItem returns null or no branch below matches the binding type.
        binding.lifecycleOwner = activity
        // When there is no row at this position, the binding gets only its lifecycle owner and no
        // variables.
        getItem(position)?.let { data ->
            when (binding) {
                is SettingValueBinding -> {
                    // SettingValueBinding accepts only a DividerListItem and is never given the
                    // activity. With any other row type, its setting variable keeps whatever it
                    // held before.
                    if(data is DividerListItem) binding.setting = data
                }
                is ProductSettingsIconItemBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    // Each branch binds the row only when the row's runtime type matches. On a
                    // mismatch the layout's row variable keeps its previous value, but the
                    // activity and lifecycle owner are still assigned.
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ProductSettingsBinding13 -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    // The row variable has a different name in different layouts (viewModel,
                    // settings, setting, settingsItem, presenter), so a new layout needs its own
                    // branch that uses its own variable name.
                    if(data is ProductSettingItem) binding.settings = data
                }
                is ProductSettingsBinding7 -> {
                    binding.setActivity(activity)
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.setViewModel(data)
                }
                is ProductSettingsBinding9 -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ProductSettingsBinding5 -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ProductSettingsBinding4 -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.setting = data
                }
                is ProductSettingsActivityBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ProductSettingsBinding3 -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.settingsItem = data
                }
                is ProductSettingTextBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ProductSettingsToggleBinding2 -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is SettingListItemBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    // Only this branch and the SettingValueBinding branch expect a row type other
                    // than ProductSettingItem. This one binds a SettingListItem as presenter.
                    if(data is SettingListItem) binding.presenter = data
                }
                is ProductSettingsActivityBinding3 -> {
                    binding.setActivity(activity)
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.setViewModel(data)
                }
                is ProductSettingsBinding8 -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.presenter = data
                }
                is ProductSettingsToggleBinding3 -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ProductSettingCardBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ProductSettingsToggleBinding4 -> {
                    binding.setActivity(activity)
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.setViewModel(data)
                }
                is ProductSettingsBaseBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.settingsItem = data
                }
                is ProductSettingInfoBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ProductSettingTextBindingBase -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.settings = data
                }
                is ProductSettingItemBindingBase -> {
                    binding.setActivity(activity)
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.setSettings(data)
                }
                is ProductSettingsTextBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ToggleSettingBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ProductSettingToggleBinding2 -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.viewModel = data
                }
                is ProductToggleBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.settingsItem = data
                }
                is ProductSettingsOverlayBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.settingsItem = data
                }
                is ProductSettingsToggleBinding -> {
                    binding.activity = activity
                    binding.lifecycleOwner = activity
                    if(data is ProductSettingItem) binding.setting = data
                }
            }
        }
    }

    /**
     * A view type that fromOrdinal cannot resolve falls back to the UNKNOWN layout instead of
     * failing inflation.
     */
    override fun getLayoutId2(viewType: Int): Int = EnumListItem.fromOrdinal(viewType)?.layoutId ?: EnumListItem.UNKNOWN.layoutId

    /**
     * The view type is the row's itemType ordinal, and getLayoutId2 maps it back through
     * fromOrdinal. For example, a DIVIDER row yields DIVIDER.ordinal, which maps back to
     * DIVIDER.layoutId. A missing row or a null itemType yields UNKNOWN.ordinal, so that position
     * inflates the UNKNOWN layout.
     */
    override fun getItemType(position: Int): Int = getItem(position)?.itemType?.ordinal ?: EnumListItem.UNKNOWN.ordinal


    /**
     * bottomMargin is non-null on every row, so 0 is returned only when there is no row at the
     * position.
     */
    fun getBottomMarginAt(position: Int): Int = getItem(position)?.bottomMargin ?: 0

    /**
     * Only itemType is compared, so any two rows of the same type count as the same item, and
     * isSameContent alone decides whether that item changed.
     */
    override fun isSameItem(old: ProductSettingRow, new: ProductSettingRow): Boolean = (old.itemType == new.itemType)

    override fun isSameContent(old: ProductSettingRow, new: ProductSettingRow): Boolean {
        // For enum constants, identity comparison gives the same result as ==. Rows whose types
        // differ are reported as changed, and two rows with null itemType pass this check.
        if (old.itemType !== new.itemType) {
            return false
        }

        // The divider case is chosen by itemType, not by class, so a DIVIDER row that is not a
        // DividerListItem contributes null for its side. Two ProductSettingItem rows must match on
        // backgroundResId and bottomMargin and also be equal under ==.
        return if (EnumListItem.DIVIDER == old.itemType) {
            val da =
                if (old is DividerListItem) old else null
            val db =
                if (new is DividerListItem) new else null
            // Only titleRes is compared. If neither row is a DividerListItem, both sides are null
            // and the rows count as unchanged. If only one is, the result is false unless that
            // row's titleRes is itself null.
            da?.titleRes == db?.titleRes
        } else if (old is ProductSettingItem && new is ProductSettingItem) {
            (old.backgroundResId == new.backgroundResId
                    && old.bottomMargin == new.bottomMargin
                    && old == new)
        } else {
            // Rows of the same non-divider type that are not both ProductSettingItem, such as two
            // SettingListItem rows, are always reported as unchanged.
            true
        }
    }
}
