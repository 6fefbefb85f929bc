/*
 * Abstract data-binding holder exposing a ComponentButton, an icon ImageView and two TextViews
 * passed in by a generated subclass. It declares no variables or inflate helpers, so instances
 * come from that subclass alone.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.galsaza.view.component.ComponentButton;

public abstract class ComponentButtonBinding5 extends ViewDataBinding {
  public final ComponentButton button;

  public final ImageView icon;

  public final TextView label;

  public final TextView subtitle;

  protected ComponentButtonBinding5(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton button, ImageView icon, TextView label,
      TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.icon = icon;
    this.label = label;
    this.subtitle = subtitle;
  }
}
