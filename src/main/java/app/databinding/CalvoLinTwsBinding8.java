/*
 * Binds the spinner animation of one image view to the activity's checking-compatible LiveData.
 * Setting the activity, or a change of that LiveData, sets a dirty bit and requests a rebind.
 * executeBindings then re-reads the LiveData from the current activity, registers it as local
 * field 0 and passes its value to the spinner adapter. The view model is stored but never drives
 * the view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.quavorio.BindingAdapters;
import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;

public class CalvoLinTwsBinding8 extends CalvoLinTwsBinding7 {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Bits: 0x1 the LiveData changed, 0x2 the activity was set, 0x8 full invalidation; the value
   * stays -1 until the constructor calls invalidateAll.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout container;

  public CalvoLinTwsBinding8(DataBindingComponent bindingComponent, View root) {
    // Two views are mapped: index 0 is the root container and index 1 the image view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private CalvoLinTwsBinding8(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field, slot 0, for the checking-compatible LiveData.
    super(bindingComponent, root, 1
        , (ImageView) bindings[1]
    );
    this.imageView.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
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
    synchronized (this) {
      // Assigns rather than ORs; 0x8 alone is enough because the only branch in executeBindings
      // tests 0xb.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot 0 is the LiveData; any other slot is ignored and reports no change.
        return onCheckingCompatibleChanged((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onCheckingCompatibleChanged(LiveData<Boolean> CheckingCompatible, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void setActivity(CalvoLinTwsActivity Activity) {
    this.activity = Activity;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setViewModel(CalvoLinTwsViewModel ViewModel) {
    // Sets no dirty bit and requests no rebind, so a new view model alone leaves the view as it
    // is.
    this.viewModel = ViewModel;
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so changes arriving during the bind set fresh
      // bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // activity.getCheckingCompatible()
    LiveData<Boolean> activityCheckingCompatible = null;
    // activity
    CalvoLinTwsActivity activity = this.activity;
    // activity.getCheckingCompatible().getValue()
    java.lang.Boolean activityCheckingCompatibleGetValue = null;
    // (dirtyFlags & 0xbL) != 0
    boolean dirtyFlagsAndBL0 = false;

    // 0xb is 0x1 | 0x2 | 0x8, so a LiveData change, a new activity or invalidateAll each lead to
    // the rebind; for example setActivity gives 0x2, and 0x2 & 0xb is 2.
    dirtyFlagsAndBL0 = (dirtyFlags & 0xbL) != 0;

    if (dirtyFlagsAndBL0) {
      // With a null activity the LiveData stays null, so the registration below drops any earlier
      // observer and the adapter receives null.
      if (activity != null) {
        // read activity.getCheckingCompatible()
        activityCheckingCompatible = activity.getCheckingCompatible();
      }
      // track values
      updateLiveDataRegistration(0, activityCheckingCompatible);

      if (activityCheckingCompatible != null) {
        // read activity.getCheckingCompatible().getValue()
        activityCheckingCompatibleGetValue = activityCheckingCompatible.getValue();
      }
    }
    if(dirtyFlagsAndBL0) {
      // The adapter gets a Boolean that is null when the activity, the LiveData or its value is
      // null.
      BindingAdapters.setSpinnerAnimation(this.imageView, activityCheckingCompatibleGetValue);
    }
  }
}
