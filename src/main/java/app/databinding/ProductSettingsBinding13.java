/*
 * Holds a ToggleButton and a label for one product setting row, with two variables: the settings
 * activity and a ProductSettingItem. A subclass implements both setters, and the getters return
 * the protected fields, which are null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public abstract class ProductSettingsBinding13 extends ViewDataBinding {

  protected BaseProductSettingsActivity activity;

  protected ProductSettingItem settings;

  public final ToggleButton toggleButton;

  public final TextView textLabel;

  /**
   * Only the two views are taken here; the constructor sets neither variable.
   */
  protected ProductSettingsBinding13(Object _bindingComponent, View _root, int _localFieldCount,
      ToggleButton toggleButton, TextView textLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggleButton = toggleButton;
    this.textLabel = textLabel;
  }

  public abstract void setActivity(BaseProductSettingsActivity activity);

  public abstract void setSettings(ProductSettingItem settings);

    public BaseProductSettingsActivity getActivity() {
        return activity;
    }

    public ProductSettingItem getSettings() {
        return settings;
    }
}
