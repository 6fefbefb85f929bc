/*
 * Abstract data binding for the multichannel rename layout. It holds the name field, image view
 * and container as final fields, and the rename fragment and multichannel view model as protected
 * variables. The inflate methods inflate ResourceIds2.multichannelRename, and a concrete subclass
 * supplies the two setters.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;
import com.quavorio.multichannel.MultichannelRenameFragment;
import com.quavorio.multichannel.MultichannelViewModel;

public abstract class MultichannelRenameBinding extends ViewDataBinding {

  public final EditText etName;
  public final ImageView imageView;
  public final LinearLayout container;
  protected MultichannelRenameFragment fragment;
  protected MultichannelViewModel viewModel;

  protected MultichannelRenameBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etName, ImageView imageView, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etName = etName;
    this.imageView = imageView;
    this.container = container;
  }

  /**
   * Delegates with the default component from DataBindingUtil. attachToRoot decides whether the
   * inflated view is added to root.
   */
  public static MultichannelRenameBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  
  @Deprecated
  public static MultichannelRenameBinding inflate(LayoutInflater inflater, ViewGroup root,
                                                  boolean attachToRoot,
                                                  Object component) {
    // inflateInternal chooses the concrete binding for this layout. The cast throws
    // ClassCastException if that binding doesn't extend this class.
    return (MultichannelRenameBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.multichannelRename, root, attachToRoot, component);
  }

  public abstract void setFragment(MultichannelRenameFragment fragment);

  public abstract void setViewModel(MultichannelViewModel viewModel);

    /**
     * The getters only read the protected fields, which return null until something assigns them.
     */
    public MultichannelRenameFragment getFragment() {
        return fragment;
    }

    public MultichannelViewModel getViewModel() {
        return viewModel;
    }
}
