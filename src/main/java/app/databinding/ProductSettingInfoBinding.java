/*
 * Abstract data-binding base for a product setting info row that exposes an icon, a title, a
 * subtitle and a value view. It also holds the settings activity and ProductSettingItem a subclass
 * binds. The getters return mActivity and mViewModel as stored, and both are null until a subclass
 * setter fills them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingInfoBinding extends ViewDataBinding {

    protected BaseProductSettingsActivity mActivity;
    protected ProductSettingItem mViewModel;

    public final ImageView mIconView;

    public final TextView mTitleView;

    public final TextView mSubtitleView;

    public final TextView mValueView;

    /**
     * The four views arrive already resolved by the subclass, and localFieldCount goes to
     * ViewDataBinding as the subclass's observable slot count.
     */
    protected ProductSettingInfoBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconView, TextView titleView, TextView subtitleView, TextView valueView) {
        super(bindingComponent, root, localFieldCount);
        mIconView = iconView;
        mTitleView = titleView;
        mSubtitleView = subtitleView;
        mValueView = valueView;
    }

    public abstract void setActivity(BaseProductSettingsActivity activity);

    public abstract void setViewModel(ProductSettingItem viewModel);

    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public ProductSettingItem getViewModel() {
        return mViewModel;
    }
}
