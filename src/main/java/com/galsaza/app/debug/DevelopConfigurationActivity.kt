/*
 * Developer settings screen that loads persisted debug flags from MMKV, DebugPreferences and
 * OneCloudReporter into its checkboxes and text fields, then writes each change straight back as
 * the user toggles or types. It builds radio buttons for server hosts and config versions and
 * exposes the selected ids to the data-binding layout through LiveData, and onServerRadioChecked
 * stores the new choice. Two firmware paths fill otaConfig and enable the update button: a fetch
 * task with fixed product and version values, or a picked file copied into the app's Firmware
 * directory. The update button then opens the OTA screen with that config. A separate picker
 * copies a package into the cache, verifies it off the main thread, shows the result, deletes the
 * copy and reports an analytics event, while onActivityResult offers every result to the tap
 * manager before routing by request code.
 */
package com.galsaza.app.debug

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.quavorio.FirebaseEventManager
import com.quavorio.EventUtils.Dimension.EnumVerificationFailReason
import com.quavorio.EventUtils.Dimension.EnumVerificationResult
import com.quavorio.ToastUtils2
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig
import com.quavorio.counterfeit.WebPackageVerifier
import com.quavorio.debug.DebugActivity
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.ota.CalvoLinDeviceOtaFetchTask
import com.quavorio.report.OneCloudReporter
import com.quavorio.smartmic.JaldeTraMicOTAActivity
import com.quavorio.streaming.spotify.SpotifyTapManager
import com.quavorio.streaming.spotify.SpotifyTapManagerProvider
import com.quavorio.streaming.spotify.TapContext
import com.tencent.mmkv.MMKV
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.ids.StringIds
import app.databinding.DevelopConfigurationBinding
import app.thread.AppDispatchers
import app.util2.StatusBarUtil
import app.util2.UriFileCopier
import androidx.core.content.ContextCompat
import logging.AppLogger
import otarecord.OtaRecordStore
import ui.ViewUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The activity is its own click and check-change listener, so one onClick and one onCheckedChanged
 * dispatch on view id; it also serves as the tap manager provider and TapContext.
 */
class DevelopConfigurationActivity : AppCompatActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, SpotifyTapManagerProvider, TapContext {

    companion object {
        private val TAG = DevelopConfigurationActivity::class.java.simpleName

        fun getTag(): String = TAG
    }

    private lateinit var binding: DevelopConfigurationBinding

    private var backButton: ImageView? = null
    private var customerServiceCheckBox: CheckBox? = null
    private var closeAllCheckBox: CheckBox? = null
    private var optionOneCheckBox: CheckBox? = null
    private var optionTwoCheckBox: CheckBox? = null
    private var optionThreeCheckBox: CheckBox? = null
    private var settingsEditText: EditText? = null
    private var oneCloudReportCheckBox: CheckBox? = null
    private var otaFetchButton: Button? = null
    private var otaUpdateButton: Button? = null
    private var packageVerifyButton: Button? = null
    private var versionEditText: EditText? = null

    /**
     * Request codes tell the two document-picker results apart in onActivityResult; they must
     * differ from each other, and a result the tap manager accepts first never reaches that
     * routing.
     */
    private val firmwareRequestCode: Int = 1235
    private val packageVerifyRequestCode: Int = 1236
    /**
     * Filled either by the fetch callback or by a successful firmware copy; stays null until one
     * succeeds, so onOtaUpdateClicked does nothing before then.
     */
    private var otaConfig: RemoteOTAConfig? = null
    /**
     * Host and version ids are read by the layout through the getters below; hostId becomes 0 when
     * no server host is stored.
     */
    private val hostIdLiveData: MutableLiveData<Int> = MutableLiveData()
    private val groupIdLiveData: MutableLiveData<Int> = MutableLiveData()
    private val debugToggleLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Kept so a checked radio id can be mapped back to its ConfigVersionOption; it is empty until
     * bindServerOptions runs, and lookups before then find nothing.
     */
    private var debugGroups: List<ConfigVersionOption> = emptyList()

