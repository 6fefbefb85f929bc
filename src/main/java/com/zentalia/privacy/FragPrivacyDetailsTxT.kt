/*
 * Shows one legal document, picked by fileName: the open-source licenses file comes from a bundled
 * asset, and any other name comes from LegalManager by type name and language. If the content is
 * an https link, it opens in an external viewer instead of showing as text. The bound layout
 * receives this fragment and the lifecycle owner, so the LiveData fields drive what it shows.
 * setFileName has to run before the view is built, because initView reads fileName once; the name
 * is kept across recreation through the saved-state bundle. After ten counted clicks, debugEnabled
 * turns on, and toggleCustomUserId then sets or clears a beta-test user ID kept by
 * RemoteConfigHelper.
 */
package com.zentalia.privacy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.click.MultiClickListener
import com.quavorio.ToastUtils2
import com.quavorio.isTrue
import com.quavorio.legallib.LegalConfig
import com.quavorio.legallib.LegalManager
import com.galsaza.app.config.RemoteConfigHelper
import com.galsaza.utils.ProjectConfig
import com.galsaza.view.pagesmsccontent.PageNavigator
import app.databinding.PrivacyDetailsBinding3
import app.dialog3.InputDialog
import logging.AppLogger
import app.util2.StatusBarUtil

/**
 * 隐私详情文本展示页面
 *
 * 从本地文件或 LegalManager 加载协议内容；内容为 https 链接时交由系统浏览器打开。
 * 连续点击可显示自定义用户 ID 的调试设置。
 */
class FragPrivacyDetailsTxT : FragPrivacyBase() {

    companion object

    private lateinit var binding: PrivacyDetailsBinding3

    /**
     * Only counts 5 to 9 and exactly 10 do anything here: the first range shows a countdown toast,
     * and 10 turns on debug mode; higher counts do nothing.
     */
    private val clickListener: MultiClickListener = object : MultiClickListener(10, Int.MAX_VALUE) {
        override fun onClickCount(v: View, count: Int) {
            if (count in 5..9) {
                // For example, a count of 6 gives 10 - 6 = 4 in the toast.
                val remainingClicks = 10 - count
                ToastUtils2.showPlainMessage(
                    text = String.format("Click more than %d times to display user id banner", remainingClicks)
                )
            } else if (count == 10) {
                enableDebugMode()
            }
        }
    }
    /**
     * Public accessor so that whatever holds this fragment, such as the binding given it in
     * inflateBinding, can attach the listener to a view.
     */
    fun getClickListener(): MultiClickListener = clickListener

    /**
     * A caller can set the title before the view exists, as FragPrivacyStep1 does through
     * getMutableTitleText before adding this page.
     */
    private var titleText = MutableLiveData<String>()
    fun getTitleText(): LiveData<String> = titleText
    fun getMutableTitleText(): MutableLiveData<String> = titleText

    private val licenseText = MutableLiveData<String>()
    fun getLicenseText(): LiveData<String> = licenseText

    /**
     * Starts false, and only enableDebugMode sets it; nothing here sets it back to false.
     */
    private val debugEnabled = MutableLiveData(false)
    fun getDebugEnabled(): LiveData<Boolean> = debugEnabled

    /**
     * Has no value until initView reaches the custom-ID step, so an early return there leaves it
     * unset.
     */
    private val customIdEnabled = MutableLiveData<Boolean>()
    fun getCustomIdEnabled(): LiveData<Boolean> = customIdEnabled

    private val customIdMessage = MutableLiveData<String>()
    fun getCustomIdMessage(): LiveData<String> = customIdMessage

