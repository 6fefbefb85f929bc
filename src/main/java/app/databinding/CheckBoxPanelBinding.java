/*
 * Abstract data-binding holder for a panel of four CheckBoxes, an ImageView and five TextViews in
 * a ConstraintLayout. It declares no bindable variables, so it only exposes the views that a
 * generated subclass passes in.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxPanelBinding extends ViewDataBinding {
  public final CheckBox checkBox1;

  public final CheckBox checkBox2;

  public final CheckBox checkBox3;

  public final CheckBox checkBox4;

  public final ImageView icon;

  public final ConstraintLayout layout;

  public final TextView label;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  /**
   * The icon comes first here although it is declared after the check boxes, so arguments must
   * follow this parameter order, not the field order.
   */
  protected CheckBoxPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, CheckBox checkBox1, CheckBox checkBox2,
      CheckBox checkBox3, CheckBox checkBox4, ConstraintLayout layout,
      TextView label, TextView label1, TextView label2,
      TextView label3, TextView label4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.layout = layout;
    this.label = label;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
  }
}