    /**
     * Lazy, so the manager and its CombinedDevice are built on the first getTapManager call, which
     * can be the first onActivityResult.
     */
    private val spotifyTapManager: SpotifyTapManager by lazy {
        SpotifyTapManager(
            lifecycleScope,
            CombinedDevice()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        AppLogger.debug(
            "UI",
            "page=${DevelopConfigurationActivity::class.java.simpleName}:onCreate"
        )
        ViewUtils.setStatusBarColor(this, true, ContextCompat.getColor(this, StringIds.status_bar_bg))
        // The binding's listener is set to this activity so handlers declared in the layout land
        // on the public methods below.
        binding = DevelopConfigurationBinding.inflate(layoutInflater)
        binding.listener = this
        binding.listener = this
        // Content must be set before initView, because its findViewById calls search this view
        // tree.
        setContentView(binding.root)
        initView()
        bindServerOptions(binding)
    }

    /**
     * Builds a fresh styled radio button per call; both the host and version groups use it.
     */
    private fun createRadioButton(): RadioButton {
        return RadioButton(this).apply {
            setButtonDrawable(DrawableRes.radio_button_selector)
            setTextColor(ContextCompat.getColor(context, StringIds.radio_button_text))
        }
    }

    /**
     * Only the close icon routes here; the other buttons get lambdas in initView.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            ResourceIds.iv_close -> finish()
        }
    }

    /**
     * Each checkbox writes its own flag as soon as it changes; the MMKV keys here must match the
     * ones initView reads back.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppLogger.info(TAG, "onCheckedChanged")
        when (buttonView.id) {
            ResourceIds.cb_show_customer_service -> if (isChecked) {
                MMKV.defaultMMKV().encode("SHOW_CUSTOMER_SERVICE", true)
            } else {
                MMKV.defaultMMKV().encode("SHOW_CUSTOMER_SERVICE", false)
            }

            ResourceIds.cb_show_close_all -> if (isChecked) {
                MMKV.defaultMMKV().encode("SHOW_CLOSE_ALL", true)
            } else {
                MMKV.defaultMMKV().encode("SHOW_CLOSE_ALL", false)
            }

            ResourceIds.cb_option_one -> DebugPreferences.setCircleUpgrade(isChecked)
            ResourceIds.cb_option_two -> DebugPreferences.setUsageTest(isChecked)
            ResourceIds.cb_debug_mode -> DebugPreferences.setUseRemoteBravonixAssistantUrl(isChecked)
            ResourceIds.cb_option_three -> DebugPreferences.setUseRemoteDashboardUrl(isChecked)
            ResourceIds.cb_one_cloud_report_every_time -> OneCloudReporter.setReportEveryTime(isChecked)
        }
    }

    override fun onResume() {
        super.onResume()
        AppLogger.info(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        AppLogger.info(TAG, "onPause")
    }

    override fun onStop() {
        super.onStop()
        AppLogger.info(TAG, "onStop")
    }

    override fun onStart() {
        super.onStart()
        AppLogger.info(TAG, "onStart")
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.info(TAG, "onDestroy")
    }

    /**
     * Looks up the views, attaches listeners, restores stored state and wires the button lambdas.
     */
    private fun initView() {
        backButton = findViewById<ImageView>(ResourceIds.iv_close)
        customerServiceCheckBox = findViewById<CheckBox>(ResourceIds.cb_show_customer_service)
        closeAllCheckBox = findViewById<CheckBox>(ResourceIds.cb_show_close_all)
        optionOneCheckBox = findViewById<CheckBox>(ResourceIds.cb_option_one)
        optionTwoCheckBox = findViewById<CheckBox>(ResourceIds.cb_option_two)
        optionThreeCheckBox = findViewById<CheckBox>(ResourceIds.cb_option_three)
        settingsEditText = findViewById<EditText>(ResourceIds.et_settings)
        oneCloudReportCheckBox = findViewById<CheckBox>(ResourceIds.cb_one_cloud_report_every_time)
        otaFetchButton = findViewById<Button>(ResourceIds.btn_fetch_ota)
        otaUpdateButton = findViewById<Button>(ResourceIds.btn_ota_update)
        packageVerifyButton = findViewById<Button>(ResourceIds.btn_package_verify)
        versionEditText = findViewById<EditText>(ResourceIds.version_edit)

        // Listeners are attached before the stored values are applied, so restoring a checked box
        // fires onCheckedChanged, which writes the same value back.
        backButton?.setOnClickListener(this)
        customerServiceCheckBox?.setOnCheckedChangeListener(this)
        closeAllCheckBox?.setOnCheckedChangeListener(this)
        optionOneCheckBox?.setOnCheckedChangeListener(this)
        optionTwoCheckBox?.setOnCheckedChangeListener(this)
        optionThreeCheckBox?.setOnCheckedChangeListener(this)
        binding.debugModeCheckBox.setOnCheckedChangeListener(this)
        oneCloudReportCheckBox?.setOnCheckedChangeListener(this)

        customerServiceCheckBox?.isChecked =
            MMKV.defaultMMKV().decodeBool("SHOW_CUSTOMER_SERVICE", false)
        closeAllCheckBox?.isChecked =
            MMKV.defaultMMKV().decodeBool("SHOW_CLOSE_ALL", false)
        optionOneCheckBox?.isChecked = DebugPreferences.isCircleUpgradeEnabled
        optionTwoCheckBox?.isChecked = DebugPreferences.isUsageTestEnabled
        optionThreeCheckBox?.isChecked = DebugPreferences.isRemoteDashboardEnabled
        settingsEditText?.setText(DebugPreferences.remoteDashboardUrl)
        // The watcher is added after setText, so loading the stored URL does not write it again;
        // every later edit persists the whole text.
        settingsEditText?.addTextChangedListener(SettingsTextWatcher())

        binding.debugModeCheckBox.isChecked = DebugPreferences.isBravonixAssistantEnabled
        binding.hostEdit.setText(DebugPreferences.remoteBravonixAssistantUrl)
        // Same order as the dashboard field: the stored URL is shown first, then later edits are
        // persisted.
        binding.hostEdit.addTextChangedListener(HostTextWatcher())

        oneCloudReportCheckBox?.isChecked = OneCloudReporter.isReportEveryTime()

        findViewById<View>(ResourceIds.btn_debug).setOnClickListener { onDebugClicked(it) }
        otaFetchButton?.setOnClickListener { onOtaFetchClicked(it) }
        otaUpdateButton?.setOnClickListener { onOtaUpdateClicked(it) }
        packageVerifyButton?.setOnClickListener { onPackageVerifyClicked(it) }
        // Disabled until otaConfig is filled by a fetch or a firmware copy.
        otaUpdateButton?.isEnabled = false
    }

    /**
     * Fills the host and version radio groups and seeds the LiveData the layout uses to check the
     * current choices.
     */
    private fun bindServerOptions(binding: DevelopConfigurationBinding) {
        debugToggleLiveData.value = AppServerConfig.isCustomHostEnabled

        // Clearing first keeps repeated calls from adding duplicate buttons.
        binding.channelGroup.removeAllViews()
        EnumAPPServerHost.entries.forEach { host ->
            binding.channelGroup.addView(createRadioButton().apply {
                text = host.key
                // The radio id is the host's own id, which is what lets onServerRadioChecked find
                // the host from checkedId; ids must be unique across entries.
                id = host.id
            })
        }

        binding.modeGroup.removeAllViews()
        debugGroups = AppServerConfig.allVersions
        debugGroups.forEach { group ->
            binding.modeGroup.addView(createRadioButton().apply {
                text = group.value
                id = group.id
            })
        }

        val host = AppServerConfig.serverHost
        hostIdLiveData.value = host?.id ?: 0
        groupIdLiveData.value = AppServerConfig.currentVersion.id
    }

    /**
     * Disables update, clears the stored OTA record for the product, then runs the fetch task off
     * the main thread; only a non-null model enables update and builds a config from its local
     * file and release version with an empty whatsNew map.
     */
    private fun onOtaFetchClicked(view: View) {
        val thisActivity = this
        otaUpdateButton?.isEnabled = false
        // Clears the record under the same product id the task is built with.
        OtaRecordStore.clear("2182")
        val productId = "2182"
        val confVersion = "25.37.00"
        val fwVersion = "2.8.4"
        val task = CalvoLinDeviceOtaFetchTask(productId, fwVersion, confVersion) { model ->
            DebugLog.info(
                TAG,
                "checkOTAByJsonConfig() >>> on ota json fetch and parse suc."
            )
            // The task calls back on its IO thread; the button is set on the main thread.
            model?.let { thisActivity.runOnUiThread {
                thisActivity.otaUpdateButton?.isEnabled = true
                val remoteOTAConfig = RemoteOTAConfig()
                remoteOTAConfig.localPath = it.localFilePath
                remoteOTAConfig.version = it.releaseVersion
                remoteOTAConfig.whatsNew = mapOf()
                thisActivity.otaConfig = remoteOTAConfig
            } }
        }
        // Runs on the default dispatcher; the callback switches back to the UI thread itself.
        lifecycleScope.launch(AppDispatchers.defaultDispatcher) {
            task.execute(this@DevelopConfigurationActivity)
        }
    }

    /**
     * Passes otaConfig with fixed dongle ids into GeneralMicInfo and opens the OTA screen; does
     * nothing while otaConfig is null.
     */
    private fun onOtaUpdateClicked(view: View) {
        otaConfig?.let {
            val generalMicInfo = GeneralMicInfo().apply {
                remoteOTAConfig = it
                jaldeTraDongleVid = "0ecb"
                jaldeTraDonglePid = "2182"
                jaldeTraDongleColorId = "01"
            }
            JaldeTraMicOTAActivity.enter(this, generalMicInfo)
        }
    }

    /**
     * Opens the firmware picker (firmwareRequestCode), so its result goes to
     * handleFirmwareFilePickerResult; the verify picker is reached through onClickPackageVerify.
     */
    private fun onPackageVerifyClicked(view: View) {
        otaUpdateButton?.isEnabled = false
        openFilePicker()
    }

    private fun onDebugClicked(view: View) {
        startActivity(Intent(this, DebugActivity::class.java))
    }

    /**
     * Offers only octet-stream documents; a device without a picker gets a short toast instead of
     * a crash.
     */
    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/octet-stream"
        }

