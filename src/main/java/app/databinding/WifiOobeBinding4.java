package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.wifi.ApListAdapter;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.model.APViewModel;

import java.util.ArrayList;

import app.callback.ClickHandler;

/**
 * Wi-Fi setup binding. The icon calls the flow's disconnect handler, and the list gets its adapter
 * and items from two separate variables.
 */
public class WifiOobeBinding4 extends WiFiOOBEBinding6 implements ClickHandler.ClickListener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Header views at indices 3 and 4 have ids only and no binding expressions.
    sViewsWithIds.put(ResourceIds.headerLayout, 3);
    sViewsWithIds.put(ResourceIds.headerTitle, 4);
  }
  @NonNull
  private final ConstraintLayout layoutRoot;

  @Nullable
  private final View.OnClickListener callback;

  // Dirty flag value to be set. This is used to help track
  // the state of the view for rebinding.
  private long mDirtyFlags = -1L;

  public WifiOobeBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Five views: root 0, icon 1, list 2, header layout 3, header title 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5 , sIncludedLayouts, sViewsWithIds));
  }
  private WifiOobeBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ConstraintLayout) bindings[3]
        , (RecyclerView) bindings[2]
        , (TextView) bindings[4]
        );
    this.icon.setTag(null);
    this.layoutRoot = ((ConstraintLayout) bindings[0]);
    this.layoutRoot.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    this.callback = new ClickHandler(this, 1);
    invalidateAll();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
      // 0x20 is the setup bit. Bits 0x8 and 0x10 are never set in this class.
      mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setDialog(@Nullable WiFiOOBEDialog dialog) {
    // Stored with no dirty bit or notification, so changing it alone triggers no rebind.
    this.dialog = dialog;
  }

  @Override
  public void setFlow(@Nullable WiFiOOBEFlowBase flow) {
    this.flow = flow;
    synchronized(this) {
      // Bit 0x1 is outside every mask in executeBindings(); flow is read only on click.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public final void onCallbackClick(int sourceId, View callbackArg) {
    // Read at click time; a null flow makes the click a no-op.
    WiFiOOBEFlowBase flow = this.flow;
    // flow != null
    boolean flowJavaLangObjectNull = false;



    flowJavaLangObjectNull = (flow) != (null);
    if (flowJavaLangObjectNull) {


      flow.onDisconnected();
    }
  }

  @Override
  public void setStepViewModel(@Nullable ApListAdapter stepViewModel) {
    this.stepViewModel = stepViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
  }

  @Override
  public void setApViewModel(@Nullable APViewModel apViewModel) {
    this.apViewModel = apViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(44);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable WiFiOOBEViewModel viewModel) {
    // Stored with no dirty bit or notification, as with setDialog.
    this.viewModel = viewModel;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ApListAdapter stepViewModel = this.stepViewModel;
    APViewModel apViewModel = this.apViewModel;
    // apViewModel.getSecurityList()
    ArrayList apViewModelGetSecurityList = null;


    // 0x24 = apViewModel (0x4) + setup (0x20). A null apViewModel passes a null list below.
    if ((dirtyFlags & 0x24L) != 0) {



        if (apViewModel != null) {
          // read apViewModel.getSecurityList()
          apViewModelGetSecurityList = apViewModel.getSecurityList();
        }
    }
    if ((dirtyFlags & 0x20L) != 0) {

      this.icon.setOnClickListener(callback);
    }
    // 0x22 = stepViewModel (0x2) + setup (0x20). A null stepViewModel is passed through.
    if ((dirtyFlags & 0x22L) != 0) {

      BindingAdapters.setWifiListAdapter(this.recyclerView, stepViewModel);
    }
    // Runs after the adapter step, so when both bits are set the adapter is set before the items.
    if ((dirtyFlags & 0x24L) != 0) {

      BindingAdapters.setWifiApListItems(this.recyclerView, apViewModelGetSecurityList);
    }
  }
  /* flag mapping
      flag 0 (0x1L): flow
      flag 1 (0x2L): stepViewModel
      flag 2 (0x4L): apViewModel
      flag 5 (0x20L): null
    flag mapping end*/
}
