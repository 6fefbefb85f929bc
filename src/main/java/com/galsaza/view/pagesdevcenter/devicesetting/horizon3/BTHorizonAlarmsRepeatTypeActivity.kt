/*
 * Lets the user choose an alarm's repeat type and, for the Custom type, the individual weekdays.
 * onCreate finishes at once unless the intent yields a device; otherwise it hands the device to
 * the view model and builds two lists: a vertical list of repeat types and a one-row, seven-column
 * weekday grid. Every click edits a deep copy of the passed alarm and posts that copy to the view
 * model, with weekdays encoded as a seven-character string of 0s and 1s. When back is handled, the
 * view model's current edit state is serialized to JSON and returned as the activity result.
 */
package com.galsaza.view.pagesdevcenter.devicesetting.horizon3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.DaySelectAdapter
import app.adapters.GridSpaceItemDecoration
import app.adapters.RepeatTypeAdapter
import app.databinding.DualRecyclerBinding
import app.ids.ResourceIds3
import app.util2.StatusBarUtil
import app.locale2.JsonUtils
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.findCalvoLinFromIntent
import com.quavorio.hkone.DisplayUtil
import com.quavorio.log.DebugLog
import com.quavorio.widget.AppCompatBaseActivity
import com.galsaza.action.lan.LocaleLanConfigUtil
import com.galsaza.app.ZentaliaApplication
import com.galsaza.utils.WrapContentLinearLayoutManager
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.BTHorizonAlarmsViewModel

/**
 * onCreate must set viewModel.mainDev before setupViews runs, because the click handlers post
 * edits through the view model.
 */
