/*
 * Binds an auto-standby choice list to an AutoStandbyDialog. Five rows each select an index from 0
 * to 4 and the image cancels. The selected-index LiveData checks one checkbox and styles one
 * label, and the off-selected LiveData sets the visibility of labelText4. Setters and the two
 * LiveData callbacks only set dirty bits and request a rebind; executeBindings snapshots the bits,
 * re-reads only the LiveData whose masks match, then updates the views those bits cover.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.ids.ResourceIds3;
import com.quavorio.BindingAdapters;
import com.quavorio.product.setting.AutoStandbyDialog;

/**
 * Dirty bits: 1 = off-selected state changed, 2 = selected index changed, 4 = setting replaced, 8
 * = full rebind. Masks in executeBindings(): 13 = 8|4|1, 14 = 8|4|2, 15 = any bit.
 */
public class SettingsItemsBinding extends SettingCheckBoxBinding implements ClickHandler.Listener {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener6;
    private long mDirtyFlags;
    private final LinearLayout root;
    private final ConstraintLayout layoutRow1;
    private final ConstraintLayout layoutRow2;
    private final ConstraintLayout layoutRow3;
    private final ConstraintLayout layoutRow4;
    private final ConstraintLayout layoutRow5;

    public SettingsItemsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 20 slots; slots 18 and 19 come from the sViewsWithIds entries, both
        // are passed to super, and neither is cleared with setTag below.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private SettingsItemsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 gives the two LiveData slots used in executeBindings: 0 for
        // off-selected and 1 for the selected index.
        super(bindingComponent, root, 2, (ImageView) bindings[1], (CheckBox) bindings[16], (CheckBox) bindings[7], (CheckBox) bindings[13], (CheckBox) bindings[10], (CheckBox) bindings[3], (ConstraintLayout) bindings[18], (TextView) bindings[17], (TextView) bindings[8], (TextView) bindings[14], (TextView) bindings[11], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[19]);
        // Starts with every bit set until invalidateAll() below replaces it with the full-rebind bit.
        this.mDirtyFlags = -1;
        this.imageView.setTag(null);
        this.checkBox1.setTag(null);
        this.checkBox2.setTag(null);
        this.checkBox3.setTag(null);
        this.checkBox4.setTag(null);
        this.checkBox5.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.layoutRow1 = (ConstraintLayout) bindings[12];
        this.layoutRow1.setTag(null);
        this.layoutRow2 = (ConstraintLayout) bindings[15];
        this.layoutRow2.setTag(null);
        this.layoutRow3 = (ConstraintLayout) bindings[2];
        this.layoutRow3.setTag(null);
        this.layoutRow4 = (ConstraintLayout) bindings[6];
        this.layoutRow4.setTag(null);
        this.layoutRow5 = (ConstraintLayout) bindings[9];
        this.layoutRow5.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.labelText1.setTag(null);
        this.labelText2.setTag(null);
        this.labelText3.setTag(null);
        this.labelText4.setTag(null);
        setRootTag(root);
        // Listener ids are resolved in onCallbackClick: 1 cancels, and 2 to 6 select indexes 0 to
        // 4.
        this.clickListener4 = new ClickHandler(this, 4);
        this.clickListener2 = new ClickHandler(this, 2);
        this.clickListener6 = new ClickHandler(this, 6);
        this.clickListener5 = new ClickHandler(this, 5);
        this.clickListener3 = new ClickHandler(this, 3);
        this.clickListener1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Assigning exactly 8, rather than OR-ing it, drops pending bits 1, 2 and 4; nothing is lost
     * because 8 is inside masks 13, 14 and 15 and so redoes all the work they would.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Slot 0 routes to bit 1 and slot 1 to bit 2; any other slot is not observed and reports no
     * change.
     */
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        if (localFieldId == 0) {
            return onChangeEnabled((LiveData) variable, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeCount((LiveData) variable, fieldId);
    }

    /**
     * Runs when slot 0's off-selected LiveData emits; it marks bit 1 so the next pass re-reads
     * that value and updates only labelText4.
     */
    private boolean onChangeEnabled(LiveData<Boolean> var, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCount(LiveData<Integer> var, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4 makes the next executeBindings re-register both LiveData slots against the new
     * setting, so updates from a replaced setting no longer reach these views.
     */
    public void setSetting(AutoStandbyDialog Setting) {
        this.mSetting = Setting;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Snapshot and clear under the lock. A change arriving while executeBindings() runs sets fresh bits
            // and is kept for the next pass.
            this.mDirtyFlags = 0;
        }
        Integer integer1 = null;
        Boolean offSelectedValue = null;
        AutoStandbyDialog setting = this.mSetting;
        if ((15 & dirtyFlags) != 0) {
            // Example: a selected-index update sets only bit 2, so 13&2 is 0 and off-selected is
            // not re-read, while 14&2 is nonzero and the index is re-read below.
            if ((dirtyFlags & 13) != 0) {
                // With a null setting or a null LiveData, the value stays null and is passed on as
                // null.
                LiveData<Boolean> offSelected = setting != null ? setting.getOffSelected() : null;
                updateLiveDataRegistration(0, offSelected);
                if (offSelected != null) {
                    offSelectedValue = offSelected.getValue();
                }
            }
            if ((14 & dirtyFlags) != 0) {
                LiveData<Integer> selected = setting != null ? setting.getSelectedIndex() : null;
                updateLiveDataRegistration(1, selected);
                if (selected != null) {
                    integer1 = selected.getValue();
                }
            }
        }
        // Listeners and fixed texts are only bound on a full rebind
        if ((dirtyFlags & 8) != 0) {
            // Image clicks cancel; rows 3, 4, 5, 1 and 2 select indexes 0, 1, 2, 3 and 4 through
            // listeners 2 to 6.
            this.imageView.setOnClickListener(this.clickListener1);
            this.layoutRow1.setOnClickListener(this.clickListener5);
            this.layoutRow2.setOnClickListener(this.clickListener6);
            this.layoutRow3.setOnClickListener(this.clickListener2);
            this.layoutRow4.setOnClickListener(this.clickListener3);
            this.layoutRow5.setOnClickListener(this.clickListener4);
            // These texts are built from string resources with constant arguments, so they depend
            // on no variable and change only on a full rebind.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, this.titleText.getResources().getString(ResourceIds3.firstOptionFormat, Integer.valueOf(10)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, this.subtitleText.getResources().getString(ResourceIds3.countOptionFormat, Integer.valueOf(4)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText1, this.labelText1.getResources().getString(ResourceIds3.singleCountFormat, Integer.valueOf(1)));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText2, this.labelText2.getResources().getString(ResourceIds3.countOptionFormat, Integer.valueOf(2)));
        }
        // Each checkbox and label is compared with a fixed index: checkBox5 and labelText3 with 0,
        // checkBox2 and subtitleText with 1, checkBox4 and labelText2 with 2, checkBox3 and
        // labelText1 with 3, and checkBox1 and titleText with 4. A null index is passed to the
        // adapters unchanged.
        if ((14 & dirtyFlags) != 0) {
            BindingAdapters.setCheckedIfSelected(this.checkBox1, Integer.valueOf(4), integer1);
            BindingAdapters.setCheckedIfSelected(this.checkBox2, Integer.valueOf(1), integer1);
            BindingAdapters.setCheckedIfSelected(this.checkBox3, Integer.valueOf(3), integer1);
            BindingAdapters.setCheckedIfSelected(this.checkBox4, Integer.valueOf(2), integer1);
            BindingAdapters.setCheckedIfSelected(this.checkBox5, Integer.valueOf(0), integer1);
            BindingAdapters.updateSelectionTextStyle(this.titleText, Integer.valueOf(4), integer1);
            BindingAdapters.updateSelectionTextStyle(this.subtitleText, Integer.valueOf(1), integer1);
            BindingAdapters.updateSelectionTextStyle(this.labelText1, Integer.valueOf(3), integer1);
            BindingAdapters.updateSelectionTextStyle(this.labelText2, Integer.valueOf(2), integer1);
            BindingAdapters.updateSelectionTextStyle(this.labelText3, Integer.valueOf(0), integer1);
        }
        // Uses the same mask 13 as the read above, so offSelectedValue is applied only on a pass
        // where that read has run.
        if ((dirtyFlags & 13) != 0) {
            BindingAdapters.bindVisibility(this.labelText4, offSelectedValue);
        }
    }

    /**
     * Every case reads mSetting at click time and does nothing if it is null; unknown ids are
     * ignored.
     */
    public final void onCallbackClick(int sourceId, View view) {
        AutoStandbyDialog setting;
        switch (sourceId) {
            case 1:
                setting = this.mSetting;
                if (setting != null) {
                    setting.cancel();
                    return;
                }
                return;
            case 2:
                setting = this.mSetting;
                if (setting != null) {
                    setting.selectIndex(0);
                    return;
                }
                return;
            case 3:
                setting = this.mSetting;
                if (setting != null) {
                    setting.selectIndex(1);
                    return;
                }
                return;
            case 4:
                setting = this.mSetting;
                if (setting != null) {
                    setting.selectIndex(2);
                    return;
                }
                return;
            case 5:
                setting = this.mSetting;
                if (setting != null) {
                    setting.selectIndex(3);
                    return;
                }
                return;
            case 6:
                setting = this.mSetting;
                if (setting != null) {
                    setting.selectIndex(4);
                    return;
                }
                return;
            default:
                return;
        }
    }

    static {
        // Maps the ids of optionsLayout and titleLabel to slots 18 and 19 of the array that
        // mapBindings returns.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ResourceIds.optionsLayout, 18);
        sViewsWithIds.put(ResourceIds.titleLabel, 19);
    }
}
