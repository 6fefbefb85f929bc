/*
 * Exposes two text views and declares two bindable values: a BaseProductSettingsActivity and a
 * ProductSettingItem passed in as the view model. Subclasses implement the setters that fill the
 * protected fields. The getters return those fields unchanged, so each reads null until its setter
 * has stored a value.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsTextBinding extends ViewDataBinding
{

    public final TextView firstText;
    public final TextView secondText;

    // Bindable Fields
    protected BaseProductSettingsActivity mActivity;
    protected ProductSettingItem mViewModel;

    protected ProductSettingsTextBinding(Object bindingComponent, View root, int localFieldCount
        , TextView firstText
        , TextView secondText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    // Bind Field Setters
    public abstract void setActivity(BaseProductSettingsActivity Activity);
    public abstract void setViewModel(ProductSettingItem ViewModel);

    /**
     * Returns the stored activity directly, with no lookup from the root view's context.
     */
    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public ProductSettingItem getViewModel() {
        return mViewModel;
    }
}
