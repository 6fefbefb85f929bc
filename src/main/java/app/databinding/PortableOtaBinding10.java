/*
 * Drives the portable OTA screen's status text and progress bar from two LiveData values on the
 * view model: round progress and install remaining. Setting the view model, or a change of either
 * LiveData, sets a dirty bit. executeBindings re-fetches only the LiveData whose bits are
 * involved, registers it in its local slot and passes its current value to a binding adapter. The
 * activity is stored but never bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.R;
import com.quavorio.BindingAdapters;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.galsaza.view.component.ComponentTextProgressBar;

public class PortableOtaBinding10 extends PortableOtaBinding9 {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // These five views are found by id and carry no binding expression; they fill indexes 3 to 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.message_layout, 3);
    sViewsWithIds.put(R.id.update_status_text, 4);
    sViewsWithIds.put(R.id.installation_area, 5);
    sViewsWithIds.put(R.id.ota_icon, 6);
    sViewsWithIds.put(R.id.ota_title, 7);
  }

  // views
  private final ConstraintLayout root;

  /**
   * Bits: 0x1 round progress changed, 0x2 install remaining changed, 0x8 view model set, 0x10 full
   * invalidation.
   */
  private long dirtyFlags = -1L;

  public PortableOtaBinding10(DataBindingComponent bindingComponent,
      View root) {
    // Eight views: the root at 0, status text at 1, progress bar at 2 and the id-mapped views at 3
    // to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private PortableOtaBinding10(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: 0 for the round-progress LiveData and 1 for the install-remaining
    // LiveData.
    super(bindingComponent, root, 2
        , (ImageView) bindings[6]
        , (ConstraintLayout) bindings[5]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[7]
        , (TextView) bindings[1]
        , (ComponentTextProgressBar) bindings[2]
        , (TextView) bindings[4]
        );
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    // The root and the two bound views carry binding tags, which are cleared here; the id-mapped
    // views were located by id instead.
    this.statusText.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers match the updateLiveDataRegistration calls in executeBindings.
    switch (localFieldId) {
      case 0 :
        return onRoundProgressChanged((LiveData<Integer>) object, fieldId);
      case 1 :
        return onInstallRemainChanged((LiveData<Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onRoundProgressChanged(LiveData<Integer> RoundProgress, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
          return true;
        }
      }
    }
    return false;
  }
  private boolean onInstallRemainChanged(LiveData<Integer> InstallRemain, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x2L;
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void setActivity(PortableOtaActivity Activity) {
    // No dirty bit or rebind, so a new activity never changes the view.
    this.activity = Activity;
  }

  @Override
  public void setViewModel(PortableOtaViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // 0x8 is in both 0x19 and 0x1a, so a new view model re-reads and re-registers both LiveData.
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // viewModel.getRoundProgressLiveData().getValue()
    java.lang.Integer viewModelRoundProgressLiveDataGetValue = null;
    // viewModel
    PortableOtaViewModel viewModel = this.viewModel;
    // viewModel.getInstallRemainLiveData().getValue()
    java.lang.Integer viewModelInstallRemainLiveDataGetValue = null;
    // viewModel.getRoundProgressLiveData()
    LiveData<Integer> viewModelRoundProgressLiveData = null;
    // viewModel.getInstallRemainLiveData()
    LiveData<Integer> viewModelInstallRemainLiveData = null;
    // (dirtyFlags & 0x1bL) != 0
    boolean dirtyFlagsAndX1BL0 = false;

    // 0x1b covers both LiveData bits, the view model and invalidation.
    dirtyFlagsAndX1BL0 = (dirtyFlags & 0x1bL) != 0;
    if (dirtyFlagsAndX1BL0) {
        // Example: a round-progress emission sets 0x1; 0x1 & 0x19 is 1, so this path runs, while
        // 0x1 & 0x1a is 0 and the install path is skipped.
        if ((dirtyFlags & 0x19L) != 0) {
            if (viewModel != null) {
                // read viewModel.getRoundProgressLiveData()
                viewModelRoundProgressLiveData = viewModel.getRoundProgressLiveData();
            }
            // Registering null when the view model is null drops any observer on the previous
            // LiveData in slot 0.
            updateLiveDataRegistration(0, viewModelRoundProgressLiveData);
            if (viewModelRoundProgressLiveData != null) {
                // read viewModel.getRoundProgressLiveData().getValue()
                viewModelRoundProgressLiveDataGetValue = viewModelRoundProgressLiveData.getValue();
            }
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            if (viewModel != null) {
                // read viewModel.getInstallRemainLiveData()
                viewModelInstallRemainLiveData = viewModel.getInstallRemainLiveData();
            }
            updateLiveDataRegistration(1, viewModelInstallRemainLiveData);
            if (viewModelInstallRemainLiveData != null) {
                // read viewModel.getInstallRemainLiveData().getValue()
                viewModelInstallRemainLiveDataGetValue = viewModelInstallRemainLiveData.getValue();
            }
        }
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        // The value may be null when the view model, the LiveData or its value is null.
        BindingAdapters.setMinutesText(this.statusText, viewModelInstallRemainLiveDataGetValue);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        BindingAdapters.setProgressWithPercent(this.progressBar, viewModelRoundProgressLiveDataGetValue);
    }
  }
}
