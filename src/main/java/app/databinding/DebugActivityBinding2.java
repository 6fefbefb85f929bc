/*
 * Binds a layout to a device bean: it fills image and text views from the bean, shows or hides
 * status icons, and sends clicks and long clicks on the root layout to the activity variable. Each
 * setter stores its variable, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits and refreshes only the views whose inputs changed. The view
 * model's device list is observed as local field 0, so adding or removing devices also sets a bit
 * and re-evaluates the icon that depends on list membership.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

public class DebugActivityBinding2 extends DebugActivityBinding implements app.callback.ClickHandler.ClickListener, app.callback.LongClickHandler.LongClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These ids map to binding slots 11 to 15. They are views that mapBindings must find by id;
     * they are handed to the base class but get no expression bindings here.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.debugItemContentLayout, 11);
        sViewsWithIds.put(ResourceIds.debugItemInfoLayout, 12);
        sViewsWithIds.put(ResourceIds.debugItemHeaderLayout, 13);
        sViewsWithIds.put(ResourceIds.debugItemDetailLayout, 14);
        sViewsWithIds.put(ResourceIds.debugItemFooterLayout, 15);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnLongClickListener longClickCallback;
    private final android.view.View.OnClickListener clickCallback;
    // dirty flags: 0x1 devices list, 0x2 bean, 0x4 activity, 0x8 viewModel, 0x10 initial binding
    private long mDirtyFlags = -1;

    public DebugActivityBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Locates the layout's views into a 16-slot array, either by binding tag or through the id
        // map above, and passes that array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private DebugActivityBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observable local field, slot 0 for the device list, and passes the located
        // views to the base class by slot. Slot 0 of the array is the root layout, which this
        // class keeps itself.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[12]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
        );
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.firstImageView.setTag(null);
        this.secondImageView.setTag(null);
        this.thirdImageView.setTag(null);
        this.fourthImageView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fifthImageView.setTag(null);
        this.firstTextView.setTag(null);
        this.secondTextView.setTag(null);
        this.thirdTextView.setTag(null);
        this.fourthTextView.setTag(null);
        this.fifthTextView.setTag(null);
        // Tags the root view with this binding, so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        longClickCallback = new app.callback.LongClickHandler(this, 2);
        // Both callbacks forward to this object: the click carries source id 1 and the long click
        // carries id 2. Neither handler below checks the id.
        clickCallback = new app.callback.ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only the initial-binding bit is enough for a full pass, because every mask
            // tested in executeBindings (0x1b, 0x12, 0x10) includes 0x10. This also replaces the
            // starting value of -1 before any pass runs.
            mDirtyFlags = 0x10L;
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
    public void setActivity(com.quavorio.debug.DebugActivity Activity) {
        // Sets 0x4, which no mask in executeBindings tests, so no view changes. The click handlers
        // read mActivity at the moment a click arrives.
        this.mActivity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setBean(com.quavorio.discover.bean.BaseDevice Bean) {
        // Sets 0x2, so the next pass refreshes every view driven by the bean and checks again
        // whether the bean is in the device list.
        this.mBean = Bean;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setViewModel(com.quavorio.debug.DebugActivityViewModel ViewModel) {
        // Sets 0x8, so the next pass fetches the view model's device list again and moves the list
        // observer to it.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the device list registered in executeBindings. Any other id is ignored
        // and reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeItems((androidx.databinding.ObservableArrayList<com.quavorio.discover.bean.BaseDevice>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItems(androidx.databinding.ObservableArrayList<com.quavorio.discover.bean.BaseDevice> Items, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets 0x1, which makes the next pass re-evaluate list membership.
            // Returning true tells the base class that a rebind is needed.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pending bits are taken and cleared under the lock, so a change that arrives during
        // this pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isWiFiOnline = false;
        int bluetoothVISIBLE = 0;
        boolean bluetoothEnable = false;
        boolean wiFiAvailable = false;
        com.quavorio.discover.bean.BaseDevice bean = mBean;
        com.quavorio.debug.DebugActivityViewModel viewModel = mViewModel;
        androidx.databinding.ObservableArrayList<?> viewModelDevices = null;
        int wiFiOnlineVISIBLE = 0;
        int addrCGONE = 0;

        // 0x1b covers the list, the bean, the view model and the initial pass, which are all
        // inputs to the membership check below.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x12L) != 0) {
                // With a null bean both flags stay false, so both the Wi-Fi icon and the Bluetooth
                // icon end up GONE.
                if (bean != null) {
                    bluetoothEnable = bean.hasBtDevice();
                    isWiFiOnline = bean.isWiFiOnline();
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    dirtyFlags |= bluetoothEnable ? 0x400L : 0x200L;
                }
                if ((dirtyFlags & 0x12L) != 0) {
                    dirtyFlags |= isWiFiOnline ? 0x40L : 0x20L;
                }
                bluetoothVISIBLE = bluetoothEnable ? View.VISIBLE : View.GONE;
                wiFiOnlineVISIBLE = isWiFiOnline ? View.VISIBLE : View.GONE;
            }
            if (viewModel != null) {
                viewModelDevices = viewModel.getDevices();
            }
            // Registers the observer on the list just read, so later changes to that list set 0x1.
            updateRegistration(0, viewModelDevices);
            if (viewModelDevices != null) {
                // wiFiAvailable is true only when the bean is an element of the device list. For
                // example, a bean found in the list makes fifthImageView VISIBLE; a null view
                // model leaves the list null, so the result is GONE.
                wiFiAvailable = viewModelDevices.contains(bean);
            }
            if ((dirtyFlags & 0x1bL) != 0) {
                dirtyFlags |= wiFiAvailable ? 0x100L : 0x80L;
            }
            addrCGONE = wiFiAvailable ? View.VISIBLE : View.GONE;
        }

        // Views driven by the bean refresh when the bean changes or on the initial pass. The
        // adapters receive the bean even when it is null.
        if ((dirtyFlags & 0x12L) != 0) {
            com.quavorio.BindingAdapters.bindDeviceImage(this.firstImageView, bean);
            this.secondImageView.setVisibility(wiFiOnlineVISIBLE);
            this.thirdImageView.setVisibility(bluetoothVISIBLE);
            com.quavorio.BindingAdapters.setDeviceImageByType(this.fourthImageView, bean);
            com.quavorio.BindingAdapters.setBleAddressText(this.firstTextView, bean);
            com.quavorio.BindingAdapters.setMacAddressText(this.secondTextView, bean);
            com.quavorio.BindingAdapters.setDeviceNameText(this.thirdTextView, bean);
            com.quavorio.BindingAdapters.setPidNameText(this.fourthTextView, bean);
            com.quavorio.BindingAdapters.setUuidText(this.fifthTextView, bean);
        }
        // The listeners are attached once, on the initial pass. They read the activity and the
        // bean when clicked, so later changes to those variables need no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {
            this.rootLayout.setOnClickListener(clickCallback);
            this.rootLayout.setOnLongClickListener(longClickCallback);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            this.fifthImageView.setVisibility(addrCGONE);
        }
    }

    /**
     * Reads both variables into locals once, so the call sees one consistent pair. With no
     * activity set it returns false; otherwise it returns the activity's own result.
     */
    @Override
    public final boolean onLongClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.quavorio.debug.DebugActivity Activity = mActivity;
        com.quavorio.discover.bean.BaseDevice bean = mBean;
        if (Activity != null) {
            return Activity.onDeviceLongClick(bean);
        }
        return false;
    }

    /**
     * Does nothing until an activity is set. Otherwise it passes the bean as it is at click time,
     * which may be null.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.quavorio.debug.DebugActivity Activity = mActivity;
        com.quavorio.discover.bean.BaseDevice bean = mBean;
        if (Activity != null) {
            Activity.onDeviceSelected(bean);
        }
    }
}
