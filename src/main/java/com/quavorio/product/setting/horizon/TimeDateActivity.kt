/*
 * Lets the user choose how time is synchronised: no sync, sync with the phone, or sync with DAB. A
 * radio button the user picks becomes a SetTimeSync event for TimeDateViewModel, and the model's
 * screenData flow comes back to show or hide the DAB option and check the matching button.
 * Checking a button from that state also fires the group's change listener, so the button's
 * isPressed flag separates a user's tap from an update made by the code. start opens the screen
 * with a UUID extra.
 */
package com.quavorio.product.setting.horizon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.quavorio.log.DebugLog
import com.quavorio.widget.AppCompatBaseActivity
import app.databinding.RadioGroupBinding
import kotlinx.coroutines.launch
import app.ids.StringIds

class TimeDateActivity : AppCompatBaseActivity(){
    private val viewModel by viewModels<TimeDateViewModel>()

    /**
     * Inflated on first use, which is the setContentView call in onCreate.
     */
    private val binding: RadioGroupBinding by lazy { RadioGroupBinding.inflate(layoutInflater) }

    private fun onBackClick(view: View){ finish() }

    private fun setupHeader(){
        binding.toolbarInclude.titleText.text = getString(StringIds.timeDateTitle)
        binding.toolbarInclude.backButton.setOnClickListener(::onBackClick)
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupHeader()
        // The change listener is installed before state is observed, so checks made by
        // applyScreenData also reach it and must be filtered there.
        setupSyncOptions()
        observeUiState()
    }

    private fun setupSyncOptions(){
        binding.radioGroup.setOnCheckedChangeListener(::onSyncOptionChanged)
    }

    private fun onSyncOptionChanged(group: RadioGroup, checkedId: Int){
        // The result pairs whether the button was pressed with the option it stands for. For
        // example, when applyScreenData checks rbSyncPhone, the listener runs with isPressed
        // false, so nothing is sent back to the view model.
        val selectedSync = when(checkedId){
            binding.rbNoSync.id -> {
                DebugLog.debug("TimeDateActivity", "rbNoSync isPressed=${binding.rbNoSync.isPressed}")
                (binding.rbNoSync.isPressed to TimeDateViewModel.TimeSync.NoAutoSync)
            }
            binding.rbSyncPhone.id -> {
                DebugLog.debug("TimeDateActivity", "rbSyncPhone isPressed=${binding.rbSyncPhone.isPressed}")
                (binding.rbSyncPhone.isPressed to TimeDateViewModel.TimeSync.AutoSyncWithMobileDevice)
            }
            binding.rbAutoSyncDab.id -> {
                DebugLog.debug("TimeDateActivity", "rbAutoSyncDab isPressed=${binding.rbAutoSyncDab.isPressed}")
                (binding.rbAutoSyncDab.isPressed to TimeDateViewModel.TimeSync.AutoSyncWithDAB)
            }
            else -> false to TimeDateViewModel.TimeSync.UnKnow
        }
        // Only forward changes made by the user, not ones set from the screen state
        if (selectedSync.first) {
            viewModel.handleEvent(TimeDateViewModel.ViewEvent.SetTimeSync(selectedSync.second))
        }
    }


    private fun observeUiState(){
        lifecycleScope.launch {
            // collect suspends for as long as the flow runs, and it stops when lifecycleScope is
            // cancelled as the activity is destroyed.
            viewModel.screenData.collect { screenData ->
                DebugLog.info("TimeDateActivity", "screenData=$screenData")
                // A Loading state changes nothing, so the buttons keep whatever they last showed.
                when(screenData){
                    is TimeDateViewModel.ScreenState.Loading -> {}
                    is TimeDateViewModel.ScreenState.Success ->{ applyScreenData(screenData) }
                }
            }
        }
    }

    private fun applyScreenData(screenData: TimeDateViewModel.ScreenState.Success){
        // GONE also removes the button's space, so the remaining options close up when DAB sync is
        // not offered.
        binding.rbAutoSyncDab.visibility = if(screenData.hasAutoSyncWithDAB) View.VISIBLE else View.GONE
        // Any other value, such as UnKnow, leaves the current check unchanged.
        when(screenData.timeSync){
            TimeDateViewModel.TimeSync.NoAutoSync -> binding.rbNoSync.isChecked = true
            TimeDateViewModel.TimeSync.AutoSyncWithDAB -> binding.rbAutoSyncDab.isChecked = true
            TimeDateViewModel.TimeSync.AutoSyncWithMobileDevice -> binding.rbSyncPhone.isChecked = true
            else-> {}
        }
    }

    companion object Launcher{
        fun start(act: Activity, uuid: String){
            // The UUID travels as an intent extra under the key "UUID".
            val bundle = bundleOf("UUID" to uuid)
            val intent = Intent(act, TimeDateActivity::class.java).apply {
                bundle?.let { putExtras(it) }
            }
            act.startActivity(intent)
        }
    }
}
