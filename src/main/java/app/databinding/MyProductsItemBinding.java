/*
 * Binds one product list row to a bean and a fragment. The bean's getters feed battery views,
 * icons, text and colour adapters, and a click on the content layout hands the bean to the
 * fragment. setBean marks bit 0x2, setFragment bit 0x1 and invalidateAll bit 0x4. executeBindings
 * runs all bean-driven adapters again when 0x2 or 0x4 is set and attaches the click listener only
 * on 0x4. No observable fields are tracked, so changed bean values show only after setBean is
 * called again or the binding is invalidated.
 */
package app.databinding;

import android.view.View;

public class MyProductsItemBinding extends ProductListBinding3 implements app.callback.ClickHandler.Interface {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Two views found by id at slots 8 and 9; slots 0 to 7 are found by tag, ten slots in all as
     * passed to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(app.ids.ResourceIds.productItemBackground, 8);
        sViewsWithIds.put(app.ids.ResourceIds.productBattery, 9);
    }
    // views
    private final android.widget.ImageView batteryIcon;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public MyProductsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MyProductsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is not passed up; it becomes this class's own batteryIcon field.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (com.quavorio.hkone.BatteryView) bindings[5]
            , (com.quavorio.hkone.BatteryView) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.spacer.setTag(null);
        this.leftBattery.setTag(null);
        this.iconView.setTag(null);
        this.nameText.setTag(null);
        this.statusIcon.setTag(null);
        this.batteryIcon = (android.widget.ImageView) bindings[6];
        this.batteryIcon.setTag(null);
        this.subtitleText.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone is enough for a full rebind, which both draws the bean and
                // attaches the listener.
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
        return false;
    }

    @Override
    public void setBean(com.quavorio.product.list.bean.CamV5UIBean Bean) {
        this.bean = Bean;
        synchronized(this) {
            // Bit 0x2 falls within mask 0x6, so the next pass runs every bean adapter again but
            // leaves the listener alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setFragment(com.quavorio.product.list.MyProductsFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // The fragment matters only at click time, when it is read from the field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // localize variables for thread safety
            // fragment
            com.quavorio.product.list.MyProductsFragment fragment = this.fragment;
            // bean
            com.quavorio.product.list.bean.CamV5UIBean bean = this.bean;
            // fragment != null
            boolean fragmentJavaLangObjectNull = false;



            fragmentJavaLangObjectNull = (fragment) != (null);
            if (fragmentJavaLangObjectNull) {




                fragment.handleDeviceClick(bean);
            }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // bean
        com.quavorio.product.list.bean.CamV5UIBean bean = this.bean;
        // bean changed
        long beanDirtyFlags = dirtyFlags & 0x6L;
        String beanJavaLangObjectNullBeanSubtitle;
        Integer compTintResBean;
        boolean beanJavaLangObjectNullBeanGetBatteryRelatedVisible;
        Integer compStatusIconResBean;
        Integer compSecondaryIconResBean;
        com.quavorio.discover.bean.CamV5DeviceInfo beanJavaLangObjectNullBeanGetDevice;
        boolean beanJavaLangObjectNullBeanGetBLEConnecting;
        int beanJavaLangObjectNullBeanDeviceNameColorRes;
        Integer compIconResBean;
        Integer compImageResBean;
        String beanJavaLangObjectNullBeanDeviceName;
        boolean beanJavaLangObjectNullBeanGetBatteryVisible;

        // With a null bean the values fall back to null, false or 0, and the adapters still run
        // with those defaults when the bean bit is set.
        if (beanDirtyFlags != 0 && bean != null) {
            beanJavaLangObjectNullBeanSubtitle = bean.getSubtitle();
            compTintResBean = bean.getTintRes();
            beanJavaLangObjectNullBeanGetBatteryRelatedVisible = bean.getBatteryRelatedVisible();
            compStatusIconResBean = bean.getStatusIcon();
            compSecondaryIconResBean = bean.getSecondaryIconRes();
            beanJavaLangObjectNullBeanGetDevice = bean.getDataSource();
            beanJavaLangObjectNullBeanGetBLEConnecting = bean.isBLEConnecting();
            beanJavaLangObjectNullBeanDeviceNameColorRes = bean.getTextColorRes();
            compIconResBean = bean.getTextRes();
            beanJavaLangObjectNullBeanDeviceName = bean.getDeviceName();
            beanJavaLangObjectNullBeanGetBatteryVisible = bean.getBatteryVisible();
            compImageResBean = bean.getImageRes();
        } else {
            beanJavaLangObjectNullBeanGetBatteryRelatedVisible = false;
            beanJavaLangObjectNullBeanSubtitle = null;
            compImageResBean = null;
            beanJavaLangObjectNullBeanDeviceName = null;
            compTintResBean = null;
            compStatusIconResBean = null;
            compSecondaryIconResBean = null;
            beanJavaLangObjectNullBeanGetDevice = null;
            compIconResBean = null;
            beanJavaLangObjectNullBeanGetBatteryVisible = false;
            beanJavaLangObjectNullBeanGetBLEConnecting = false;
            beanJavaLangObjectNullBeanDeviceNameColorRes = 0;
        }

        if (beanDirtyFlags != 0) {
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.spacer, beanJavaLangObjectNullBeanGetBatteryRelatedVisible);
            // The battery adapter receives the bean's data source object rather than a single
            // level value.
            com.quavorio.BindingAdapters.bindBatteryByType(this.leftBattery, beanJavaLangObjectNullBeanGetDevice);
            // spacer and leftBattery share one visibility flag.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.leftBattery, beanJavaLangObjectNullBeanGetBatteryRelatedVisible);
            // iconView gets a visibility flag from getBatteryVisible and an image from
            // getStatusIcon, which may be null.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.iconView, beanJavaLangObjectNullBeanGetBatteryVisible);
            com.quavorio.BindingAdapters.setImageResOrClear(this.iconView, compStatusIconResBean);
            // nameText takes three bean values: getTintRes as colour, getTextRes as a string
            // resource and getImageRes through setTextStyleRes.
            com.quavorio.BindingAdapters.setTextColorRes(this.nameText, compTintResBean);
            com.quavorio.BindingAdapters.setStringResText(this.nameText, compIconResBean);
            com.quavorio.BindingAdapters.setTextStyleRes(this.nameText, compImageResBean);
            // One BLE-connecting flag drives both the visibility and the spinner animation of
            // statusIcon.
            com.quavorio.BindingAdapters.setVisibleIfTrue(this.statusIcon, beanJavaLangObjectNullBeanGetBLEConnecting);
            com.quavorio.BindingAdapters.setSpinnerAnimation(this.statusIcon, beanJavaLangObjectNullBeanGetBLEConnecting);
            // batteryIcon receives the subtitle string together with the secondary icon resource
            // as its default.
            com.quavorio.BindingAdapters.loadImageWithDefault(this.batteryIcon, beanJavaLangObjectNullBeanSubtitle, compSecondaryIconResBean);
            // subtitleText shows getDeviceName in the colour from getTextColorRes, whose fallback
            // is 0 rather than null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, beanJavaLangObjectNullBeanDeviceName);
            com.quavorio.BindingAdapters.setTextColorRes(this.subtitleText, beanJavaLangObjectNullBeanDeviceNameColorRes);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full rebind; the listener object itself never changes.
            this.contentLayout.setOnClickListener(mCallback1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
