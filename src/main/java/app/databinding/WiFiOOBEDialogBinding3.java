/*
 * Wires the two buttons of the Wi-Fi OOBE dialog to the current flow. One ClickHandler per button
 * routes to onClick, which calls onSkip or onTimeout on whichever flow is stored at click time.
 * Listeners are attached only on the invalidation pass, and nothing else is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.callback.ClickHandler;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

public class WiFiOOBEDialogBinding3 extends WifiOobeDialogBinding2 implements ClickHandler.Listener {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Title and image are found by id only; index 0 is the root and indexes 1 and 2 are the two
    // buttons.
    sViewsWithIds.put(R.id.oobe_title, 3);
    sViewsWithIds.put(R.id.oobe_image, 4);
  }

  // views
  private final ConstraintLayout root;

  // listeners
  private final View.OnClickListener backClickListener;

  private final View.OnClickListener nextClickListener;

  /**
   * Bits: 0x1 flow set, 0x8 full invalidation.
   */
  private long dirtyFlags = -1L;

  public WiFiOOBEDialogBinding3(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private WiFiOOBEDialogBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, so onFieldChange never sees a change.
    super(bindingComponent, root, 0
        , (ComponentButton) bindings[2]
        , (ComponentButton) bindings[1]
        , (ImageView) bindings[4]
        , (TextView) bindings[3]
        );
    this.positiveButton.setTag(null);
    this.negativeButton.setTag(null);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // listeners
    backClickListener = new ClickHandler(this, 1);
    // Source ids 1 and 2 select the branch taken in onClick.
    nextClickListener = new ClickHandler(this, 2);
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
      // 0x8 is the only bit executeBindings tests, so the listeners are attached on this pass and
      // not again.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setFlow(WiFiOOBEFlowBase Flow) {
    this.flow = Flow;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Bit 0x1 is tested nowhere, so this rebind changes no view; the new flow still takes effect
    // because onClick reads the field at click time.
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // flow
    WiFiOOBEFlowBase flow = this.flow;
    // Id 1 (the back listener, on the negative button) calls onTimeout, and id 2 (the next
    // listener, on the positive button) calls onSkip. A null flow makes either click do nothing.
    switch(sourceId) {
      case 1: {
        if (flow != null) {
          flow.onTimeout();
        }
        break;
      }
      case 2: {
        if (flow != null) {
          flow.onSkip();
        }
        break;
      }
    }
  }

  @Override
  public void setDialog(WiFiOOBEDialog Dialog) {
    // Stored only: no dirty bit and no rebind.
    this.dialog = Dialog;
  }
  @Override
  public void setViewModel(WiFiOOBEViewModel ViewModel) {
    this.viewModel = ViewModel;
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // (dirtyFlags & 0x8L) != 0
    boolean dirtyFlagsAndX8L0 = false;

    dirtyFlagsAndX8L0 = (dirtyFlags & 0x8L) != 0;

    if(dirtyFlagsAndX8L0) {
      this.positiveButton.setOnClickListener(nextClickListener);
      this.negativeButton.setOnClickListener(backClickListener);
    }
  }
}