        try {
            startActivityForResult(intent, firmwareRequestCode)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "没有可用的文件选择器", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A cancelled pick or missing uri returns silently; otherwise the file is copied into
     * filesDir/Firmware under a name built from the typed version.
     */
    private fun handleFirmwareFilePickerResult(resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) return
        val uri = data?.data ?: return

        val firmwareDir = File(applicationContext.filesDir, "Firmware")
        // mkdir is tried only when the path neither exists nor is a directory; a failed mkdir logs
        // and abandons the copy.
        if (!firmwareDir.exists() && !firmwareDir.isDirectory && !firmwareDir.mkdir()) {
            DebugLog.warn(
                TAG,
                "flowConfig2Model >>> fail to mkdir for firmware bin file. target path:${firmwareDir.absolutePath}"
            )
            return
        }

        // The version is checked after the directory step but before any copy, so an empty field
        // copies nothing.
        val version = versionEditText?.text.toString().trim()
        if (TextUtils.isEmpty(version)) {
            Toast.makeText(this, "Please input version first", Toast.LENGTH_LONG)
                .show()
            return
        }

        // For version 1.0.3 the copy lands at filesDir/Firmware/local_test_1.0.3.bin, and that
        // version string also goes into the config.
        val fileName = "local_test_$version.bin"
        val destinationPath = firmwareDir.absolutePath + File.separator + fileName
        val success = UriFileCopier.copyUriToFile(applicationContext, uri, destinationPath)
        if (success) {
            val remoteOTAConfig = RemoteOTAConfig().apply {
                localPath = destinationPath
                this.version = version
            }
            otaUpdateButton?.isEnabled = true
            otaConfig = remoteOTAConfig
            Toast.makeText(this, "Selected file: $destinationPath", Toast.LENGTH_LONG).show()
            return
        }

        Toast.makeText(this, "Failed to get file path", Toast.LENGTH_SHORT).show()
    }

