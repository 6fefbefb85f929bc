/*
 * Binds a layout with a root ConstraintLayout, a status text and a status image but no binding
 * expressions, so the dirty-flag cycle runs yet changes no view. mapBindings fills three slots:
 * slot 0 is the root, found by its binding tag, and slots 1 and 2 come from sViewsWithIds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import app.ids.ResourceIds;

public class StatusBarBinding extends app.databinding.ConstraintImageTextBinding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(ResourceIds.statusText, 1);
      sViewsWithIds.put(ResourceIds.statusImage, 2);
  }


  public StatusBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private StatusBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields, matching onFieldChange, which always returns false.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // rebind dirty flag
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int sourceId, Object object, int fieldId) {
    return false;
  }

  /**
   * With no expressions, a pass only clears the single 0x1 bit that invalidateAll set, after which
   * hasPendingBindings reports false.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
