/*
 * Declares the data-binding base for the portable radio screen, whose three panels are child
 * bindings rather than plain views. The constructor stores those child bindings and the subclass's
 * setActivity stores the activity. The inflate methods build the concrete binding through the
 * data-binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.portable.radio.PortableRadioActivity;

public abstract class PortableRadioActivityBinding extends ViewDataBinding {
  /**
   * Callers reach each panel's views through this child binding.
   */
  public final PortableRadioBinding4 firstPanel;

  public final PortableRadioBinding6 secondPanel;

  public final PortableRadioActivityBinding2 thirdPanel;

  /**
   * Null until the subclass's setActivity stores a value; getActivity returns it.
   */
  protected PortableRadioActivity activity;

  protected PortableRadioActivityBinding(Object g, View root, int localFieldCount,
      PortableRadioBinding4 firstPanel, PortableRadioBinding6 secondPanel,
      PortableRadioActivityBinding2 thirdPanel) {
    super(g, root, localFieldCount);
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
  }

  public abstract void setActivity(PortableRadioActivity activity);

  public static PortableRadioActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PortableRadioActivityBinding inflate(LayoutInflater inflater, Object g) {
    // Inflates without a parent and without attaching, so the caller must place the root itself.
    return (PortableRadioActivityBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIds2.portableRadioActivity, null, false, g);
  }

    public PortableRadioActivity getActivity() {
        return activity;
    }
}
