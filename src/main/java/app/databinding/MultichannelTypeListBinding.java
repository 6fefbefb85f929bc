/*
 * Abstract binding for a layout whose one bound view is a RecyclerView; a subclass implements
 * setFragment, and the static inflate methods create the binding through the data-binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.multichannel.MultichannelTypeListFragment;

abstract public class MultichannelTypeListBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  /**
   * Holds the fragment variable for subclasses; this class never reads it.
   */
  protected MultichannelTypeListFragment fragment;

  protected MultichannelTypeListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setFragment(@Nullable MultichannelTypeListFragment mainFragment);

  @NonNull
  public static MultichannelTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MultichannelTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the multichannel type list layout and casts the result; if that layout's binding is
    // not this type, the cast throws ClassCastException.
    return (MultichannelTypeListBinding) ViewDataBinding.inflateInternal(inflater,
        ResourceIds2.multichannelTypeListLayout, root, attachToRoot, component);
  }
}
