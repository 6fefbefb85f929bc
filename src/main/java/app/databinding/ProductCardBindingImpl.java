/*
 * Binds one product card to a product UI bean, a fragment and a lifecycle owner. Each setter
 * stores its variable, sets a dirty bit and requests a rebind. executeBindings takes and clears
 * the bits under the lock and runs only the blocks whose mask meets them: product values on a new
 * product or a full refresh, the three shortcut views also on a new owner, and the listeners only
 * on a full refresh. Two callbacks call the fragment with the current product, both read at event
 * time. No fields are observed, so a change inside a bean shows only after setProduct or
 * invalidateAll.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.callback.ToggleListener;
import com.quavorio.BindingAdapters;
import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.bean.OneProductUIBean;
import com.quavorio.shortcut.ShortcutView;
import app.ids.ResourceIds;

public class ProductCardBindingImpl extends MyProductsBinding2 implements ClickHandler.Listener, ToggleListener.ToggleHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 fragment, 0x2 lifecycle owner, 0x4 product, 0x8 full refresh. The constructor's
     * invalidateAll replaces the initial all-ones value with 0x8.
     */
    private long mDirtyFlags = -1L;
    private final View.OnClickListener mListener1;
    /**
     * A Kotlin no-argument function rather than a click listener, because it is handed to
     * setLongClickInvoker.
     */
    private final kotlin.jvm.functions.Function0 mListener2;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.productCardSpacer, 11);
        sViewsWithIds.put(ResourceIds.productBatteryAnchor, 12);
        sViewsWithIds.put(ResourceIds.productBatteryFirst, 13);
        // These four views are found by id into slots 11 to 14 of the 15-slot array, and all four
        // are passed to the base constructor.
        sViewsWithIds.put(ResourceIds.productBatterySecond, 14);
    }

    // views
    private final ShortcutView mShortcutLeft;
    /**
     * The three shortcut views and the icon image are not passed to the base class, so only this
     * class holds and binds them.
     */
    private final ShortcutView mShortcutRight;
    private final ShortcutView mShortcutTop;
    private final ImageView mIconImage;

    public ProductCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ProductCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed; slot 0 and most of the other numbered
        // slots become the base class's typed views.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[12]
                , (com.quavorio.hkone.BatteryView) bindings[13]
                , (com.quavorio.hkone.BatteryView) bindings[14]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.view.View) bindings[11]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
        );
        this.productImage.setTag(null);
        this.productName.setTag(null);
        this.imageContainer.setTag(null);
        this.batteryContainer.setTag(null);
        this.stateImage.setTag(null);
        this.mShortcutTop = (com.quavorio.shortcut.ShortcutView) bindings[10];
        this.mShortcutTop.setTag(null);
        this.mIconImage = (android.widget.ImageView) bindings[5];
        this.mIconImage.setTag(null);
        this.mShortcutLeft = (com.quavorio.shortcut.ShortcutView) bindings[8];
        this.mShortcutLeft.setTag(null);
        this.mShortcutRight = (com.quavorio.shortcut.ShortcutView) bindings[9];
        this.mShortcutRight.setTag(null);
        this.stateText.setTag(null);
        this.stateContainer.setTag(null);
        setRootTag(root);
        // listeners
        mListener1 = new ClickHandler(this, 1);
        // Both listeners carry a source number, but neither callback method reads it, since each
        // has a single action.
        mListener2 = new ToggleListener(this, 2);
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
    public void setViewLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        synchronized(this) {
            // Only the shortcut block's mask 0xe includes 0x2, so a new owner rebinds just the
            // three shortcut views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setProduct(com.quavorio.product.list.bean.OneProductUIBean product) {
        this.product = product;
        synchronized(this) {
            // Example: 0x4 matches 0xc and 0xe but not 0x8, so product values and shortcuts are
            // rebound while the listeners stay as they are.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setFragment(com.quavorio.product.list.MyProductsFragment fragment) {
        this.fragment = fragment;
        synchronized(this) {
            // 0x1 is in no mask, so this rebind updates no view; the callbacks read the fragment
            // when they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the same lock the setters use means a setter racing with this pass
            // leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        com.quavorio.product.list.bean.OneProductUIBean product = this.product;
        java.lang.String productImageUrl = null;
        java.lang.Integer productSecondaryIcon = null;
        boolean productIsShortcutsVisible = false;
        java.lang.Integer productPrimaryIcon = null;
        android.graphics.drawable.Drawable productUpdateIcon = null;
        boolean productIsBleConnecting = false;
        int productBottomPadding = 0;
        int productStatusTextRes = 0;
        java.lang.Integer productStateIcon = null;
        java.lang.String productDisplayName2 = null;
        boolean productIsSelectable = false;

        // With a null product every local keeps its default (null, false or 0), and those defaults
        // are still passed to the adapters below.
        if ((dirtyFlags & 0xcL) != 0) {

                if (product != null) {
                    // read product.imageUrl
                    productImageUrl = product.getImageUrl();
                    // read product.secondaryIcon
                    productSecondaryIcon = product.getSecondaryIcon();
                    // read product.isShortcutsVisible
                    productIsShortcutsVisible = product.isShortcutsVisible();
                    // read product.primaryIcon
                    productPrimaryIcon = product.getPrimaryIcon();
                    // read product.updateIcon
                    productUpdateIcon = product.getUpdateIcon();
                    // read product.isBLEConnecting
                    productIsBleConnecting = product.isBLEConnecting();
                    // read product.bottomPadding
                    productBottomPadding = product.getBottomPadding();
                    // read product.statusTextRes
                    productStatusTextRes = product.getStatusTextRes();
                    // read product.stateIcon
                    productStateIcon = product.getStateIcon();
                    // read product.displayName2
                    productDisplayName2 = product.getDisplayName2();
                    // read product.isSelectable
                    productIsSelectable = product.isSelectable();
                }
        }
        // This uses the same mask as the read above, so these adapters only see values just read
        // from the product, or the null-product defaults.
        if ((dirtyFlags & 0xcL) != 0) {
            BindingAdapters.setVisibleIfTrue(this.productImage, productIsSelectable);
            BindingAdapters.setImageResOrClear(this.productImage, productPrimaryIcon);
            BindingAdapters.setTextColorRes(this.productName, productSecondaryIcon);
            BindingAdapters.setStringResText(this.productName, productStateIcon);
            BindingAdapters.setBottomMarginPixel(this.imageContainer, productBottomPadding);
            BindingAdapters.setVisibleIfTrue(this.batteryContainer, productIsShortcutsVisible);
            BindingAdapters.setVisibleIfTrue(this.stateImage, productIsBleConnecting);
            BindingAdapters.setSpinnerAnimation(this.stateImage, productIsBleConnecting);
            BindingAdapters.loadImagePath(this.mIconImage, productImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.stateText, productUpdateIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateText, productDisplayName2);
            BindingAdapters.setTextColorRes(this.stateText, productStatusTextRes);
        }
        // The shortcut adapter gets the whole product and the owner; the views named top, left and
        // right get 2, 0 and 1.
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapters.bindShortcut(this.mShortcutTop, product, 2, lifecycleOwner);
            BindingAdapters.bindShortcut(this.mShortcutLeft, product, 0, lifecycleOwner);
            BindingAdapters.bindShortcut(this.mShortcutRight, product, 1, lifecycleOwner);
        }
        // Only a full refresh attaches these, so they are set once at construction and again on
        // each invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {
            this.stateContainer.setOnClickListener(mListener1);
            BindingAdapters.setLongClickInvoker(this.stateContainer, mListener2);
        }
    }

    @Override
    public final kotlin.Unit _internalCallbackOnToggle(int sourceId) {
        // localize variables for thread safety
        com.quavorio.product.list.MyProductsFragment fragment = this.fragment;
        com.quavorio.product.list.bean.OneProductUIBean product = this.product;

        // A null fragment drops the event; the product may be null and is passed as it is.
        if (fragment != null) {
            // null allowed for product
            fragment.onDeviceCardChanged(product);
        }
        return null;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.quavorio.product.list.MyProductsFragment fragment = this.fragment;
        com.quavorio.product.list.bean.OneProductUIBean product = this.product;

        // The same rule as the toggle callback: nothing happens without a fragment, and the
        // current product, possibly null, goes to handleDeviceClick.
        if (fragment != null) {
            // null allowed for product
            fragment.handleDeviceClick(product);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning drops any pending bits, and 0x8 is in every mask, so all three blocks
                // run again.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never triggers a rebind.
        return false;
    }
    
}
