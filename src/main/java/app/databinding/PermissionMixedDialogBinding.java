/*
 * Holds the views of the mixed permission dialog layout, among them a title, a message and
 * positive and negative ComponentSmallButton views. It also holds the PermissionMixedDialog
 * variable that a concrete subclass binds to them. inflate builds the binding with the default
 * component through inflateWithBinding, and getDialog returns what the subclass's setDialog
 * stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.permission.PermissionMixedDialog;
import com.quavorio.widget.ComponentSmallButton;

public abstract class PermissionMixedDialogBinding extends ViewDataBinding {

  /**
   * Read by getDialog; null until a dialog is stored.
   */
  protected PermissionMixedDialog mDialog;

  protected PermissionMixedDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstIcon, ImageView secondIcon, LinearLayout firstPanel, LinearLayout secondPanel,
      TextView messageText, ComponentSmallButton positiveButton,
      ComponentSmallButton negativeButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.messageText = messageText;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.titleText = titleText;
  }

  public abstract void setDialog(PermissionMixedDialog dialog);

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final LinearLayout firstPanel;

  public final LinearLayout secondPanel;

  public final TextView messageText;

  public final ComponentSmallButton positiveButton;

  public final ComponentSmallButton negativeButton;

  public final TextView titleText;

  /**
   * No parent is given and nothing is attached, so the caller must place getRoot() in a hierarchy.
   * The root's layout params are dropped.
   */
  public static PermissionMixedDialogBinding inflate(LayoutInflater inflater) {
    return inflateWithBinding(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PermissionMixedDialogBinding inflateWithBinding(LayoutInflater inflater,
      Object _bindingComponent) {
    // inflateInternal returns the binding for the permission dialog layout, and the cast assumes
    // it is of this type.
    return (PermissionMixedDialogBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.permissionMixedDialogLayout, null, false, _bindingComponent);
  }

    public PermissionMixedDialog getDialog() {
        return mDialog;
    }
}
