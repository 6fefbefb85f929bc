/*
 * Shows and edits the alarm list of a device resolved from the launching Intent. The list first
 * comes from the device's cached alarm info, then from the view model's alarmListState, which is
 * requested again on every resume together with a delayed snooze-status request. Swiping a row
 * shows a loading dialog and asks the view model to remove that alarm; the next snoozeState
 * emission closes the swipe menu and the dialog. Tapping a row or its switch edits or toggles that
 * alarm, the image button adds one, and losing the connection sends the user back to the
 * dashboard.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo.Alarm
import com.quavorio.connect.isDisconnected
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.findCalvoLinFromIntent
import com.quavorio.home.HomePagesActivity
import com.quavorio.log.DebugLog
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.BTHorizonAlarmsViewModel
import app.adapters.AlarmAdapter
import app.databinding.ContentListBinding
import app.ids.DrawableRes
import app.ids.R
import app.ids.ResourceIds
import ids.StringIds
import app.thread.AppDispatchers
import app.util.DrawableTextUtils
import app.util2.StatusBarUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BTHorizonAlarmsActivity : AppCompatActivity(), View.OnClickListener {
    companion object {
        val TAG = BTHorizonAlarmsActivity::class.java.simpleName
        /**
         * Nothing starts when the device has no deviceId. With a launcher the caller receives the
         * result code set in finishWithResult; otherwise a plain startActivity is used.
         */
        fun launch(activity: Activity, launcher: ActivityResultLauncher<Intent>?, device: BaseDevice<*, *, *, *, *, *>) {
            val deviceId = device.deviceId
            if (deviceId != null) {
                val intent = Intent(activity, BTHorizonAlarmsActivity::class.java)
                intent.putExtra("UUID", device.uuid)
                DebugLog.debug(TAG, "startActivity")
                if (launcher != null) {
                    launcher.launch(intent)
                } else {
                    activity.startActivity(intent)
                }
            }
        }
    }

    private val binding by lazy { ContentListBinding.inflate(layoutInflater) }
    private val viewModel: BTHorizonAlarmsViewModel by viewModels()
    /**
     * Null here makes onCreate finish before any view setup, which the later device!! calls depend
     * on.
     */
    private val device by lazy { this.findCalvoLinFromIntent() }
    private var adapter: AlarmAdapter? = null
    /**
     * Holds the swiped row index, -1 until the first swipe; it is written to the log when
     * snoozeState fires.
     */
    private var removeAlarmPosition = -1

    @SuppressLint("NotifyDataSetChanged")
    private fun initData() {
        // Runs on every onResume, so the list is fetched again after returning from the add, edit
        // or settings screens.
        viewModel.getAlarmInfoList()
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // The snooze-status request follows 300 ms after the list request, in lifecycleScope,
            // so it is dropped if the activity is destroyed first.
            delay(300)
            viewModel.getSnoozeStatus()
        }
    }

    private fun initView() {
        binding.header.backButton.setOnClickListener { finishWithResult() }
        binding.header.titleText.text = getString(StringIds.alarmsTitle)
        binding.titleText.text = getString(StringIds.noAlarms)
        setupAlarmList()
        binding.imageView.setOnClickListener(this)
        binding.header.rightButton.setImageResource(DrawableRes.settingsIcon)
        binding.header.rightButton.setOnClickListener {
            BTHorizonAlarmsSettingActivity.startActivity(this, device!!)
        }

        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            // flowWithLifecycle pauses collection below STARTED and restarts it when the activity
            // is started again.
            viewModel.connectionStatusFlow.flowWithLifecycle(lifecycle).collect { connectionState ->
                if (connectionState.isDisconnected()) {
                    HomePagesActivity.resumeDashboard(this@BTHorizonAlarmsActivity)
                }
            }
        }
    }

    private fun showAlarms(alarmList: List<Alarm>) {
        DebugLog.debug(TAG, "ALARM_RELATED alarmListLiveData :$alarmList")
        adapter?.setAlarms(alarmList)
        // An empty list hides both list containers and shows the no-alarms text instead.
        if (alarmList.isNotEmpty()) {
            binding.scrollView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.VISIBLE
            binding.titleText.visibility = View.GONE
        } else {
            binding.scrollView.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
            binding.titleText.visibility = View.VISIBLE
        }
    }

    private fun setupAlarmList() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The list starts out visible; the showAlarms call below corrects this for an empty list.
        binding.recyclerView.visibility = View.VISIBLE
        binding.scrollView.visibility = View.VISIBLE
        binding.titleText.visibility = View.GONE

        binding.recyclerView.layoutManager = layoutManager
        // Falls back to an empty mutable list when the device has no alarm info.
        val alarmList = device?.alarmInfo?.alarmList ?: mutableListOf<Alarm>()
        adapter = AlarmAdapter(this, alarmList)
        binding.recyclerView.adapter = adapter
        adapter?.setOnSwipeListener(object : AlarmAdapter.OnSwipeListener {
            override fun onSwipe(view: View, position: Int, alarm: Alarm) {
                removeAlarmPosition = position
                // The alarm to remove is fetched from the adapter by the swiped position, not
                // taken from the callback argument.
                val removeAlarm = adapter?.getAlarm(position)
                if (removeAlarm != null) {
                    // The loading dialog is closed by the snoozeState observer. The 15000
                    // ms timeout limits how long it stays if no removal result arrives.
                    ZentaliaApplication.instance.showTimedDialog(
                        this@BTHorizonAlarmsActivity,
                        true,
                        DrawableTextUtils.getDisplayString("adddevice_Loading____"),
                        15000
                    )
                    viewModel.removeAlarm(removeAlarm)
                }
            }
        })
        adapter?.setOnItemClickListener(object : AlarmAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, alarm: Alarm) {
                // The row and its switch, as the adapter's row binding names them.
                if (view.id == R.id.clAlarmItem) {
                    // Opens the add/edit screen in "edit_alarm" mode with the tapped alarm.
                    BTHorizonAddEditAlarmsActivity.launch(this@BTHorizonAlarmsActivity, device!!, "edit_alarm", alarm)
                } else if (view.id == R.id.swAlarmEnable) { // Enabled
                    if (view is Switch) {
                        // The switch's new state is written into the alarm object before it is
                        // sent, and notifyDataSetChanged redraws every row.
                        alarm.isActiveAlarm = view.isChecked
                        viewModel.enableAlarm(alarm)
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        })

        // Renders the cached list at once; alarmListState replaces it whenever the view model
        // posts a new list.
        device?.alarmInfo?.alarmList?.let { showAlarms(it) }
        viewModel.alarmListState.observe(this) {
            DebugLog.debug(TAG, "ALARM_RELATED alarmListLiveData :$it")
            showAlarms(it)
        }
        viewModel.snoozeState.observe(this) {
            DebugLog.debug(TAG, "ALARM_RELATED removeAlarmLiveData :$it, removeAlarmPosition :$removeAlarmPosition")
            // Any snoozeState emission, whatever its value, closes the open swipe menu and hides
            // the loading dialog.
            val viewCache = SwipeMenuLayout.getViewCache()
            viewCache?.quickClose()
            ZentaliaApplication.instance.toggleLoadingDialog(this, false, null)
        }
    }

    private fun finishWithResult() {
        // The toolbar back button and the system back callback both end here with result code
        // 1110.
        setResult(1110)
        finish()
    }

    private var backCallback: OnBackPressedCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        if (device == null) {
            finish()
            return
        }
        // Safe to unwrap because the null case returned above.
        viewModel.mainDev = device!!
        // Registering the view model as an observer lets it receive this activity's lifecycle
        // events.
        lifecycle.addObserver(viewModel)
        setContentView(binding.root)
        initView()

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishWithResult()
            }
        }
        backCallback = callback
        // The callback is tied to this activity's lifecycle and is also removed explicitly in
        // onDestroy.
        onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed through unchanged.
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }
        // The locale-adjusted context becomes this activity's base and is also stored as the
        // application's appContext.
        val context = LocaleLanConfigUtil.changeAppLan(newBase)
        ZentaliaApplication.instance.appContext = context
        super.attachBaseContext(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        backCallback?.remove()
    }

    override fun onClick(v: View?) {
        // The add button is the list binding's image view.
        if (v != null && v.id == ResourceIds.imageView) {
            // The count is capped at 20: with 19 alarms the add screen opens with a default alarm
            // in "add_alarm" mode, while with 20 or more the tip dialog is shown instead.
            if (viewModel.alarmList.size >= 20) {
                AlarmsNumberTipDialogFragment().showDialog(supportFragmentManager)
            } else
                device?.let { dev ->
                    BTHorizonAddEditAlarmsActivity.launch(this@BTHorizonAlarmsActivity, dev, "add_alarm", viewModel.createDefaultAlarm())
                }
        }
    }

    override fun onResume() {
        super.onResume()
        initData()
    }
}
