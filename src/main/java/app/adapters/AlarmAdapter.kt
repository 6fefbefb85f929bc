/*
 * Binds a list of Alarm records to RecyclerView rows, each showing a zero-padded HH:MM time, an
 * enable switch, a dimmed look for inactive alarms and, in the expanded layout, coloured weekday
 * labels and a light status line. getItemViewType returns the expanded type for every position, so
 * onCreateViewHolder inflates expanded_alarm_item and onBindViewHolder sends each row to
 * updateViewHolder2; the collapsed layout and updateViewHolder serve viewTypeCollapsed and unknown
 * types. Both bind methods read from the shared alarms list, which setAlarms replaces as a whole
 * before a full refresh. Taps are forwarded with the bound position and alarm to whichever
 * listener is registered when the tap happens.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AlarmItemBinding
import app.databinding.ExpandedAlarmItemBinding
import app.ids.R
import app.ids.R.color.btnBlueColor
import app.ids.R.color.white
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo.Alarm
import com.quavorio.command.calvolin.gatt.alarm.AlarmInfo.RepeatType
import com.quavorio.log.DebugLog
import com.galsaza.view.pagesdevcenter.devicesetting.horizon3.viewmodel.BTHorizonAlarmsViewModel
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * The context inflates rows and resolves colours and strings, and the given list is kept as the
 * adapter's data without copying.
 */
