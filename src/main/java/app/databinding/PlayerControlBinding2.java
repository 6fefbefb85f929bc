/*
 * Binds a preset-list dialog layout to a PresetListDialog presenter so its two buttons confirm or
 * cancel a preset edit. mapBindings finds five views, two by id and three by binding tag, and
 * passes four of them to the parent constructor while keeping the root LinearLayout. Two
 * ClickHandlers route clicks through onClick to the presenter current at click time;
 * executeBindings attaches them only on a full invalidation, and setPresenter only stores the
 * presenter and schedules a rebind.
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.portable.radio.PresetListDialog;

public class PlayerControlBinding2 extends RadioListBinding implements ClickHandler.Listener {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Slots 3 and 4 are found by id; slots 0 to 2 by binding tag.
    sViewsWithIds.put(ResourceIds.titleText, 3);
    sViewsWithIds.put(ResourceIds.stationList, 4);
  }

  // views
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootLayout;
  @androidx.annotation.Nullable
  private final View.OnClickListener primaryClickListener;
  @androidx.annotation.Nullable
  private final View.OnClickListener secondaryClickListener;

  private long mDirtyFlags = -1L;

  public PlayerControlBinding2(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
    // mapBindings returns 5 slots, indexed 0 to 4.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PlayerControlBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, @androidx.annotation.NonNull Object[] bindings) {
    // Slot 2 is passed before slot 1, so the parent's first button parameter receives bindings[2];
    // localFieldCount 0 means no observed fields.
    super(bindingComponent, root, 0
        , (com.galsaza.view.component.ComponentButton) bindings[2]
        , (com.galsaza.view.component.ComponentButton) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // The three tag-located views have their tags cleared after mapping.
    this.leftButton.setTag(null);
    this.rightButton.setTag(null);
    // The root is kept here rather than passed to the parent.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    primaryClickListener = new ClickHandler(this, 1);
    secondaryClickListener = new ClickHandler(this, 2);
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
    synchronized(this) {
        // 0x2 is the only bit executeBindings acts on, so this makes the first pass attach both
        // listeners.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable slots exist, so there is never a change to report.
    return false;
  }

  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    // The presenter is read per click, so no rebind is needed for a new presenter to receive
    // clicks; with a null presenter nothing happens.
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        PresetListDialog presenter = this.presenter;

        if (presenter != null) {
          presenter.confirmPresetEdit();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        PresetListDialog presenter = this.presenter;

        if (presenter != null) {
          presenter.cancelPresetEdit();
        }
        break;
      }
    }
  }

  @Override
  public void setPresenter(@androidx.annotation.Nullable PresetListDialog Presenter) {
    this.presenter = Presenter;
    synchronized(this) {
      // Bit 0x1 is cleared by executeBindings without any view update.
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of property id 12 before scheduling the rebind.
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  /**
   * Executes the bindings for this object.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only a full invalidation attaches the listeners; a setPresenter pass (0x1) leaves them as
    // they are.
    if ((dirtyFlags & 0x2L) != 0) {
        this.leftButton.setOnClickListener(secondaryClickListener);
        this.rightButton.setOnClickListener(primaryClickListener);
    }
  }
  /* flag mapping
      flag 0 (0x1L): presenter
      flag 1 (0x2L): null
    flag mapping end*/
}
