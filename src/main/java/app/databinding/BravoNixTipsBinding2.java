/*
 * Drives one Lottie animation from a Boolean LiveData that the bound fragment supplies, in a
 * layout that also holds a text view found by id. Calling setFragment or a change in that LiveData
 * sets a dirty bit and requests a rebind. executeBindings then takes and clears the bits under the
 * lock, registers the fragment's current LiveData in observed slot 0 and passes its value to
 * BindingAdapters.toggleAnimation. The activity and view model setters only store their values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.ids.ResourceIds;
import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.BravoNixTipsListeningFragment;

public class BravoNixTipsBinding2
  extends BravoNixTipsBinding
{
  private static final ViewDataBinding.IncludedLayouts sParams = null;
  /**
   * Maps the text view's id to slot 2 of the bindings array; the constructor reads slots 0 and 1
   * as the root and the animation view without an entry here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long mDirtyFlags = -1L;
  private final ConstraintLayout rootLayout;
  
  static
  {
    sViewsWithIds.put(ResourceIds.tipsListeningText, 2);
  }
  
  public BravoNixTipsBinding2(DataBindingComponent bindingComponent, View root)
  {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sParams, sViewsWithIds));
  }
  
  private BravoNixTipsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Passes 1 as the count of observed fields, which matches the single LiveData slot 0 used by
    // onFieldChange and executeBindings.
    super(bindingComponent, root, 1, (LottieAnimationView)bindings[1], (TextView)bindings[2]);
    this.animationView.setTag(null);
    this.rootLayout = ((ConstraintLayout)bindings[0]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  /**
   * Only fieldId 0, a change of the LiveData's own value, sets bit 0x1; returning true tells the
   * base class to schedule a rebind.
   */
  private boolean onChangeListening(LiveData<Boolean> activeState, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 1L;
        return true;
      }
    }
    return false;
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
      // Bit 0x10 is the full-rebind bit. It replaces the -1 set at declaration, because the
      // constructor calls this method.
      this.mDirtyFlags = 16L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    if (localFieldId != 0) {
      return false;
    }
    return onChangeListening((LiveData)object, fieldId);
  }
  
  /**
   * Only stores the activity. executeBindings never reads it, so no bit is set and no rebind is
   * requested.
   */
  @Override
  public void setActivity(BravoNixActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void setFragment(BravoNixTipsListeningFragment fragment)
  {
    this.fragment = fragment;
    synchronized (this)
    {
      this.mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  
  /**
   * Like setActivity, this stores the value without setting a bit or requesting a rebind.
   */
  @Override
  public void setViewModel(BravoNixViewModel viewModel)
  {
    this.viewModel = viewModel;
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
    BravoNixTipsListeningFragment fragment = this.fragment;
    // Mask 0x13 joins bit 0x1 (LiveData changed), 0x2 (fragment set) and 0x10 (full rebind). For
    // example, flags of 0x2 after setFragment give a non-zero result, so the LiveData is fetched
    // again from the new fragment.
    long changedFlags = dirtyFlags & 0x13L;
    Boolean listening = null;
    if (changedFlags != 0L)
    {
      LiveData<Boolean> activeState = null;
      if (fragment != null) {
        activeState = fragment.getActiveState();
      }
      // Registering null when there is no fragment drops the earlier observation, so an old
      // fragment's LiveData no longer triggers rebinds.
      updateLiveDataRegistration(0, activeState);
      if (activeState != null) {
        listening = activeState.getValue();
      }
    }
    if (changedFlags != 0L) {
      // listening is null when there is no fragment or the LiveData holds no value, and
      // toggleAnimation receives that null as is.
      BindingAdapters.toggleAnimation(this.animationView, listening);
    }
  }
}
