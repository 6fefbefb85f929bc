/*
 * Runs the party light update screen. Launcher.start passes a device pid and a RemoteUpdateModel,
 * and onCreate finishes at once if either is missing. The data-bound layout receives the view
 * model, this activity and the list adapter, so click bindings in the layout reach the public
 * handlers here. The view model pushes list state back through applyStyle, which is exposed as
 * deduplicated LiveData plus an exit flag. Back press asks for confirmation whenever any devices
 * exist, and confirming cancels the update before finishing.
 */
package com.quavorio.ota.partylight

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.blankj.utilcode.util.BarUtils
import com.quavorio.discover.bean.PartyLightDevice
import com.quavorio.log.DebugLog
import com.quavorio.ota.RemoteUpdateModel
import androidx.core.content.ContextCompat
import app.databinding.PartyLightOtaBinding
import app.ids.StringIds

class PartyLightOtaActivity : AppCompatActivity(), ViewStyleTarget
{
    companion object Launcher
    {
        fun start(activity: Activity, pid: String, model: RemoteUpdateModel)
        {
            val intent = Intent(activity, PartyLightOtaActivity::class.java)
            // These extra keys must match the ones read in parseIntent.
            intent.putExtra("Bundle_Pid", pid)
            intent.putExtra("Bundle_Update_Model", model)
            activity.startActivity(intent)
        }
    }

    private val viewModel: PartyLightOtaViewModel by viewModels()

    // Starting in LoadingContent makes exitFlag true until the view model applies another style.
    private val viewStyleData = MutableLiveData<PartyLightListState>(PartyLightListState.LoadingContent)

    // True only for LoadingContent. Deduplication emits only on change, so LoadingContent followed
    // by two other states yields true, then false once.
    private val exitFlag = viewStyleData.map(fun(style: PartyLightListState): Boolean
    {
        return style is PartyLightListState.LoadingContent
    }).distinctUntilChanged()

    fun getViewStyle(): LiveData<PartyLightListState> = viewStyleData.distinctUntilChanged()

    fun getExitFlag(): LiveData<Boolean> = exitFlag

    override fun applyStyle(viewStyle: PartyLightListState)
    {
        // Called by the view model through listener; assigning value needs the main thread.
        viewStyleData.value = viewStyle
    }

    private fun createExitDialog() = ExitDialog(this) { onDialogExitClick() }

    // Lazy, so the dialog is built only on the first back press that needs it.
    private val exitDialog: ExitDialog by lazy { createExitDialog() }

    private var adapter: PartyLightOtaListAdapter? = null

    private fun bindLayout(adapter: PartyLightOtaListAdapter): PartyLightOtaBinding
    {
        val binding = PartyLightOtaBinding.inflate(layoutInflater)
        binding.viewModel = viewModel
        binding.activity = this
        // Lets LiveData expressions in the layout follow this activity's lifecycle.
        binding.lifecycleOwner = this
        binding.adapter = adapter

        return binding
    }

    private fun parseIntent(intent: Intent?): Boolean
    {
        if (intent == null) return false
        val pid = intent.getStringExtra("Bundle_Pid")
        if (pid == null)
        {
            DebugLog.error("PartyLightOtaActivity", "parseBundle() >>> missing pid")
            return false
        }
        // A missing or null parcel makes parseIntent return false, and onCreate then finishes.
        val updateModel = intent.getParcelableExtra("Bundle_Update_Model") as RemoteUpdateModel?
        if (updateModel == null)
        {
            DebugLog.error("PartyLightOtaActivity", "parseBundle() >>> missing RemoteUpdateModel")
            return false
        }

        DebugLog.debug("PartyLightOtaActivity", "parseBundle() >>> pid[$pid]\nupdate model:$updateModel")
        // Both are set before observeDevices runs in onCreate.
        viewModel.targetDeviceId = pid
        viewModel.updateModel = updateModel

        return true
    }

    override fun onBackPressed()
    {
        // With no devices, back closes the screen directly without a dialog.
        if (viewModel.hasAnyDevices())
        {
            exitDialog.show()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        val canRun = parseIntent(intent)
        if (!canRun)
        {
            finish()
            return
        }

        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, StringIds.statusBar), true)
        adapter = PartyLightOtaListAdapter(this, viewModel)
        // adapter was assigned on the previous line, so the non-null assertion holds here.
        val binding = bindLayout(adapter!!)
        setContentView(binding.root)

        // listener is set before observeDevices starts.
        viewModel.listener = this
        viewModel.observeDevices(this, this)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // Runs after super.onDestroy, with this activity passed so the view model can detach from
        // it.
        viewModel.onDestroy(this)
    }

    override fun onPause()
    {
        super.onPause()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume()
    {
        super.onResume()
        // Rebinds every row on each resume.
        adapter?.notifyDataSetChanged()
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 确认退出升级
     */
    fun onDialogExitClick()
    {
        // cancelOta runs before finish, while the activity is still alive.
        viewModel.cancelOta(this)
        finish()
    }

    fun onRetryClick()
    {
        viewModel.onGeneFail()
    }

    /**
     * 重试单个从设备
     */
    fun onDeviceClick(device: PartyLightDevice)
    {
        // Retries only the tapped device.
        viewModel.retry(device, this)
    }

    fun onPrimaryButtonClick()
    {
        // Starts the update task with this activity as context.
        viewModel.launchUpdateTask(this)
    }
}
