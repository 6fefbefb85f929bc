package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * The collapsed alarm row (layout alarm_item) that AlarmAdapter binds: the two time texts, the
 * enable toggle, the row and its edit button. It declares no variables, so there are no setters.
 */
abstract public class AlarmItemBinding extends ViewDataBinding {
    // views
    public final View btnEdit;
    public final ConstraintLayout clAlarmItem;
    public final View swAlarmEnable;
    public final TextView tvHrMin;
    public final TextView tvHrMin2;

    protected AlarmItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View BtnEdit
            , ConstraintLayout ClAlarmItem
            , View SwAlarmEnable
            , TextView TvHrMin
            , TextView TvHrMin2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnEdit = BtnEdit;
        this.clAlarmItem = ClAlarmItem;
        this.swAlarmEnable = SwAlarmEnable;
        this.tvHrMin = TvHrMin;
        this.tvHrMin2 = TvHrMin2;
    }
}
