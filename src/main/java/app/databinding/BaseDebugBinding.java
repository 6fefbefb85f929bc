/*
 * Data-binding base for a debug screen. It holds final references to a root ConstraintLayout, a
 * RecyclerView and two TextViews. It also declares three bindable variables whose setters a
 * generated subclass supplies. This class never writes activity, model or viewModel, so each
 * getter returns null until a subclass stores a value.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quavorio.debug.DebugActivity;
import com.quavorio.debug.DebugActivityViewModel;
import com.quavorio.DebugAdapter;

public abstract class BaseDebugBinding extends ViewDataBinding {
  public final ConstraintLayout root;

  public final RecyclerView list;

  public final TextView subtitle;

  public final TextView title;

  protected DebugActivity activity;

  protected DebugAdapter model;

  protected DebugActivityViewModel viewModel;

  /**
   * Takes title before subtitle, which is not the field order, so callers must pass the two
   * TextViews in this parameter order.
   */
  protected BaseDebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, RecyclerView list, TextView title,
      TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.list = list;
    this.title = title;
    this.subtitle = subtitle;
  }

  public abstract void setActivity(DebugActivity activity);

  public abstract void setModel(DebugAdapter model);

  public abstract void setViewModel(DebugActivityViewModel viewModel);

    public DebugActivity getActivity() {
        return activity;
    }

    public DebugAdapter getModel() {
        return model;
    }

    public DebugActivityViewModel getViewModel() {
        return viewModel;
    }
}
