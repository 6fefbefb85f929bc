package app.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * The base of the binding of layout mc_item_bottom_tip_ble, as the screen that includes that layout holds it
 * (that screen's base binding holds it as a TitleBindingBase).
 */
public abstract class McItemBottomTipBleBinding extends TitleBindingBase {

    protected McItemBottomTipBleBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView) {
        super(bindingComponent, root, localFieldCount, titleView);
    }
}
