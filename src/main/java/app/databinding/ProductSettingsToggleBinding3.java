/*
 * Holds the toggle button and two texts of a product-setting row, plus the
 * BaseProductSettingsActivity and ProductSettingItem that its layout reads. The setters are
 * abstract, so a subclass decides how values reach mActivity and mViewModel; the getters return
 * those fields unchanged, null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsToggleBinding3 extends androidx.databinding.ViewDataBinding {

  // variables
  protected BaseProductSettingsActivity mActivity;
  protected ProductSettingItem mViewModel;

  // views
  @androidx.annotation.NonNull
  public final ToggleButton toggleButton;
  @androidx.annotation.NonNull
  public final TextView firstText;
  @androidx.annotation.NonNull
  public final TextView secondText;

  /**
   * Stores the three views the subclass has already located; localFieldCount is passed through
   * unchanged.
   */
  protected ProductSettingsToggleBinding3(Object bindingComponent
      , View root, int localFieldCount
      , ToggleButton toggleButton
      , TextView firstText
      , TextView secondText
      ) {
    super(bindingComponent, root, localFieldCount);
    this.toggleButton = toggleButton;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  /**
   * Both setters accept null, so expressions that use the activity or item must allow for its
   * absence.
   */
  public abstract void setActivity(@androidx.annotation.Nullable BaseProductSettingsActivity Activity);

  public abstract void setViewModel(@androidx.annotation.Nullable ProductSettingItem ViewModel);

    public BaseProductSettingsActivity getActivity() {
        return mActivity;
    }

    public ProductSettingItem getViewModel() {
        return mViewModel;
    }
}
