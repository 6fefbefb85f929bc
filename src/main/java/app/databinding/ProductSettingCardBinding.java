/*
 * Abstract data-binding base for a product setting card that exposes one ComponentCardStandardItem
 * and holds the settings activity and ProductSettingItem a subclass binds. The getters return
 * mActivity and mViewModel as stored, and both are null until a subclass setter fills them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;
import com.quavorio.widget.ComponentCardStandardItem;

public abstract class ProductSettingCardBinding extends ViewDataBinding {

    protected BaseProductSettingsActivity mActivity;
    protected ProductSettingItem mViewModel;

    public final ComponentCardStandardItem mItemView;

    /**
     * localFieldCount goes straight to ViewDataBinding as the number of observable slots the
     * subclass uses.
     */
    protected ProductSettingCardBinding(Object bindingComponent, View root, int localFieldCount, ComponentCardStandardItem itemView) {
        super(bindingComponent, root, localFieldCount);
        mItemView = itemView;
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
