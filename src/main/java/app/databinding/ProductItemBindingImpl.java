/*
 * Binds one product card to a GeneralProductUIBean and routes two click targets to a
 * MyProductsFragment. setDevice and setFragment record dirty bits and request a rebind.
 * executeBindings reads every device property in one pass, using false, 0 or null when the device
 * is null, and hands the values to BindingAdapters and view setters. Clicks go through
 * ClickHandler instances tagged 1 and 2, and onClick uses the fragment and device current at click
 * time, not values captured at bind time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.BaseDevice;
import com.quavorio.hkone.BatteryView;
import com.quavorio.product.list.MyProductsFragment;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import app.calvolin.ui.GeneralProductUIBean;

public class ProductItemBindingImpl extends BatteryBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_ITEMS;

    static {
        // battery_secondary has an id but no binding expression, so mapBindings finds it by id and
        // stores it at slot 9 of the ten-slot array.
        VIEW_ITEMS = new SparseIntArray();
        VIEW_ITEMS.put(ResourceIds.battery_secondary, 9);
    }

    // views
    @NonNull
    private final ImageView batteryIcon;
    // listeners
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    // binding flags
    private long dirtyFlags = -1L;

    public ProductItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_ITEMS));
    }

    private ProductItemBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // No local fields are used, so nothing observable is registered, which is why
        // onFieldChange reports no changes. The bindings indices map the layout's tagged views to
        // the parent's constructor parameters. Slot 7 is kept here as batteryIcon.
        super(bindingComponent, root, 0
                , (View) bindings[5]
                , (BatteryView) bindings[6]
                , (BatteryView) bindings[9]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (View) bindings[2]
                , (ImageView) bindings[8]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[0]
        );
        this.batteryIcon = (ImageView) bindings[7];
        // Clearing the tags removes the binding markers that mapBindings used to locate these
        // views.
        this.batteryIcon.setTag(null);
        this.batteryLeft.setTag(null);
        this.imageA.setTag(null);
        this.imageB.setTag(null);
        this.layoutList.setTag(null);
        this.textA.setTag(null);
        this.textB.setTag(null);
        this.viewA.setTag(null);
        this.viewB.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        secondClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending means any dirty bit is set. There is no included binding to consult.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 marks a new fragment, 0x2 a new device and 0x4 a full rebind. invalidateAll
            // leaves only 0x4, and since mask 0x6 includes 0x4, every device-driven view and both
            // listeners are refreshed.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setFragment(@Nullable MyProductsFragment Fragment) {
        // Only bit 0x1 is set, and it is in neither mask 0x6 nor 0x4, so a new fragment changes no
        // view. It takes effect at the next click, because onClick reads this.fragment then.
        this.fragment = Fragment;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setDevice(@Nullable GeneralProductUIBean Device) {
        this.device = Device;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies under the property id passed; the following rebind picks up bit 0x2.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 1:
            {
                // fragment
                final MyProductsFragment fragment = this.fragment;
                // device
                final GeneralProductUIBean device = this.device;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                // A click before a fragment is set is ignored. The device is passed as it is, so
                // the fragment receives null if no device was bound.
                if (fragmentJavaLangObjectNull) {




                    fragment.handleDeviceClick(device);
                }
                break;
            }
            case 2:
            {
                // fragment
                final MyProductsFragment fragment = this.fragment;
                // device
                final GeneralProductUIBean device = this.device;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                // Follows the same null rule as case 1, with the power-button handler instead.
                if (fragmentJavaLangObjectNull) {




                    fragment.onCardPowerButtonClick(device);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field device
        GeneralProductUIBean device = this.device;
        // device.getImgUrl
        String deviceImgUrl = null;
        // device.runtimeData
        BaseDevice deviceRuntimeData = null;
        // device.imgDefaultResId
        Integer deviceImgDefaultResId = null;
        // device.icConnectStatusRes
        Integer deviceIcConnectStatusRes = null;
        // device.tvConnectStatusColor
        Integer deviceTvConnectStatusColor = null;
        // device.batteryRelatedVisible
        boolean deviceIsBatteryRelatedVisible = false;
        // device != null
        boolean deviceJavaLangObjectNull = false;
        // device.icMoreRes
        int deviceIcMoreRes = 0;
        // device.getDeviceName
        String deviceDeviceName = null;
        // device.getTextAppearanceRes
        Integer deviceTextAppearanceRes = null;
        // device.getDividerVisible()
        boolean deviceIsDividerVisible = false;
        // device.getStatusDeviceNameTextColor()
        int deviceStatusDeviceNameTextColor = 0;
        // device.isBLEConnecting()
        boolean deviceIsBLEConnecting = false;
        // device.getTvConnectStatusText()
        Integer deviceTvConnectStatusText = null;
        // device.getIcConnectStatusVisible()
        boolean deviceIsIcConnectStatusVisible = false;
        // device.getIcMoreVisible()
        boolean deviceIsIcMoreVisible = false;

        // 0x6 means a new device or a full rebind. Each value falls back to false, 0 or null when
        // device is null. For example, setDevice(null) leaves deviceIcMoreRes at 0, and the
        // setBackgroundResource call below then removes viewB's background.
        if ((dirtyFlags & 0x6L) != 0) {



                // read device != null
                deviceJavaLangObjectNull = (device) != (null);


                // read device != null ? device.getBatteryRelatedVisible() : false
                deviceIsBatteryRelatedVisible = ((deviceJavaLangObjectNull) ? (device.getBatteryRelatedVisible()) : (false));
                // read device != null ? device.icConnectStatusRes : null
                deviceIcConnectStatusRes = ((deviceJavaLangObjectNull) ? (device.getIcConnectStatusRes()) : (null));
                // read device != null ? device.tvConnectStatusColor : null
                deviceTvConnectStatusColor = ((deviceJavaLangObjectNull) ? (device.getTvConnectStatusColor()) : (null));
                // read device != null ? device.icMoreRes : 0
                deviceIcMoreRes = ((deviceJavaLangObjectNull) ? (device.getIcMoreRes()) : (0));
                // read device != null ? device.imgUrl : null
                deviceImgUrl = ((deviceJavaLangObjectNull) ? (device.getImgUrl()) : (null));
                // read device != null ? device.getDeviceName : null
                deviceDeviceName = ((deviceJavaLangObjectNull) ? (device.getDeviceName()) : (null));
                // read device != null ? device.getTextAppearanceRes : null
                deviceTextAppearanceRes = ((deviceJavaLangObjectNull) ? (device.getTextAppearanceRes()) : (null));
                // read device != null ? device.runtimeData : null
                deviceRuntimeData = ((deviceJavaLangObjectNull) ? ((BaseDevice) device.getDataSource()) : (null));
                // read device != null ? device.imgDefaultResId : null
                deviceImgDefaultResId = ((deviceJavaLangObjectNull) ? (device.getImgDefaultResId()) : (null));
                // read device != null ? device.getDividerVisible() : false
                deviceIsDividerVisible = ((deviceJavaLangObjectNull) ? (device.getDividerVisible()) : (false));
                // read device != null ? device.getStatusDeviceNameTextColor() : 0
                deviceStatusDeviceNameTextColor = ((deviceJavaLangObjectNull) ? (device.getStatusDeviceNameTextColor()) : (0));
                // read device != null ? device.isBLEConnecting() : false
                deviceIsBLEConnecting = ((deviceJavaLangObjectNull) ? (device.isBLEConnecting()) : (false));
                // read device != null ? device.getTvConnectStatusText() : null
                deviceTvConnectStatusText = ((deviceJavaLangObjectNull) ? (device.getTvConnectStatusText()) : (null));
                // read device != null ? device.getIcConnectStatusVisible() : false
                deviceIsIcConnectStatusVisible = ((deviceJavaLangObjectNull) ? (device.getIcConnectStatusVisible()) : (false));
                // read device != null ? device.getIcMoreVisible() : false
                deviceIsIcMoreVisible = ((deviceJavaLangObjectNull) ? (device.getIcMoreVisible()) : (false));
        }
        // Uses the same mask as the read block, so views are only pushed when the values were just
        // recomputed. Otherwise they would receive the placeholders declared above.
        if ((dirtyFlags & 0x6L) != 0) {

            BindingAdapters.setVisibleIfTrue(this.viewA, deviceIsDividerVisible);
            BindingAdapters.bindBatteryByType(this.batteryLeft, deviceRuntimeData);
            BindingAdapters.setVisibleIfTrue(this.batteryLeft, deviceIsBatteryRelatedVisible);
            BindingAdapters.setVisibleIfTrue(this.imageA, deviceIsIcConnectStatusVisible);
            BindingAdapters.setImageResOrClear(this.imageA, deviceIcConnectStatusRes);
            BindingAdapters.setTextColorRes(this.textA, deviceTvConnectStatusColor);
            BindingAdapters.setStringResText(this.textA, deviceTvConnectStatusText);
            BindingAdapters.setTextStyleRes(this.textA, deviceTextAppearanceRes);
            this.viewB.setBackgroundResource(deviceIcMoreRes);
            BindingAdapters.setVisibleIfTrue(this.viewB, deviceIsIcMoreVisible);
            // The isBLEConnecting value drives both imageB's visibility and its spinner animation,
            // so the two stay in step.
            BindingAdapters.setVisibleIfTrue(this.imageB, deviceIsBLEConnecting);
            BindingAdapters.setSpinnerAnimation(this.imageB, deviceIsBLEConnecting);
            // batteryIcon receives the device image URL together with the fallback resource id;
            // both are null when no device is bound.
            BindingAdapters.loadImageWithDefault(this.batteryIcon, deviceImgUrl, deviceImgDefaultResId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textB, deviceDeviceName);
            BindingAdapters.setTextColorRes(this.textB, deviceStatusDeviceNameTextColor);
        }
        // Listeners are attached only on a full rebind, such as the first one triggered from the
        // constructor. They need no replacing later, because they read fragment and device at
        // click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.viewB.setOnClickListener(this.secondClickListener);
            this.layoutList.setOnClickListener(this.firstClickListener);
        }
    }
}
