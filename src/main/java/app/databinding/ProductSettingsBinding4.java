/*
 * An abstract data-binding base for a row with a toggle and two text views. It stores the activity
 * and setting variables that the row's concrete binding assigns. Reads go through the plain
 * getters, and writes go through the abstract setters, where the subclass can mark the binding
 * dirty.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

/**
 * The base of the remote-power setting row's binding (layout item_product_setting_gs_remote_power):
 * its views and the activity and setting variables that ProductSettingAdapter sets.
 */
public abstract class ProductSettingsBinding4 extends ViewDataBinding {
    public final ToggleButton toggle;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * These stay null until setActivity and setSetting are called, so code reading them through
     * the getters must allow for null.
     */
    protected BaseProductSettingsActivity activity;
    protected ProductSettingItem setting;

    /**
     * The subclass resolves the three views from the inflated layout and passes them here; each is
     * stored once in a final field.
     */
    protected ProductSettingsBinding4(Object bindingComponent, View root, int localFieldCount, ToggleButton toggle,
            TextView subtitleText, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.toggle = toggle;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    public abstract void setActivity(BaseProductSettingsActivity activity);

    public BaseProductSettingsActivity getActivity() {
        return activity;
    }

    public abstract void setSetting(ProductSettingItem setting);

    public ProductSettingItem getSetting() {
        return setting;
    }
}
