/*
 * Shows one product's battery area from a OneHarmanCastStereoUiBean and sends the card's click and
 * long click to a MyProductsFragment. setProduct and setFragment store their value, set a dirty
 * bit under the object lock and request a rebind. executeBindings then takes and clears the bits
 * and pushes the bean's values into the views through BindingAdapters. The two callbacks are built
 * once in the constructor and read the fragment and product fields only when an event fires.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.callback.ToggleListener;
import app.ids.ResourceIds;
import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.bean.OneHarmanCastStereoUiBean;

public class BatteryAreaBindingImpl extends BatteryAreaBindingBase implements ClickHandler.ClickListener, ToggleListener.ToggleHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps three view ids to slots 11, 12 and 13 of the array mapBindings fills. The constructor
     * casts those slots to the Guideline, the spacer View and the content ConstraintLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.spaceView, 11);
        sViewsWithIds.put(ResourceIds.contentLayout, 12);
        sViewsWithIds.put(ResourceIds.centerGuideline, 13);
    }
    /**
     * Click handler for batteryLayout. It is created once and attached only on a full rebind (bit
     * 0x4).
     */
    private final android.view.View.OnClickListener callback4;
    /**
     * Dirty bits: 0x1 means the fragment was set, 0x2 the product was set, and 0x4 a full rebind.
     * The constructor's invalidateAll narrows the starting -1 to 0x4, which still keeps
     * hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    /**
     * Long-click callback given to setLongClickInvoker; invoking it ends in
     * _internalCallbackOnToggle.
     */
    private final kotlin.jvm.functions.Function0 batteryClickListener;

    public BatteryAreaBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings walks the inflated tree into a 14-slot array, indexes 0 to 13, which the
        // private constructor then casts slot by slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private BatteryAreaBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked. Arguments must follow the
        // base constructor's parameter order, and several share the View, ImageView or TextView
        // type, so a swap still compiles.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[4]
                , (com.quavorio.hkone.BatteryView) bindings[5]
                , (com.quavorio.hkone.BatteryView) bindings[6]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (android.view.View) bindings[11]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.TextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[0]
        );
        // Clears the tags mapBindings used to find these views, now that each one is held in a
        // field.
        this.leftFrame.setTag(null);
        this.centerFrame.setTag(null);
        this.rightFrame.setTag(null);
        this.leftBattery.setTag(null);
        this.rightBattery.setTag(null);
        this.centerIcon.setTag(null);
        this.titleText.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.subtitleText.setTag(null);
        this.batteryLayout.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 come back with each event, but neither callback checks them.
        this.callback4 = new ClickHandler(this, 1);
        this.batteryClickListener = new ToggleListener(this, 2);
        // Called after both callbacks exist, because the first executeBindings attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4 alone is enough, since both masks used in
            // executeBindings, 0x6 and 0x4, include it.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void setProduct(final OneHarmanCastStereoUiBean Product) {
        this.product = Product;
        synchronized (this) {
            // Bit 0x2 is inside mask 0x6, so the next pass re-reads every bean value. Because 0x2
            // & 0x4 is 0, the listeners are not reattached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock. A setter that runs after this point leaves fresh
            // bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final OneHarmanCastStereoUiBean Product = this.product;
        // Each value is read only when bit 0x2 or 0x4 is set. With a null product the objects stay
        // null, progress stays 0 and both flags stay false, and these defaults are still pushed to
        // the views.
        final com.quavorio.product.list.bean.BatteryAreaUiBean.BatteryItem leftBattery = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.getLeftBattery() : null) : null;
        final com.quavorio.product.list.bean.BatteryAreaUiBean.BatteryItem rightBattery = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.getRightBattery() : null) : null;
        final java.lang.String deviceImg = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.getDeviceImg() : null) : null;
        final java.lang.String nameText = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.getNameText() : null) : null;
        final float progress = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.getProgress() : 0) : 0;
        final boolean stereo = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.isStereo() : false) : false;
        final boolean stereoEnabled = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.isStereoEnabled() : false) : false;
        final int nameTextColor = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.getViewType2() : 0) : 0;
        final java.lang.String iconImg = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.getDeviceImg() : null) : null;
        final java.lang.Integer leftIcon = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.getLeftIcon() : null) : null;
        final java.lang.Integer statusTextColor = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.getRightIcon() : null) : null;
        final java.lang.Integer statusTextRes = (dirtyFlags & 0x6L) != 0 ?
                    ((Product != null) ? Product.getThirdIcon() : null) : null;

        // Some views take differently named bean values. centerIcon gets getLeftIcon; titleText
        // gets getRightIcon as its colour and getThirdIcon as its string resource; subtitleText
        // gets getViewType2 as its colour; leftIcon and rightIcon both load getDeviceImg.
        if ((dirtyFlags & 0x6L) != 0) {
            com.quavorio.BindingAdapters.setRightMargin(this.leftFrame, progress);
            com.quavorio.BindingAdapters.setLeftMargin(this.centerFrame, progress);
            // stereoEnabled drives the right frame and both batteries, while stereo drives only
            // centerIcon.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.rightFrame, stereoEnabled);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.leftBattery, stereoEnabled);
            com.quavorio.BindingAdapters.setBatteryArea(this.leftBattery, leftBattery);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.rightBattery, stereoEnabled);
            com.quavorio.BindingAdapters.setBatteryArea(this.rightBattery, rightBattery);
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.centerIcon, stereo);
            com.quavorio.BindingAdapters.setImageResOrClear(this.centerIcon, leftIcon);
            com.quavorio.BindingAdapters.setTextColorRes(this.titleText, statusTextColor);
            com.quavorio.BindingAdapters.setStringResText(this.titleText, statusTextRes);
            com.quavorio.BindingAdapters.loadImagePath(this.leftIcon, iconImg);
            com.quavorio.BindingAdapters.loadImagePath(this.rightIcon, deviceImg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, nameText);
            com.quavorio.BindingAdapters.setTextColorRes(this.subtitleText, nameTextColor);
        }
        // Only a full rebind reaches this block. Bit 0x1 from setFragment is in neither mask, so a
        // fragment change updates no view; the callbacks read the fragment when an event fires.
        if ((dirtyFlags & 0x4L) != 0) {
            this.batteryLayout.setOnClickListener(this.callback4);
            com.quavorio.BindingAdapters.setLongClickInvoker(this.batteryLayout, this.batteryClickListener);
        }
    }

    @Override
    public final void onClickInternal(final int type, final View view) {
        final com.quavorio.product.list.MyProductsFragment fragment = this.fragment;
        final com.quavorio.product.list.bean.OneHarmanCastStereoUiBean product = this.product;
        if (fragment != null) {
            // product may be null and is passed as it is. With no fragment set, the click is
            // dropped.
            fragment.handleDeviceClick(product);
        }
    }

    @Override
    public final kotlin.Unit _internalCallbackOnToggle(final int type) {
        final com.quavorio.product.list.MyProductsFragment fragment = this.fragment;
        final com.quavorio.product.list.bean.OneHarmanCastStereoUiBean product = this.product;
        if (fragment != null) {
            fragment.onDeviceCardChanged(product);
        }
        // Returns null in place of kotlin.Unit, and type is ignored here as well.
        return null;
    }

    @Override
    public void setFragment(final MyProductsFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
}
