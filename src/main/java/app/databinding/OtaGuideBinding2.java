/*
 * Binds an OTA guide layout to an OTAGuideDialog and a CombinedDevice: the dialog's version
 * LiveData fills the message text, the device picks the image loaded into the second icon, and two
 * click listeners call into the dialog. Setters and LiveData callbacks only set bits in
 * mDirtyFlags and request a rebind; executeBindings later takes those bits and refreshes just the
 * views they cover. The bits are 1 for a version change, 2 for a new dialog, 4 for a new device
 * and 8 for a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.moment.OTAGuideDialog;
import com.quavorio.widget.RoundCornerButton;
import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class OtaGuideBinding2 extends OtaGuideBinding implements ClickHandler.Listener {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private long mDirtyFlags;
    private final ConstraintLayout root;
    private final RoundCornerButton button;

    public OtaGuideBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private OtaGuideBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is the view listed in sViewsWithIds, and it is the one passed view not cleared
        // with setTag below; localFieldCount 1 matches the single LiveData slot 0.
        super(bindingComponent, root, 1, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[5], (TextView) bindings[3]);
        this.mDirtyFlags = -1;
        this.primaryIcon.setTag(null);
        this.secondaryIcon.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.button = (RoundCornerButton) bindings[4];
        this.button.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        this.clickListener2 = new ClickHandler(this, 2);
        this.clickListener1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    /**
     * Only LiveData slot 0 exists here, the version registered in executeBindings; a fieldId of 0
     * marks its value as changed.
     */
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeTitle((LiveData) variable, fieldId);
    }

    private boolean onChangeTitle(LiveData<String> var, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public void setDevice(CombinedDevice Device) {
        this.deviceInfo = Device;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setDialog(OTAGuideDialog Dialog) {
        this.dialog = Dialog;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OTAGuideDialog dialog = this.dialog;
        CombinedDevice deviceInfo = this.deviceInfo;
        String str = null;
        // Mask 11 is 8|2|1: a full rebind, a new dialog or a new version re-registers slot 0
        // against the current dialog's LiveData, so a replaced dialog stops feeding this view. A
        // null dialog or LiveData leaves str null, and the text is set to null.
        if ((11 & dirtyFlags) != 0) {
            LiveData<String> version = dialog != null ? dialog.getVersionLiveData() : null;
            updateLiveDataRegistration(0, version);
            if (version != null) {
                str = version.getValue();
            }
        }
        // Mask 12 is 8|4, so setDevice alone (flags 4) reloads the image, while 11&4 is 0 and
        // leaves the text untouched.
        if ((12 & dirtyFlags) != 0) {
            BindingAdapters.loadDeviceImage(this.secondaryIcon, deviceInfo);
        }
        if ((8 & dirtyFlags) != 0) {
            this.primaryIcon.setOnClickListener(this.clickListener1);
            this.button.setOnClickListener(this.clickListener2);
        }
        if ((dirtyFlags & 11) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, str);
        }
    }

    /**
     * Source 1 is the primary icon and closes the dialog; source 2 is the button and confirms.
     * When no dialog is set, a click does nothing.
     */
    public final void onCallbackClick(int sourceId, View view) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                OTAGuideDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.onConfirm();
                    return;
                }
                return;
            }
            return;
        }
        OTAGuideDialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.close();
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(ResourceIds.titleLabel, 5);
    }
}
