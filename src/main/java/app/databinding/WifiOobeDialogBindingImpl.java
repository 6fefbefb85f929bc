package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

import app.ids.ResourceIds;
import app.callback.ClickHandler;

/**
 * Dirty bits: 0x1 is the title LiveData in slot 0, 0x4 the flow, 0x8 the view model and 0x10 a
 * full rebind.
 */
public class WifiOobeDialogBindingImpl extends WifiOobeBinding2 implements ClickHandler.Listener {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Views found by resource id rather than by tag. The number is their index in the array from
    // mapBindings, so it must stay below the 6 slots requested there.
    sViewsWithIds.put(ResourceIds.wifiOobeImage, 5);
    sViewsWithIds.put(ResourceIds.wifiOobeContent, 4);
  }

  // views
  private final ConstraintLayout rootLayout;

  // listeners
  private final View.OnClickListener clickListener1;
  private final View.OnClickListener clickListener2;

  // Multiple Variable flags
  private long mDirtyFlags = -1L;

  public WifiOobeDialogBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private WifiOobeDialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (ComponentButton) bindings[3]
        , (ImageView) bindings[5]
        , (ImageView) bindings[2]
        , (ConstraintLayout) bindings[4]
        , (TextView) bindings[1]
    );
    // Tags are cleared once mapBindings has located the views. Slot 0 of the array is the root
    // layout.
    this.mButton.setTag(null);
    this.mBackground.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.mMessage.setTag(null);
    setRootTag(root);
    // listeners
    this.clickListener1 = new ClickHandler(this, 1);
    // The number given to ClickHandler is the sourceId that onClick switches on: 1 leads to
    // onRetry3 and 2 to onSuccess.
    this.clickListener2 = new ClickHandler(this, 2);
    // Overwrites the -1 start value, so the first pass sees only the full-rebind bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only 0x10 is set, but both masks in executeBindings contain it. So the next pass applies
      // the text and attaches both click listeners.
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

  @Override
  public void setViewModel(WiFiOOBEViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x8 makes the next pass fetch the title LiveData again from the new view model.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(54);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelTitle((androidx.lifecycle.LiveData<String>) object, fieldId);
    }
    return false;
  }
  /**
   * Only field id 0 marks bit 0x1. Any other id returns false and schedules no rebind.
   */
  private boolean onChangeViewModelTitle(androidx.lifecycle.LiveData<String> ViewModelTitle, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock. A change arriving during this pass then sets
    // fresh bits and is handled by the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    WiFiOOBEViewModel viewModel = mViewModel;
    String viewModelTitleValue = null;
    if ((dirtyFlags & 0x19L) != 0) {
        androidx.lifecycle.LiveData viewModelTitle = viewModel != null ? viewModel.getEffectiveSsidData() : null;
        // The slot must match case 0 in onFieldChange. A null view model registers null, leaving
        // slot 0 with nothing observed.
        updateLiveDataRegistration(0, viewModelTitle);

        if (viewModelTitle != null) {
            viewModelTitleValue = (String) viewModelTitle.getValue();
        }
    }
    // Listeners are attached only on a full rebind. They read mFlow at click time, so a later
    // setFlow needs no new listener.
    if ((dirtyFlags & 0x10L) != 0) {
        this.mButton.setOnClickListener(clickListener2);
        this.mBackground.setOnClickListener(clickListener1);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        // A null view model or LiveData passes null here.
        BindingAdapters.setApNameLabel(this.mMessage, viewModelTitleValue);
    }
  }

@Override
public void setFlow(WiFiOOBEFlowBase flow) {
    this.mFlow = flow;
    synchronized(this) {
        // 0x4 is in neither mask of executeBindings. It only keeps hasPendingBindings true until
        // the next pass clears it.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
}
@Override
public void setDialog(WiFiOOBEDialog dialog)
{
    this.mDialog = dialog;
}

    @Override
    public final void onClick(int sourceId , android.view.View callerView) {
      switch(sourceId) {
        case 1: {
          // A click before setFlow, or after it is set to null, does nothing.
          WiFiOOBEFlowBase flow = this.mFlow;
          if (flow != null) {
              flow.onRetry3();
          }
            break;
        }
        case 2: {
          WiFiOOBEFlowBase flow = this.mFlow;
          if (flow != null) {
              flow.onSuccess();
          }
            break;
        }
      }
  }
}
