/*
 * Binds one selectable device row. The item supplies the icon path and label text, and the item's
 * device together with the fragment's device-list LiveData decide the arrow icon through
 * BindingAdapters.setSelectionIconForList. Setters and LiveData changes set bits in mDirtyFlags
 * under this object's lock and request a rebind, and executeBindings then updates only the views
 * whose inputs changed. The row's click listener is a ClickHandler built with this binding as its
 * listener, and _internalCallbackOnClick hands the current item to the fragment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.multichannel.MultichannelViewModel;
import com.quavorio.multichannel.SelectDeviceUiModel;
import com.quavorio.multichannel.ble.MultichannelSelectBLEFragment;

import app.callback.ClickHandler;

import java.util.List;

public class MultichannelSelectBinding2 extends MultichannelSelectBinding implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;
  private final ConstraintLayout rootLayout;
  private final View.OnClickListener mCallback23;

  /**
   * Bit 0x1 marks a device-list change, 0x2 a new item, 0x4 a new fragment and 0x20 a full
   * refresh.
   */
  private long mDirtyFlags = -1L;
  public MultichannelSelectBinding2(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private MultichannelSelectBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // There are four views: index 0 is the root row, 1 the icon, 2 the label and 3 the arrow. The
    // 1 reserves one observer slot, for the device list.
    super(bindingComponent, root, 1
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (ImageView) bindings[3]
        );
    this.icon.setTag(null);
    this.label.setTag(null);
    this.arrow.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Created once with this binding as listener and source id 1; executeBindings attaches it to
    // the row only on a full refresh (0x20).
    mCallback23 = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x20L;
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
  public void setFragment(@Nullable MultichannelSelectBLEFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  @Override
  public void setItem(@Nullable SelectDeviceUiModel Item) {
    this.mItem = Item;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }

  /**
   * Only stores the reference: no bit is set, and executeBindings never reads it.
   */
  @Override
  public void setViewModel(@Nullable MultichannelViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onLiveDataChanged((androidx.lifecycle.LiveData<List<CombinedDevice>>) object, fieldId);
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
    SelectDeviceUiModel item = mItem;
    java.lang.String itemSummary = null;
    java.lang.String itemSubtitle = null;
    MultichannelSelectBLEFragment fragment = mFragment;
    androidx.lifecycle.LiveData<List<CombinedDevice>> fragmentDeviceListLiveData = null;
    CombinedDevice itemDevice = null;
    List<CombinedDevice> fragmentDeviceListLiveDataValue = null;

    // 0x27 covers every input bit, while 0x22 covers only a new item and a full refresh. For
    // example, a device-list change sets 0x1, which passes 0x27 but not 0x22, so only the arrow is
    // redrawn and the summary and subtitle are not read again.
    if ((dirtyFlags & 0x27L) != 0) {
        if ((dirtyFlags & 0x22L) != 0) {
            if (item != null) {
                // read item.summary
                itemSummary = item.getSummary();
                // read item.subtitle
                itemSubtitle = item.getSubtitle();
            }
        }
        if (item != null) {
            // read item.device
            itemDevice = item.getDevice();
        }

        if (fragment != null) {
            // read fragment.deviceListLiveData
            fragmentDeviceListLiveData = fragment.getDeviceListLiveData();
        }
        // Observer slot 0 follows whatever LiveData the fragment now returns, and is cleared when
        // the fragment or its LiveData is null.
        updateLiveDataRegistration(0, fragmentDeviceListLiveData);


        if (fragmentDeviceListLiveData != null) {
            // read the current value of fragment.deviceListLiveData
            fragmentDeviceListLiveDataValue = fragmentDeviceListLiveData.getValue();
        }
    }
    if ((dirtyFlags & 0x22L) != 0) {
        // With no item, the null summary and subtitle are passed straight to the adapters.
        BindingAdapters.loadImagePath(this.icon, itemSummary);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, itemSubtitle);
    }
    if ((dirtyFlags & 0x27L) != 0) {
        // Both arguments may be null here: itemDevice when there is no item, and the list when the
        // LiveData is missing or empty.
        BindingAdapters.setSelectionIconForList(this.arrow, itemDevice, fragmentDeviceListLiveDataValue);
    }
    if ((dirtyFlags & 0x20L) != 0) {
        this.rootLayout.setOnClickListener(mCallback23);
    }
  }

  /**
   * sourceId and the clicked view are ignored. The item and fragment are read at click time, so a
   * later setItem takes effect without a rebind. A click with no fragment does nothing, and a null
   * item is passed on.
   */
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        SelectDeviceUiModel item = mItem;
        MultichannelSelectBLEFragment fragment = mFragment;



        if (fragment != null) {

            fragment.onItemSelected(item);
        }
  }

  private boolean onLiveDataChanged(
      androidx.lifecycle.LiveData<List<CombinedDevice>> LiveData,
      int fid) {
    switch (fid) {
      // any property of the observed value
      case 0: {

        synchronized(this) {
            // Returning true makes ViewDataBinding request a rebind for the new device list.
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
}
