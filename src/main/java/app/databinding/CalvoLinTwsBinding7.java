/*
 * Declares the binding shape for a layout that exposes one image view and two variables, a view
 * model and an activity, for its expressions to read. The getters return the protected fields,
 * which stay null until a subclass assigns them through its implementation of the abstract
 * setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;

public abstract class CalvoLinTwsBinding7 extends ViewDataBinding {
  public final ImageView imageView;
  protected CalvoLinTwsViewModel viewModel;
  protected CalvoLinTwsActivity activity;
  protected CalvoLinTwsBinding7(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setViewModel(CalvoLinTwsViewModel viewModel);

  public abstract void setActivity(CalvoLinTwsActivity activity);

    public CalvoLinTwsViewModel getViewModel() {
        return viewModel;
    }

    public CalvoLinTwsActivity getActivity() {
        return activity;
    }
}