    /**
     * Runs the verify flow: copy the picked document into cacheDir, verify it, delete the copy,
     * toast the result and report it.
     */
    private fun handlePackageVerifyFilePickerResult(resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (resultCode != RESULT_OK || uri == null) {
            DebugLog2.warn(TAG) { "handlePackageVerifyFilePickerResult() >>> package verify cancelled or no data" }
            return
        }

        DebugLog2.debug(TAG) { "handlePackageVerifyFilePickerResult() >>> package verify file selected, uri: $uri" }

        // Launched in lifecycleScope on singleDispatcher, so the copy and verify stay off the main
        // thread and are cancelled when the activity is destroyed.
        lifecycleScope.launch(AppDispatchers.singleDispatcher) {
            var tempFile: File? = null
            val result = try {
                // File(it).name keeps only the last part, and empty, "." or ".." are rejected;
                // "a/b/pkg.zip" becomes "pkg.zip", while ".." or a null name falls back to
                // temp_package_verify.
                val fileName = getFileNameFromUri(uri)?.let { File(it).name }
                    ?.takeIf { it.isNotEmpty() && it != "." && it != ".." } ?: "temp_package_verify"
                // Assigned inside the try so the cleanup below still sees the file when copy or
                // verify throws.
                tempFile = File(cacheDir, fileName).also {
                    DebugLog2.debug(TAG) { "handlePackageVerifyFilePickerResult() >>> temp file path: ${it.absolutePath}" }
                }
                val destinationPath = tempFile.absolutePath
                val success = UriFileCopier.copyUriToFile(applicationContext, uri, destinationPath)
                if (!success) {
                    DebugLog2.warn(TAG) { "handlePackageVerifyFilePickerResult() >>> failed to copy file from uri" }
                    // A failed copy is mapped to SignatureErrorResult, the same as a thrown error,
                    // so both report SIGNATURE_ERROR.
                    WebPackageVerifier.VerificationResult.SignatureErrorResult
                } else {
                    DebugLog2.debug(TAG) {
                        "handlePackageVerifyFilePickerResult() >>> file copied successfully, verifying..."
                    }
                    WebPackageVerifier.verifyPackage(destinationPath)
                }
            } catch (t: Throwable) {
                DebugLog2.errorWithThrowable(TAG, t) {
                    "handlePackageVerifyFilePickerResult() >>> package verify error"
                }
                WebPackageVerifier.VerificationResult.SignatureErrorResult
            }

            // The copy is deleted whatever the result; only the path string is used afterwards.
            tempFile?.let { file ->
                if (file.exists()) {
                    val deleted = file.delete()
                    DebugLog2.debug(TAG) { "handlePackageVerifyFilePickerResult() >>> temp file deleted: $deleted, path: ${file.absolutePath}" }
                }
            }

            DebugLog2.info(TAG) { "handlePackageVerifyFilePickerResult() >>> package verify result: $result" }

            // 在后台协程中完成验证后，切换到UI线程处理结果
            withContext(AppDispatchers.mainDispatcher) {
                Toast.makeText(
                    this@DevelopConfigurationActivity,
                    "Package verify result: $result",
                    Toast.LENGTH_LONG
                ).show()
            }

            // Reports the temp path, a pass or fail value from ResultChecker.check, and a fail
            // reason chosen by the result case.
            FirebaseEventManager.reportEvent(
                "event_zip_verification",
                mapOf(
                    "di_full_path_name" to tempFile?.absolutePath,
                    "di_verification_result" to if (
                        WebPackageVerifier.VerificationResult.ResultChecker.check(result)
                    ) {
                        EnumVerificationResult.SUCCESS.value
                    } else {
                        EnumVerificationResult.FAIL.value
                    },
                    "di_verification_fail_reason" to when (result) {
                        // A valid result has no fail reason, the ResultChecker case maps to
                        // NO_SIGNATURE and a signature error to SIGNATURE_ERROR.
                        WebPackageVerifier.VerificationResult.ValidResult -> null
                        WebPackageVerifier.VerificationResult.ResultChecker -> EnumVerificationFailReason.NO_SIGNATURE.value
                        WebPackageVerifier.VerificationResult.SignatureErrorResult -> EnumVerificationFailReason.SIGNATURE_ERROR.value
                    }
                ), "WebPackageVerifier"
            )
        }
    }

