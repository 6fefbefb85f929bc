/*
 * Binds one row of a product list: the constructor maps fourteen views from the row layout, gives
 * them to the MyProductsItemBinding2 base, and creates a click listener and a long-click callback.
 * setItem marks bit 0x2 and invalidateAll bit 0x4 of mDirtyFlags. When either bit is set,
 * executeBindings reads the item's progress, colours, texts, icon and image paths and pushes them
 * through BindingAdapters, and it attaches the listeners only for 0x4. setFragment marks 0x1,
 * which no branch checks, because both callbacks read mFragment and mItem at the moment they fire
 * and pass the item to the fragment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import app.callback.ToggleListener;
import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.bean.CamV5StereoUiBean;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ProductListItemBinding extends MyProductsItemBinding2
        implements ToggleListener.ToggleHandler, ClickHandler.ClickListener {

    /**
     * No included layouts; the id map pins six views to slots 8 to 13, and mapBindings fills the
     * remaining slots from the layout.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.productItemOverlay, 8);
        sViewsWithIds.put(ResourceIds.productItemBackground, 9);
        sViewsWithIds.put(ResourceIds.firstBatteryView, 10);
        sViewsWithIds.put(ResourceIds.secondBatteryView, 11);
        sViewsWithIds.put(ResourceIds.productItemContent, 12);
        sViewsWithIds.put(ResourceIds.productItemGuideline, 13);
    }

    // listeners
    private final View.OnClickListener loadClickListener;
    /**
     * A Kotlin Function0 from ToggleListener with id 2; executeBindings hands it to
     * setLongClickInvoker, so a long press lands in _internalCallbackOnToggle.
     */
    private final kotlin.jvm.functions.Function0 itemClickListener;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;

    public ProductListItemBinding(DataBindingComponent bindingComponent,
                                  View root) {
        // 14 is the slot count, one per view in the row, indexed 0 to 13 as the casts below use
        // them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14,
                sIncludes, sViewsWithIds));
    }

    private ProductListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable is tracked, so onFieldChange returns false.
        super(bindingComponent, root, 0, ((View) bindings[4]), ((View) bindings[5]),
                ((View) bindings[9]), ((BatteryView) bindings[10]), ((BatteryView) bindings[11]),
                ((ImageView) bindings[2]), ((TextView) bindings[3]), ((Guideline) bindings[13]),
                ((View) bindings[8]), ((ImageView) bindings[7]), ((ImageView) bindings[6]),
                ((TextView) bindings[1]), ((ConstraintLayout) bindings[12]),
                ((LinearLayout) bindings[0]));
        // Clears the layout's binding tags from the mapped views once they are picked up.
        this.mDivider1.setTag(null);
        this.mDivider2.setTag(null);
        this.mIcon.setTag(null);
        this.mTitle.setTag(null);
        this.mIcon2.setTag(null);
        this.mIcon3.setTag(null);
        this.mLabel.setTag(null);
        this.mContainer.setTag(null);
        setRootTag(root);
        // listeners
        this.itemClickListener = new ToggleListener(this, 2);
        this.loadClickListener = new ClickHandler(this, 1);
        // Last, so both listener fields are set before a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending 0x1 or 0x2 bits are dropped; 0x4 already
            // triggers the full item pass and the listener pass.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(CamV5StereoUiBean Item) {
        // 0x2 lies in the 0x6 mask but not in 0x4, so a new item refreshes the views without
        // reattaching listeners.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Reads mFragment and mItem at call time and passes the item without a null check, so a null
     * item reaches onDeviceCardChanged; the declared kotlin.Unit result is returned as null.
     */
    @Override
    public final kotlin.Unit _internalCallbackOnToggle(int viewId) {
        // fragment
        com.quavorio.product.list.MyProductsFragment fragment = mFragment;
        // item
        com.quavorio.product.list.bean.CamV5StereoUiBean item = mItem;

        // fragment != null
        boolean fragmentJavaLangObjectNull = false;

        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {

            fragment.onDeviceCardChanged(item);
        }
        return null;
    }

    @Override
    public void setFragment(com.quavorio.product.list.MyProductsFragment Fragment) {
        // 0x1 & 0x6 and 0x1 & 0x4 are both 0, so the rebind this asks for changes no view; the
        // fragment matters only when a callback fires.
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * viewId is ignored; any click routed here calls handleDeviceClick with the current item,
     * which may be null.
     */
    @Override
    public final void onClick(int viewId, View view) {
        // fragment
        com.quavorio.product.list.MyProductsFragment fragment = mFragment;
        // item
        com.quavorio.product.list.bean.CamV5StereoUiBean item = mItem;

        // fragment != null
        boolean fragmentJavaLangObjectNull = false;

        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {

            fragment.handleDeviceClick(item);
        }
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a setter called mid-pass marks another
        // pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when item is null: 0f progress, null resource ids and strings, 0 status
        // text res and false for connected.
        com.quavorio.product.list.bean.CamV5StereoUiBean item = mItem;
        // Carries item.getProgress() and feeds both the right margin of mDivider1 and the left
        // margin of mDivider2.
        float regularFixSize = 0f;
        java.lang.Integer statusColorRes = null;
        java.lang.String itemSerialNumber = null;

        int itemStatusTextRes = 0;
        java.lang.Integer itemIconRes = null;

        java.lang.String itemModelName = null;

        java.lang.Integer itemLabelRes = null;
        boolean itemIsConnected = false;
        java.lang.String itemGroupName = null;

        // 0x6 is 0x2 | 0x4: after setItem the flags are 0x2 and 0x2 & 0x6 = 2, so the item is
        // read; after only setFragment they are 0x1 and 0x1 & 0x6 = 0, so nothing is read.
        if ((dirtyFlags & 0x6L) != 0) {

            // A null item skips every getter and leaves the defaults above, which the adapters
            // below still receive.
            if (item != null) {
                // read item.progress
                regularFixSize = item.getProgress();
                // read item.statusColorRes
                statusColorRes = item.getStatusColorRes();
                // read item.serialNumber
                itemSerialNumber = item.getSerialNumber();
                // read item.statusTextRes
                itemStatusTextRes = item.getStatusTextRes();
                // read item.iconRes
                itemIconRes = item.getIconRes();
                // read item.modelName
                itemModelName = item.getModelName();
                // read item.labelRes
                itemLabelRes = item.getLabelRes();
                // read item.isConnected
                itemIsConnected = item.isConnected();
                // read item.groupName
                itemGroupName = item.getGroupName();
            }
        }
        // Same mask as the read, so views are refreshed exactly when the values were read, with
        // the defaults if item was null.
        if ((dirtyFlags & 0x6L) != 0) {
            com.quavorio.BindingAdapters.setRightMargin(this.mDivider1, regularFixSize);
            com.quavorio.BindingAdapters.setLeftMargin(this.mDivider2, regularFixSize);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.mIcon, itemIsConnected);
            com.quavorio.BindingAdapters.setImageResOrClear(this.mIcon, itemIconRes);
            com.quavorio.BindingAdapters.setTextColorRes(this.mTitle, statusColorRes);
            com.quavorio.BindingAdapters.setStringResText(this.mTitle, itemLabelRes);
            com.quavorio.BindingAdapters.loadImagePath(this.mIcon2, itemModelName);
            com.quavorio.BindingAdapters.loadImagePath(this.mIcon3, itemSerialNumber);
            TextViewBindingAdapter.setText(this.mLabel, itemGroupName);
            com.quavorio.BindingAdapters.setTextColorRes(this.mLabel, itemStatusTextRes);
        }
        // In this class only invalidateAll sets 0x4, so listeners are attached at construction and
        // again on each full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mContainer.setOnClickListener(this.loadClickListener);
            com.quavorio.BindingAdapters.setLongClickInvoker(this.mContainer, this.itemClickListener);
        }
    }
}
