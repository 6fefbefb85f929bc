/*
 * Fills one device row from a single item. Two icons are shown or hidden by the item's Wi-Fi and
 * Bluetooth state, and five text views are filled by BindingAdapters helpers. Only setItem and
 * invalidateAll set flags that executeBindings acts on, and both request a rebind. Each pass reads
 * the item once and writes all seven views together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.PartyLightGroupOtaDialog;
import com.quavorio.PartyLightGroupOtaDialogViewModel;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.discover.bean.PartyLightDevice;

/**
 * Data binding for one device row in the group OTA mDialog: two status icons and five text fields,
 * all driven by item.
 */
@SuppressWarnings("unchecked")
public class PartyLightGroupOtaDialogBinding2 extends PartyLightGroupOtaDialogBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Id-only views take array indexes 8 to 13, after the root at 0 and the tagged views at 1
        // to 7. The status text at 13 is passed to super but never written here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.partyLightHeaderLayout, 8);
        sViewsWithIds.put(ResourceIds.partyLightImage, 9);
        sViewsWithIds.put(ResourceIds.partyLightInfoLayout, 10);
        sViewsWithIds.put(ResourceIds.partyLightFooterLayout, 11);
        sViewsWithIds.put(ResourceIds.partyLightDetailLayout, 12);
        sViewsWithIds.put(ResourceIds.partyLightStatusText, 13);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // bit 1: item, bit 3: full rebind
    private long mDirtyFlags = -1L;

    public PartyLightGroupOtaDialogBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * Starts true because the field begins at -1L. The constructor's invalidateAll narrows it to
     * bit 3 until the first pass clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * 0 local slots are passed to super, so nothing is observed and field changes are ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    /**
     * Sets bit 1, which the 0xa mask (bits 1 and 3) in executeBindings picks up.
     */
    @Override
    public void setItem(@Nullable PartyLightDevice Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Stored only. Neither the mDialog nor the view model is read in executeBindings, so this
     * setter and the next trigger no rebind.
     */
    @Override
    public void setDialog(@Nullable PartyLightGroupOtaDialog Dialog) {
        this.mDialog = Dialog;
    }
    @Override
    public void setViewModel(@Nullable PartyLightGroupOtaDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    /**
     * Worked case: an item that is online on Wi-Fi but has no Bluetooth device gives imageThree
     * VISIBLE and imageTwo GONE. A null item makes both checks false, so both icons are GONE and
     * each text adapter receives null.
     */
    @Override
    protected void executeBindings() {
        int imageThreeAndroidxDatabindingViewDataBindingSafeUnboxLayoutVisibility = 0;
        int imageTwoAndroidxDatabindingViewDataBindingSafeUnboxLayoutVisibility = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        BaseDevice item = this.mItem;

        if ((dirtyFlags & 0xaL) != 0) {
                boolean itemIsWiFiOnline = false;
                boolean itemHasBtDevice = false;
                if (item != null) {
                    itemIsWiFiOnline = item.isWiFiOnline();
                    itemHasBtDevice = item.hasBtDevice();
                }

                if(itemIsWiFiOnline) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                if(itemHasBtDevice) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }

                // Icons use GONE rather than INVISIBLE, so a hidden icon takes no space in the
                // row.
                imageThreeAndroidxDatabindingViewDataBindingSafeUnboxLayoutVisibility = ((itemIsWiFiOnline) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                imageTwoAndroidxDatabindingViewDataBindingSafeUnboxLayoutVisibility = ((itemHasBtDevice) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Same mask as the block above, so the visibilities written here are the ones just
        // computed, never the 0 defaults (0 is VISIBLE).
        if ((dirtyFlags & 0xaL) != 0) {
            this.imageTwo.setVisibility(imageTwoAndroidxDatabindingViewDataBindingSafeUnboxLayoutVisibility);
            this.imageThree.setVisibility(imageThreeAndroidxDatabindingViewDataBindingSafeUnboxLayoutVisibility);
            // Each text view gets its own adapter with the whole item, not a single value, so what
            // each one shows is decided inside BindingAdapters.
            BindingAdapters.setBleAddressText(this.textOne, item);
            BindingAdapters.setDeviceNameText(this.textThree, item);
            BindingAdapters.setMacAddressText(this.textTwo, item);
            BindingAdapters.setPidNameText(this.textFive, item);
            BindingAdapters.setUuidText(this.textSix, item);
        }
    }

    /**
     * The 14-entry array from mapBindings is cast into the superclass fields. The argument order
     * must follow the superclass constructor's parameters, not the array indexes.
     */
    private PartyLightGroupOtaDialogBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0
              , (ImageView) bindings[9]
              , (ImageView) bindings[2]
              , (ImageView) bindings[1]
              , (ConstraintLayout) bindings[11]
              , (ConstraintLayout) bindings[8]
              , (LinearLayout) bindings[12]
              , (LinearLayout) bindings[10]
              , (TextView) bindings[6]
              , (TextView) bindings[7]
              , (TextView) bindings[3]
              , (TextView) bindings[13]
              , (TextView) bindings[4]
              , (TextView) bindings[5]
              );
        this.imageTwo.setTag(null);
        this.imageThree.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textOne.setTag(null);
        this.textThree.setTag(null);
        this.textTwo.setTag(null);
        this.textFive.setTag(null);
        this.textSix.setTag(null);

        // invalidateAll queues the first pass, so the row is filled once even if setItem is never
        // called, with both icons GONE.
        setRootTag(root);
        invalidateAll();
    }

}
