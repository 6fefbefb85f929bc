package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The base of the binding of layout mc_item_bottom_tip_ble, as the screen that includes that layout holds it.
 */
public abstract class McItemBottomTipBleBinding extends ViewDataBinding {

    protected McItemBottomTipBleBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
