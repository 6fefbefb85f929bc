/*
 * Shows a product-information screen for one device, backed by PLProdInfoViewModel: a notice card,
 * a usage row, an update row with a badge, and links to a quick start guide, an add-product web
 * page and a FAQ page. onCreate leaves at once unless the view model reports a single device;
 * otherwise it sets up the views, binds the LiveData observers and checks whether usage is
 * supported. onResume refetches data on each visit. The update row opens PLOtaActivity and waits
 * for its result over a local broadcast; finish reports that result through sendRouteResult.
 */
package com.quavorio.product.info

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.click.sendRouteResult
import app.click.setGone
import app.click.setVisible
import app.databinding.MainLayoutBinding
import app.ids.DrawableRes
import ids.ResourceIds
import app.net.IntegrityGuard
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import app.util2.StatusBarUtil
import com.quavorio.getProjectName
import com.quavorio.http.ApiServicesRepo
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.partylight.PLOtaActivity
import com.quavorio.partylight.getGuideUrl
import com.quavorio.partylight.util.SyncPushReceiver
import com.quavorio.webview.AddNewProductHybridActivity
import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PLProdInfoActivity : AppCompatActivity() {

    /**
     * Scoped to this activity through viewModels(), so the device and its LiveData survive
     * configuration changes.
     */
    private val viewModel: PLProdInfoViewModel by viewModels()

    /**
     * Lazy, so inflation happens on first access, which is setContentView in onCreate.
     */
    private val binding: MainLayoutBinding by lazy { MainLayoutBinding.inflate(layoutInflater) }

    /**
     * Starts false and is set only when the OTA screen sends back a result; finish reports
     * whatever value it holds at that moment.
     */
    private var updated = false

    /**
     * Each observer is tied to this activity's lifecycle; a null value hides the matching view.
     */
    private fun observeViewModel() {
        viewModel.devInfo.observe(this) { notice -> updateNoticeText(notice) }
        viewModel.batteryLevel.observe(this) { minutes -> updateUsageText(minutes) }
        viewModel.readyState.observe(this) { ready -> setVisibilityFromFlag(ready) }
    }

    private fun setVisibilityFromFlag(visible: Boolean) {
        val target = binding.fourthItemBinding.badgeView
        if (visible) {
            target.setVisible()
        } else {
            target.setGone()
        }
    }

    /**
     * Any non-null string, empty included, shows the card; only null hides it.
     */
    private fun updateNoticeText(text: String?) {
        val target = binding.firstCardBinding.root
        if (text == null) {
            target.setGone()
        } else {
            target.setVisible()
            binding.firstCardBinding.secondText.text = text
        }
    }

    /**
     * Visibility is applied to llUsage while the text goes into the second card, so both must sit
     * in the same usage section of the layout.
     */
    private fun updateUsageText(minutes: Int?) {
        val target = binding.llUsage
        if (minutes == null) {
            target.setGone()
        } else {
            target.setVisible()
            binding.secondCardBinding.secondText.text = formatDuration(minutes)
        }
    }

    private fun openQuickStartGuide() {
        val modelName = viewModel.device?.deviceId.orEmpty()

        val intent = Intent(this@PLProdInfoActivity, QuickStartGuideWebActivity::class.java)
        intent.putExtras(
            bundleOf(
                "quick_start_guide_url" to getGuideUrl(modelName)
            )
        )
        startActivity(
            intent
        )
    }

    private fun openAddProductWeb() {
        viewModel.device?.deviceId?.let {
            AddNewProductHybridActivity.launchWithPid(this, it)
        }
    }

    /**
     * These take a View only so they fit setOnClickListener as method references; the argument is
     * never read.
     */
    private fun onBackClick(v: View) {
        finish()
    }

    private fun onUpdateRowClick(v: View) {
        onUpdateClick()
    }

    private fun onAddProductClick(v: View) {
        openAddProductWeb()
    }
    private fun onQuickStartClick(v: View) {
        openQuickStartGuide()
    }

    /**
     * 处理支持横幅点击事件，在浏览器中打开 FAQ 网页
     */
    private fun onSupportBannerClick(v: View) {
        onProductSupportClick2()
    }

    /**
     * For example, 135 minutes gives hours = 2, so the result is the hours string for "2", a
     * space, then "15 " and the minutes unit; 45 minutes skips the hours part and gives "45 " plus
     * the unit.
     */
    private fun formatDuration(minutes: Int): String {
        val builder = StringBuilder()
        val hours = minutes / 60
        if (hours > 0) {
            builder.append(getString(ResourceIds.hoursFormat, hours.toString()))
            builder.append(" ")
        }
        builder.append((minutes % 60).toString()).append(" ")
        builder.append(getString(ResourceIds.minutesUnit))
        return builder.toString()
    }

    /**
     * Wires the rows: the fourth is update, the third is add product, the second is the quick
     * start guide and the first is the support banner.
     */
    private fun setupViews() {
        binding.headerBinding.headerTitle.text = getString(ResourceIds.productInfoTitle)
        binding.headerBinding.backButton.setOnClickListener(::onBackClick)


        binding.thirdItemBinding.root.background = null
        binding.secondItemBinding.root.background = null

        binding.firstCardBinding.firstText.text = getString(ResourceIds.noticeTitle)

        binding.fourthItemBinding.root.setOnClickListener(::onUpdateRowClick)
        binding.fourthItemBinding.titleText.text = getString(ResourceIds.updateTitle)

        binding.secondCardBinding.firstText.text = getString(ResourceIds.usageTitle)

        binding.thirdItemBinding.root.setOnClickListener(::onAddProductClick)
        binding.thirdItemBinding.titleText.text = getString(ResourceIds.addProductTitle)

        binding.secondItemBinding.root.setOnClickListener(::onQuickStartClick)
        binding.secondItemBinding.titleText.text = getString(ResourceIds.quickStartGuideTitle)
        binding.secondItemBinding.iconImage.setImageResource(DrawableRes.linkIcon)
        // Clearing the tint draws the link icon in its own colors.
        binding.secondItemBinding.iconImage.imageTintList = null

        // 设置支持横幅
        updateSupportBanner()
    }
    
    /**
     * 根据支持 URL 是否有效更新支持横幅的显示
     */
    private fun updateSupportBanner() {
        val pid = viewModel.device?.deviceId
        // The banner shows only when a device is present and its config has a non-blank FAQ
        // URL; the click then opens the FAQ URL.
        val hasValidSupportUrl = if (pid != null) {
            val url = ProductConfigHelper.getModelConfig(pid)?.url
            !url?.urlFaq.isNullOrBlank()
        } else {
            false
        }
        
        // Visibility, label, icon and listener are all set together, so a hidden banner never
        // carries a click handler from this method.
        if (hasValidSupportUrl) {
            binding.firstItemBinding.root.setVisible()
            binding.firstItemBinding.titleText.text = getString(ResourceIds.productSupportTitle)
            binding.firstItemBinding.iconImage.setImageResource(DrawableRes.linkIcon)
            binding.firstItemBinding.root.setOnClickListener(::onSupportBannerClick)
        } else {
            binding.firstItemBinding.root.setGone()
        }
    }


    /**
     * Runs in lifecycleScope, so the await below is cancelled if the activity is destroyed first;
     * the !! throws if there is no device.
     */
    private fun onUpdateClick() {
        lifecycleScope.launch {
            val args = bundleOf(
                "uid" to viewModel.device!!.uuid
            )

            // The action and extra key are prefixed with the OTA activity's class name, so the
            // receiver matches only that screen's result broadcast.
            val routeResultAction = PLOtaActivity::class.java.name + ".routeResultAction"
            val routeResultKey = PLOtaActivity::class.java.name + ".routeResult"
            val completableDeferred = CompletableDeferred<Boolean?>()
            val syncRouteActivityPushReceiver =
                SyncPushReceiver(
                    routeResultAction,
                    this@PLProdInfoActivity,
                    completableDeferred,
                    routeResultKey,
                )

            // Registered before the OTA screen starts, so a result sent while it runs is not
            // missed.
            LocalBroadcastManager.getInstance(this@PLProdInfoActivity).registerReceiver(
                syncRouteActivityPushReceiver,
                IntentFilter(routeResultAction)
            )


            val intent = Intent(this@PLProdInfoActivity, PLOtaActivity::class.java)
            intent.putExtras(args)

            startActivity(intent)
            // Suspends until the receiver completes the deferred; a null result counts as not
            // updated.
            updated = completableDeferred.await() ?: false
        }
    }

    /**
     * Every call to finish, including the back button and the early exit in onCreate, sends the
     * update result before closing.
     */
    override fun finish() {
        sendRouteResult(updated)
        super.finish()
    }


    /**
     * 打开产品的 FAQ 网页
     */
    private fun onProductSupportClick2() {
        // Repeats the banner's config lookup at click time and logs, rather than throws, when the
        // PID or FAQ URL is missing.
        val pid = viewModel.device?.deviceId
        if (pid != null) {
            val faqUrl = ProductConfigHelper.getModelConfig(pid)?.url?.urlFaq

            if (!faqUrl.isNullOrBlank()) {
                openUrlInBrowser(faqUrl)
            } else {
                DebugLog.error(TAG, "onProductSupportClick() >>> empty faq url for PID[$pid]")
            }
        } else {
            DebugLog.error(TAG, "onProductSupportClick() >>> missing mainDev pid")
        }
    }

    /**
     * 在浏览器中打开 URL
     */
    private fun openUrlInBrowser(linkUrl: String) {
        DebugLog.debug(TAG, "loadingUrlInBrowser Url: $linkUrl")
        // startActivity throws ActivityNotFoundException when no app can handle the URL; catching
        // it keeps the click from crashing the screen.
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(linkUrl)
            startActivity(intent)
        } catch (throwable: Throwable) {
            DebugLog.errorWithThrowable(TAG, "", throwable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate, so the window style is in place before any content is
        // set.
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The return skips setup, so no observers or listeners exist for a screen that is closing.
        if (!viewModel.hasSingleDevice()) {
            finish()
            return
        }
        setupViews()
        observeViewModel()
        readProductUsage2()
    }

    override fun onResume() {
        super.onResume()
        // 每次进入界面都重新拉取数据
        viewModel.fetchData()
    }

    /**
     * The version name is read on the calling thread; the network check then runs in a new scope
     * on AppDispatchers.singleDispatcher.
     */
    private fun readProductUsage2() {
        val info = packageManager.getPackageInfo(packageName, 0)
        val versionName = info.versionName
        CoroutineScope(AppDispatchers.singleDispatcher).launch {
            val apPublicKey = IntegrityGuard().supportListApiKey()
            val packageName = this@PLProdInfoActivity.packageName
            val projectTag = viewModel.device?.getProjectName()
            // A null versionName is sent as an empty string.
            val appVersion = versionName ?: ""
            // Checks support for this package, app version and project tag; fetchUsage runs only
            // when the answer is true, so unsupported products never fill batteryLevel and the
            // usage row stays hidden.
            val isSupport = ApiServicesRepo.isSupportProductUsage(apPublicKey, packageName, appVersion, projectTag)
            DebugLog2.debug(TAG) { "readProductUsage() >>> supportUsage: $isSupport" }

            if (isSupport) {
                viewModel.fetchUsage()
            }

        }
    }

    companion object {
        private const val TAG = "PLProdInfoActivity"
    }
}
