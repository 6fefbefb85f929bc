/*
 * Abstract binding base for a product-setting layout. It holds back and help icons, title and
 * subtitle texts, and two bindable variables: a setting item and the hosting activity. A concrete
 * subclass implements the setters and binds the views from these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

abstract public class ProductSettingsBinding7 extends ViewDataBinding {
    // views
    public final ImageView backIcon;
    public final ImageView helpIcon;
    public final TextView titleText;
    public final TextView subtitleText;
    // variables
    @Bindable
    protected ProductSettingItem viewModel;
    @Bindable
    protected BaseProductSettingsActivity activity;

    protected ProductSettingsBinding7(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView BackIcon
            , ImageView HelpIcon
            , TextView TitleText
            , TextView SubtitleText
    ) {
        // Every view field is final and assigned only here, so the subclass must pass all four
        // views from its bindings array in this order.
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = BackIcon;
        this.helpIcon = HelpIcon;
        this.titleText = TitleText;
        this.subtitleText = SubtitleText;
    }

    /**
     * The variables are protected fields for the subclass to store and read; nothing in this class
     * reads them.
     */
    public abstract void setViewModel(@Nullable ProductSettingItem ViewModel);
    public abstract void setActivity(@Nullable BaseProductSettingsActivity Activity);
}
