/*
 * Holds two ImageView handles and a RemoteControllerListener variable for a data-binding layout. A
 * subclass implements setController(), and getController() returns the protected field, which is
 * null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.control.controller.RemoteControllerListener;

public abstract class ControllerBinding3 extends ViewDataBinding {

  protected RemoteControllerListener controller;

  public final ImageView imageA;

  public final ImageView imageB;

  /**
   * Both views are fixed at construction.
   */
  protected ControllerBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageA, ImageView imageB) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageA = imageA;
    this.imageB = imageB;
  }

  public abstract void setController(RemoteControllerListener controller);

    public RemoteControllerListener getController() {
        return controller;
    }
}
