/*
 * Holds the battery view, its icon and its text for one battery row. The subclass finds these
 * views and passes them to the constructor, and the class declares no variables or setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.quavorio.hkone.BatteryView;

/**
 * The base of the BatteryStatusBinding3 binding (layout item_mic_effect_view): its views and variables; BatteryStatusBinding3 sets them.
 */
public abstract class BatteryItemBinding extends ViewDataBinding {
    public final BatteryView batteryView;
    public final ImageView batteryImage;
    public final TextView batteryText;

    /**
     * Stores each view after ViewDataBinding takes the component, root and field count.
     */
    protected BatteryItemBinding(Object bindingComponent, View root, int localFieldCount, BatteryView batteryView, ImageView batteryImage, TextView batteryText) {
        super(bindingComponent, root, localFieldCount);
        this.batteryView = batteryView;
        this.batteryImage = batteryImage;
        this.batteryText = batteryText;
    }
}
