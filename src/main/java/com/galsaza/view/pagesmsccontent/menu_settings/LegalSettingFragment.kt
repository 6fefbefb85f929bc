/*
 * Shows the legal settings page: three fixed rows for the end-user licence, the privacy policy and
 * open-source licences, plus a record-number row that is shown only for Chinese app languages.
 * onCreateView inflates the data binding first, then initView builds the rows and the adapter, and
 * bindSlots attaches a click handler that dispatches on item_type. The text documents open as
 * FragPrivacyDetailsTxT pages in fragInfo's frame, while the privacy policy opens a URL from
 * LegalManager in PrivacyWebActivity.
 */
package com.galsaza.view.pagesmsccontent.menu_settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.LegalSettingFragmentBinding
import appres.StringIds
import com.quavorio.isAlternateAppFlavor
import com.quavorio.legallib.LegalConfig
import com.quavorio.legallib.LegalManager
import com.quavorio.log.DebugLog
import com.zentalia.privacy.FragPrivacyDetailsTxT
import com.zentalia.privacy.PrivacyWebActivity
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.model.DataFragInfo
import com.galsaza.utils.NavigationBarUtils
import com.galsaza.utils.ProjectConfig
import com.galsaza.view.pagesmsccontent.ContainerActivity
import com.galsaza.view.pagesmsccontent.FragTabBackBase
import com.galsaza.view.pagesmsccontent.PageNavigator
import java.util.Locale

class LegalSettingFragment : FragTabBackBase() {
    private val logTag = "LegalSettingFragment"
    private lateinit var binding: LegalSettingFragmentBinding
    private var adapter: SettingItemAdapter? = null
    /**
     * Supplies the frame id for the text-document pages; when it is null, those rows do nothing.
     */
    var fragInfo: DataFragInfo? = null
    private val settingItems = ArrayList<ContentSettingItem>()

    private fun buildSettingItems() {
        // Clearing keeps the three rows from doubling if initView runs again.
        settingItems.clear()

        settingItems.add(
            ContentSettingItem().apply {
                title = getString(StringIds.eulaTitle)
                sub_desc = ""
                bvisibleMore = true
                icon_more_name = "ic_arrow_forward_fg_primary"
                item_type = SETTING_ITEM_TYPE.OPTION_1
            }
        )
        settingItems.add(ContentSettingItem().apply {
            title = getString(StringIds.privacyPolicyTitle)
            sub_desc = ""
            bvisibleMore = true
            icon_more_name = "ic_arrow_forward_fg_primary"
            item_type = SETTING_ITEM_TYPE.OPTION_2
        })
        settingItems.add(ContentSettingItem().apply {
            title = getString(StringIds.openSourceLicensesTitle)
            sub_desc = ""
            bvisibleMore = true
            icon_more_name = "ic_arrow_forward_fg_primary"
            item_type = SETTING_ITEM_TYPE.OPTION_3
        })
    }

    // The record number is only shown for Chinese app languages.
    private fun updateRecordNumber() {
        val selectLan = LocaleLanConfigUtil.getDefaultAppLan()
        DebugLog.debug(logTag, "selectLan: $selectLan")
        // The match is case-insensitive and can fall anywhere in the tag, so "zh", "zh_CN" or
        // "ZH-Hant" show the row and "en" hides it.
        val flag = selectLan.contains("ZH", true)
        if (flag) {
            binding.layoutRecordNumber.visibility = View.VISIBLE
            // isAlternateAppFlavor selects one of two fixed record-number strings.
            val title = when (isAlternateAppFlavor()) {
                true -> {
                    "备案号：粤ICP备2022087735号-9A"
                }
                else -> {
                    "备案号：粤ICP备2022087735号-5A"
                }
            }
            binding.titleText.text = title
            // The listener is attached only when the row is visible, and a tap goes through
            // openBeianSite.
            binding.layoutRecordNumber.setOnClickListener {
                openBeianSite()
            }
        } else {
            binding.layoutRecordNumber.visibility = View.GONE
        }
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): LegalSettingFragmentBinding =
        LegalSettingFragmentBinding
            .inflate(inflater, container, false).apply {
                // Setting fragment and lifecycleOwner lets layout expressions call back into this
                // fragment and observe LiveData with the view's lifecycle.
                fragment = this@LegalSettingFragment
                lifecycleOwner = viewLifecycleOwner
            }

