/*
 * Declares the fixed views and two variables of a product-setting toggle row binding: a toggle
 * button between two text views, plus a settings item and the owning settings activity. A subclass
 * implements the abstract setters, and the getters return the protected fields as they stand, null
 * until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingToggleBinding2 extends ViewDataBinding {

    @NonNull
    public final ToggleButton toggleButton;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final TextView rightText;
    // variables
    protected ProductSettingItem mViewModel;
    protected BaseProductSettingsActivity mActivity;

    /**
     * The local field count sizes ViewDataBinding's listener slots; the three views arrive already
     * resolved.
     */
    protected ProductSettingToggleBinding2(Object _bindingComponent, View _root, int _localFieldCount, ToggleButton toggleButton, TextView leftText, TextView rightText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toggleButton = toggleButton;
        this.leftText = leftText;
        this.rightText = rightText;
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
