/*
 * Binds each VoiceLanguage to a list row showing its country and language, with a selection icon
 * whose drawable and tint follow the item's isSelected flag.
 */
package com.galsaza.view.pagesmsccontent.menu_settings.jblone

import android.content.Context
import android.widget.ImageView
import app.config2.ThemeColors
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.util.DrawableTextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavorio.bean.VoiceLanguage

class AlexaSettingLanguageAdapter(
    context: Context,
    date: MutableList<VoiceLanguage>
) : BaseQuickAdapter<VoiceLanguage, BaseViewHolder>(ResourceIds2.languageItemLayout, date) {

    override fun convert(holder: BaseViewHolder, item: VoiceLanguage) {
        holder.setText(ResourceIds.countryText, item.countries)
        // The icon is made visible unconditionally just after this, so isSelected ends up choosing
        // only its drawable and tint.
        holder.setText(ResourceIds.languageText, item.language).setVisible(ResourceIds.selectedIcon, item.isSelected)

        // The selectedIcon view must be an ImageView or this cast throws.
        val view = holder.getView(ResourceIds.selectedIcon) as ImageView
        holder.setVisible(ResourceIds.selectedIcon, true)
        if (item.isSelected) {
            view.setImageDrawable(DrawableTextUtils.getDrawable("shape_security_selected"))
            // The same color is given for both states of the list, so the tint stays fixed
            // whatever the view's state.
            view.imageTintList = DrawableTextUtils.createSelectedColorList(ThemeColors.selectedTint, ThemeColors.selectedTint)
        } else {
            view.setImageDrawable(DrawableTextUtils.getDrawable("shape_security_unselected"))
            view.imageTintList = DrawableTextUtils.createSelectedColorList(ThemeColors.unselectedTint, ThemeColors.unselectedTint)
        }
    }
}
