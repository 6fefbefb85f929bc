/*
 * Abstract data binding for the multichannel notice layout. It holds thirteen view references
 * taken from the inflated layout and a MultichannelNoticeDialog stored as mViewModel, and leaves
 * setViewModel to a subclass. Both inflate methods end in inflateInternal with no parent and no
 * attaching, so the caller adds the root view itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.multichannel.MultichannelNoticeDialog;

public abstract class MultichannelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView firmwareText;

  @NonNull
  public final TextView sourceText;

  @NonNull
  public final TextView volumeText;

  @NonNull
  public final TextView modeText;

  @NonNull
  public final TextView ipText;

  @NonNull
  public final TextView queueText;

  @NonNull
  public final TextView regionText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView productText;

  /**
   * Written by the subclass's setViewModel and returned unchanged by getViewModel.
   */
  protected MultichannelNoticeDialog mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass watches; the view references
   * are stored as given.
   */
  protected MultichannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView titleText, TextView subtitleText, TextView statusText,
      TextView firmwareText, TextView sourceText, TextView volumeText, TextView modeText,
      TextView ipText, TextView queueText, TextView regionText, TextView versionText,
      TextView productText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.firmwareText = firmwareText;
    this.sourceText = sourceText;
    this.volumeText = volumeText;
    this.modeText = modeText;
    this.ipText = ipText;
    this.queueText = queueText;
    this.regionText = regionText;
    this.versionText = versionText;
    this.productText = productText;
  }

  @NonNull
  public static MultichannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent from DataBindingUtil, which is null when none has been
    // set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MultichannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MultichannelBinding>inflateInternal(inflater, ResourceIds2.multichannel_notice, null,
        false, component);
  }

  public abstract void setViewModel(@Nullable MultichannelNoticeDialog viewModel);

    public MultichannelNoticeDialog getViewModel() {
        return mViewModel;
    }
}
