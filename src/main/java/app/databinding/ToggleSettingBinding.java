/*
 * Abstract data-binding base for a toggle setting row that exposes a ToggleButton and its label.
 * It also holds the settings activity and ProductSettingItem a subclass binds. The getters return
 * mActivity and mViewModel as stored, and both are null until a subclass setter fills them.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ToggleSettingBinding extends ViewDataBinding {

    protected BaseProductSettingsActivity mActivity;
    protected ProductSettingItem mViewModel;

    public final ToggleButton mToggleButton;

    public final TextView mLabelView;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable slots the subclass uses.
     */
    protected ToggleSettingBinding(Object bindingComponent, View root, int localFieldCount, ToggleButton toggleButton, TextView labelView) {
        super(bindingComponent, root, localFieldCount);
        mToggleButton = toggleButton;
        mLabelView = labelView;
    }

    public abstract void setActivity(BaseProductSettingsActivity activity);

    public abstract void setViewModel(ProductSettingItem viewModel);

    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public ProductSettingItem getViewModel() {
        return mViewModel;
    }
}
