/*
 * Abstract binding for a radio station row that keeps a selection view, an info layout and a root
 * layout from its subclass, plus a protected station field.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.command.calvolin.gatt.radio.RadioInfo;

public abstract class RadioStationBinding4 extends ViewDataBinding {

  public final View selectionView;

  public final ConstraintLayout infoLayout;

  public final ConstraintLayout rootLayout;

  /**
   * No setter or getter is declared here, so only subclasses can assign or read this value.
   */
  protected RadioInfo.Station station;

  protected RadioStationBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      View selectionView, ConstraintLayout infoLayout, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectionView = selectionView;
    this.infoLayout = infoLayout;
    this.rootLayout = rootLayout;
  }
}
