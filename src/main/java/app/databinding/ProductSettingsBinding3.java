/*
 * An abstract data-binding base for one settings row: it keeps four view references, which a
 * subclass constructor passes in, and two variables, the owning activity and the setting item. The
 * getters return the stored fields. The setters are abstract, so the concrete binding decides how
 * assigning a variable also schedules a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

/**
 * The base of the TitleSettingBinding binding (layout item_product_setting_gs_auto_power_off_v5): its views and variables; TitleSettingBinding sets them.
 */
public abstract class ProductSettingsBinding3 extends ViewDataBinding {
    public final ImageView settingIcon;
    public final TextView settingSubtitle;
    public final TextView settingTitle;
    public final TextView textHint;

    /**
     * Protected so the concrete setters can assign them; both read as null through the getters
     * until a setter has run.
     */
    protected BaseProductSettingsActivity mActivity;
    protected ProductSettingItem mSettingsItem;

    /**
     * The views arrive already looked up by the subclass; the super call records the binding
     * component, the root view and the number of observable local fields.
     */
    protected ProductSettingsBinding3(Object bindingComponent, View root, int localFieldCount, ImageView settingIcon, TextView settingSubtitle, TextView settingTitle, TextView textHint) {
        super(bindingComponent, root, localFieldCount);
        this.settingIcon = settingIcon;
        this.settingSubtitle = settingSubtitle;
        this.settingTitle = settingTitle;
        this.textHint = textHint;
    }

    public abstract void setActivity(BaseProductSettingsActivity mActivity);

    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public abstract void setSettingsItem(ProductSettingItem mSettingsItem);

    public ProductSettingItem getSettingsItem() {
        return mSettingsItem;
    }
}
