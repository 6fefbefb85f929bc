/*
 * Maps a layout made of a constraint layout root and one text view found by id, with no bound
 * expressions. invalidateAll and executeBindings only set and clear one dirty bit, and no view is
 * ever written.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class SimpleTextBinding
  extends BannerBinding
{
  private static final ViewDataBinding.IncludedLayouts sParams = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags = -1L;
  
  static
  {
    sViewsWithIds.put(ResourceIds.bannerText, 1);
  }
  
  public SimpleTextBinding(DataBindingComponent bindingComponent, View root)
  {
    // Two slots: 0 for the root, passed on as bannerLayout, and 1 for the text view found by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sParams, sViewsWithIds));
  }
  
  private SimpleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root, 0, (ConstraintLayout)bindings[0], (TextView)bindings[1]);
    this.bannerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Bit 0x1 is the only bit used; executeBindings clears it without touching a view.
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Zero observed fields are registered, so no field change can arrive.
    return false;
  }
  
  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 0L;
    }
  }
}