    private fun FragTabBackBase.onSettingItemClick(i: Int, settingItem: ContentSettingItem) {
        // Rows are dispatched by item_type, which buildSettingItems assigns once each as OPTION_1
        // to OPTION_3; any other type is ignored.
        when (settingItem.item_type) {
            SETTING_ITEM_TYPE.OPTION_1 -> {
                val frg = FragPrivacyDetailsTxT()
                frg.getMutableTitleText().value = settingItem.title
                // The EULA text is loaded by this fixed file name.
                frg.setFileName("EULA")
                fragInfo?.let {
                    PageNavigator.replaceFragment(activity, it.frameId, frg, true)
                }
            }
            SETTING_ITEM_TYPE.OPTION_2 -> {
                val language = LocaleLanConfigUtil.getDefaultAppLan()
                // The Locale is built from the app language tag alone, with empty country and
                // variant, and LegalManager resolves the privacy URL for that locale.
                val currentLocale = Locale(language, "", "")
                // With no activity, url stays null and nothing opens.
                val url = activity?.let {
                    LegalManager.getLegalUrl(
                        it,
                        LegalConfig.Type.PRIVACY, currentLocale
                    )
                }
                // A null or empty URL opens nothing; otherwise the URL is passed to
                // PrivacyWebActivity under the "url" extra.
                if (!url.isNullOrEmpty()) {
                    val intent = Intent(context, PrivacyWebActivity::class.java)
                    DebugLog.debug(logTag, "Legal url: $url")
                    intent.putExtra("url", url)
                    startActivity(intent)
                }
            }
            SETTING_ITEM_TYPE.OPTION_3 -> {
                val frg = FragPrivacyDetailsTxT()
                // The licence file name comes from project configuration; if the key is missing or
                // empty, the tap does nothing.
                val licenseFile = ProjectConfig.instance.getConfigValue("harmanbar_open_source_licenses_txt")
                if (!licenseFile.isNullOrEmpty()) {
                    frg.getMutableTitleText().value = settingItem.title
                    frg.setFileName(licenseFile)
                    fragInfo?.let {
                        PageNavigator.replaceFragment(activity, it.frameId, frg, true)
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun bindSlots() {
        super.bindSlots()
        // adapter exists only after initView, which onCreateView runs before this.
        adapter?.setListener { i, settingItem -> onSettingItemClick(i, settingItem) }
    }

    override fun initUtils() {
        super.initUtils()
    }

    override fun initView() {
        super.initView()
        buildSettingItems()
        adapter = SettingItemAdapter(activity).apply { setItems(settingItems) }
        binding.legalList.adapter = adapter
        updateRecordNumber()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // binding is lateinit, and both initView (binding.legalList) and updateRecordNumber read
        // it, so it must be assigned first or an UninitializedPropertyAccessException is thrown.
        binding = inflateBinding(inflater, container)
        DebugLog.info(logTag, "page=" + javaClass.simpleName + ":onCreate")
        initView()
        bindSlots()
        initUtils()
        return binding.root
    }

    override fun onBackKeyDown() {
        super.onBackKeyDown()
        // In ContainerActivity the whole activity finishes without popping; elsewhere only the top
        // back-stack entry is popped.
        if (activity is ContainerActivity) {
            activity?.finish()
        } else {
            PageNavigator.popBackStack(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let { NavigationBarUtils.applyNavigationBarStyle(it) }
    }

    private fun openBeianSite() {
        // If no app can handle the view intent, the ActivityNotFoundException is caught and the
        // tap has no visible effect.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn"))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
