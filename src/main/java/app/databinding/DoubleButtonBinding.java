/*
 * Binds a layout of device image, title and two-button widget to a BleOobeDialog header. The image
 * and title come from the header's device and device name. The widget's negative action resumes
 * the connection and its positive action starts it. setHeader requests a rebind, and
 * executeBindings refreshes image and title under mask 0xa, while both click listeners are
 * attached only on the full refresh from invalidateAll. Clicks read mHeader at tap time, so a
 * header change needs no listener rewiring.
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;

/**
 * Dirty bits: 0x2 header, 0x8 full refresh. Flow and mState take no bit.
 */
public class DoubleButtonBinding extends OobeBleFlowBinding5 implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    private final android.view.View.OnClickListener firstClickListener;
    private final android.view.View.OnClickListener secondClickListener;

    private long dirtyFlags = -1L;

    public DoubleButtonBinding(
     androidx.databinding.DataBindingComponent bindingComponent, View root) {

        // Four slots: container 0, title 1, image 2, double button 3. No id-only views exist, so
        // viewsWithIds is null.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private DoubleButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the observable slot count. Nothing is watched, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.quavorio.widget.ComponentButtonDoubleMini) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.imageView.setTag(null);
        this.actionButton.setTag(null);
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        // In onClick, id 1 routes to resumeConnection and id 2 routes to startConnection.
        secondClickListener = new ClickHandler(this, 2);
        // invalidate target instances
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                if (dirtyFlags == 0) {
                    return false;
                }
            }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets only the full-refresh bit, which also overlaps mask 0xa, so one pass
                // rebinds the image, the title and both listeners.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setHeader(app.oobe.BleOobeDialog Header) {
        this.mHeader = Header;
        synchronized(this) {
                dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setFlow(com.quavorio.oobe.ble.flow.BaseAuthFlow Flow) {
        // Only stored: no bit is set and no rebind is requested, since executeBindings here never
        // reads mFlow.
        this.mFlow = Flow;
    }

    @Override
    public void setState(app.oobe.BleOobeViewModel State) {
        // As with mFlow, the value is stored without a rebind.
        this.mState = State;
    }


    /**
     * The case 1 locals are separate reads of mHeader taken at entry. A null header drops the
     * click in either case.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // header::resumeConnection
        app.oobe.BleOobeDialog headerResumeConnection = mHeader;
        // header
        app.oobe.BleOobeDialog header1 = mHeader;
        // header != null
        boolean header1JavaLangObjectNull = false;
        // header::startConnection
        app.oobe.BleOobeDialog headerStartConnection = mHeader;
        // header != null
        boolean header2JavaLangObjectNull = false;



        switch(sourceId) {
            case 1 : {
                // header != null
                header1JavaLangObjectNull = (header1) != (null);
                if (header1JavaLangObjectNull) {
                    headerResumeConnection.resumeConnection();
                }
                break;
            }
            case 2 : {
                // header != null
                header2JavaLangObjectNull = (headerStartConnection) != (null);
                if (header2JavaLangObjectNull) {
                    headerStartConnection.startConnection();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field declarations
        final app.oobe.BleOobeDialog header = this.mHeader;
        /* declared getters */
        final java.lang.String headerDeviceName = ((dirtyFlags & 0xaL) != 0) && (header != null) ? header.getDeviceName() : null;
        // Both getters run only when bit 0x2 or 0x8 is set and the header is non-null. Otherwise
        // both values stay null and are handed to the adapters as null.
        final com.quavorio.discover.bean.BaseDevice headerDevice = ((dirtyFlags & 0xaL) != 0) && (header != null) ? header.getDevice() : null;

        if ((dirtyFlags & 0xaL) != 0) {

            com.quavorio.BindingAdapters.loadDeviceImage(this.imageView, headerDevice);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, headerDeviceName);
        }
        // setNegativeClickListener receives the first listener (resume) and
        // setPositiveClickListener receives the second (start).
        if ((dirtyFlags & 0x8L) != 0) {

            com.quavorio.BindingAdapters.setNegativeClickListener(this.actionButton, firstClickListener);

            com.quavorio.BindingAdapters.setPositiveClickListener(this.actionButton, secondClickListener);
        }
    }
}
