/*
 * Holds the views of one swipeable alarm row: the enable switch, content and detail layouts, the
 * icon, the swipe-menu container and texts for time, label, source, duration, repeat, device,
 * volume, edit and delete. The subclass maps these from the inflated layout and passes them to the
 * constructor. This class keeps them in final fields and declares no variables or setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

/**
 * The base of the SwipeMenuItemBinding binding (layout item_horizon_alarms_details_adapter_2): its views and variables; SwipeMenuItemBinding sets them.
 */
public abstract class ItemHorizonAlarmsDetailsAdapter2Binding extends ViewDataBinding {
    public final Switch alarmSwitch;
    public final ConstraintLayout alarmContentLayout;
    public final ImageView alarmIcon;
    public final ConstraintLayout alarmDetailLayout;
    /**
     * A SwipeMenuLayout from the swipemenulib library, the container that gives the row its swipe
     * behaviour.
     */
    public final SwipeMenuLayout swipeMenuLayout;
    public final TextView alarmTimeText;
    public final TextView alarmLabelText;
    public final TextView alarmSourceText;
    public final TextView alarmDurationText;
    public final TextView alarmRepeatText;
    public final TextView alarmDeviceText;
    public final TextView alarmVolumeText;
    public final TextView alarmEditLabel;
    public final TextView alarmDeleteText;

    /**
     * The arguments are stored in the same order as the fields, so the subclass must pass its
     * mapped views in exactly this order.
     */
    protected ItemHorizonAlarmsDetailsAdapter2Binding(Object bindingComponent, View root, int localFieldCount, Switch alarmSwitch, ConstraintLayout alarmContentLayout, ImageView alarmIcon, ConstraintLayout alarmDetailLayout, SwipeMenuLayout swipeMenuLayout, TextView alarmTimeText, TextView alarmLabelText, TextView alarmSourceText, TextView alarmDurationText, TextView alarmRepeatText, TextView alarmDeviceText, TextView alarmVolumeText, TextView alarmEditLabel, TextView alarmDeleteText) {
        // localFieldCount is passed through unchanged; it counts the observed slots the subclass
        // uses.
        super(bindingComponent, root, localFieldCount);
        this.alarmSwitch = alarmSwitch;
        this.alarmContentLayout = alarmContentLayout;
        this.alarmIcon = alarmIcon;
        this.alarmDetailLayout = alarmDetailLayout;
        this.swipeMenuLayout = swipeMenuLayout;
        this.alarmTimeText = alarmTimeText;
        this.alarmLabelText = alarmLabelText;
        this.alarmSourceText = alarmSourceText;
        this.alarmDurationText = alarmDurationText;
        this.alarmRepeatText = alarmRepeatText;
        this.alarmDeviceText = alarmDeviceText;
        this.alarmVolumeText = alarmVolumeText;
        this.alarmEditLabel = alarmEditLabel;
        this.alarmDeleteText = alarmDeleteText;
    }
}
