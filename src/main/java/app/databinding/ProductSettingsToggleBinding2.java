/*
 * Exposes a toggle button with title and subtitle text views and declares two bindable values: a
 * BaseProductSettingsActivity and a ProductSettingItem as the view model. Subclasses implement the
 * setters that fill the protected fields. The getters return those fields as they are, null until
 * assigned, and the constructor stores the three views once the base class is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsToggleBinding2 extends ViewDataBinding
{

    /**
     * The views are final, and the constructor assigns them once from the arguments it receives.
     */
    public final ToggleButton toggleButton;
    public final TextView titleView;
    public final TextView subtitleView;

    // Bindable Fields
    protected BaseProductSettingsActivity mActivity;
    protected ProductSettingItem mViewModel;

    protected ProductSettingsToggleBinding2(Object bindingComponent, View root, int localFieldCount
        , ToggleButton toggleButton
        , TextView titleView
        , TextView subtitleView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toggleButton = toggleButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    // Bind Field Setters
    public abstract void setActivity(BaseProductSettingsActivity Activity);
    public abstract void setViewModel(ProductSettingItem ViewModel);

    /**
     * Returns the field directly, so a caller reading it before setActivity gets null.
     */
    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public ProductSettingItem getViewModel() {
        return mViewModel;
    }
}
