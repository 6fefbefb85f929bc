/*
 * Holds the ImageView of the imageItem layout and a bindable LoadingDialog2 item; a subclass
 * applies the item through setItem, getItem returns the stored field, and the inflate methods
 * build a binding from that layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.LoadingDialog2;

public abstract class ImageItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @Bindable
  protected LoadingDialog2 mItem;

  protected ImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setItem(@Nullable LoadingDialog2 item);

  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component held by DataBindingUtil, so callers need not supply one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent and false for attach give a root that belongs to no view group; the caller
    // must add the binding's root itself.
    return ViewDataBinding.<ImageItemBinding>inflateInternal(inflater, ResourceIds2.imageItem, null, false, bindingComponent);
  }

    public LoadingDialog2 getItem() {
        return mItem;
    }
}