class BTHorizonAlarmsRepeatTypeActivity : AppCompatBaseActivity() {
    private val binding by lazy { DualRecyclerBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<BTHorizonAlarmsViewModel>()
    /**
     * A null result here makes onCreate finish the activity without inflating any layout.
     */
    private val calvoLinDevice: CalvoLinDevice? by lazy { findCalvoLinFromIntent() }
    /**
     * Null if the extra is missing or is not an AlarmInfo.Alarm; in that case setupRecyclerViews
     * attaches no adapters, so both lists stay empty.
     */
    private val currentAlarm by lazy { intent.getSerializableExtra(ALARM) as? AlarmInfo.Alarm }
    private var repeatTypeAdapter: RepeatTypeAdapter? = null
    private var weekdayAdapter: DaySelectAdapter? = null

    private fun setupRecyclerViews() {
        val titles = listOf(AlarmInfo.RepeatType.Weekday, AlarmInfo.RepeatType.Weekend, AlarmInfo.RepeatType.EveryDay, AlarmInfo.RepeatType.Once, AlarmInfo.RepeatType.Custom)
        val weekdays = listOf("S", "M", "T", "W", "T", "F", "S")

        // The alarm's own custom mask takes priority; otherwise the view model's weekMask is used,
        // read before it is overwritten further down. Custom is a single shared constant, so this
        // assignment is seen by every user of RepeatType.Custom in the process.
        val inverseWeekMask = currentAlarm?.customRepeatTypeValue ?: viewModel.weekMask
        AlarmInfo.RepeatType.Custom.value = inverseWeekMask
        DebugLog.error(TAG, "ALARM_RELATED EDIT_ALARM customize: ${AlarmInfo.RepeatType.Custom}")

        binding.secondList.layoutManager = WrapContentLinearLayoutManager(this@BTHorizonAlarmsRepeatTypeActivity, LinearLayoutManager.VERTICAL, false)
        // One column per weekday label puts all seven days on a single row.
        binding.firstList.layoutManager = GridLayoutManager(this@BTHorizonAlarmsRepeatTypeActivity, weekdays.size)
        (binding.secondList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        (binding.firstList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false


        if (currentAlarm != null) {
            DebugLog.debug(TAG, "ALARM_RELATED EDIT_ALARM currentAlarm: ${currentAlarm}")
            // Clicks write the repeat type and custom mask into this copy and post it.
            // currentAlarm still gets its own customRepeatTypeValue and repeatType updates
            // directly.
            val tempAlarm = currentAlarm!!.deepCopy()

            // When the alarm's repeat type carries a value, it replaces the view model's mask. The
            // non-Custom branch below then displays this mask.
            currentAlarm?.repeatType?.value?.run {
                viewModel.weekMask = this
            }

            repeatTypeAdapter = RepeatTypeAdapter(this, titles, currentAlarm!!).also {
                weekdayAdapter = DaySelectAdapter(this, weekdays, currentAlarm!!)
                binding.secondList.adapter = it
                it?.setSelectedType(currentAlarm?.repeatType)

                it?.setOnItemClickListener(object : RepeatTypeAdapter.OnRepeatTypeClickListener {
                    override fun onRepeatTypeClick(view: View, position: Int, type: AlarmInfo.RepeatType) {
                        DebugLog.debug(TAG, "ALARM_RELATED EDIT_ALARM RepeatTypeAdapter itemClick type:$type")
                        when (type) {
                            // Choosing Custom restores the last mask held by the view model and
                            // makes the weekday grid clickable at full opacity.
                            AlarmInfo.RepeatType.Custom -> {
                                currentAlarm!!.customRepeatTypeValue = viewModel.weekMask
                                binding.firstList.isEnabled = true
                                weekdayAdapter?.setClickable(true)
                                binding.firstList.alpha = 1.0f
                            }
                            else -> {
                                // Any other type clears the custom mask and dims the grid to half
                                // alpha with clicks disabled. The grid's current selection stays
                                // visible.
                                currentAlarm?.customRepeatTypeValue = null
                                binding.firstList.isEnabled = false
                                weekdayAdapter?.setClickable(false)
                                binding.firstList.alpha = 0.5f
                            }
                        }
                        // The copy is posted on every click, so the view model always holds the
                        // most recent choice.
                        tempAlarm.repeatType = type
                        viewModel.postAlarmEdit(tempAlarm)
                    }
                })

                binding.firstList.layoutManager = GridLayoutManager(this@BTHorizonAlarmsRepeatTypeActivity, weekdays.size)
                // The guard stops a second spacing decoration from stacking on the grid if this
                // code runs again.
                if (binding.firstList.itemDecorationCount == 0) {
                    val rvSpacing = DisplayUtil.dpToPx(applicationContext, 6f)
                    binding.firstList.addItemDecoration(GridSpaceItemDecoration(weekdays.size, rvSpacing, false))
                }
                binding.firstList.adapter = weekdayAdapter
                weekdayAdapter?.setListener(object : DaySelectAdapter.SelectionListener {
                    // Toggling any day switches the alarm to Custom. For example, selectedList {1,
                    // 3, 5} becomes "0101010", which is stored in the copy and in
                    // viewModel.weekMask before posting.
                    override fun onSelectionChanged(view: View, position: Int, selectedList: Set<Int>) {
                        DebugLog.debug(TAG, "ALARM_RELATED EDIT_ALARM RepeatWeekdayAdapter itemClick selectedList:$selectedList")
                        currentAlarm!!.repeatType = AlarmInfo.RepeatType.Custom
                        val customValue = toRepeatString(selectedList)
                        tempAlarm.repeatType = AlarmInfo.RepeatType.Custom
                        tempAlarm.customRepeatTypeValue = customValue
                        viewModel.weekMask = customValue
                        viewModel.postAlarmEdit(tempAlarm)

                        DebugLog.info(TAG, "ALARM_RELATED EDIT_ALARM RepeatWeekdayAdapter itemClick customValue:$customValue")
                        DebugLog.debug(TAG, "ALARM_RELATED EDIT_ALARM RepeatWeekdayAdapter itemClick tempAlarm:$tempAlarm")
                    }
                })

                // This sets the grid's initial selection and enabled state from the alarm's type.
                // A null type leaves the grid at its default state.
                when (currentAlarm!!.repeatType) {
                    AlarmInfo.RepeatType.Custom -> {
                        currentAlarm!!.customRepeatTypeValue?.let { value ->
                            val valueList = value.toCharArray().map { it.toString().toInt() }
                            // Each character must be a digit, or toInt throws. Indexes of non-zero
                            // digits become the selected positions, so "1000001" selects {0, 6}.
                            val mutableSet = valueList.mapIndexedNotNull { index, value -> if (value == 0) null else index }.toMutableSet()
                            weekdayAdapter?.setSelectedPositions(mutableSet)
                            DebugLog.error(TAG, "ALARM_RELATED EDIT_ALARM itRepeatType value: $valueList, valueList index mutableSet: $mutableSet")
                        }
                        binding.firstList.isEnabled = true
                        weekdayAdapter?.setClickable(true)
                        binding.firstList.alpha = 1.0f
                    }
                    // No repeat type: leave the weekday list untouched
                    null -> {}
                    else -> {
                        binding.firstList.isEnabled = false
                        weekdayAdapter?.setClickable(false)
                        binding.firstList.alpha = 0.5f

                        // Non-Custom types show the days from weekMask, which came from
                        // repeatType.value when that was set, in a disabled grid.
                        val valueList = viewModel.weekMask.toCharArray().map { it.toString().toInt() }
                        val mutableSet = valueList.mapIndexedNotNull { index, value -> if (value == 0) null else index }.toMutableSet()
                        weekdayAdapter?.setSelectedPositions(mutableSet)
                        DebugLog.error(TAG, "ALARM_RELATED EDIT_ALARM itRepeatType value: $valueList, valueList index mutableSet: $mutableSet")
                    }
                }
            }
        }
    }

    // 设置其他控件
    private fun setupViews() {
        // 设置返回按钮
        binding.includedBinding.backButton.setOnClickListener { onBackPressed() }
        binding.includedBinding.titleText.text = getString(ResourceIds3.repeatTypeTitle) // 使用字符串资源

        setupRecyclerViews()
    }

    /**
     * If the view model has no edit state, no result is set and the caller receives the default
     * cancelled result.
     */
    fun saveResult() {
        val editState = viewModel.alarmEditState.value
        if (null != editState) {
            val resultJson = JsonUtils.toJson(editState)
            // The caller reads the edited alarm as a JSON string under REPEAT_TYPE.
            val intent = Intent().apply { putExtra(REPEAT_TYPE, resultJson) }
            setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * Wraps the incoming context with the app's configured language and stores that context as the
     * application's appContext. A null base is passed through unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        val lanContext = newBase?.run {
            val localeChangedContext = LocaleLanConfigUtil.changeAppLan(this)
            ZentaliaApplication.instance.appContext = localeChangedContext
            localeChangedContext
        }
        super.attachBaseContext(lanContext ?: newBase)
    }

    /**
     * The result is saved before the base class handles back, so it is already in place if the
     * activity then finishes.
     */
    override fun shouldInterceptBack(): Boolean {
        saveResult()
        return super.shouldInterceptBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The immersive status bar style is applied before super.onCreate.
        StatusBarUtil.applyImmersiveStyle(this)
        super.onCreate(savedInstanceState)
        // The view model is registered as a lifecycle observer only after it has received its
        // device.
        calvoLinDevice?.also {
            viewModel.mainDev = it
            lifecycle.addObserver(viewModel)
            setContentView(binding.root)
            setupViews()
        } ?: finish()
    }

    // Builds a 7-char mask, "1" at each selected day index
    private fun toRepeatString(values: Set<Int>): String {
        // One slot per day, all starting at 0. Positions outside 0..6 are ignored, and an empty
        // set gives "0000000".
        val bitmap = MutableList(7) { 0 }
        values.forEach { position ->
            if (position in 0..6) {
                bitmap[position] = 1
            }
        }
        return bitmap.joinToString(separator = "") { it.toString() }
    }

    companion object {
        private val TAG : String = BTHorizonAlarmsRepeatTypeActivity::class.java.simpleName
        fun getTag() = TAG

        private const val ALARM = "alarm"
        private const val REPEAT_TYPE = "repeatType"

        /**
         * Nothing is started when the device has no deviceId. The alarm may be null, in which case
         * the activity opens with empty lists.
         */
        fun startForResult(activity: Activity, device: BaseDevice<*, *, *, *, *, *>, alarm: AlarmInfo.Alarm?, requestCode: Int) {
            device.deviceId?.let {
                val uuid = device.uuid
                val intent = Intent(activity, BTHorizonAlarmsRepeatTypeActivity::class.java)
                intent.putExtra("UUID", uuid)
                intent.putExtra(ALARM, alarm)
                DebugLog.debug(TAG, "startActivity")
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
