/*
 * Abstract binding for an overlay variant of a product-setting row. It exposes the icon and title
 * views and keeps an activity and a setting item. Subclasses supply setActivity and
 * setSettingsItem, and the matching getters read the two protected fields unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsOverlayBinding extends ViewDataBinding {

    /**
     * Storage for the activity; getActivity returns it as is.
     */
    protected BaseProductSettingsActivity mActivity;

    public final ImageView icon;

    /**
     * Storage for the setting item; getSettingsItem returns it as is.
     */
    protected ProductSettingItem mSettingsItem;

    public final TextView title;

    protected ProductSettingsOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
