/*
 * Abstract data binding for a layout with a single TextView, bound to a LoadingDialog2 variable
 * that a generated subclass stores. Instances come from the static inflate methods, which inflate
 * layout_text_only without a parent or attaching.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.portable.LoadingDialog2;

import app.ids.ResourceIds2;

public abstract class TextOnlyBinding extends ViewDataBinding {
  public final TextView label;

  protected LoadingDialog2 viewModel;

  protected TextOnlyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  public abstract void setViewModel(LoadingDialog2 viewModel);

  public static TextOnlyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TextOnlyBinding inflate(LayoutInflater inflater, Object component) {
    return (TextOnlyBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds2.layout_text_only, null, false, component
        );
  }

    /**
     * Returns the protected field, which this class never assigns itself.
     */
    public LoadingDialog2 getViewModel() {
        return viewModel;
    }
}
