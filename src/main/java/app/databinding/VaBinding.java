/*
 * Abstract data-binding base for the va_activity layout, with a VAActivity variable and four typed
 * views. inflate uses ViewDataBinding.inflateInternal with no parent and no attaching, and casts
 * the result; the concrete subclass implements setActivity.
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
import com.quavorio.va.refactor.VAActivity;

public abstract class VaBinding extends ViewDataBinding {
  protected VAActivity mActivity;

  public final ImageView imageView;

  public final ConstraintLayout contentLayout;

  public final FrameLayout frameLayout;

  public final TextView titleText;

  protected VaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ConstraintLayout contentLayout, FrameLayout frameLayout,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.frameLayout = frameLayout;
    this.titleText = titleText;
  }

  public abstract void setActivity(VAActivity activity);

  @NonNull
  public static VaBinding inflate(LayoutInflater inflater) {
    // Uses the default DataBindingComponent, which is null unless one was installed
    // application-wide.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VaBinding inflate(LayoutInflater inflater, @Nullable Object component) {
    return (VaBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.va_activity, null, false, component);
  }

    /**
     * Returns mActivity as is, null until a subclass sets it.
     */
    public VAActivity getActivity() {
        return mActivity;
    }
}
