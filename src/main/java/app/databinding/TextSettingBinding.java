/*
 * Binds one text setting row. The view model supplies the container background, and the activity's
 * volume LiveData supplies the second text, which is hidden when it reads exactly "0%". Setters
 * and LiveData changes set bits in mDirtyFlags under this object's lock and request a rebind.
 * executeBindings then reads again only the inputs behind the bits it finds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.ProductSettingItem;
import com.quavorio.product.setting.activity.BaseProductSettingsActivity;

public class TextSettingBinding extends ProductSettingsTextBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the title is looked up by id, at slot 2; slots 0 and 1 hold the container and the other
    // TextView.
    sViewsWithIds.put(ResourceIds.settingTitle, 2);
  }
  private final LinearLayout containerLayout;

  /**
   * Bit 0x1 marks a volume change, 0x2 a new view model, 0x4 a new activity and 0x8 a full
   * refresh.
   */
  private long mDirtyFlags = -1L;
  public TextSettingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private TextSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.containerLayout = (LinearLayout) bindings[0];
    this.containerLayout.setTag(null);
    this.secondText.setTag(null);
    setRootTag(root);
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
        return onLiveDataChanged((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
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
    java.lang.Integer viewModelBackgroundResId = null;
    androidx.lifecycle.LiveData<java.lang.String> activityVolume = null;
    int stringValueInt0Visibility = 0;
    java.lang.String activityVolumeGetValue = null;
    boolean stringValueInt0 = false;
    BaseProductSettingsActivity activity = mActivity;

    // 0xa is 0x2|0x8 and 0xd is 0x1|0x4|0x8. For example, setActivity leaves 0x4, so the volume
    // text is read and set again while the background is left as it was.
    if ((dirtyFlags & 0xaL) != 0) {
        if (viewModel != null) {
            // read viewModel.backgroundResId
            viewModelBackgroundResId = viewModel.getBackgroundResId();
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {

        if (activity != null) {
            // read activity.volume
            activityVolume = activity.getVolumePercentLiveData();
        }
        // Slot 0 moves to the activity's current volume LiveData, or is cleared when there is no
        // activity, so older sources stop triggering rebinds.
        updateLiveDataRegistration(0, activityVolume);

        if (activityVolume != null) {
            // read the current value of activity.volume
            activityVolumeGetValue = activityVolume.getValue();
        }
        // This is an exact string match. "0%" gives INVISIBLE, which keeps the view's space, while
        // "35%" or a null value gives VISIBLE.
        stringValueInt0 = "0%".equals(activityVolumeGetValue);

        if ((dirtyFlags & 0xdL) != 0) {
            if (stringValueInt0) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
            // read stringValueInt0 ? View.INVISIBLE : View.VISIBLE
            stringValueInt0Visibility = ((stringValueInt0) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0xaL) != 0) {
        // viewModelBackgroundResId stays null when there is no view model, and it is passed on as
        // is.
        BindingAdapters.setBackgroundRes(this.containerLayout, viewModelBackgroundResId);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, activityVolumeGetValue);
        // The text is set even when it is hidden, so "0%" stays in the view but is not shown.
        this.secondText.setVisibility(stringValueInt0Visibility);
    }
  }

  private boolean onLiveDataChanged(androidx.lifecycle.LiveData<java.lang.String> LiveData,
      int fieldId) {
    switch (fieldId) {
      // any property of the observed value
      case 0: {

        synchronized(this) {
            // Returning true makes ViewDataBinding schedule a rebind that reads the volume again.
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
}
