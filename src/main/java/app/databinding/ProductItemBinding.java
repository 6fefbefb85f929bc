/*
 * Concrete data binding for one product row. It maps fourteen view slots from the inflated tree,
 * pushes the fields of a HomeBTV5StereoUIBean into the row's views, and sends click and long-click
 * events on actionBar to MyProductsFragment. Each setter records a dirty bit and requests a
 * rebind. executeBindings later takes and clears those bits under the lock and updates only the
 * groups they select. Bit 1 marks the fragment, bit 2 the product, and bit 4 a full invalidate.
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

import com.quavorio.BindingAdapters;
import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.bean.HomeBTV5StereoUIBean;

/**
 * Implementing both listener interfaces lets mCallback1 and mCallback2 call back into handleClick
 * and _internalCallbackOnToggle on this instance.
 */
public class ProductItemBinding extends MyProductsBinding implements app.callback.ClickHandler.Listener, app.callback.ToggleListener.ToggleHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to their slot in the bindings array. Slots 8 to 13 are filled by id.
     * mapBindings locates the lower slots without this table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.product_separator, 8);
        sViewsWithIds.put(ResourceIds.product_battery_divider, 9);
        sViewsWithIds.put(ResourceIds.product_battery_first, 10);
        sViewsWithIds.put(ResourceIds.product_battery_second, 11);
        sViewsWithIds.put(ResourceIds.product_content, 12);
        sViewsWithIds.put(ResourceIds.product_guideline, 13);
    }


    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 4 before any
     * binding pass can run.
     */
    private long mDirtyFlags = -1L;

    private final View.OnClickListener mCallback1;

    private final kotlin.jvm.functions.Function0 mCallback2;

    public ProductItemBinding(DataBindingComponent bindingComponent, View root) {
        // 14 is the length of the bindings array: one more than the highest slot index, 13.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds)
        );
    }

    private ProductItemBinding(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the view type that the matching superclass parameter expects. Slots
        // are picked in parameter order, not index order. A view of the wrong type would fail here
        // with ClassCastException.
        super(
                bindingComponent, root, 0, (View) bindings[4], (View) bindings[5], (View) bindings[9],
                (BatteryView) bindings[10], (BatteryView) bindings[11], (ImageView) bindings[2],
                (TextView) bindings[3], (Guideline) bindings[13], (View) bindings[8],
                (ImageView) bindings[7], (ImageView) bindings[6], (TextView) bindings[1],
                (ConstraintLayout) bindings[12], (LinearLayout) bindings[0]);

        // mapBindings located these views through their tags. Clearing the tags afterwards keeps
        // those markers from staying on the views.
        this.topDivider.setTag(null);

        this.middleDivider.setTag(null);

        this.stateIcon.setTag(null);

        this.titleView.setTag(null);

        this.actionIcon.setTag(null);

        this.menuIcon.setTag(null);

        this.countView.setTag(null);

        this.actionBar.setTag(null);
        this.setRootTag(root);

        // The ids 1 and 2 come back as sourceId in handleClick and _internalCallbackOnToggle.
        this.mCallback1 = new app.callback.ClickHandler(this, 1);
        // The second argument is the sourceId that handleClick and _internalCallbackOnToggle
        // receive. Both callbacks must exist before invalidateAll schedules the pass that attaches
        // them.
        this.mCallback2 = new app.callback.ToggleListener(this, 2);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops pending bits 1 and 2. Nothing is lost, because
            // 4 alone passes the 6 mask, so a full pass still rebinds every product view.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is registered and no field change
        // ever asks for a rebind.
        return false;
    }

    @Override
    public void setProduct(HomeBTV5StereoUIBean product) {
        this.product = product;
        synchronized (this) {
            // Marks the product group dirty. executeBindings tests it through the 6 mask, which is
            // 2 | 4.
            this.mDirtyFlags |= 2L;
        }
        // Notifies property id 5, then schedules a rebind.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setFragment(MyProductsFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // executeBindings has no branch for bit 1. The fragment is used only inside the
            // callbacks, which read this.fragment when the event fires, so a new fragment needs no
            // view update.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags in one locked step means a setter that runs during
            // the update sets its bit again and triggers another pass, so its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int iconResMMenuPair = 0;
        String pairNameForBinding = null;
        String pairNameForSet = null;
        String groupNameForText = null;
        boolean onlineForBinding = false;
        float topDividerRightMargin = 0;
        Integer iconResForImage = null;
        Integer tintResForColor = null;
        Integer textResForText = null;

        // Reads the product into a local once, so the whole pass works from a single reference.
        HomeBTV5StereoUIBean product = this.product;

        // The mask 6 covers bit 2 (setProduct) and bit 4 (invalidateAll). If product is null, the
        // defaults declared above are applied instead: margins of 0, stateIcon hidden, and null
        // resource ids, paths and text.
        if ((dirtyFlags & 6L) != 0) {
            if (product != null) {
                topDividerRightMargin = product.getProgress();
                tintResForColor = product.getTintRes();
                pairNameForBinding = product.getPairStatus();
                pairNameForSet = product.getPairName();

                iconResMMenuPair = product.getStatusRes();
                iconResForImage = product.getIconRes();
                textResForText = product.getTextRes();
                groupNameForText = product.getGroupName();
                onlineForBinding = product.getOnline();

            }
        }
        if ((dirtyFlags & 6L) != 0) {
            // One progress value sets both topDivider's right margin and middleDivider's left
            // margin. For example, getProgress() returning 40f gives both margins 40.
            BindingAdapters.setRightMargin(this.topDivider, topDividerRightMargin);
            BindingAdapters.setLeftMargin(this.middleDivider, topDividerRightMargin);

            BindingAdapters.setVisibleIfTrue(this.stateIcon, onlineForBinding);
            BindingAdapters.setImageResOrClear(this.stateIcon, iconResForImage);
            BindingAdapters.setTextColorRes(this.titleView, tintResForColor);
            BindingAdapters.setStringResText(this.titleView, textResForText);
            BindingAdapters.loadImagePath(this.actionIcon, pairNameForSet);

            BindingAdapters.loadImagePath(this.menuIcon, pairNameForBinding);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, groupNameForText);
            // countView's text color comes from the int getStatusRes. titleView's color comes from
            // the nullable Integer getTintRes.
            BindingAdapters.setTextColorRes(this.countView, iconResMMenuPair);
        }
        // Only a full invalidate attaches the listeners. They read fragment and product when they
        // fire, so they never need to be attached again when either one changes.
        if ((dirtyFlags & 4L) != 0) {

            this.actionBar.setOnClickListener(this.mCallback1);
            BindingAdapters.setLongClickInvoker(this.actionBar, this.mCallback2);


        }
    }

    @Override
    public final void handleClick(int sourceId, View view) {
        // sourceId is ignored. Both fields are read at click time. A null fragment drops the
        // click, while a null product is still passed on.
        MyProductsFragment fragment = this.fragment;
        HomeBTV5StereoUIBean product = this.product;

        if (fragment != null) {
            fragment.handleDeviceClick(product);
        }
    }

    @Override
    public final kotlin.Unit _internalCallbackOnToggle(int sourceId) {
        MyProductsFragment fragment = this.fragment;
        HomeBTV5StereoUIBean product = this.product;

        if (fragment != null) {
            fragment.onDeviceCardChanged(product);
        }
        return null;
    }
}
