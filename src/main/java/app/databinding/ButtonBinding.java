/*
 * Concrete data binding for a two-button dialog layout that maps the inflated views, gives each
 * button a click listener and routes clicks to the bound TwsDialog. Its only state is a dirty-flag
 * word guarded by the instance lock. Setters raise bits and request a rebind, and executeBindings
 * takes and clears those bits before acting on them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsaza.view.component.ComponentButton;
import com.quavorio.calvolin.TwsDialog;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class ButtonBinding extends BaseButtonBinding implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final ConstraintLayout root;

  private final View.OnClickListener onClickListener1;

  private final View.OnClickListener onClickListener2;

  // dirty flags: 0x1 view model changed, 0x2 full rebind
  private long dirtyFlags = -1;

  public ButtonBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a four-slot array: slot 0 holds the root, slots 1 and 2 hold the two
    // ComponentButtons, and slot 3 holds the text view found by the id registered in
    // sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ComponentButton) bindings[2]
        , (ComponentButton) bindings[1]
        , (TextView) bindings[3]
        );
    this.buttonPrimary.setTag(null);
    this.buttonSecondary.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    this.setRootTag(root);
    // The ids cross over. buttonPrimary gets the handler created with 2 and buttonSecondary the
    // one created with 1, and in onClick 2 leads to notifyCancel while 1 leads to notifyConfirm.
    this.onClickListener1 = new ClickHandler(this, 2);
    this.onClickListener2 = new ClickHandler(this, 1);
    // Replaces the initial -1 with only the full-rebind bit 0x2, so the first executeBindings
    // attaches both listeners.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * The view model is copied to a local and null-checked, so a click before setViewModel, or after
   * it is set to null, does nothing.
   */
  @Override
  public final void onClick(int sourceId, View mView) {
    switch(sourceId) {
      case 1: {
        // calvolinViewModel.notifyConfirm()
        final TwsDialog calvolinViewModel = this.calvolinViewModel;
        if (calvolinViewModel != null) {
          calvolinViewModel.notifyConfirm();
        }
        break;
      }
      case 2: {
        // calvolinViewModel.notifyCancel()
        final TwsDialog calvolinViewModel = this.calvolinViewModel;
        if (calvolinViewModel != null) {
          calvolinViewModel.notifyCancel();
        }
        break;
      }
    }
  }

  @Override
  public void setViewModel(TwsDialog calvolinViewModel) {
    this.calvolinViewModel = calvolinViewModel;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    // Only bit 0x1 is set, but executeBindings acts on 0x2 alone. This rebind therefore changes no
    // view, and the new model takes effect through onClick reading the field at click time.
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are read and cleared in one locked step, so a setter running during this pass leaves
      // its bit for the next pass instead of losing it.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    if ((dirtyFlags & 0x2L) != 0) {
      this.buttonPrimary.setOnClickListener(this.onClickListener1);
      this.buttonSecondary.setOnClickListener(this.onClickListener2);
    }
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ResourceIds.tws_dialog_text, 3);
  }
}
