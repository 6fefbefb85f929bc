/*
 * Declares the typed binding for a product-setting row: a ToggleButton with on and off labels,
 * plus an activity and a ProductSettingItem presenter that subclasses set through the abstract
 * setters. It declares no inflate method, and the getters return the protected fields as the
 * subclass last stored them.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsBinding8 extends ViewDataBinding {

    // views
    public final TextView labelOff;
    public final TextView labelOn;
    public final ToggleButton toggle;
    // variables
    protected BaseProductSettingsActivity mActivity;
    protected ProductSettingItem mPresenter;

    protected ProductSettingsBinding8(Object bindingComponent, View root, int localFieldCount
        , ToggleButton toggle
        , TextView labelOn
        , TextView labelOff
    ) {
        // ViewDataBinding uses localFieldCount to size the set of observable fields a subclass may
        // register.
        super(bindingComponent, root, localFieldCount);
        this.toggle = toggle;
        this.labelOn = labelOn;
        this.labelOff = labelOff;
    }

    public abstract void setActivity(BaseProductSettingsActivity Activity);
    public abstract void setPresenter(ProductSettingItem Presenter);

    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public ProductSettingItem getPresenter() {
        return mPresenter;
    }
}
