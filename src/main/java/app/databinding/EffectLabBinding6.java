/*
 * Data-binding implementation for a layout with a root constraint layout and one image view with
 * an ID. It keeps a bitmask of pending work that invalidateAll sets and executeBindings clears.
 * Setting the activity or index only stores the value, and executeBindings writes nothing to the
 * views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.effectlab.EffectLabActivity;

import app.ids.ResourceIds;

public class EffectLabBinding6 extends EffectLabBinding5 {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The image view with this ID lands in slot 1 of the bindings array; slot 0 holds the root
    // layout cast below.
    sViewsWithIds.put(ResourceIds.effectLabImage, 1);

  }

  public EffectLabBinding6(DataBindingComponent bindingComponent, View root) {
    // The count 2 sizes the array: slot 0 for the root layout and slot 1 for the image view listed
    // in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private EffectLabBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    this.container.setTag(null);
    setRootTag(root);
    // Marking everything dirty in the constructor schedules the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment replaces any bits already set rather than combining with them.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any non-zero bit means a pass is still pending; the lock orders this read against
      // executeBindings clearing the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change notice never marks anything dirty.
    return false;
  }


  @Override
  public void setActivity(EffectLabActivity Activity) {
    // No dirty bit is set and no rebind is requested, so this call alone does not refresh any
    // view.
    this.activity = Activity;
  }

  @Override
  public void setIndex(int Index) {
    this.index = Index;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole pass; hasPendingBindings then returns false until
      // invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
