/*
 * Holds the views of the settingCheckBox layout as final fields set once in the constructor: an
 * image, a root ConstraintLayout, title and subtitle text, and five check boxes with five labels.
 * It also holds a bindable AutoStandbyDialog that a subclass applies through setSetting. The
 * static inflate methods build the binding from that layout without attaching it to a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.product.setting.AutoStandbyDialog;

public abstract class SettingCheckBoxBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;
  @NonNull
  public final CheckBox checkBox1;
  @NonNull
  public final CheckBox checkBox2;
  @NonNull
  public final CheckBox checkBox3;
  @NonNull
  public final CheckBox checkBox4;
  @NonNull
  public final CheckBox checkBox5;
  @NonNull
  public final ConstraintLayout layoutRoot;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView labelText1;
  @NonNull
  public final TextView labelText2;
  @NonNull
  public final TextView labelText3;
  @NonNull
  public final TextView labelText4;
  @NonNull
  public final TextView labelText5;
  /**
   * This is the bound value: only a subclass's setSetting is declared to change it, and getSetting
   * returns it as last stored, null until something sets it.
   */
  @Bindable
  protected AutoStandbyDialog mSetting;
  /**
   * Views are matched by position, not by name, so a subclass must pass them in exactly this
   * order. checkBoxN and labelTextN share the same N from 1 to 5.
   */
  protected SettingCheckBoxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3,
      CheckBox checkBox4, CheckBox checkBox5, ConstraintLayout layoutRoot, TextView titleText,
      TextView subtitleText, TextView labelText1, TextView labelText2, TextView labelText3,
      TextView labelText4, TextView labelText5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
    this.layoutRoot = layoutRoot;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
  }

  public abstract void setSetting(@Nullable AutoStandbyDialog setting);

  @NonNull
  public static SettingCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component from DataBindingUtil, so both overloads inflate the
    // same layout.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent and false for attach mean the returned root has no parent; the caller must add
    // the binding's root to a view group itself.
    return ViewDataBinding.<SettingCheckBoxBinding>inflateInternal(inflater, ResourceIds2.settingCheckBox, null, false, bindingComponent);
  }

    public AutoStandbyDialog getSetting() {
        return mSetting;
    }
}
