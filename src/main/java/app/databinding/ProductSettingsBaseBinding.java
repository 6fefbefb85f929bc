/*
 * Abstract binding for a product-setting row that holds its icon and title views and two bound
 * objects: the hosting activity and the setting item. Subclasses implement both setters. The
 * getters return mActivity and mSettingsItem directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsBaseBinding extends ViewDataBinding {

    /**
     * Protected, so the subclass's setActivity can store the activity that getActivity hands back.
     */
    protected BaseProductSettingsActivity mActivity;

    public final ImageView icon;

    /**
     * Protected, so the subclass's setSettingsItem can store the item that getSettingsItem
     * returns.
     */
    protected ProductSettingItem mSettingsItem;

    public final TextView title;

    protected ProductSettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView icon, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
    }

    public abstract void setActivity(BaseProductSettingsActivity activity);

    public abstract void setSettingsItem(ProductSettingItem settingsItem);

    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public ProductSettingItem getSettingsItem() {
        return mSettingsItem;
    }
}