    /**
     * Tries three sources in turn and returns the first non-empty name: the provider's
     * DISPLAY_NAME, the text after the last '/' in uri.path, then lastPathSegment unless it
     * contains "document"; any exception yields null.
     */
    private fun getFileNameFromUri(uri: Uri): String? {
        return try {
            DebugLog2.debug(TAG) { "getFileNameFromUri() >>> uri: $uri" }
            val cursor = try {
                contentResolver.query(
                    uri,
                    arrayOf(android.provider.OpenableColumns.DISPLAY_NAME),
                    null,
                    null,
                    null
                )
            } catch (e: Exception) {
                DebugLog2.debug(TAG) { "getFileNameFromUri() >>> no DISPLAY_NAME column available" }
                null
            }

            // use closes the cursor even when the return inside exits the whole function early.
            cursor?.use { c ->
                try {
                    if (c.moveToFirst()) {
                        val idx = c.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                        if (idx >= 0) {
                            c.getString(idx)?.takeIf { it.isNotEmpty() }?.let { name ->
                                DebugLog2.debug(TAG) { "getFileNameFromUri() >>> got display name: $name" }
                                return name
                            }
                        }
                    }
                } catch (e: Exception) {
                    DebugLog2.debug(TAG) { "getFileNameFromUri() >>> no DISPLAY_NAME column available" }
                }
            }

            // "/files/pkg.zip" yields "pkg.zip"; a path ending in '/' gives an empty name and
            // falls through to the next source.
            uri.path?.let { path ->
                if ('/' in path) {
                    val fileName = path.substringAfterLast('/')
                    if (fileName.isNotEmpty()) {
                        DebugLog2.debug(TAG) { "getFileNameFromUri() >>> extracted filename from path: $fileName" }
                        return fileName
                    }
                }
            }

            // Segments containing "document" are skipped, so such a uri ends with null and the
            // caller's default name.
            uri.lastPathSegment?.takeIf {
                it.isNotEmpty() && !it.contains("document")
            }?.let { name ->
                DebugLog2.debug(TAG) { "getFileNameFromUri() >>> using last path segment: $name" }
                return name
            }

            DebugLog2.debug(TAG) { "getFileNameFromUri() >>> no filename found, using default" }
            null
        } catch (e: Exception) {
            DebugLog2.errorWithThrowable(TAG, e) { "getFileNameFromUri() >>> error" }
            null
        }
    }

