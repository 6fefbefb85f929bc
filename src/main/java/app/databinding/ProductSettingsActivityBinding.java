/*
 * Holds the toggle button, summary text and title text of the product settings layout, plus two
 * bindable variables: a ProductSettingItem as view model and a BaseProductSettingsActivity. A
 * concrete subclass implements both setters, and the getters return the protected fields, each
 * null until its setter has stored a value.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsActivityBinding extends ViewDataBinding {
    public final ToggleButton toggle;

    public final TextView summaryView;

    public final TextView titleView;

    protected ProductSettingItem viewModel;

    protected BaseProductSettingsActivity activity;

    /**
     * ViewDataBinding receives the component, root and observed-field count before the three views
     * are kept.
     */
    protected ProductSettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                             ToggleButton toggle, TextView summaryView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toggle = toggle;
        this.summaryView = summaryView;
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
