/*
 * Binds a CombinedDevice label and two buttons in a small control layout, with the buttons calling
 * confirm or cancel on a DeviceActionDialog. Nothing is observed; the two setters and
 * invalidateAll set bits in mDirtyFlags (0x1 service, 0x2 device, 0x4 full rebind), and
 * executeBindings clears them and redraws the label or attaches the listeners. Clicks read
 * musicService at click time, so a new service takes effect without a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.music.service.DeviceActionDialog;
import com.galsaza.view.component.ComponentButton;

public class PlaybackControlBinding extends ControlBindingBase implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views, so only the four tagged views fill the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final ComponentButton mboundView2;
    private final ComponentButton mboundView3;
    private final View.OnClickListener mCallback35;
    private final View.OnClickListener mCallback36;
    /**
     * Starts with every bit set until invalidateAll in the constructor leaves only the full-rebind
     * bit 0x4.
     */
    private long mDirtyFlags = -1L;

    public PlaybackControlBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PlaybackControlBinding(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // Zero local fields means no LiveData or observable is registered, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ComponentButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ComponentButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback35 = new ClickHandler(this, 1);
        // Source ids 1 and 2 route to confirm and cancel in onClick; the buttons in slots 2 and 3
        // receive these listeners on the first full rebind.
        mCallback36 = new ClickHandler(this, 2);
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // With no service set the click is ignored, and an id other than 1 or 2 does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // musicService
                DeviceActionDialog musicService = this.musicService;

                //   musicService != null
                boolean musicServiceJavaLangObjectNull = false;
                // musicService
                musicServiceJavaLangObjectNull = (musicService) != (null);


                if (musicServiceJavaLangObjectNull) {


                    musicService.confirm();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // musicService
                DeviceActionDialog musicService = this.musicService;

                //   musicService != null
                boolean musicServiceJavaLangObjectNull = false;
                // musicService
                musicServiceJavaLangObjectNull = (musicService) != (null);


                if (musicServiceJavaLangObjectNull) {


                    musicService.cancel();
                }
                break;
            }
        }
    }

    @Override
    public void setDeviceBean(CombinedDevice DeviceBean) {
        this.deviceBean = DeviceBean;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setMusicService(DeviceActionDialog MusicService) {
        this.musicService = MusicService;
        synchronized (this) {
            // Bit 0x1 matches no check in executeBindings, so the rebind requested here writes no
            // view; the new service is used because onClick reads the field at each click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CombinedDevice deviceBean = this.deviceBean;
        // 0x6 covers the device bit and the full-rebind bit, so the label is redrawn after
        // setDeviceBean or invalidateAll but not after setMusicService; a null deviceBean is
        // passed straight to bindDeviceLabel.
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapters.bindDeviceLabel(this.mboundView1, deviceBean);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView2.setOnClickListener(mCallback35);
            this.mboundView3.setOnClickListener(mCallback36);
        }
    }
}
