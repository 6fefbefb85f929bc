/*
 * Consent screen that inflates its layout, finds its views by resource id, fills in localized
 * strings, and wires the click handlers. Accepting records consent with LegalManager and
 * PrefsFacade, then pops the page; "not now" and the logo both store a refusal and pop. The EULA
 * link pushes FragPrivacyDetailsTxT with the name "EULA" into the container given by fragInfo. The
 * privacy link opens PrivacyWebActivity with a URL resolved for the app's default language.
 * setFragInfo has to be called before the EULA link is tapped, otherwise that tap builds the
 * detail page but never shows it.
 */
package com.zentalia.privacy

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quavorio.legallib.LegalConfig
import com.quavorio.legallib.LegalManager
import com.galsaza.action.PrefsFacade
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.model.DataFragInfo
import com.galsaza.utils.ProjectConfig
import com.galsaza.view.component.ComponentButton
import com.galsaza.view.pagesmsccontent.PageNavigator
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.util.DrawableTextUtils
import java.util.Locale

/**
 * 隐私协议第一步同意页面
 *
 * 提供最终用户许可协议与隐私声明的入口，并处理接受或拒绝。
 */
class FragPrivacyStep1 : FragPrivacyBase() {
    /**
     * All view fields stay null until initView looks them up; because every use is a safe call, a
     * view id missing from the layout just skips that text or click handler.
     */
    private var rootView: View? = null
    private var titleText: TextView? = null
    private var eulaText: TextView? = null
    private var privacyView: View? = null
    private var privacyText: TextView? = null
    private var acceptButton: ComponentButton? = null
    private var declineButton: ComponentButton? = null
    private var logoImage: ImageView? = null
    /**
     * Supplies the frameId that the EULA detail page is added into; if it is null, onEulaClick
     * does nothing visible.
     */
    private var fragInfo: DataFragInfo? = null

    override fun onBackKeyDown() {
        super.onBackKeyDown()
    }

    /**
     * Has to run after initView, or each safe call would find a null view and no listener would be
     * attached.
     */
    override fun bindSlots() {
        super.bindSlots()
        declineButton?.setOnClickListener { onNotNowClick(it) }
        logoImage?.setOnClickListener { onCancelClick(it) }
        acceptButton?.setOnClickListener { onAcceptClick(it) }
        eulaText?.setOnClickListener { onEulaClick(it) }
        privacyView?.setOnClickListener { onPrivacyClick(it) }
    }

    fun setFragInfo(dataModel: DataFragInfo?) {
        this.fragInfo = dataModel
    }

    /**
     * Both this and onCancelClick store a refusal and pop the page, so the decline button and the
     * logo behave the same way.
     */
    private fun onNotNowClick(view: View) {
        PrefsFacade.setAcceptPrivacy(false)
        PageNavigator.popBackStack(activity)
    }

    private fun onCancelClick(view: View) {
        PrefsFacade.setAcceptPrivacy(false)
        PageNavigator.popBackStack(activity)
    }

    /**
     * If there is no context, LegalManager.accept is skipped, but the preference is still stored
     * as accepted.
     */
    private fun onAcceptClick(view: View) {
        context?.let { LegalManager.accept(it) }
        PrefsFacade.setAcceptPrivacy(true)
        PageNavigator.popBackStack(activity)
    }

    private fun onEulaClick(view: View) {
        val fragPrivacyDetailsTxT = FragPrivacyDetailsTxT()
        // The config value only decides whether the link works; the text itself is loaded later by
        // the detail page from LegalManager using the type name set below.
        if (!TextUtils.isEmpty(ProjectConfig.instance.getConfigValue("harmanbar_license_agreement_txt"))) {
            fragPrivacyDetailsTxT.getMutableTitleText().value =
                DrawableTextUtils.getDisplayString("jbl_End_User_License_Agreement")
            // "EULA" is later passed to LegalConfig.Type.valueOf in the detail page, so it must
            // match a constant of that enum.
            fragPrivacyDetailsTxT.setFileName("EULA")
            // The title and file name are set before the fragment is added, so its initView
            // already sees them.
            fragInfo?.let {
                PageNavigator.addFragment(activity, it.frameId, fragPrivacyDetailsTxT, true)
            }
        }
    }

    private fun onPrivacyClick(view: View) {
        // The locale carries only the language, with empty country and variant, for the URL
        // lookup.
        val language = LocaleLanConfigUtil.getDefaultAppLan()
        val locale = Locale(language, "", "")
        // Without an activity the URL is null, and the empty check below ends the handler without
        // starting anything.
        val url = if (activity != null) {
            LegalManager.getLegalUrl(activity!!, LegalConfig.Type.PRIVACY, locale)
        } else {
            null
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The URL is passed to PrivacyWebActivity under the extra key "url".
        val i = Intent(context, PrivacyWebActivity::class.java)
        i.putExtra("url", url)
        startActivity(i)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the root's layout parameters from XML are not applied;
        // the order inflate, initView, bindSlots matters because each later step reads the views
        // found by the one before.
        rootView = inflater.inflate(ResourceIds2.privacyStep1Layout, null)
        initView()
        bindSlots()
        initUtils()
        return rootView
    }

    override fun initView() {
        super.initView()
        titleText = rootView?.findViewById(ResourceIds.titleText)
        eulaText = rootView?.findViewById(ResourceIds.eulaText)
        privacyView = rootView?.findViewById(ResourceIds.privacyView)
        privacyText = rootView?.findViewById(ResourceIds.privacyText)
        acceptButton = rootView?.findViewById(ResourceIds.acceptButton)
        declineButton = rootView?.findViewById(ResourceIds.declineButton)
        logoImage = rootView?.findViewById(ResourceIds.logoImage)
        // Texts are set only after the lookups above, since bindTexts writes through the view
        // fields.
        bindTexts()
    }

    private fun bindTexts() {
        titleText?.text = DrawableTextUtils.getDisplayString("to_continue_using_this_app_please_accept")
        eulaText?.text = DrawableTextUtils.getDisplayString("jbl_End_User_License_Agreement")
        privacyText?.text = DrawableTextUtils.getDisplayString("jbl_Harman_Privacy_Statement")
    }

    override fun initUtils() {
        super.initUtils()
    }
}
