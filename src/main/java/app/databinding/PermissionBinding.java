/*
 * Declares the binding for the connection permission layout. It keeps the grant button, two icons
 * and two texts, plus one variable, the permission dialog. A subclass sets that variable through
 * setPermission and getPermission reads it back. Callers create instances through inflate, which
 * uses the default component unless one is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.permission.ConnectionPermissionDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class PermissionBinding extends ViewDataBinding {
  @NonNull
  public final ComponentButton grantButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView secondaryIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  /**
   * Null until something assigns it, and getPermission returns it unchanged.
   */
  protected ConnectionPermissionDialog mPermission;

  protected PermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton grantButton, ConstraintLayout rootLayout, ImageView iconImage,
      ImageView secondaryIcon, TextView titleText, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grantButton = grantButton;
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.secondaryIcon = secondaryIcon;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  public abstract void setPermission(@Nullable ConnectionPermissionDialog permission);

  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // No parent is given and attachToParent is false, so the root comes back detached and the
    // caller must add it to a container.
    return (PermissionBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.layout_connection_permission, null, false, _bindingComponent);
  }

    public ConnectionPermissionDialog getPermission() {
        return mPermission;
    }
}
