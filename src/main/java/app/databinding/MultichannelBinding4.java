/*
 * Abstract data-binding base for the multichannel_activity layout, exposing five of its views and
 * a MultichannelActivity variable. The inflate methods inflate the layout with no parent through
 * ViewDataBinding.inflateInternal and cast the result, so the returned object is whatever concrete
 * binding the layout resolves to. setActivity is left to that subclass, and mActivity is protected
 * so the subclass can fill it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.multichannel.MultichannelActivity;

public abstract class MultichannelBinding4 extends ViewDataBinding {
  protected MultichannelActivity mActivity;

  public final FrameLayout frameTop;

  public final ImageView imageView;

  public final ConstraintLayout contentLayout;

  public final FrameLayout frameBottom;

  public final TextView infoText;

  protected MultichannelBinding4(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameTop, ImageView imageView, ConstraintLayout contentLayout,
      FrameLayout frameBottom, TextView infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameTop = frameTop;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.frameBottom = frameBottom;
    this.infoText = infoText;
  }

  public abstract void setActivity(MultichannelActivity activity);

  @NonNull
  public static MultichannelBinding4 inflate(LayoutInflater inflater) {
    // Uses the application-wide default DataBindingComponent, which is null unless one was
    // installed.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MultichannelBinding4 inflate(LayoutInflater inflater, @Nullable Object component) {
    return (MultichannelBinding4)ViewDataBinding.inflateInternal(inflater, ResourceIds2.multichannel_activity, null, false, component);
  }

    /**
     * Returns the stored activity as is, null until a subclass sets mActivity.
     */
    public MultichannelActivity getActivity() {
        return mActivity;
    }
}
