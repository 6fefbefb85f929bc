package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * The expanded alarm row (layout expanded_alarm_item) that AlarmAdapter binds: the time and light
 * texts, the enable switch, the row, the swipe action, the light block and the seven day labels;
 * DaySelectAdapter's footer reads itemLayout. It declares no variables, so there are no setters.
 */
abstract public class ExpandedAlarmItemBinding extends ViewDataBinding {
    // views
    public final ConstraintLayout clAlarmItem;
    public final View clSwipe;
    public final TextView fri;
    public final View itemLayout;
    public final LinearLayout llLight;
    public final TextView mon;
    public final TextView sat;
    public final TextView sun;
    public final Switch swAlarmEnable;
    public final TextView thu;
    public final TextView tue;
    public final TextView tvHrMin;
    public final TextView tvLightStatus;
    public final TextView wed;

    protected ExpandedAlarmItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ConstraintLayout ClAlarmItem
            , View ClSwipe
            , TextView Fri
            , View ItemLayout
            , LinearLayout LlLight
            , TextView Mon
            , TextView Sat
            , TextView Sun
            , Switch SwAlarmEnable
            , TextView Thu
            , TextView Tue
            , TextView TvHrMin
            , TextView TvLightStatus
            , TextView Wed
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clAlarmItem = ClAlarmItem;
        this.clSwipe = ClSwipe;
        this.fri = Fri;
        this.itemLayout = ItemLayout;
        this.llLight = LlLight;
        this.mon = Mon;
        this.sat = Sat;
        this.sun = Sun;
        this.swAlarmEnable = SwAlarmEnable;
        this.thu = Thu;
        this.tue = Tue;
        this.tvHrMin = TvHrMin;
        this.tvLightStatus = TvLightStatus;
        this.wed = Wed;
    }
}
