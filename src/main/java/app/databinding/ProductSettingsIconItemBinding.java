/*
 * Holds the icon and title views of a product settings icon item, plus two bindable variables: a
 * ProductSettingItem as view model and a BaseProductSettingsActivity. A concrete subclass
 * implements both setters, and the getters return the protected fields, which stay null until set.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsIconItemBinding extends ViewDataBinding {
    public final ImageView iconView;

    public final TextView titleView;

    protected ProductSettingItem viewModel;

    protected BaseProductSettingsActivity activity;

    /**
     * The caller passes the icon and title already found in the inflated layout.
     */
    protected ProductSettingsIconItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             ImageView iconView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
    }

    public abstract void setViewModel(ProductSettingItem viewModel);

    public abstract void setActivity(BaseProductSettingsActivity activity);

    public ProductSettingItem getViewModel() {
        return viewModel;
    }

    public BaseProductSettingsActivity getActivity() {
        return activity;
    }
}
