/*
 * Binds one toggle setting row. The view model supplies the row background, and when the activity
 * is a OneHomeSeriesProductSettingsActivity, its device-support LiveData drives the toggle's
 * checked state. Setters and LiveData changes set bits in mDirtyFlags under this object's lock and
 * request a rebind, after which executeBindings refreshes only the affected views. The toggle's
 * click listener is a ClickHandler built with this binding as its listener, and
 * _internalCallbackOnClick passes the current view model to the activity.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class ToggleSettingBinding3 extends ProductSettingsToggleBinding2 implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Title and description are found by id at slots 2 and 3; slot 0 is the root and slot 1 the
    // toggle.
    sViewsWithIds.put(ResourceIds.settingTitle, 2);
    sViewsWithIds.put(ResourceIds.settingDescription, 3);
  }
  private final ConstraintLayout rootLayout;
  private final View.OnClickListener mCallback30;

  /**
   * Bit 0x1 marks a device-support change, 0x2 a new view model, 0x4 a new activity and 0x8 a full
   * refresh.
   */
  private long mDirtyFlags = -1L;
  public ToggleSettingBinding3(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ToggleSettingBinding3(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (ToggleButton) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.toggleButton.setTag(null);
    setRootTag(root);
    // Created once with this binding as listener and source id 1, and attached to the toggle only
    // when bit 0x8 is set.
    mCallback30 = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
  public void setActivity(@Nullable BaseProductSettingsActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable ProductSettingItem ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ProductSettingItem viewModel = mViewModel;
    Integer viewModelBackgroundResId = null;
    androidx.lifecycle.LiveData<Boolean> activityDeviceSupport = null;
    boolean activityDeviceSupportBoolean = false;
    BaseProductSettingsActivity activity = mActivity;

    if ((dirtyFlags & 0xaL) != 0) {
        if (viewModel != null) {
            // read viewModel.backgroundResId
            viewModelBackgroundResId = viewModel.getBackgroundResId();
        }
    }
    // 0xd is 0x1|0x4|0x8, so a new activity or a new LiveData value reads device support again,
    // while 0xa (0x2|0x8) controls the background. For example, setViewModel leaves 0x2 and
    // changes only the background.
    if ((dirtyFlags & 0xdL) != 0) {

        if (activity != null) {
            // read activity.deviceSupport
            activityDeviceSupport = activity instanceof com.quavorio.product.setting.activity.OneHomeSeriesProductSettingsActivity ? ((com.quavorio.product.setting.activity.OneHomeSeriesProductSettingsActivity) activity).getDeviceSupportInput() : null;
        }
        // Any other activity type yields null, which clears slot 0 and leaves the toggle
        // unchecked. Switching to a matching activity registers its LiveData again.
        updateLiveDataRegistration(0, activityDeviceSupport);


        // read the current value of activity.deviceSupport; a missing value counts as false
        activityDeviceSupportBoolean = safeUnbox(activityDeviceSupport != null ? activityDeviceSupport.getValue() : null);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        BindingAdapters.setBackgroundRes(this.rootLayout, viewModelBackgroundResId);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // A tap flips the ToggleButton by itself. This line resets it only when a bit in 0xd is
        // set, for example after the LiveData emits.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButton, activityDeviceSupportBoolean);
    }
    if ((dirtyFlags & 0x8L) != 0) {
        this.toggleButton.setOnClickListener(mCallback30);
    }
  }

  /**
   * sourceId and the view are ignored. The activity and view model are read at click time, so the
   * latest setters apply without a rebind. A null activity drops the click, and a null view model
   * is passed on.
   */
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        BaseProductSettingsActivity activity = mActivity;
        ProductSettingItem viewModel = mViewModel;



        if (activity != null) {

            activity.onItemClick(viewModel);
        }
  }

  private boolean onLiveDataChanged(androidx.lifecycle.LiveData<Boolean> LiveData, int fieldId) {
    switch (fieldId) {
      // any property of the observed value
      case 0: {

        synchronized(this) {
            // Returning true makes ViewDataBinding schedule a rebind that reads device support
            // again.
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
}
