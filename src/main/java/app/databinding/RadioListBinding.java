/*
 * Abstract data binding for the dialog_preset_list layout. It exposes two buttons, a station list
 * and a title, and holds a PresetListDialog presenter that subclasses store through setPresenter.
 * inflate builds the layout with no parent and the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;
import com.quavorio.portable.radio.PresetListDialog;
import com.galsaza.view.component.ComponentButton;

public abstract class RadioListBinding extends ViewDataBinding {
  protected PresetListDialog presenter;

  public final ComponentButton leftButton;

  public final ComponentButton rightButton;

  public final RecyclerView stationList;

  public final TextView titleText;

  protected RadioListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComponentButton leftButton, ComponentButton rightButton, RecyclerView stationList,
      TextView titleText) {
    // _localFieldCount is the number of observable slots the concrete subclass tracks.
    super( _bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.stationList = stationList;
    this.titleText = titleText;
  }


  public static RadioListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RadioListBinding inflate(LayoutInflater inflater, Object component) {
    // No parent and attachToRoot false, so the caller must place the returned root view.
    return (RadioListBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.dialog_preset_list, null, false, component);
  }

  /**
   * Concrete bindings store the presenter and schedule a rebind.
   */
  public abstract void setPresenter(PresetListDialog presenter);

    public PresetListDialog getPresenter() {
        return presenter;
    }
}
