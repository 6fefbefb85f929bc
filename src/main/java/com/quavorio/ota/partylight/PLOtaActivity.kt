/*
 * Hosts an update list screen. PLOtaAdapter fills the RecyclerView from PLOtaViewModel, and every
 * change of processStatus redraws the header groups, the subtitle button and the status line. Each
 * message value is shown as a short toast, and the subtitle text also acts as the update-all
 * button. Leaving by the title back button or by system back asks for confirmation through
 * ExitDialog only while processStatus is Processing. Every finish first sends
 * viewModel.mainReconnected as the route result.
 */
package com.quavorio.ota.partylight

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.quavorio.partylight.setEnabled
import com.galsaza.view.pagesdevcenter.devicesetting.calvolin.SpacingItemDecoration
import androidx.core.content.ContextCompat
import app.databinding.ProgressListBinding
import app.click.sendRouteResult
import app.click.setGone
import app.click.setStatusBarStyle
import app.click.setVisible
import app.ids.ResourceIds3
import app.ids.StringIds

class PLOtaActivity : AppCompatActivity() {

    private val viewModel: PLOtaViewModel by viewModels()
    /**
     * Inflated on first access, which happens at setContentView in onCreate; every later use of
     * binding reuses that instance.
     */
    private val binding: ProgressListBinding by lazy { inflateBinding() }

    private fun inflateBinding(): ProgressListBinding {
        return ProgressListBinding.inflate(layoutInflater)
    }

    private fun updateStatus(processStatus: ProcessStatus) {
        binding.contentGroup.run {
            // Checking shows only the empty group; every other status shows the content group
            // instead.
            if (processStatus == ProcessStatus.Checking) setGone() else setVisible()
        }
        binding.emptyGroup.run {
            if (processStatus == ProcessStatus.Checking) setVisible() else setGone()
        }

        //按钮UI
        binding.subtitleText.run {

            // INVISIBLE rather than GONE keeps the button's space. In CanNotUpdate it stays
            // visible but unclickable, with disabled colours; for example, Processing hides it and
            // Ready shows it enabled.
            visibility =
                if (processStatus == ProcessStatus.Ready || processStatus == ProcessStatus.CanNotUpdate) View.VISIBLE else View.INVISIBLE
            isClickable = processStatus != ProcessStatus.CanNotUpdate
            backgroundTintList = ColorStateList.valueOf(
                ColorUtils.getColor(
                    if (processStatus == ProcessStatus.CanNotUpdate) StringIds.disabledButtonBackground
                    else StringIds.buttonBackground
                )
            )
            setTextColor(
                ColorUtils.getColor(
                    if (processStatus == ProcessStatus.CanNotUpdate) StringIds.disabledButtonText
                    else StringIds.buttonText
                )
            )
        }

        binding.statusText.run {
            visibility =
                if (processStatus == ProcessStatus.CanNotUpdate) View.INVISIBLE else View.VISIBLE
            // Only Ready, Processing and AllUpdated get text, and Ready formats pendingHeight into
            // its string. Checking gets an empty string, and CanNotUpdate hides the view anyway.
            text = when (processStatus) {
                ProcessStatus.Ready -> getString(ResourceIds3.readyToUpdate, viewModel.pendingHeight.toString())
                ProcessStatus.Processing -> getString(ResourceIds3.updating)
                ProcessStatus.AllUpdated -> getString(ResourceIds3.allUpdated)
                else -> ""
            }
            setTextColor(ContextCompat.getColor(this@PLOtaActivity, if (processStatus == ProcessStatus.AllUpdated) StringIds.allUpdatedText else StringIds.statusText))
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        val status = viewModel.processStatus.value
        // Only Processing asks through ExitDialog, whose callback calls finish. All other
        // statuses, including null before the first value, finish at once.
        if (status == ProcessStatus.Processing) {
            ExitDialog(this) {
                finish()
            }.show()
            return
        } else {
            finish()
        }
    }

    private fun setupRecyclerView() {
        val adapter = PLOtaAdapter(viewModel,this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        val spacingInPixels = com.blankj.utilcode.util.ConvertUtils.dp2px(10f)
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(spacingInPixels, 1)
        )
        // With no item animator, row changes redraw in place without the default change animation.
        binding.recyclerView.itemAnimator = null
    }

    private fun observeViewModel() {
        viewModel.processStatus.observe(this) { updateStatus(it) }

        viewModel.message.observe(this) { ToastUtils.showShort(it) }
    }

    override fun finish() {
        // Every route out passes through here, including the dialog callback and handleBack, so
        // mainReconnected is reported before closing.
        sendRouteResult(this,viewModel.mainReconnected)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarStyle(this)
        window.decorView.keepScreenOn = true
        // setEnabled(true) is paired with setEnabled(false) in onDestroy.
        setEnabled(true)

        setContentView(binding.root)
        // binding is already inflated by setContentView before initViews and observeViewModel
        // touch it.
        initViews()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        window.decorView.keepScreenOn = false
        setEnabled(false)
    }

    override fun onPause() {
        super.onPause()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun initViews() {
        binding.includedBinding.titleText.text = getString(ResourceIds3.otaTitle)
        binding.includedBinding.backButton.setOnClickListener { handleBack() }

        setupRecyclerView()

        // CanNotUpdate does not trigger updateAll, because updateStatus runs from the observer
        // after this listener is set and clears isClickable.
        binding.subtitleText.setOnClickListener { viewModel.updateAll() }
    }
}