    /**
     * Any value other than the licenses asset name must match a LegalConfig.Type constant name
     * exactly (FragPrivacyStep1 passes "EULA"), because initView resolves it with enum valueOf,
     * which throws for unknown names, including this empty default.
     */
    private var fileName = ""
    fun setFileName(fileName: String) {
        this.fileName = fileName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppLogger.d("UI", "page=${FragPrivacyDetailsTxT::class.java.simpleName}:onCreate")
        // The binding must exist before initView and bindSlots run; the whole sequence repeats
        // each time the view is recreated.
        binding = inflateBinding(inflater, container)
        initView()
        bindSlots()
        initUtils()
        return binding.root
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PrivacyDetailsBinding3 {
        val b = PrivacyDetailsBinding3.inflate(inflater, container, false)
        b.setFragment(this)
        // Setting the lifecycle owner lets the binding observe the LiveData fields, so values set
        // later in initView or toggleCustomUserId reach the layout.
        b.lifecycleOwner = this
        return b
    }

    /**
     * onCreate runs before onCreateView, so a restored name is already in place when initView
     * reads it; without a saved key, the value from setFileName is kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString("fileName")?.let { fileName = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("fileName", fileName)
    }

    override fun initView() {
        super.initView()
        // Only the exact licenses asset name reads from the bundled asset; every other name goes
        // to LegalManager together with the status-bar legal language.
        val content = when (fileName) {
            "harmanbar_open_source_licenses.txt" ->
                ProjectConfig.instance.readAsset(fileName)
            else -> {
                // If the fragment has no context, the method returns here and skips both the text
                // and the custom-ID setup.
                val ctx = context ?: return
                LegalManager.getLegalContent(ctx, LegalConfig.Type.valueOf(fileName), StatusBarUtil.getLegalLanguage())
            }
        }
        // Each tab is doubled to widen the indentation, so "\tA" becomes "\t\tA".
        var displayText = content.replace("\t", "\t\t")
        // Blank content returns before the custom-ID state is set, so that block runs only when
        // there is text or a link.
        if (displayText.isBlank()) return

        // When content is an external URL (starts with "https"), open it in the system
        // browser instead of displaying it as text.
        if (displayText.startsWith("https")) {
            val uri = Uri.parse(displayText)
            // In this branch licenseText is never set, so the page shows no body text while the
            // external viewer opens.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } else {
            licenseText.value = displayText
        }

        // Both the flag and the message are read fresh from RemoteConfigHelper each time the view
        // is built, so they match any ID set on an earlier visit.
        customIdEnabled.value = RemoteConfigHelper.hasBetaTestUserId()
        customIdMessage.value = if (RemoteConfigHelper.hasBetaTestUserId()) {
            String.format(
                "This user id [%s] will be applied in the api of /content/product-support-list",
                RemoteConfigHelper.getBetaTestUserId()
            )
        } else {
            "There's no user id be applied in the api of /content/product-support-list"
        }
    }

    private fun enableDebugMode() {
        debugEnabled.value = true
    }

    /**
     * When an ID is already active, it is cleared straight away with no dialog; otherwise the
     * dialog asks for one.
     */
    fun toggleCustomUserId() {
        if (customIdEnabled.value.isTrue()) {
            RemoteConfigHelper.setBetaTestUserId(null)
            customIdMessage.value = "There's no user id be applied in the api of /content/product-support-list"
            customIdEnabled.value = false
        } else {
            // The first callback receives the entered ID and turns the custom ID on; the second
            // clears it, leaving the same state as the enabled branch above.
            InputDialog(
                requireContext(),
                { userId ->
                    ToastUtils2.showPlainMessage(text = "Custom User ID set to: $userId")
                    RemoteConfigHelper.setBetaTestUserId(userId)
                    customIdMessage.value = String.format(
                        "This user id [%s] will be applied in the api of /content/product-support-list",
                        userId
                    )
                    customIdEnabled.value = true
                },
                {
                    ToastUtils2.showPlainMessage(text = "Clean Custom User ID")
                    RemoteConfigHelper.setBetaTestUserId(null)
                    customIdMessage.value = "There's no user id be applied in the api of /content/product-support-list"
                    customIdEnabled.value = false
                }
            ).show()
        }
    }

    /**
     * After the base handling, this page is popped through PageNavigator.
     */
    override fun onBackKeyDown() {
        super.onBackKeyDown()
        PageNavigator.popBackStack(activity)
    }
}
