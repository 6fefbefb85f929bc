/*
 * Abstract binding for a product setting row with an image and a text view, bound to a settings
 * activity and a setting item. The constructor stores both views. The protected variable fields
 * are returned by the getters and are set only through the abstract setters that subclasses
 * provide.
 */
package app.databinding;

import android.view.View;

public abstract class ProductSettingItemBindingBase extends androidx.databinding.ViewDataBinding {

    public final android.widget.ImageView imageView;
    public final android.widget.TextView textView;
    /**
     * Both fields are null until a subclass setter assigns them.
     */
    protected com.quavorio.product.setting.activity.BaseProductSettingsActivity mActivity;
    protected com.quavorio.product.setting.ProductSettingItem mSettings;


    // methods
    public abstract void setActivity(com.quavorio.product.setting.activity.BaseProductSettingsActivity activity);
    public abstract void setSettings(com.quavorio.product.setting.ProductSettingItem settings);


    /**Just super calls and initialize variables from arguments*/
    protected ProductSettingItemBindingBase(Object bindingComponent, View root_,
                int localFieldCount
            ,android.widget.ImageView imageView, android.widget.TextView textView
            ) {
        // The two views are stored in parameter order: the image first, then the text.
        super(bindingComponent, root_, localFieldCount
            );// initialize variables from arguments
        this.imageView = imageView;
        this.textView = textView;
    }

    public com.quavorio.product.setting.activity.BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public com.quavorio.product.setting.ProductSettingItem getSettings() {
        return mSettings;
    }
}
