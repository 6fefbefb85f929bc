/*
 * Binding base for a rename screen that holds five resolved views (confirm button, text input,
 * container, clear icon, title) and one activity variable. Callers create an instance through
 * inflate, which passes the default binding component on to the framework's internal inflation of
 * the layout identified by ResourceIds2.groupRename.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.control.GroupRenameActivity;
import com.quavorio.widget.RoundCornerButton;

import app.ids.ResourceIds2;

public abstract class GroupRenameBinding extends ViewDataBinding {
  public final RoundCornerButton confirmButton;
  public final EditText nameInput;
  public final ConstraintLayout container;
  public final ImageView clearIcon;
  public final TextView titleText;
  protected GroupRenameActivity activity;
  protected GroupRenameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundCornerButton confirmButton, EditText nameInput, ConstraintLayout container,
      ImageView clearIcon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.nameInput = nameInput;
    this.container = container;
    this.clearIcon = clearIcon;
    this.titleText = titleText;
  }

  public abstract void setActivity(GroupRenameActivity activity);

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  public static GroupRenameBinding inflate(LayoutInflater inflater) {
    return GroupRenameBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupRenameBinding inflateWithComponent(LayoutInflater inflater,
      Object component) {
    // The cast holds only if the framework produces a subclass of this type for that layout;
    // otherwise it throws ClassCastException here.
    return (GroupRenameBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.groupRename, null, false, component);
  }

    public GroupRenameActivity getActivity() {
        return activity;
    }
}
