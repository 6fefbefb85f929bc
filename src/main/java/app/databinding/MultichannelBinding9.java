/*
 * Binds a device-selection dialog layout to a SelectDeviceDialog and a MultichannelViewModel. Each
 * setter, and each change of one of three observed LiveData values (adapter, item decoration,
 * selected devices), sets a bit in mDirtyFlags and schedules a rebind. executeBindings takes and
 * clears those bits under the lock, re-reads only the LiveData the bits require, and pushes the
 * results into the speaker list and action button through BindingAdapters. Two ClickHandler
 * instances route clicks on the action button and the icon back to the current dialog through
 * onClick.
 */
package app.databinding;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickHandler;
import app.config.CombinationItem;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.multichannel.SelectDeviceAdapter;
import com.quavorio.multichannel.MultichannelViewModel;
import com.quavorio.multichannel.SelectDeviceDialog;

import java.util.List;

public class MultichannelBinding9 extends MultichannelBinding7 implements ClickHandler.Listener {

  /**
   * No included layouts, so mapBindings finds every view in this root alone.
   */
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array for views that carry no binding tag.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Slots 4 and 5 are found by id; slots 0 to 3 are found by their binding tags.
    sViewsWithIds.put(ResourceIds.titleText, 4);
    sViewsWithIds.put(ResourceIds.contentLayout, 5);
  }

  // views
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  @androidx.annotation.Nullable
  private final View.OnClickListener primaryClickListener;
  @androidx.annotation.Nullable
  private final View.OnClickListener secondaryClickListener;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x20 before
   * any binding runs.
   */
  private long mDirtyFlags = -1L;

  /**
   * mapBindings fills an array of 6 slots, indexed 0 to 5, which the private constructor casts to
   * the parent's view types.
   */
  public MultichannelBinding9(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  /**
   * The 3 passed to super is the number of LiveData slots (0 to 2) registered in executeBindings.
   */
  private MultichannelBinding9(androidx.databinding.DataBindingComponent bindingComponent, View root, @androidx.annotation.NonNull Object[] bindings) {
    super(bindingComponent, root, 3
        , (com.quavorio.widget.RoundCornerButton) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    // Clearing the tags that mapBindings used to find these views leaves their tag free for other
    // uses.
    this.actionButton.setTag(null);
    this.iconImage.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.speakerList.setTag(null);
    // Associates this binding with the root so it can be found from that view later.
    setRootTag(root);
    // listeners
    primaryClickListener = new ClickHandler(this, 2);
    // Id 1 makes onClick call onCancel; executeBindings attaches this to iconImage.
    secondaryClickListener = new ClickHandler(this, 1);
    // Must run after the listeners exist, because the first binding pass (flag 0x20) attaches
    // them.
    invalidateAll();
  }

  /**
   * Any nonzero bit means a change that executeBindings has not yet applied.
   */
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
    synchronized(this) {
        // Only 0x20 is set, yet it sits in all three masks 0x29, 0x2a and 0x3c, so the next pass
        // reloads every LiveData and sets the click listeners.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  /**
   * Slot 0 holds the dialog's adapter data; only fieldId 0 marks bit 0x1, and any other id returns
   * false so no rebind follows.
   */
  private boolean onChangeStateLiveData(LiveData<SelectDeviceAdapter> StateLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 1 holds the decoration data and marks bit 0x2.
   */
  private boolean onChangeAdapterLiveData(LiveData<RecyclerView.ItemDecoration> AdapterLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 2 holds the selected devices and marks bit 0x4.
   */
  private boolean onChangeDevicesLiveData(LiveData<List<CombinedDevice>> DevicesLiveData, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  /**
   * localFieldId is the slot number given to updateLiveDataRegistration; an unknown slot returns
   * false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeStateLiveData((LiveData<SelectDeviceAdapter>) object, fieldId);
      case 1 :
        return onChangeAdapterLiveData((LiveData<RecyclerView.ItemDecoration>) object, fieldId);
      case 2 :
        return onChangeDevicesLiveData((LiveData<List<CombinedDevice>>) object, fieldId);
    }
    return false;
  }

  /**
   * sourceId is the id given to ClickHandler in the constructor; the dialog is read at click time,
   * so a later setMultichannelInfo takes effect without a rebind.
   */
  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        SelectDeviceDialog multichannelInfo = this.multichannelInfo;

        // With no dialog set, clicks do nothing.
        if (multichannelInfo != null) {
          multichannelInfo.onCancel();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        SelectDeviceDialog multichannelInfo = this.multichannelInfo;

        if (multichannelInfo != null) {
          multichannelInfo.onContinueBtnClick2();
        }
        break;
      }
    }
  }

  @Override
  public void setMultichannelInfo(@androidx.annotation.Nullable SelectDeviceDialog MultichannelInfo) {
    this.multichannelInfo = MultichannelInfo;
    synchronized(this) {
      // Bit 0x8 is in all three masks, because a new dialog means new LiveData sources for every
      // slot.
      mDirtyFlags |= 0x8L;
    }
    // Notifies observers of property id 12 before scheduling the rebind.
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@androidx.annotation.Nullable MultichannelViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0x10 is only in mask 0x3c, so a new view model refreshes the combination state but
      // leaves the adapter and decoration alone.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  /**
   * Executes the bindings for this object.
   */
  @Override
  protected void executeBindings() {
    // Copying and clearing the flags under the lock means a change arriving during this pass sets
    // a fresh bit and triggers another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    SelectDeviceDialog multichannelInfo = this.multichannelInfo;
    MultichannelViewModel viewModel = this.viewModel;
    CombinationItem viewModelCombinationItem = null;
    SelectDeviceAdapter stateLiveDataGet;
    RecyclerView.ItemDecoration adapterLiveDataGet;
    List<CombinedDevice> devicesLiveDataGet;

    // 0x3f covers all six bits; when none is set, all three values stay null and none of the view
    // updates below run.
    if ((dirtyFlags & 0x3fL) != 0) {
        // 0x29 is bits 0, 3 and 5. For example, a decoration change alone (0x2) skips this block,
        // so stateLiveDataGet stays null and setAdapterIfPresent is not called.
        if ((dirtyFlags & 0x29L) != 0) {
            LiveData<SelectDeviceAdapter> multichannelInfoAdapterData;
            if (multichannelInfo != null) {
              multichannelInfoAdapterData = multichannelInfo.getAdapterData();
            } else {
              multichannelInfoAdapterData = null;
            }
            // Re-registering slot 0 moves observation to the current dialog's LiveData, or stops
            // it when that is null.
            updateLiveDataRegistration(0, multichannelInfoAdapterData);
            if (multichannelInfoAdapterData != null) {
              stateLiveDataGet = multichannelInfoAdapterData.getValue();
            } else {
              stateLiveDataGet = null;
            }
        } else {
            stateLiveDataGet = null;
        }
        // 0x2a is bits 1, 3 and 5: decoration changes, a new dialog, or invalidateAll.
        if ((dirtyFlags & 0x2aL) != 0) {
            LiveData<RecyclerView.ItemDecoration> multichannelInfoDecorationData;
            if (multichannelInfo != null) {
              multichannelInfoDecorationData = multichannelInfo.getDecorationData();
            } else {
              multichannelInfoDecorationData = null;
            }
            updateLiveDataRegistration(1, multichannelInfoDecorationData);
            if (multichannelInfoDecorationData != null) {
              adapterLiveDataGet = multichannelInfoDecorationData.getValue();
            } else {
              adapterLiveDataGet = null;
            }
        } else {
            adapterLiveDataGet = null;
        }
        // 0x3c is bits 2 to 5, so a view model change (0x10) reloads the selected devices as well,
        // because both feed the combination state.
        if ((dirtyFlags & 0x3cL) != 0) {
            LiveData<List<CombinedDevice>> multichannelInfoSelectedDevices;
            if (multichannelInfo != null) {
              multichannelInfoSelectedDevices = multichannelInfo.getSelectedDevices();
            } else {
              multichannelInfoSelectedDevices = null;
            }
            updateLiveDataRegistration(2, multichannelInfoSelectedDevices);
            if (multichannelInfoSelectedDevices != null) {
              devicesLiveDataGet = multichannelInfoSelectedDevices.getValue();
            } else {
              devicesLiveDataGet = null;
            }
        } else {
            devicesLiveDataGet = null;
        }
    } else {
        devicesLiveDataGet = null;
        adapterLiveDataGet = null;
        stateLiveDataGet = null;
    }
    // The same 0x3c mask decides both the view model read and the call to
    // setSelectedCombinationState.
    long combinationDirtyFlags = dirtyFlags & 0x3cL;
    // With a null view model the item stays null but the state adapter still runs with the current
    // device list.
    if (combinationDirtyFlags != 0 && viewModel != null) {
        viewModelCombinationItem = viewModel.getCombinationItem();
    }
    // Only invalidateAll sets 0x20, so listeners are attached on the first pass and after later
    // full invalidations.
    if ((dirtyFlags & 0x20L) != 0) {
        this.actionButton.setOnClickListener(primaryClickListener);
        this.iconImage.setOnClickListener(secondaryClickListener);
    }
    if (combinationDirtyFlags != 0) {
        BindingAdapters.setSelectedCombinationState(this.actionButton, viewModelCombinationItem, devicesLiveDataGet);
    }
    // Each adapter call runs under the same mask that loaded its value, so a skipped value is
    // never passed as null.
    if ((dirtyFlags & 0x2aL) != 0) {
        BindingAdapters.replaceItemDecoration(this.speakerList, adapterLiveDataGet);
    }
    if ((dirtyFlags & 0x29L) != 0) {
        BindingAdapters.setAdapterIfPresent(this.speakerList, stateLiveDataGet);
    }
  }
  /* flag mapping
      flag 0 (0x1L): adapterData
      flag 1 (0x2L): decorationData
      flag 2 (0x4L): selectedDevices
      flag 3 (0x8L): multichannelInfo
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): null
    flag mapping end*/
}
