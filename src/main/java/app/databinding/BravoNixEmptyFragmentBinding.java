/*
 * Binds a Lottie animation view to the fragment's empty-state LiveData. Setting the fragment, or a
 * change in that LiveData, sets a bit in mDirtyFlags under this object's lock and requests a
 * rebind. executeBindings then reads the current Boolean and passes it, together with
 * BoolIds.emptyAnimation, to BindingAdapters.setAnimationState.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.BoolIds;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.bravonix.BravoNixActivity;
import com.quavorio.bravonix.BravoNixViewModel;
import com.quavorio.bravonix.fragment.BravoNixEmptyFragment;

public class BravoNixEmptyFragmentBinding extends BravoNixBinding3 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Bit 0x1 marks a LiveData change, 0x2 a new fragment and 0x10 a full refresh.
   */
  private long mDirtyFlags = -1L;

  public BravoNixEmptyFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private BravoNixEmptyFragmentBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (LottieAnimationView) bindings[1]
        );
    this.rootLayout.setTag(null);
    this.animationView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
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

  /**
   * Only stores the reference: no dirty bit is set, no rebind follows, and this class's
   * executeBindings never reads it.
   */
  @Override
  public void setActivity(@Nullable BravoNixActivity Activity) {
    mActivity = Activity;
  }

  @Override
  public void setFragment(@Nullable BravoNixEmptyFragment Fragment) {
    mFragment = Fragment;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable BravoNixViewModel viewModel) {
    mViewModel = viewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onLiveDataChanged((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are read and cleared under the lock, so a change that arrives during the bind sets
    // a fresh bit and schedules another pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BravoNixEmptyFragment fragment = mFragment;
    int fragmentEmptyAnim = 0;
    Boolean fragmentEmptyVisible = null;

    // 0x13 is 0x1|0x2|0x10. For example, after setFragment the flags are 0x2, and 0x2 & 0x13 is
    // nonzero, so the value is read again.
    if ((dirtyFlags & 0x13L) != 0) {
      fragmentEmptyAnim = BoolIds.emptyAnimation;


      androidx.lifecycle.LiveData<Boolean> emptyVisible = null;
      if (fragment != null) {
        // read fragment.emptyVisible
        emptyVisible = fragment.getEmptyVisible();
      }

      // Points observer slot 0 at the current LiveData, or drops it when there is none, so only
      // the latest source triggers rebinds.
      updateLiveDataRegistration(0, emptyVisible);


      if (emptyVisible != null) {
        // read the current value of fragment.emptyVisible
        fragmentEmptyVisible = emptyVisible.getValue();
      }
    }
    if ((dirtyFlags & 0x13L) != 0) {
      // fragmentEmptyVisible is still null here when there is no LiveData or it holds no value
      // yet.
      BindingAdapters.setAnimationState(this.animationView, fragmentEmptyAnim, fragmentEmptyVisible);
    }
  }

  private boolean onLiveDataChanged(androidx.lifecycle.LiveData<Boolean> LiveData, int fieldId) {
    switch (fieldId) {
      // any property of the observed value
      case 0: {

        synchronized(this) {
            // Returning true makes ViewDataBinding request a rebind, which reads the new value in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
}
