/*
 * Binds the alarm row inside a SwipeMenuLayout without binding any data. Thirteen views are found
 * by id, the root takes index 0, and all fourteen are passed to the superclass as references.
 * Dirty flags only track whether the first executeBindings has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class SwipeMenuItemBinding extends ItemHorizonAlarmsDetailsAdapter2Binding  {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. For example, alarmSwitch goes to slot 3,
   * which the constructor casts to Switch.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ResourceIds.alarmContentLayout, 1);
    sViewsWithIds.put(ResourceIds.alarmTimeText, 2);
    sViewsWithIds.put(ResourceIds.alarmSwitch, 3);
    sViewsWithIds.put(ResourceIds.alarmIcon, 4);
    sViewsWithIds.put(ResourceIds.alarmLabelText, 5);
    sViewsWithIds.put(ResourceIds.alarmRepeatText, 6);
    sViewsWithIds.put(ResourceIds.alarmSourceText, 7);
    sViewsWithIds.put(ResourceIds.alarmVolumeText, 8);
    sViewsWithIds.put(ResourceIds.alarmDeleteText, 9);
    sViewsWithIds.put(ResourceIds.alarmEditLabel, 10);
    sViewsWithIds.put(ResourceIds.alarmDurationText, 11);
    sViewsWithIds.put(ResourceIds.alarmDeviceText, 12);
    sViewsWithIds.put(ResourceIds.alarmDetailLayout, 13);
  }
  private long mDirtyFlags = -1L;
  public SwipeMenuItemBinding(DataBindingComponent bindingComponent, View root) {
    // Fourteen slots: slot 0 for the SwipeMenuLayout root plus the thirteen ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private SwipeMenuItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observer slots, since nothing is observed. The casts follow the superclass parameter
    // order rather than slot order, which is why slot 3 comes first.
    super(bindingComponent, root, 0
        , (Switch) bindings[3]
        , (ConstraintLayout) bindings[1]
        , (ImageView) bindings[4]
        , (ConstraintLayout) bindings[13]
        , (SwipeMenuLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[11]
        , (TextView) bindings[6]
        , (TextView) bindings[12]
        , (TextView) bindings[8]
        , (TextView) bindings[10]
        , (TextView) bindings[9]
        );
    this.swipeMenuLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit in use; it marks the binding as pending until executeBindings clears
        // it.
        mDirtyFlags = 0x1L;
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
    // No observable fields are registered, so no change is ever accepted.
    return false;
  }

  @Override
  protected void executeBindings() {
    // No view values are set here; clearing the flags is all a rebind does.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
