/*
 * Abstract binding for a text-only product setting row, bound to the same activity and setting
 * item types as the image row. The constructor stores the single TextView. The getters return
 * whatever the subclass setters have stored in the protected fields, or null before that.
 */
package app.databinding;

import android.view.View;

public abstract class ProductSettingTextBindingBase extends androidx.databinding.ViewDataBinding {

    public final android.widget.TextView textView;
    protected com.quavorio.product.setting.activity.BaseProductSettingsActivity mActivity;
    protected com.quavorio.product.setting.ProductSettingItem mSettings;


    // methods
    public abstract void setActivity(com.quavorio.product.setting.activity.BaseProductSettingsActivity activity);
    public abstract void setSettings(com.quavorio.product.setting.ProductSettingItem settings);


    /**Just super calls and initialize variables from arguments*/
    protected ProductSettingTextBindingBase(Object bindingComponent, View root_,
                int localFieldCount
            ,android.widget.TextView textView
            ) {
        // localFieldCount is passed through unchanged to ViewDataBinding.
        super(bindingComponent, root_, localFieldCount
            );// initialize variables from arguments
        this.textView = textView;
    }

    public com.quavorio.product.setting.activity.BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public com.quavorio.product.setting.ProductSettingItem getSettings() {
        return mSettings;
    }
}
