/*
 * Drives a products screen's status panel from three LiveData streams that the bound
 * MyProductsFragment supplies: a scan flag, a ViewStyle and a no-network flag. A change in any
 * stream, a new fragment or invalidateAll sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits, fetches only the affected streams again and
 * updates only the views that depend on them. Five click handlers, attached on a full bind,
 * forward taps to fragment methods. The bits are 0x1 scan flag, 0x2 style, 0x4 no-network, 0x8
 * fragment and 0x10 full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.R;
import app.callback.ClickHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.product.list.MyProductsFragment;
import com.quavorio.product.list.ViewStyle;
import com.quavorio.widget.ComponentSmallButton;

public class MyProductsStateBinding extends MyProductsBinding5 implements ClickHandler.Listener {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Views with IDs
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views found by id fill slots 11 to 25 of the 26-slot array that mapBindings builds.
        // Slots 0 to 10 hold the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.permissionIcon, 11);
        sViewsWithIds.put(R.id.permissionTitle, 12);
        sViewsWithIds.put(R.id.permissionDescription, 13);
        sViewsWithIds.put(R.id.gpsIcon, 14);
        sViewsWithIds.put(R.id.gpsTitle, 15);
        sViewsWithIds.put(R.id.gpsDescription, 16);
        sViewsWithIds.put(R.id.discoveringLayout, 17);
        sViewsWithIds.put(R.id.discoveringIcon, 18);
        sViewsWithIds.put(R.id.discoveringText, 19);
        sViewsWithIds.put(R.id.bluetoothIcon, 20);
        sViewsWithIds.put(R.id.bluetoothTitle, 21);
        sViewsWithIds.put(R.id.bluetoothDescription, 22);
        sViewsWithIds.put(R.id.networkIcon, 23);
        sViewsWithIds.put(R.id.networkTitle, 24);
        sViewsWithIds.put(R.id.networkDescription, 25);
    }

    // Views
    private final FrameLayout mRoot;
    /**
     * The root and the card are held privately. executeBindings shows or hides the card on the
     * DISCOVERING style, together with lottieLayoutGradient.
     */
    private final ConstraintLayout mCardLayout;

    // Updates
    private long mDirtyFlags = -1L;

    // Interaction Handlers
    private final View.OnClickListener mCallbackRescan;
    private final View.OnClickListener mCallbackPrimary;
    private final View.OnClickListener mCallbackSecondary;
    private final View.OnClickListener mCallbackEnable;
    private final View.OnClickListener mCallbackCancel;

    public MyProductsStateBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects all 26 views first, then the private constructor casts them into
        // their fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    /**
     * Returns true whenever any dirty bit is set, including right after construction, because the
     * constructor ends with invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x10 instead of or-ing it drops the other bits. Every mask in
            // executeBindings includes 0x10, so a full pass still reads all three streams again,
            // rebinds every view and reattaches the click listeners.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }
    /**
     * Reached through onFieldChange for slot 0. Only fieldId 0, the id a LiveData change arrives
     * with, sets bit 0x1. Returning true lets the base class schedule a rebind. The style and
     * no-network handlers below follow the same rule for bits 0x2 and 0x4.
     */
    private boolean onChangeScanEnabledLiveData(LiveData<Boolean> scanEnabledLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }
    private boolean onChangeStyleLiveData(LiveData<ViewStyle> styleLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        return true;
    }
    private boolean onChangeNoNetworkLiveData(LiveData<Boolean> noNetworkLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Slot numbers match the first argument of each updateLiveDataRegistration call in
     * executeBindings, and any other slot returns false and schedules nothing. Example: the
     * no-network stream emits, slot 2 sets bit 0x4, and the next pass matches only mask 0x1c, so
     * only buttonBack is updated.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeScanEnabledLiveData((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeStyleLiveData((LiveData<ViewStyle>) object, fieldId);
            case 2 :
                return onChangeNoNetworkLiveData((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Stores the fragment and sets bit 0x8, which appears in all three stream masks. The next pass
     * fetches every stream from the new fragment and moves the observers onto it. A null fragment
     * unregisters all three streams, leaving their values null and every style-driven view set
     * with false.
     */
    @Override
    public void setFragment(MyProductsFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that lands while views are
        // being updated then sets fresh bits for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyProductsFragment fragment = this.fragment;
        Boolean noNetwork = null;
        int animationRes = 0;
        Boolean scanEnabled = null;
        boolean styleDiscovering = false;
        boolean styleNoNetwork = false;
        boolean styleTurnOnBluetooth = false;
        boolean styleGrantPermission = false;
        boolean styleTurnOnGps = false;

        // Dirty flag handling
        //--------------------
        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x19 covers the scan flag, the fragment and a full invalidate. The stream is
            // fetched and registered again even when only its value changed.
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<Boolean> scanEnabledLiveData = null;
                // Observe LiveData
                //-----------------
                if (fragment != null) {
                    scanEnabledLiveData = fragment.getWifiFlagState();
                }

                // Bind LiveData
                //--------------
                updateLiveDataRegistration(0, scanEnabledLiveData);
                if (scanEnabledLiveData != null) {
                    scanEnabled = scanEnabledLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<ViewStyle> styleLiveData = null;
                // Observe LiveData
                //-----------------
                if (fragment != null) {
                    styleLiveData = fragment.getViewStyleState();
                }

                // Bind LiveData
                //--------------
                updateLiveDataRegistration(1, styleLiveData);
                // A null stream or a null value leaves style null, so all five style booleans stay
                // false.
                ViewStyle style = null;
                if (styleLiveData != null) {
                    style = styleLiveData.getValue();
                }
                styleDiscovering = style == ViewStyle.DISCOVERING;
                styleNoNetwork = style == ViewStyle.NO_NETWORK;
                styleTurnOnBluetooth = style == ViewStyle.TURN_ON_BLUETOOTH;
                styleGrantPermission = style == ViewStyle.GRANT_PERMISSION;
                styleTurnOnGps = style == ViewStyle.TURN_ON_GPS;
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                LiveData<Boolean> noNetworkLiveData = null;
                // Observe LiveData
                //-----------------
                if (fragment != null) {
                    noNetworkLiveData = fragment.getNoNetworkLiveData();
                }

                // Bind LiveData
                //--------------
                updateLiveDataRegistration(2, noNetworkLiveData);
                if (noNetworkLiveData != null) {
                    noNetwork = noNetworkLiveData.getValue();
                }
            }
        }
        // The scan bits are kept in a local because both the choice of animation resource and the
        // animation call below test them.
        long scanEnabledFlags = dirtyFlags & 0x19L;
        if (scanEnabledFlags != 0) {
            // animationRes is set under the same condition that later calls setAnimationState, so
            // that call never receives the initial 0.
            animationRes = R.raw.discoveringAnimation;
        }
        // Set only by invalidateAll
        if ((dirtyFlags & 0x10L) != 0) {
            // Handler IDs: buttonBack 3 calls launchAddNewProductPage, titleText 1 refreshOrConnect,
            // buttonAdd 4 requestPermissionIfNeeded, buttonRemove 2 refreshDevices, and layoutWarnings
            // 5 ensureAccessEnabled.
            buttonBack.setOnClickListener(mCallbackPrimary);
            titleText.setOnClickListener(mCallbackCancel);
            buttonAdd.setOnClickListener(mCallbackSecondary);
            buttonRemove.setOnClickListener(mCallbackRescan);
            layoutWarnings.setOnClickListener(mCallbackEnable);
        }

        // Binding View Bindings
        //----------------------
        if ((dirtyFlags & 0x1cL) != 0) {
            // noNetwork stays null when there is no fragment, no stream or no value yet, and it is
            // passed to the adapter unchanged.
            BindingAdapters.setVisibleIfTrue(buttonBack, noNetwork);
        }
        // Each panel follows one style. The battery status control follows GRANT_PERMISSION, the
        // product image TURN_ON_BLUETOOTH, the status layout TURN_ON_GPS, and the warnings layout
        // NO_NETWORK. Both the gradient and the card follow DISCOVERING.
        if ((dirtyFlags & 0x1aL) != 0) {
            BindingAdapters.setVisibleIfTrue(layoutBatteryStatusControl, styleGrantPermission);
            BindingAdapters.setVisibleIfTrue(layoutProductImage, styleTurnOnBluetooth);
            BindingAdapters.setVisibleIfTrue(layoutStatus, styleTurnOnGps);
            BindingAdapters.setVisibleIfTrue(layoutWarnings, styleNoNetwork);
            BindingAdapters.setVisibleIfTrue(lottieLayoutGradient, styleDiscovering);
            BindingAdapters.setVisibleIfTrue(mCardLayout, styleDiscovering);
        }
        if (scanEnabledFlags != 0) {
            // The gradient's visibility is set above from the style bits and its animation here
            // from the scan bits. A change to the style alone (bit 0x2) therefore leaves the
            // animation state untouched.
            BindingAdapters.setAnimationState(lottieLayoutGradient, animationRes, scanEnabled);
        }
    }

    /**
     * The third argument, 3, is the number of observed LiveData slots (0 to 2). Each bindings
     * index picks which mapped view fills each superclass field, in the superclass's parameter
     * order.
     */
    private MyProductsStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (ComponentSmallButton) bindings[7]
            , (TextView) bindings[2]
            , (ComponentSmallButton) bindings[9]
            , (ComponentSmallButton) bindings[4]
            , (ImageView) bindings[11]
            , (ImageView) bindings[18]
            , (ImageView) bindings[20]
            , (ImageView) bindings[14]
            , (ImageView) bindings[23]
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[8]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[10]
            , (LottieAnimationView) bindings[6]
            , (LinearLayout) bindings[17]
            , (TextView) bindings[19]
            , (TextView) bindings[13]
            , (TextView) bindings[22]
            , (TextView) bindings[21]
            , (TextView) bindings[16]
            , (TextView) bindings[15]
            , (TextView) bindings[25]
            , (TextView) bindings[24]
            , (TextView) bindings[12]
        );
        // Clears the tags the mapped views carried. setRootTag below then tags the root so the
        // binding can be found from it.
        this.buttonBack.setTag(null);
        this.titleText.setTag(null);
        this.buttonAdd.setTag(null);
        this.buttonRemove.setTag(null);
        this.layoutBatteryStatusControl.setTag(null);
        this.layoutProductImage.setTag(null);
        this.layoutStatus.setTag(null);
        this.layoutWarnings.setTag(null);
        this.lottieLayoutGradient.setTag(null);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mCardLayout = (ConstraintLayout) bindings[5];
        this.mCardLayout.setTag(null);
        setRootTag(root);
        // Listeners
        mCallbackRescan = new ClickHandler(this, 2);
        mCallbackPrimary = new ClickHandler(this, 3);
        mCallbackSecondary = new ClickHandler(this, 4);
        mCallbackEnable = new ClickHandler(this, 5);
        mCallbackCancel = new ClickHandler(this, 1);
        // Sets bit 0x10 and requests the first rebind, which attaches the listeners and reads all
        // three streams.
        invalidateAll();
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , View view) {
        // localize variables for thread safety

        // Listener Event
        switch(sourceId) {
            // Each case reads fragment at tap time. A null fragment drops the click.
            case 1: {
                // Handler 1 is set on titleText and handler 2 on buttonRemove, and both lead to
                // refreshDevices.
                MyProductsFragment fragment = this.fragment;
                // Call
                if (fragment != null) {
                    fragment.refreshDevices();
                }
                break;
            }
            case 2: {
                MyProductsFragment fragment = this.fragment;
                // Call
                if (fragment != null) {
                    fragment.refreshDevices();
                }
                break;
            }
            case 3: {
                MyProductsFragment fragment = this.fragment;
                // Call
                if (fragment != null) {
                    // Handler 3 belongs to buttonBack, whose visibility is driven by the
                    // no-network flag.
                    fragment.launchAddNewProductPage();
                }
                break;
            }
            case 4: {
                MyProductsFragment fragment = this.fragment;
                // Call
                if (fragment != null) {
                    // Handler 4 belongs to buttonAdd.
                    fragment.requestPermissionIfNeeded();
                }
                break;
            }
            case 5: {
                MyProductsFragment fragment = this.fragment;
                // Call
                if (fragment != null) {
                    // Handler 5 belongs to layoutWarnings, the panel tied to the NO_NETWORK style.
                    fragment.openServiceSettingsIfNeeded();
                }
                break;
            }
        }
    }
}