    /**
     * Accepts any MIME type; the result is routed to handlePackageVerifyFilePickerResult through
     * packageVerifyRequestCode.
     */
    private fun openPackageVerifyPicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }

        try {
            startActivityForResult(intent, packageVerifyRequestCode)
        } catch (e: ActivityNotFoundException) {
            ToastUtils2.showErrorMessage(this, "No file picker available", Toast.LENGTH_SHORT)
            DebugLog2.errorWithThrowable(TAG, e) {
                "onClickPackageVerify() >>> file picker not found"
            }
        }
    }

    /**
     * Read-only views of the state above for the data-binding layout.
     */
    fun getHostIdLiveData(): LiveData<Int> = hostIdLiveData

    fun getGroupIdLiveData(): LiveData<Int> = groupIdLiveData

    fun getDebugToggleLiveData(): LiveData<Boolean> = debugToggleLiveData

    /**
     * Maps a checked id back to a host among the enum entries or to a version in debugGroups; an
     * id with no match is ignored.
     */
    fun onServerRadioChecked(group: RadioGroup, checkedId: Int) {
        when (group.id) {
            ResourceIds.rg_server_host -> {
                val host = EnumAPPServerHost.entries.firstOrNull { it.id == checkedId }
                if (host != null) {
                    AppServerConfig.setServerHost(host)
                }
            }

            ResourceIds.rg_config_version -> {
                val version = debugGroups.firstOrNull { it.id == checkedId }
                if (version != null) {
                    AppServerConfig.setConfigVersion(version)
                }
            }
        }
    }

    /**
     * A null or blank token only shows a toast; otherwise the page opens in landscape when
     * rb_landscape is checked and in portrait in every other case, including when nothing is
     * checked.
     */
    fun onNavigationDemoClicked() {
        val token = binding.tokenEdit.text?.toString()
        if (token.isNullOrBlank()) {
            Toast.makeText(this, "Invalid NavigationDemo url:\n$token", Toast.LENGTH_LONG)
                .show()
            return
        }

        val orientation =
            if (binding.optionGroup.checkedRadioButtonId == ResourceIds.rb_landscape) "landscape" else "portrait"
        val verbose = binding.verboseCheckBox.isChecked
        CampaignHybridActivity.start(this, token, null, orientation, verbose)
    }

    /**
     * Entry point for the verify flow; the picker result arrives later in onActivityResult.
     */
    fun onClickPackageVerify() {
        DebugLog2.debug(TAG) { "onClickPackageVerify() >>> start - opening file picker" }
        openPackageVerifyPicker()
    }

    fun openOneCloudReportLog() {
        startActivity(Intent(this, OneCloudReportLocalActivity::class.java))
    }

    fun openOtaPercentDebug() {
        WiFiOOBEOtaPercentDebugDialog(this).show()
    }

    /**
     * Satisfies SpotifyTapManagerProvider with the lazily built manager.
     */
    override fun getTapManager(): SpotifyTapManager = spotifyTapManager

    fun showDebugDialog() {
        val dialog = ConfigFetchTestDialog(this)
        dialog.show()
    }

    /**
     * Starts auth on the main dispatcher and only logs the returned result.
     */
    fun spotify() {
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val tapManager = getTapManager()
            val callResult = tapManager.startSpotifyAuth(this@DevelopConfigurationActivity)
            DebugLog2.debug("devtest") { "$callResult" }
        }
    }

    /**
     * True means the tap manager consumed the result.
     */
    fun handleSpotifyActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return getTapManager().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The tap manager sees every result first; one it consumes skips super and the request-code
     * routing below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (handleSpotifyActivityResult(requestCode, resultCode, data)) return

        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            firmwareRequestCode -> handleFirmwareFilePickerResult(resultCode, data)
            packageVerifyRequestCode -> handlePackageVerifyFilePickerResult(resultCode, data)
        }
    }

    /** Keeps the typed remote dashboard URL. */
    private class SettingsTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        /**
         * Runs after every edit, so each keystroke stores the full current text.
         */
        override fun afterTextChanged(s: Editable?) {
            DebugPreferences.setRemoteDashboardUrl(s?.toString())
        }
    }

    /** Keeps the typed remote assistant URL. */
    private class HostTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        /**
         * Same as above for the assistant host field: each edit stores the full text.
         */
        override fun afterTextChanged(s: Editable?) {
            DebugPreferences.setRemoteBravonixAssistantUrl(s?.toString())
        }
    }
}
