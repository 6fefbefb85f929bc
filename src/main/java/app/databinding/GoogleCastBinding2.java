/*
 * Data binding whose root ConstraintLayout includes the layout_google_cast layout and forwards its
 * GoogleCastView item to that nested GoogleCastLayoutBinding. Invalidation, lifecycle owner and
 * pending-binding checks are passed on to the nested binding, so the two rebind together.
 * executeBindings first pushes the item and then runs the nested binding's own pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.quavorio.streaming.google.GoogleCastView;

import app.ids.ResourceIds2;

public class GoogleCastBinding2 extends ContentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes =
      new ViewDataBinding.IncludedLayouts(2);

  private static final SparseIntArray sViewsWithIds;

  private final GoogleCastLayoutBinding castLayout;

  private final ConstraintLayout rootLayout;

  // dirty flags: 0x1 item changed, 0x2 full rebind
  private long dirtyFlags = -1;

  static {
    // Declares that the view in slot 0 includes layout_google_cast, whose binding mapBindings
    // places in slot 1 of the two-slot array.
    sIncludes.setIncludes(0, new String[]{"layout_google_cast"}, new int[]{1},
        new int[]{ResourceIds2.layout_google_cast});
    sViewsWithIds = null;
  }

  public GoogleCastBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private GoogleCastBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.castLayout = (GoogleCastLayoutBinding) bindings[1];
    this.setContainedBinding(castLayout);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // A pending change in the nested binding alone also counts, even when this binding's own flags
    // are 0.
    if (castLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
    }
    this.castLayout.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner viewLifecycleOwner) {
    super.setLifecycleOwner(viewLifecycleOwner);
    this.castLayout.setLifecycleOwner(viewLifecycleOwner);
  }

  @Override
  public void setItem(GoogleCastView Item) {
    this.item = Item;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    GoogleCastView item = this.item;

    // Mask 0x3 covers both the item bit and the full-rebind bit. After construction (flags 0x2)
    // the item, even if still null, is pushed once. executeBindingsOn then runs the nested
    // binding's pending work on every pass regardless of the flags.
    if ((dirtyFlags & 0x3L) != 0) {
      this.castLayout.setGoogleModel(item);
    }
    ViewDataBinding.executeBindingsOn(castLayout);
  }
}
