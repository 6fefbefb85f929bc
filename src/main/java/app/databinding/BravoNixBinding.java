/*
 * Declares the binding for the device list layout. It holds four fixed view references and four
 * variables: the fragment, the view model, the activity and the adapter. Concrete subclasses
 * assign the variables through the abstract setters, and callers read them back through the
 * getters. Instances come from the static inflate methods, which inflate the layout and cast the
 * result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds2;

import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixDeviceAdapter;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.DeviceSelectDialog;

/**
 * Base binding for the Bravonix layout. Subclasses set the fragment, view model, activity and
 * adapter variables through the abstract setters.
 */
public abstract class BravoNixBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  protected DeviceSelectDialog mFragment;

  protected BravoNixViewModel mViewModel;

  protected BravoNixActivity mActivity;

  protected BravoNixDeviceAdapter mAdapter;

  /**
   * Hands the binding component, the root view and the number of observable local fields to the
   * base constructor, then stores the view references. A subclass must pass the views in exactly
   * this parameter order.
   */
  protected BravoNixBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, ConstraintLayout rootLayout, RecyclerView recyclerView,
      TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  public abstract void setFragment(@Nullable DeviceSelectDialog fragment);

  public abstract void setViewModel(@Nullable BravoNixViewModel viewModel);

  public abstract void setActivity(@Nullable BravoNixActivity activity);

  public abstract void setAdapter(@Nullable BravoNixDeviceAdapter adapter);

  /**
   * Uses the app-wide default binding component, so most callers need only this overload.
   */
  @NonNull
  public static BravoNixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BravoNixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflates with a null parent and attachToParent false, so the returned root is detached and
    // has no parent layout params until a caller adds it to a container.
    return (BravoNixBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.layout_aura_cast, null, false, _bindingComponent);
  }

    /**
     * Returns mFragment as it stands, which is null until something assigns it.
     */
    public DeviceSelectDialog getFragment() {
        return mFragment;
    }

    public BravoNixViewModel getViewModel() {
        return mViewModel;
    }

    public BravoNixActivity getActivity() {
        return mActivity;
    }

    public BravoNixDeviceAdapter getAdapter() {
        return mAdapter;
    }
}
