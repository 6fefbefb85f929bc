/*
 * Binds a BLE pairing dialog's device view to a SecureBlePairingDialog host. Setting the host
 * marks bit 1 and requests a rebind. executeBindings then reads the host's device and passes it to
 * adapters that load mIcon1's image and set mText. A full refresh also starts the spinner on
 * mIcon2. Nothing is observed, so every update comes from setHost or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quavorio.BindingAdapters;
import com.quavorio.oobe.SecureBlePairingDialog;

public class OobeDeviceBinding extends OobeFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 1 host replaced, 2 full refresh.
     */
    private long mDirtyFlags = -1L;

    private final FrameLayout rootLayout;

    static {
        // No includes and no id-only views: the four slots hold the root and the three bound
        // views.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public OobeDeviceBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private OobeDeviceBinding(DataBindingComponent bindingComponent, View view, Object[] objs) {
        super(bindingComponent, view, 0
                , (ImageView) objs[2]
                , (ImageView) objs[3]
                , (TextView) objs[1]
        );
        this.mIcon1.setTag(null);
        this.mIcon2.setTag(null);
        this.rootLayout = (FrameLayout) objs[0];
        this.rootLayout.setTag(null);
        this.mText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets rather than ORs; bit 2 lies in both masks used below, so every step runs.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setHost(SecureBlePairingDialog Host) {
        this.mHost = Host;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        com.quavorio.oobe.SecureBlePairingDialog host = this.mHost;
        com.quavorio.discover.bean.BaseDevice hostGetDevice = null;

        // Mask 0x3 covers a new host or a full refresh. With no host, the device stays null and is
        // still passed to both adapters below.
        if ((dirtyFlags & 0x3L) != 0) {


            if (host != null) {
                // read host.getDevice()
                hostGetDevice = host.getDevice();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.loadOobeAuthImage(this.mIcon1, hostGetDevice);

            BindingAdapters.setDeviceTypeText(this.mText, hostGetDevice);
        }
        // The spinner value is constant, so it is applied only on a full refresh.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingAdapters.setSpinnerAnimation(this.mIcon2, true);
        }
    }
}
