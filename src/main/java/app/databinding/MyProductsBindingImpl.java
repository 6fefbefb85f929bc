/*
 * Fills one product row from a DeviceUIBean and routes the row's click and long-click to the
 * owning fragment. setItem and setFragment store their object, set a dirty bit and schedule a
 * rebind. executeBindings pushes item values into the row's views, and attaches the two listeners
 * only on a full bind. The listeners are built once, with source ids 1 and 2, and call back into
 * this binding, which reads item and fragment at the moment of the event. No LiveData or
 * observable field is tracked.
 */
package app.databinding;

import android.view.View;

import app.ids.ResourceIds;

public class MyProductsBindingImpl extends MyProductsBinding11 implements app.callback.ToggleListener.ToggleHandler, app.callback.ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 6 to 9 hold views that carry no binding expressions but still need references in
        // the superclass.
        sViewsWithIds.put(ResourceIds.productItemView, 6);
        sViewsWithIds.put(ResourceIds.productItemLabel, 7);
        sViewsWithIds.put(ResourceIds.productItemContent, 8);
        sViewsWithIds.put(ResourceIds.productItemGuideline, 9);
    }
    /**
     * Built with this binding as handler and source id 2, then handed to setLongClickInvoker on
     * emptyLayout during a full bind.
     */
    private final kotlin.jvm.functions.Function0 mOtaListener;
    private final android.view.View.OnClickListener mOnClickListener;
    /**
     * Bits: 0x1 fragment set, 0x2 item set, 0x4 full invalidation. Starting at -1 sets all of them
     * until the first pass.
     */
    private long mDirtyFlags = -1L;

    public MyProductsBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MyProductsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local observable fields, which is why onFieldChange never returns true.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.backgroundView.setTag(null);
        this.headerView.setTag(null);
        this.logoImage.setTag(null);
        this.chevronImage.setTag(null);
        this.countText.setTag(null);
        this.emptyLayout.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so both listeners exist when the first full pass attaches
        // them.
        mOtaListener = new app.callback.ToggleListener(this, 2);
        mOnClickListener = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough because it lies in both masks, 0x6 and 0x4, so one full pass
                // refreshes the item views and attaches the listeners.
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
        // The switch has no cases because nothing is observed, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setItem(@androidx.annotation.Nullable app.calvolin.ui.DeviceUIBean Item) {
        this.item = Item;
        synchronized(this) {
            // 0x2 reruns only the 0x6 block; the listeners are not attached again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setFragment(@androidx.annotation.Nullable com.quavorio.product.list.MyProductsFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // 0x1 is in no mask tested by executeBindings, so setting a fragment changes no view.
            // It matters only because the listener callbacks read this.fragment when they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        app.calvolin.ui.DeviceUIBean item = this.item;
        // item.scale
        float itemScale = 0.0f;
        // item.imageUrl
        java.lang.String itemImageUrl = null;
        // item.title
        java.lang.String itemTitle = null;
        // item.subtitle
        java.lang.String itemSubtitle = null;

        // When item is null the defaults are still passed on: both margin adapters get 0.0f and
        // the image and text adapters get null.
        if ((dirtyFlags & 0x6L) != 0) {
                if (item != null) {
                    // read item.scale
                    itemScale = item.getScale();
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            com.quavorio.BindingAdapters.setRightMargin(this.backgroundView, itemScale);
            com.quavorio.BindingAdapters.setLeftMargin(this.headerView, itemScale);
            com.quavorio.BindingAdapters.loadImagePath(this.logoImage, itemTitle);
            com.quavorio.BindingAdapters.loadImagePath(this.chevronImage, itemImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, itemSubtitle);
        }
        // Listeners are attached only on a full invalidation. Because they read item and fragment
        // at event time, attaching them once is enough.
        if ((dirtyFlags & 0x4L) != 0) {
            this.emptyLayout.setOnClickListener(mOnClickListener);
            com.quavorio.BindingAdapters.setLongClickInvoker(this.emptyLayout, mOtaListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onDeleteClick(int sourceId, android.view.View callbackArg_0) {
                    // item
                    app.calvolin.ui.DeviceUIBean item = this.item;
                    // fragment
                    com.quavorio.product.list.MyProductsFragment fragment = this.fragment;
                    // fragment != null
                    boolean fragmentJavaLangObjectNull = false;
                    // fragment.handleDeviceClick(item)
                    fragmentJavaLangObjectNull = (fragment) != (null);

            // With no fragment the click is dropped. item is forwarded as it stands and may be
            // null.
            if (fragmentJavaLangObjectNull) {
                fragment.handleDeviceClick(item);
            }
    }
    /**
     * Runs when mOtaListener is invoked on long-click, and forwards the current item to
     * fragment.onDeviceCardChanged only when a fragment is set.
     */
    @Override
    public final kotlin.Unit _internalCallbackOnToggle(int arg) {
                    // item
                    app.calvolin.ui.DeviceUIBean item = this.item;
                    // fragment != null
                    boolean fragmentJavaLangObjectNull = false;

                    // fragment.onRemoveClick(item)
                    com.quavorio.product.list.MyProductsFragment fragment = this.fragment;
                    // fragment
                    fragmentJavaLangObjectNull = (fragment) != (null);
            if (fragmentJavaLangObjectNull) {
                fragment.onDeviceCardChanged(item);
            }

                // The kotlin.Unit result carries no value, so null is returned.
                return null;
    }
}
