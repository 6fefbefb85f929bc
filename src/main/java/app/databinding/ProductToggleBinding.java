/*
 * Declares the abstract data binding for a setting row with a toggle switch, a label and a
 * description, bound to a settings activity and a setting item. Concrete subclasses implement the
 * two setters, and the getters return the last stored values.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductToggleBinding extends ViewDataBinding {

    @Bindable
    protected BaseProductSettingsActivity activity;
    @NonNull
    public final TextView textDescription;
    @NonNull
    public final TextView textLabel;
    @NonNull
    public final ToggleButton toggleSwitch;
    @Bindable
    protected ProductSettingItem settingsItem;

    protected ProductToggleBinding(
            final Object bindingComponent,
            final View root,
            final int localFieldCount,
            final ToggleButton toggleSwitch,
            final TextView textLabel,
            final TextView textDescription) {
        // Views are assigned after the parent constructor, in parameter order: toggle, label, then
        // description.
        super(bindingComponent, root, localFieldCount);
        this.toggleSwitch = toggleSwitch;
        this.textLabel = textLabel;
        this.textDescription = textDescription;
    }

    /**
     * Both setters accept null, so getActivity and getSettingsItem can return null. Callers must
     * handle that case.
     */
    public abstract void setActivity(@Nullable BaseProductSettingsActivity Activity);

    public abstract void setSettingsItem(@Nullable ProductSettingItem SettingsItem);

    public BaseProductSettingsActivity getActivity() {
        return activity;
    }

    public ProductSettingItem getSettingsItem() {
        return settingsItem;
    }
}
