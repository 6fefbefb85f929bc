package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

/**
 * Base binding for a product setting row. It holds the icon and title views plus the item and
 * owning activity set through the abstract setters.
 */
public abstract class ProductSettingsActivityBinding3 extends ViewDataBinding {
    public final ImageView mIcon;
    public final TextView mTitle;
    protected ProductSettingItem mViewModel;
    protected BaseProductSettingsActivity mActivity;

    protected ProductSettingsActivityBinding3(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            ImageView icon,
            TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mIcon = icon;
        this.mTitle = title;
    }

    public abstract void setViewModel(ProductSettingItem ViewModel);

    public abstract void setActivity(BaseProductSettingsActivity Activity);
}
