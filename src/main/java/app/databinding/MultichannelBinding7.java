/*
 * Abstract data binding for the dialog_select_device layout. It exposes its button, icon, content
 * layout, speaker list and title, and holds a view model and a SelectDeviceDialog variable that
 * subclasses set through the abstract setters. Both inflate overloads build the layout with no
 * parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;
import com.quavorio.multichannel.MultichannelViewModel;
import com.quavorio.multichannel.SelectDeviceDialog;
import com.quavorio.widget.RoundCornerButton;

public abstract class MultichannelBinding7 extends ViewDataBinding {
  protected MultichannelViewModel viewModel;

  protected SelectDeviceDialog multichannelInfo;

  public final RoundCornerButton actionButton;

  public final ImageView iconImage;

  public final LinearLayout contentLayout;

  public final RecyclerView speakerList;

  public final TextView titleText;

  protected MultichannelBinding7(Object _bindingComponent, View _root, int _localFieldCount,
      RoundCornerButton actionButton, ImageView iconImage, LinearLayout contentLayout,
      RecyclerView speakerList, TextView titleText) {
    // _localFieldCount is the number of observable slots the concrete subclass tracks.
    super( _bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.speakerList = speakerList;
    this.titleText = titleText;
  }


  public static MultichannelBinding7 inflate(LayoutInflater inflater) {
    // Uses the app-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultichannelBinding7 inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must place the root view
    // itself.
    return (MultichannelBinding7)ViewDataBinding.inflateInternal(inflater, ResourceIds2.dialog_select_device, null, false, component);
  }

  public abstract void setViewModel(MultichannelViewModel viewModel);

  public abstract void setMultichannelInfo(SelectDeviceDialog multichannelInfo);

    /**
     * Only viewModel has a getter; multichannelInfo is reachable only from subclasses.
     */
    public MultichannelViewModel getViewModel() {
        return viewModel;
    }
}
