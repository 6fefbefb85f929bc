/*
 * Binds one service-list row: a MainItem supplies three icons, a title and a subtitle, and a click
 * on the root layout hands the item to the dialog. Setters record which input changed in
 * mDirtyFlags and request a rebind; executeBindings later takes and clears those flags and updates
 * only the views whose inputs changed. The click listener is a ClickHandler built once in the
 * constructor and attached on the full pass that invalidateAll triggers. Neither the item nor the
 * dialog is observed, so onFieldChange never marks anything dirty.
 */
package app.databinding;

import app.callback.ClickHandler;

public class MomentServiceListItemBinding extends ServiceListItemBinding implements ClickHandler.Listener {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // Maps the container id to slot 6 of the seven-slot array that mapBindings fills; slots 0 to 5
    // are the root and the bound views, read by index in the private constructor.
    sViewsWithIds.put(app.ids.ResourceIds.serviceItemContainer, 6);
  }
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  private final android.view.View.OnClickListener mCallback;

  public MomentServiceListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private MomentServiceListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
    // Zero local fields, so no LiveData or observable is ever registered; the casts are positional
    // and their order must match the base constructor's parameters.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        );
    this.iconView.setTag(null);
    this.badgeView.setTag(null);
    this.arrowView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.titleView.setTag(null);
    this.subtitleView.setTag(null);
    setRootTag(root);
    // Source id 1 comes back as sourceId in onClick; there is only one callback, so onClick does
    // not check it.
    mCallback = new ClickHandler(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Assigning 0x4 instead of OR-ing drops any pending bits, but both the 0x6 mask and
            // the 0x4 test in executeBindings match it, so every view is refreshed and the
            // listener is attached anyway.
            mDirtyFlags = 0x4L;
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false: with no registered fields, no field change can dirty this binding.
    return false;
  }

  @Override
  public void setServiceListDialog(com.quavorio.music.service.MomentServiceListDialog ServiceListDialog) {
    this.serviceListDialog = ServiceListDialog;
    synchronized(this) {
      // executeBindings never tests bit 0x1; onClick reads serviceListDialog at click time, so a
      // new dialog needs no view update.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }
  @Override
  public void setItem(com.galsaza.model.local_music.MainItem Item) {
    this.item = Item;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(29);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Taking and clearing the flags under the lock means a setter that runs during this pass
    // leaves its bit for the next pass instead of losing it.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.galsaza.model.local_music.MainItem Item = this.item;
    java.lang.String ItemName = null;
    int ItemKey = 0;
    java.lang.String sourceTagName = null;

    // Mask 0x6 covers the item bit and the invalidate-all bit. A null item leaves the name null
    // and the key 0, and the tag name is still looked up for key 0.
    if ((dirtyFlags & 0x6L) != 0) {

        if (Item != null) {
          // read Item.Name
          ItemName = Item.Name;
          // read Item.Key
          ItemKey = Item.Key;
        }

        sourceTagName = com.quavorio.music.MusicSourceUtils.INSTANCE.tagNameForSource(ItemKey);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      // The icon adapters receive the item itself, including when it is null.
      com.quavorio.BindingAdapters.setMainItemIcon(this.iconView, Item);
      com.quavorio.BindingAdapters.setMainItemIconFromKey(this.badgeView, Item);
      com.quavorio.BindingAdapters.setMainItemIconIfAvailable(this.arrowView, Item);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, sourceTagName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, ItemName);
    }
    // The listener is attached only on the full pass and is left in place when the item changes
    // later.
    if ((dirtyFlags & 0x4L) != 0) {
      this.mboundView0.setOnClickListener(mCallback);
    }
  }

  @Override
  public final void onClick(int sourceId, android.view.View callbackArg_0) {
    com.galsaza.model.local_music.MainItem Item = this.item;
    com.quavorio.music.service.MomentServiceListDialog ServiceListDialog = this.serviceListDialog;

    // ServiceListDialog != null
    boolean ServiceListDialogJavaLangObjectNull = false;

    // With no dialog set the click is dropped; when a dialog exists, a null item is still passed
    // through.
    ServiceListDialogJavaLangObjectNull = (ServiceListDialog) != (null);
    if (ServiceListDialogJavaLangObjectNull) {
      ServiceListDialog.onItemClick2(Item);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): ServiceListDialog
        flag 1 (0x2L): Item
        flag 2 (0x4L): null
      flag mapping end*/
}
