/*
 * Connects an inflated button-bar layout to a Presenter. The constructor maps the layout's views
 * into slots, hands them to the parent binding, wraps this object in a click listener and marks
 * everything dirty. The rebind that follows runs executeBindings, which attaches that listener to
 * the button. Each later click reads the current presenter field and calls onButtonClick, so a new
 * presenter never needs the listener to be attached again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.galsaza.view.component.ComponentButton;

import app.callback.ClickListener;

import app.twotext.Presenter;

public class ButtonBarBinding extends ComponentButtonTwoTextBinding implements ClickListener.ClickHandler {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids that have no binding tag to their slot in the bindings array: the title text
   * goes to slot 2 and the label to slot 3.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(ResourceIds.titleText, 2);
    sViewsWithIds.put(ResourceIds.buttonBarLabel, 3);
  }

  private final ConstraintLayout rootLayout;

  private final View.OnClickListener clickCallback;

  /**
   * Bit 0x1 marks a new presenter and bit 0x2 a full rebind. All bits start set, so the binding
   * counts as pending until the first pass.
   */
  private long dirtyFlags = -1L;

  public ButtonBarBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: 0 is the root layout, 1 the button, 2 the title text and 3 the label.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ButtonBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ComponentButton) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.button.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Source id 1 is handed back to onClick, which ignores it because this layout has only one
    // clickable view.
    this.clickCallback = new ClickListener(this, 1);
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
        // Assigns instead of OR-ing, so a pending presenter bit is replaced by the full-rebind
        // bit.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // presenter
    Presenter presenter = this.presenter;
    // presenter != null
    boolean presenterJavaLangObjectNull = false;



    // The presenter is read at click time, so a click before setPresenter, or after a null
    // presenter is set, does nothing.
    presenterJavaLangObjectNull = (presenter) != (null);
    if (presenterJavaLangObjectNull) {



      presenter.onButtonClick();
    }
  }

  @Override
  public void setPresenter(Presenter Presenter) {
    this.presenter = Presenter;
    synchronized(this) {
      // Only records the change; executeBindings takes no action for bit 0x1 because onClick reads
      // the field directly.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so a change made while bindings run sets fresh
      // bits for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // The listener is attached only on a full invalidation, which happens once after construction
    // and again after each invalidateAll.
    if ((dirtyFlags & 0x2L) != 0) {

      this.button.setOnClickListener(clickCallback);
    }
  }
}