class AlarmAdapter(mContext: Context, dataList : List<Alarm>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Nullable because simpleName can be null; it is used only as the log tag in the Custom
         * repeat branch.
         */
        private val TAG: String? = AlarmAdapter::class.simpleName
    }

    private val context: Context = mContext
    private var alarms: List<Alarm> = dataList
    /**
     * Both listeners start null, and a tap is dropped while its listener is unset. The click
     * lambdas read these fields at tap time, so a listener set after binding still receives taps.
     */
    private var clickListener: OnItemClickListener? = null
    private var swipeListener: OnSwipeListener? = null

    /**
     * These codes only have to differ from each other; onCreateViewHolder maps each one to a
     * layout.
     */
    private val viewTypeCollapsed = 1
    private val viewTypeExpanded = 2

    // Every item is shown with the expanded layout
    override fun getItemViewType(position: Int): Int {
        return viewTypeExpanded
    }

    inner class AlarmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is nullable, so every view access below uses safe calls, and a missing
         * binding leaves the row unfilled without an error.
         */
        val binding: AlarmItemBinding? = DataBindingUtil.bind(itemView)
    }
    inner class ExpandedAlarmViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding: ExpandedAlarmItemBinding? = DataBindingUtil.bind(itemView)
    }
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, alarm: Alarm)
    }
    interface OnSwipeListener {
        fun onSwipe(view: View, position: Int, alarm: Alarm)
    }
    /**
     * Returns null instead of throwing for an out-of-range position, e.g. position 5 of a 3-item
     * list.
     */
    fun getAlarm(position: Int): Alarm? {
        return alarms.getOrNull(position)
    }
    /**
     * Fills a collapsed row: it writes the same time into two text views, marks the switch as
     * selected rather than checked, and wires only the edit button. A null alarm returns early, so
     * a recycled view keeps its previous contents.
     */
    private fun updateViewHolder( dataModel: Alarm?,
                                  viewHolder: AlarmViewHolder, position: Int) {
        if (dataModel == null) return

        dataModel?.alarmTime?.let {
            val hour = it.hour
            val minute = it.minute

            //For 24 hour format
            val result = "${String.format(Locale.US, "%02d", hour)}:${String.format(Locale.US, "%02d", minute)}"

            viewHolder.binding?.tvHrMin?.text = result
            viewHolder.binding?.tvHrMin2?.text = result
        }

        // When isActiveAlarm is null, the switch state and alpha are left as the recycled view
        // last had them. Inactive rows are drawn at half opacity.
        dataModel?.isActiveAlarm?.let { isEnabled ->
            viewHolder.binding?.swAlarmEnable?.isSelected = isEnabled
            val viewAlpha = if (isEnabled) 1.0f else 0.5f
            viewHolder.binding?.clAlarmItem?.alpha = viewAlpha
        }


        // The position is captured at bind time. After the early return, dataModel is known to be
        // non-null here.
        viewHolder.binding?.btnEdit?.setOnClickListener{ view ->
            if (clickListener != null) {
                clickListener!!.onItemClick(view, position, dataModel)
            }
        }
    }

    /**
     * Fills an expanded row. It uses isChecked on the switch, unlike the collapsed row, and it
     * adds weekday colouring, the light status and three tap targets.
     */
    private fun updateViewHolder2( dataModel: Alarm?,
                                   viewHolder: ExpandedAlarmViewHolder, position: Int) {
        if (dataModel == null) return

        dataModel?.alarmTime?.let {
            val hour = it.hour
            val minute = it.minute

            val result = "${String.format(Locale.US, "%02d", hour)}:${String.format(Locale.US, "%02d", minute)}"

            viewHolder.binding?.tvHrMin?.text = result
            // This time text is a first value only: when the layout has llLight, the light block
            // below always replaces it, because both run only when alarmTime is set.
            viewHolder.binding?.tvLightStatus?.text = result
        }

        dataModel?.isActiveAlarm?.let { isEnabled ->
            viewHolder.binding?.swAlarmEnable?.isChecked = isEnabled
            val viewAlpha = if (isEnabled) 1.0f else 0.5f
            viewHolder.binding?.clAlarmItem?.alpha = viewAlpha
        }


        // Each fixed repeat type paints all seven day labels, white for days the alarm repeats on
        // and btnBlueColor for the rest, so a recycled row keeps no colour from an earlier alarm.
        // For example, Weekend paints Sat and Sun white and Mon to Fri blue, while Once paints
        // every label blue.
        dataModel?.repeatType?.let { repeatType ->
            when(repeatType) {
                RepeatType.EveryDay -> {
                    viewHolder.binding?.mon?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.tue?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.wed?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.thu?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.fri?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.sat?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.sun?.setTextColor(ContextCompat.getColor(context, white))
                }
                RepeatType.Weekday -> {
                    viewHolder.binding?.mon?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.tue?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.wed?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.thu?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.fri?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.sat?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.sun?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                }
                RepeatType.Weekend -> {
                    viewHolder.binding?.mon?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.tue?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.wed?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.thu?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.fri?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.sat?.setTextColor(ContextCompat.getColor(context, white))
                    viewHolder.binding?.sun?.setTextColor(ContextCompat.getColor(context, white))
                }
                RepeatType.Once -> {
                    viewHolder.binding?.mon?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.tue?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.wed?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.thu?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.fri?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.sat?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                    viewHolder.binding?.sun?.setTextColor(ContextCompat.getColor(context, btnBlueColor))
                }
                RepeatType.Custom -> {
                    // Only as many labels as there are characters get painted, so a value shorter
                    // than seven leaves the later labels with their old colour. Each character
                    // must be a digit, because toInt throws on anything else.
                    dataModel.customRepeatTypeValue?.let { customRepeatTypeValue->
                        // One digit per day, Sunday first
                        val intList = customRepeatTypeValue.map { it.toString().toInt() }
                        DebugLog.debug(TAG,"ALARM_RELATED updateViewHolder2 intList:${intList}")
                        val textViewList = listOf(
                            viewHolder.binding?.sun,
                            viewHolder.binding?.mon,
                            viewHolder.binding?.tue,
                            viewHolder.binding?.wed,
                            viewHolder.binding?.thu,
                            viewHolder.binding?.fri,
                            viewHolder.binding?.sat
                        )
                        for (i in intList.indices) {
                            if (textViewList[i] != null) {
                                // Any digit other than 1 counts as off: 0 and, for example, 2 both
                                // give blue.
                                val colorResId = when (intList.getOrNull(i)) {
                                    1 -> white
                                    0 -> btnBlueColor
                                    else -> btnBlueColor
                                }
                                textViewList[i]?.setTextColor(ContextCompat.getColor(context, colorResId))
                            }

                        }
                    }
                }
            }
        }
        // Runs only when the layout has llLight and the alarm has a time. The "light_off" mode
        // gets the off background and its text. Any other mode shows the lead time from
        // getLightTimeGap: zero shows the current-time text, while a value such as 10 is put into
        // the lead-time template as the string "10".
        viewHolder.binding?.llLight?.let {
            if(dataModel?.alarmTime != null) {
                if(BTHorizonAlarmsViewModel.getLightMode(dataModel) == "light_off"){
                    it.setBackgroundResource(R.drawable.light_off_bg)
                    viewHolder.binding?.tvLightStatus?.text =
                            context.getString(R.string.alarm_lights_off_text2)
                }else{
                    val leadTime = BTHorizonAlarmsViewModel.getLightTimeGap(dataModel)
                    if(leadTime.equals(0)){
                        viewHolder.binding?.tvLightStatus?.text =
                                context.getString(R.string.alarm_current_time_text)
                    }else{
                        val leadTimeStr = String.format(context.getString(R.string.alarm_set_lead_time_text), leadTime.toString());
                        viewHolder.binding?.tvLightStatus?.text = leadTimeStr
                    }
                    it.setBackgroundResource(R.drawable.light_on_bg)
                }

            }
        }

        // The switch and the whole row report through the same onItemClick, so the listener tells
        // them apart by the view it receives.
        viewHolder.binding?.swAlarmEnable?.setOnClickListener{ view ->
            if (clickListener != null) {
                clickListener!!.onItemClick(view, position, dataModel)
            }
        }

        viewHolder.binding?.clAlarmItem?.setOnClickListener{ view ->
            if (clickListener != null) {
                clickListener!!.onItemClick(view, position, dataModel)
            }
        }

        // A tap on clSwipe is reported through onSwipe with the same position and alarm.
        viewHolder.binding?.clSwipe?.setOnClickListener{ view ->
            if (swipeListener != null) {
                swipeListener!!.onSwipe(view, position, dataModel)
            }
        }
    }


    /**
     * The count follows the current list, so it changes only when setAlarms swaps in a new one.
     */
    override fun getItemCount(): Int {
        return alarms.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }
    /**
     * Accepts null, which turns off the swipe callback.
     */
    fun setOnSwipeListener(onSwipeListener: OnSwipeListener?) {
        swipeListener = onSwipeListener
    }
    /**
     * Swaps in the new list, then rebinds every visible row. Nothing is compared with the old
     * list, so rows get no per-item change animations.
     */
    fun setAlarms(dataList: List<Alarm>) {
        this.alarms = dataList
        notifyDataSetChanged()
    }
    /**
     * getOrNull turns an out-of-range position into a null alarm, which both bind methods skip.
     * Holders of any other type are not bound at all.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AlarmViewHolder -> {
                updateViewHolder(alarms.getOrNull(position), holder, position)
            }
            is ExpandedAlarmViewHolder -> {
                updateViewHolder2(alarms.getOrNull(position), holder, position)
            }

        }

    }

    /**
     * Unknown view types fall back to the collapsed layout. Inflating with the parent but without
     * attaching gives the row the parent's layout params, and RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            viewTypeCollapsed -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.alarm_item, parent, false)
                AlarmViewHolder(view)
            }
            viewTypeExpanded -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.expanded_alarm_item, parent, false)
                ExpandedAlarmViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.alarm_item, parent, false)
                AlarmViewHolder(view)
            }
        }
    }


}
