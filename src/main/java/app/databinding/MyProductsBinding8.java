/*
 * Binds a group item to a row: a spinner icon while a Bluetooth LE connection is in progress, a
 * device count, an icon loaded from the item's title, and the item's short name. A click on the
 * root layout passes the current item to the fragment variable. Each setter sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings reads and clears those bits and refreshes the
 * views only when the item changed or on the first pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class MyProductsBinding8 extends MyProductsBinding7 implements app.callback.ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 5 is the divider, found by id only. It is passed to the base class but given no
     * binding.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.productItemDivider, 5);
    }

    // views
    private final androidx.appcompat.widget.AppCompatTextView countView;
    private final android.widget.ImageView iconView;
    // listeners
    private final android.view.View.OnClickListener clickCallback;
    // dirty flags: 0x1 fragment, 0x2 productItem, 0x4 initial binding
    private long mDirtyFlags = -1;

    public MyProductsBinding8(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills six slots, from the tagged views and the id-mapped divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MyProductsBinding8(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root layout, which the base class holds as linearLayout. Slots 2 and 3 are kept
        // locally as countView and iconView.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[5]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
        );
        this.imageView.setTag(null);
        this.countView = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.countView.setTag(null);
        this.iconView = (android.widget.ImageView) bindings[3];
        this.iconView.setTag(null);
        this.textView.setTag(null);
        this.linearLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The initial bit 0x4 is part of both masks tested in executeBindings (0x6 and 0x4),
            // so the first pass binds every view and attaches the listener. It also replaces the
            // starting value of -1.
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

    /**
     * Sets 0x2, the only variable bit in mask 0x6, so every view driven by the item refreshes on
     * the next pass.
     */
    @Override
    public void setProductItem(app.calvolin.ui.PartyLightGroupUIBean ProductItem) {
        this.mProductItem = ProductItem;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Sets 0x1, which no mask tests, so no view changes. onClick reads mFragment when a click
     * arrives.
     */
    @Override
    public void setFragment(com.quavorio.product.list.MyProductsFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock, so updates made during the pass are kept
        // for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean productItemBLEConnecting = false;
        java.lang.String productItemDeviceTitle = null;
        java.lang.String productItemShortName = null;
        int productItemDevCount = 0;
        int productItemImageResId = 0;
        boolean productItemDevCountInt1 = false;
        app.calvolin.ui.PartyLightGroupUIBean productItem = mProductItem;
        java.lang.String countViewJavaLangStringBoxIconViewIntofProductItemProductItemDevCount = null;
        int countViewInt4 = 0;

        if ((dirtyFlags & 0x6L) != 0) {
            // With a null item every value keeps its default: not connecting, null texts, a count
            // of 0 and an image resource of 0.
            if (productItem != null) {
                productItemBLEConnecting = productItem.isBLEConnecting();
                productItemDeviceTitle = productItem.getDeviceTitle();
                productItemShortName = productItem.getShortName();
                productItemDevCount = productItem.getDevCount();
                productItemImageResId = productItem.getImageResId();
            }
            productItemDevCountInt1 = productItemDevCount > 1;
            // Example: a count of 3 gives the text "3" and VISIBLE. A count of 1 gives "1" but
            // INVISIBLE, which hides the number while keeping its space in the layout.
            countViewJavaLangStringBoxIconViewIntofProductItemProductItemDevCount = "" + productItemDevCount;
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= productItemDevCountInt1 ? 0x10L : 0x8L;
            }
            // the count is only shown for groups of more than one device
            countViewInt4 = productItemDevCountInt1 ? View.VISIBLE : View.INVISIBLE;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // The same connecting flag drives both the visibility and the spinner animation of
            // imageView.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.imageView, productItemBLEConnecting);
            com.quavorio.BindingAdapters.setSpinnerAnimation(this.imageView, productItemBLEConnecting);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, countViewJavaLangStringBoxIconViewIntofProductItemProductItemDevCount);
            this.countView.setVisibility(countViewInt4);
            // The count view receives the item's image resource id through setLeftDrawableRes,
            // while iconView loads from the device title string.
            com.quavorio.BindingAdapters.setLeftDrawableRes(this.countView, productItemImageResId);
            com.quavorio.BindingAdapters.loadImagePath(this.iconView, productItemDeviceTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, productItemShortName);
        }
        // The listener is attached once, on the initial pass, because it reads the fragment and
        // the item at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.linearLayout.setOnClickListener(clickCallback);
        }
    }

    /**
     * Does nothing until a fragment is set. It passes the item as read at click time, which may be
     * null.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.quavorio.product.list.MyProductsFragment fragment = mFragment;
        app.calvolin.ui.PartyLightGroupUIBean productItem = mProductItem;
        if (fragment != null) {
            fragment.handleDeviceClick(productItem);
        }
    }
}
