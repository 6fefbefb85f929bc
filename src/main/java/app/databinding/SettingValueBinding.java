package app.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.quavorio.product.setting.DividerListItem;

/**
 * The base of the SettingItemBinding2 binding (layout item_product_setting_divider): its views and variables; SettingItemBinding2 sets them.
 */
public abstract class SettingValueBinding extends ViewDataBinding {
    public final TextView labelView;

    protected DividerListItem setting;

    protected SettingValueBinding(Object bindingComponent, View root, int localFieldCount, TextView labelView) {
        super(bindingComponent, root, localFieldCount);
        this.labelView = labelView;
    }

    public abstract void setSetting(DividerListItem setting);

    public DividerListItem getSetting() {
        return setting;
    }
}
