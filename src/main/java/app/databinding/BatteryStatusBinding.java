/*
 * Abstract data-binding holder for a battery status layout. It declares no binding variables and
 * no setters, so it only gives callers typed access to the nine views passed into its constructor,
 * including the custom BatteryView.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.hkone.BatteryView;

public abstract class BatteryStatusBinding extends ViewDataBinding {
    public final View batteryDivider;
    public final BatteryView batteryView;
    public final ImageView chargeIcon;
    public final TextView percentText;
    public final View separator;
    public final ImageView statusIcon;
    public final LinearLayout statusLayout;
    public final ImageView leftIcon;
    public final TextView rightText;

    /**
     * Arguments are stored without checks, so a null argument leaves the matching public field
     * null. fieldCount is handed unchanged to ViewDataBinding.
     */
    protected BatteryStatusBinding(Object bindingComponent, View root, int fieldCount, View batteryDivider, BatteryView batteryView, ImageView chargeIcon, TextView percentText, View separator, ImageView statusIcon, LinearLayout statusLayout, ImageView leftIcon, TextView rightText) {
        super(bindingComponent, root, fieldCount);
        this.batteryDivider = batteryDivider;
        this.batteryView = batteryView;
        this.chargeIcon = chargeIcon;
        this.percentText = percentText;
        this.separator = separator;
        this.statusIcon = statusIcon;
        this.statusLayout = statusLayout;
        this.leftIcon = leftIcon;
        this.rightText = rightText;
    }
}
