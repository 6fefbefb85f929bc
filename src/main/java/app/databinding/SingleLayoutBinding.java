/*
 * Binds a layout whose only bound view is its root ConstraintLayout, with no variables, listeners
 * or observed fields. The dirty flag only reports whether a binding pass is still due;
 * executeBindings clears it without touching any view.
 */
package app.databinding;

import android.view.View;

public class SingleLayoutBinding extends BaseLayoutBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because no views are located by id; the root is the single tagged view.
   */
  private static final android.util.SparseIntArray sViewsWithIds = null;

  // views
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public SingleLayoutBinding(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // mapBindings returns one slot, index 0, holding the root.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private SingleLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, @androidx.annotation.NonNull Object[] bindings) {
    super(bindingComponent, root, 0
        );
    // The parent gets no views, so the root reference is kept here.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 stands for a full invalidation; hasPendingBindings reports true until
        // executeBindings clears it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Executes the bindings for this object.
   */
  @Override
  protected void executeBindings() {
    // Nothing depends on the flags, so clearing them is the whole pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
