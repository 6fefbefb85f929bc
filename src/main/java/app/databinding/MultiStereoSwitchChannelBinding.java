/*
 * Holds the views of the multi stereo switch channel layout and two variables that a concrete
 * subclass binds to them: a MultiStereoSwitchDialog control and a
 * MultiStereoSwitchChannelViewModel. inflate creates the binding with the default component
 * through inflateWithBinding, without a parent. The setters are abstract, and the getters return
 * the protected fields the subclass fills.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.control.MultiStereoSwitchDialog;
import com.quavorio.multichannel.MultiStereoSwitchChannelViewModel;

public abstract class MultiStereoSwitchChannelBinding extends ViewDataBinding {

  /**
   * Returned by getControl; null until a control is stored.
   */
  protected MultiStereoSwitchDialog mControl;

  protected MultiStereoSwitchChannelViewModel mViewModel;

  /**
   * The count passed to ViewDataBinding is the number of observable fields the subclass watches.
   * The eleven views are stored as given.
   */
  protected MultiStereoSwitchChannelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView firstImage, ImageView secondImage, ImageView ivLeftDeviceImage,
      ImageView ivRightDeviceImage, FrameLayout firstFrame, FrameLayout secondFrame,
      LinearLayout firstSection, ConstraintLayout firstPanel, LinearLayout secondPanel,
      ConstraintLayout thirdPanel, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.ivLeftDeviceImage = ivLeftDeviceImage;
    this.ivRightDeviceImage = ivRightDeviceImage;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.firstSection = firstSection;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.titleText = titleText;
  }

  public abstract void setControl(MultiStereoSwitchDialog control);

  @Nullable
  public MultiStereoSwitchChannelViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(MultiStereoSwitchChannelViewModel viewModel);

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final ImageView ivLeftDeviceImage;

  public final ImageView ivRightDeviceImage;

  public final FrameLayout firstFrame;

  public final FrameLayout secondFrame;

  public final LinearLayout firstSection;

  public final ConstraintLayout firstPanel;

  public final LinearLayout secondPanel;

  public final ConstraintLayout thirdPanel;

  public final TextView titleText;

  /**
   * The root is inflated with no parent and left unattached, so the caller must add getRoot() to a
   * hierarchy. The root's layout params are not applied.
   */
  public static MultiStereoSwitchChannelBinding inflate(LayoutInflater inflater) {
    return inflateWithBinding(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MultiStereoSwitchChannelBinding inflateWithBinding(LayoutInflater inflater,
      Object _bindingComponent) {
    // The cast holds only if this layout resource maps to this binding type.
    return (MultiStereoSwitchChannelBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.multiStereoSwitchChannelLayout, null, false, _bindingComponent);
  }

    public MultiStereoSwitchDialog getControl() {
        return mControl;
    }
}
