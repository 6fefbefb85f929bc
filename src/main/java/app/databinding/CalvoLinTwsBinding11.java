/*
 * Abstract data-binding base with no view fields that holds an activity and a view model variable.
 * Subclasses implement both setters, and the getters return the protected fields, which stay null
 * until a subclass assigns them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;

public abstract class CalvoLinTwsBinding11 extends ViewDataBinding {

  protected CalvoLinTwsActivity mActivity;

  protected CalvoLinTwsViewModel mViewModel;

  protected CalvoLinTwsBinding11(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setActivity(CalvoLinTwsActivity activity);

  public abstract void setViewModel(CalvoLinTwsViewModel viewModel);

    public CalvoLinTwsActivity getActivity() {
        return mActivity;
    }

    public CalvoLinTwsViewModel getViewModel() {
        return mViewModel;
    }
}
