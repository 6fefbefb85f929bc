/*
 * Declares the view references for a product settings row, two images and three texts, plus the
 * activity and ProductSettingItem variables it binds. Subclasses pass the views to the constructor
 * and implement both setters, which fill the protected fields that the getters return.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsBinding9 extends ViewDataBinding {

    public abstract void setActivity(BaseProductSettingsActivity aActivity);

    protected com.quavorio.product.setting.ProductSettingItem viewModel;
    public abstract void setViewModel(com.quavorio.product.setting.ProductSettingItem vm);

    public final ImageView arrowView;
    public final ImageView iconView;

    protected BaseProductSettingsActivity activity;

    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView valueText;

    /**
     * titleText comes before subtitleText in the parameter list. Each argument is stored in the
     * field of the same name, whatever its position.
     */
    protected ProductSettingsBinding9(Object dataBindingComponent, View root, int localFieldCount, ImageView arrowView, ImageView iconView, TextView titleText, TextView subtitleText, TextView valueText) {
        super(dataBindingComponent, root, localFieldCount);
        this.arrowView = arrowView;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    public BaseProductSettingsActivity getActivity() {
        return activity;
    }

    public com.quavorio.product.setting.ProductSettingItem getViewModel() {
        return viewModel;
    }
}
