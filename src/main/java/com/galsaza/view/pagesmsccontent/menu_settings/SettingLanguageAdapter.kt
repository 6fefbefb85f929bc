package com.galsaza.view.pagesmsccontent.menu_settings

import appres.LayoutIds
import app.ids.ResourceIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galsaza.action.lan.LocaleLan

/**
 * Each row shows the language name for item.value. isSelected controls the indicator.
 */
class SettingLanguageAdapter(date: MutableList<SettingLanItem>) :
    BaseQuickAdapter<SettingLanItem, BaseViewHolder>(
        LayoutIds.itemSettingLanguage, date
    ) {
    override fun convert(holder: BaseViewHolder, item: SettingLanItem) {

        holder.setText(ResourceIds.languageName, LocaleLan.getLanguageDisplayName(item.value))

        // The indicator is made visible only on the selected row.
        holder.setVisible(ResourceIds.languageIndicator, item.isSelected)
    }
}
