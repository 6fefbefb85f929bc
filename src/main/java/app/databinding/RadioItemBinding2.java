package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.quavorio.BindingAdapters;
import com.quavorio.portable.radio.StationAdapter.StationClickListener;


import app.callback.ClickHandler;

import scan.ScanStationListBean;

/**
 * Station row binding. The whole row is clickable and hands the bound item to radioSetting; the
 * item's icon, name and colour drive the row's look.
 */
public class RadioItemBinding2 extends PortableRadioBinding8 implements ClickHandler.ClickListener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout layoutRoot;

  @NonNull
  private final TextView textLabel;

  @Nullable
  private final View.OnClickListener callback;

  // Dirty flag value to be set. This is used to help track
  // the state of the view for rebinding.
  private long mDirtyFlags = -1L;

  public RadioItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two views are bound: the root at index 0 and the label at index 1, matching the indices read
    // below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2 , sIncludedLayouts, sViewsWithIds));
  }
  private RadioItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.layoutRoot = ((ConstraintLayout) bindings[0]);
    this.layoutRoot.setTag(null);
    this.textLabel = ((TextView) bindings[1]);
    this.textLabel.setTag(null);
    setRootTag(root);
    // Source id 1 is the only one created, and onCallbackClick ignores sourceId.
    this.callback = new ClickHandler(this, 1);
    // Marks the setup bit so the first pass of executeBindings() installs the click listener and reads the item.
    invalidateAll();
  }

  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the setup bit. It replaces any pending bits, but since it is inside the 0x6 mask in
      // executeBindings(), item views are redone as well.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field count is 0, so no observable is tracked and this never marks anything dirty.
    return false;
  }

  @Override
  public void setItem(@Nullable ScanStationListBean item) {
    this.mItem = item;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable StationClickListener radioSetting) {
    this.mRadioSetting = radioSetting;
    synchronized(this) {
      // Bit 0x1 is not tested in executeBindings(). radioSetting is read only when clicked, so setting it
      // changes no view.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  public final void onCallbackClick(int sourceId, View callbackArg) {
    // Both fields are read at click time, so a click uses the latest values even before a rebind.
    // A null item is passed on as is.
    StationClickListener radioSetting = this.mRadioSetting;
    ScanStationListBean item = this.mItem;
    // radioSetting != null
    boolean radioSettingJavaLangObjectNull = false;



    radioSettingJavaLangObjectNull = (radioSetting) != (null);
    if (radioSettingJavaLangObjectNull) {


      radioSetting.onStationClick(item);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copy and clear under the lock, so setters called during the view updates leave bits for
      // the next pass instead of being lost.
      mDirtyFlags = 0;
    }
    ScanStationListBean item = this.mItem;
    int itemGetIconResId = 0;
    String itemGetDisplayName = null;
    int itemGetTextColorResId = 0;



    // 0x6 = item (0x2) + setup (0x4). A null item leaves resource ids 0 and null text, which still
    // go to the views below.
    if ((dirtyFlags & 0x6L) != 0) {



        if (item != null) {
          // read item.iconResId
          itemGetIconResId = item.getIconResId();
          // read item.displayName
          itemGetDisplayName = item.getDisplayName();
          // read item.textColorResId
          itemGetTextColorResId = item.getTextColorResId();
        }
    }
    if ((dirtyFlags & 0x4L) != 0) {

      this.layoutRoot.setOnClickListener(callback);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      this.layoutRoot.setBackgroundResource(itemGetIconResId);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLabel, itemGetDisplayName);
      BindingAdapters.setTextColorRes(this.textLabel, itemGetTextColorResId);
    }
  }
  /* flag mapping
      flag 0 (0x1L): radioSetting
      flag 1 (0x2L): item
      flag 2 (0x4L): null
    flag mapping end*/
}
