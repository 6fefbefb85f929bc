/*
 * Holds the image, double mini button and title of a BLE out-of-box setup step, plus a
 * BleOobeDialog header, a BleOobeViewModel state and a BaseAuthFlow that the layout reads. The
 * three setters are abstract, so a subclass decides how values reach the m fields; getFlow and
 * getState return those fields unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.oobe.BleOobeDialog;
import app.oobe.BleOobeViewModel;
import com.quavorio.oobe.ble.flow.BaseAuthFlow;
import com.quavorio.widget.ComponentButtonDoubleMini;

public abstract class OobeBleFlowBinding5 extends androidx.databinding.ViewDataBinding {

  // variables
  protected BleOobeDialog mHeader;
  protected BleOobeViewModel mState;
  protected BaseAuthFlow mFlow;

  // views
  @androidx.annotation.NonNull
  public final ImageView imageView;
  @androidx.annotation.NonNull
  public final ComponentButtonDoubleMini actionButton;
  @androidx.annotation.NonNull
  public final TextView titleText;

  /**
   * Stores the three views the subclass has already found; localFieldCount is forwarded to
   * ViewDataBinding unchanged.
   */
  protected OobeBleFlowBinding5(Object bindingComponent
      , View root, int localFieldCount
      , ImageView imageView
      , ComponentButtonDoubleMini actionButton
      , TextView titleText
      ) {
    super(bindingComponent, root, localFieldCount);
    this.imageView = imageView;
    this.actionButton = actionButton;
    this.titleText = titleText;
  }

  /**
   * All three setters accept null, so layout expressions that read these variables must cope with
   * any of them being absent.
   */
  public abstract void setHeader(@androidx.annotation.Nullable BleOobeDialog Header);

  public abstract void setFlow(@androidx.annotation.Nullable BaseAuthFlow Flow);

  public abstract void setState(@androidx.annotation.Nullable BleOobeViewModel State);

    /**
     * Returns mFlow as stored, null until assigned.
     */
    public BaseAuthFlow getFlow() {
        return mFlow;
    }

    public BleOobeViewModel getState() {
        return mState;
    }
}
