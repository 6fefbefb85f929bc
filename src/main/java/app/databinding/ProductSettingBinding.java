/*
 * Declares the abstract data binding for the product setting layout. It exposes the layout's
 * button and title text, and binds an ActionSheetDialog through an abstract setter. inflate builds
 * the layout through the data binding runtime, using the default component unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.product.setting.ActionSheetDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class ProductSettingBinding extends ViewDataBinding {
    protected ActionSheetDialog settingItem;
    public final ComponentButton button;
    public final TextView titleText;

    protected ProductSettingBinding(Object bindingComponent, View root, int localFieldCount, ComponentButton
            button, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.titleText = titleText;
    }

    public abstract void setSettingItem(ActionSheetDialog item);

    public static ProductSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProductSettingBinding inflate(LayoutInflater inflater, Object component) {
        // The layout is inflated with no parent and is not attached, so the caller adds the root
        // view.
        return ViewDataBinding.inflateInternal(inflater, ResourceIds2.layout_product_setting, null, false, component);
    }
}
