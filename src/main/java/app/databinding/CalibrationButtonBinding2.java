/*
 * Sends clicks on a button to the bound view model's onRetryClick, in a layout that also holds an
 * image and a text view found by id. No fields are observed, so the only view work is attaching
 * the single click listener during a full rebind. setViewModel sets a bit and requests a pass, but
 * the click path reads the view model only when a click happens, so a new view model takes effect
 * without any view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.calibration.CalibrationRetryDialog;
import com.galsaza.view.component.ComponentButton;

public class CalibrationButtonBinding2
  extends CalibrationFragmentBinding
  implements ClickHandler.ClickListener
{
  private static final ViewDataBinding.IncludedLayouts sParams = null;
  /**
   * Maps the text and image views to slots 2 and 3; the constructor reads slots 0 and 1 as the
   * root and the button.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private final ComponentButton calibrateButton;
  private final View.OnClickListener clickListener;
  /**
   * Starts with every bit set, so hasPendingBindings() reports pending work before the first pass.
   */
  private long mDirtyFlags = -1L;
  private final ConstraintLayout rootLayout;
  
  static
  {
    sViewsWithIds.put(ResourceIds.calibrationRetryText, 2);
    sViewsWithIds.put(ResourceIds.calibrationRetryImage, 3);
  }
  
  public CalibrationButtonBinding2(DataBindingComponent bindingComponent, View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sParams, sViewsWithIds));
  }
  
  private CalibrationButtonBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Zero observed fields are declared, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0, (ImageView)bindings[3], (TextView)bindings[2]);
    this.rootLayout = ((ConstraintLayout)bindings[0]);
    this.rootLayout.setTag(null);
    this.calibrateButton = ((ComponentButton)bindings[1]);
    this.calibrateButton.setTag(null);
    setRootTag(root);
    // The listener is created before invalidateAll, so it already exists when the first pass
    // attaches it to the button.
    this.clickListener = new ClickHandler(this, 1);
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
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
  
  @Override
  public final void onClick(int sourceId, View view)
  {
    CalibrationRetryDialog dialog = this.viewModel;
    if (dialog != null) {
      dialog.onRetryClick();
    }
  }
  
  @Override
  public void setViewModel(CalibrationRetryDialog viewModel)
  {
    this.viewModel = viewModel;
    synchronized (this)
    {
      // Bit 0x1 makes hasPendingBindings report true, though executeBindings acts only on bit 0x2.
      this.mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // Bit 0x2 is only set by a full rebind.
    if ((dirtyFlags & 0x2L) != 0L) {
      this.calibrateButton.setOnClickListener(this.clickListener);
    }
  }
}
