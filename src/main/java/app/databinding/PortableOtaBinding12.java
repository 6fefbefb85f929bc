/*
 * Abstract data-binding base for the portable_ota_activity layout. It carries two variables, a
 * PortableOtaViewModel and a PortableOtaActivity, and typed references to the layout's views,
 * including two included-layout bindings as header and footer. inflate goes through
 * ViewDataBinding.inflateInternal with no parent and casts the result to this type. Storing the
 * variables is left to the concrete subclass behind setViewModel and setActivity.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;

public abstract class PortableOtaBinding12 extends ViewDataBinding {
  protected PortableOtaViewModel viewModel;

  protected PortableOtaActivity mActivity;

  public final ImageView imageView;

  public final ConstraintLayout contentLayout;

  /**
   * Binding of an included sublayout, typed as ActivityBindingBase.
   */
  public final ActivityBindingBase header;

  public final PortableOtaBinding16 footer;

  public final ConstraintLayout bodyLayout;

  public final FrameLayout progressLayout;

  protected PortableOtaBinding12(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ConstraintLayout contentLayout, ActivityBindingBase header,
      PortableOtaBinding16 footer, ConstraintLayout bodyLayout, FrameLayout progressLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.header = header;
    this.footer = footer;
    this.bodyLayout = bodyLayout;
    this.progressLayout = progressLayout;
  }

  public abstract void setViewModel(PortableOtaViewModel viewModel);

  public abstract void setActivity(PortableOtaActivity activity);

  @NonNull
  public static PortableOtaBinding12 inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PortableOtaBinding12 inflate(LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and attachToParent false, so the caller must add getRoot() to a view
    // hierarchy itself.
    return (PortableOtaBinding12)ViewDataBinding.inflateInternal(inflater, ResourceIds2.portable_ota_activity, null, false, component);
  }

    /**
     * Returns the stored value as is; null until a subclass fills it.
     */
    public PortableOtaViewModel getViewModel() {
        return viewModel;
    }

    public PortableOtaActivity getActivity() {
        return mActivity;
    }
}
