/*
 * Shows the user's products for diagnosis reports as a sorted list and reports view-model errors
 * as toasts. In onCreate, the adapter is built first, then the layout binding, which wires the
 * view model, the activity and the adapter into the layout, and then observers are registered.
 * Device updates from the view model are mapped to UI beans, sorted by productComparator and
 * published through productBeans for the layout to read. attachBaseContext applies the app's
 * chosen language before anything is inflated.
 */
package com.quavorio.customer.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.R
import com.quavorio.log.DebugLog
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesmsccontent.Toaster
import app.databinding.DiagnosisReportBinding3
import java.lang.ref.WeakReference

class DiagnosisReportActivity : AppCompatBaseActivity() {

    private lateinit var adapter: DiagnosisReportAdapter
    private val viewModel: DiagnosisReportViewModel by lazy {
        ViewModelProvider(
            this, DiagnosisReportViewModelFactory(this)
        )[DiagnosisReportViewModel::class.java]
    }

    /**
     * Every access inflates a new binding and reads adapter, so it must not be read before
     * onCreate assigns adapter, because the lateinit adapter would throw.
     */
    private val binding: DiagnosisReportBinding3
        get() = DiagnosisReportBinding3.inflate(layoutInflater).apply {
            this.viewModel = this@DiagnosisReportActivity.viewModel
            this.activity = this@DiagnosisReportActivity
            this.lifecycleOwner = this@DiagnosisReportActivity
            this.reportCallback = adapter
        }

    private val _productBeans = MutableLiveData<List<DiagnosisReportProductUIBean?>?>()

    // 支持诊断报告、Wi-Fi在线、已有报告ID的产品排在前面，其余按时间倒序
    private val productComparator =
        Comparator<DiagnosisReportProductUIBean> { o1, o2 ->
            when {
                o1.isDiagnosisReportSupported != o2.isDiagnosisReportSupported -> {
                    if (o1.isDiagnosisReportSupported) -1 else 1
                }

                o1.isWiFiOnline != o2.isWiFiOnline -> {
                    if (o1.isWiFiOnline) -1 else 1
                }

                o1.hasReportID != o2.hasReportID -> {
                    if (o1.hasReportID) -1 else 1
                }

                else -> o2.firstTouchTime.compareTo(o1.firstTouchTime)
            }
        }


    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        // Registers the view model to receive this activity's lifecycle callbacks.
        lifecycle.addObserver(viewModel)
        viewModel.devicesLiveData.observe(this) {
            // A null device list becomes an empty list, so the layout always gets a non-null value
            // after an update.
            val sortedProducts = it?.let { devices -> with(DiagnosisReportViewModel) { devices.toReportItems() } }
                ?.sortedWith(productComparator)
            _productBeans.value = sortedProducts ?: emptyList()
            DebugLog.debug(TAG, "_productBeans: ${_productBeans.value}")
        }

        viewModel.errorType.observe(this) { errorType ->
            when (errorType) {
                ErrorType.Offline -> {
                    Toaster.show(getString(R.string.please_check_your_network_connection))
                }
                ErrorType.GenerateError -> {
                    Toaster.show(getString(R.string.privacy_data_share_generate_report_error))
                }
                ErrorType.NotSupport -> {
                    Toaster.show(getString(R.string.privacy_data_share_not_yet_supported))
                }
                else -> {
                }
            }
        }

    }

    override fun attachBaseContext(newBase: Context?) {
        // A null context is passed through without changing the language.
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }
        val localeChanged = LocaleLanConfigUtil.changeAppLan(newBase)
        // The language-adjusted context is also stored as the application context, so other code
        // using it sees the same language.
        ZentaliaApplication.instance.appContext = localeChanged
        super.attachBaseContext(localeChanged)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before setContentView because the binding getter hands this adapter to the
        // layout.
        adapter = DiagnosisReportAdapter(WeakReference(this), viewModel)
        _presenter = LastItemSpacingDecoration(adapter)
        setContentView(binding.root)
        observeViewModel()
    }

    val productBeans: LiveData<List<DiagnosisReportProductUIBean?>?> = _productBeans

    /**
     * Set in onCreate from the adapter and read through presenter; it is null before onCreate.
     */
    private var _presenter: LastItemSpacingDecoration? = null

    val presenter get() = _presenter

    companion object {

        private const val TAG = "DiagnosisReportActivity"


        fun start(context: Context) {
            val intent = Intent(context, DiagnosisReportActivity::class.java).apply {
                // The new-task flag allows start to be called with a non-activity context such as
                // the application.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
