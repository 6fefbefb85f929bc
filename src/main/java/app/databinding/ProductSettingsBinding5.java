/*
 * Holds no views, only the BaseProductSettingsActivity and ProductSettingItem that a
 * product-settings layout reads; the setters are abstract and the getters return the m fields as
 * stored.
 */
package app.databinding;

import android.view.View;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsBinding5 extends androidx.databinding.ViewDataBinding {

  // variables
  protected BaseProductSettingsActivity mActivity;
  protected ProductSettingItem mViewModel;

  /**
   * No view references, so the constructor only passes the component, root and observable slot
   * count to ViewDataBinding.
   */
  protected ProductSettingsBinding5(Object bindingComponent
      , View root, int localFieldCount
      ) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setActivity(@androidx.annotation.Nullable BaseProductSettingsActivity Activity);

  public abstract void setViewModel(@androidx.annotation.Nullable ProductSettingItem ViewModel);

    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public ProductSettingItem getViewModel() {
        return mViewModel;
    }
}
