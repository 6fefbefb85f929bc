/*
 * Declares the fixed views and two variables of a product-setting text row binding: two text views
 * plus a settings item and the owning settings activity. A subclass implements the abstract
 * setters, and the getters return the protected fields as they stand, null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingTextBinding extends ViewDataBinding {

    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    // variables
    protected ProductSettingItem mViewModel;
    protected BaseProductSettingsActivity mActivity;

    /**
     * The local field count sizes ViewDataBinding's listener slots.
     */
    protected ProductSettingTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView firstText, TextView secondText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public abstract void setViewModel(@Nullable ProductSettingItem viewModel);

    public abstract void setActivity(@Nullable BaseProductSettingsActivity activity);

    public ProductSettingItem getViewModel() {
        return mViewModel;
    }

    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }
}
