package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentButtonDoubleMini;

/**
 * Binds a close image, a message and a two-button bar to a WiFiOOBEDialog. Dirty bit 0x2 marks a
 * new dialog, and 0x8 forces a full pass.
 */
public class WiFiOobeDialogBinding4 extends WiFiOOBEDialogBinding9 implements ClickHandler.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mRootView;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * All bits are set, so the binding counts as dirty until invalidateAll() runs.
     */
    private long mDirtyFlags = -1;

    public WiFiOobeDialogBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private WiFiOobeDialogBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root, 1 the message, 2 the close image and 3 the action button.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ComponentButtonDoubleMini) bindings[3]
            , (TextView) bindings[1]
        );
        this.closeImage.setTag(null);
        this.actionButton.setTag(null);
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setDialog(@Nullable WiFiOOBEDialog Dialog) {
        this.dialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable WiFiOOBEViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public void setFlow(@Nullable WiFiOOBEFlowBase Flow) {
        this.flow = Flow;
    }

    @Override
    public final void handleClick(int sourceId , View callbackArg_0) {
        // These ids match the handlers built in the constructor: 1 is negative and 2 is positive.
        // With no dialog set, a click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // dialog
                WiFiOOBEDialog dialog = this.dialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.onNegativeClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // dialog
                WiFiOOBEDialog dialog = this.dialog;
                // dialog != null
                boolean dialogJavaLangObjectNull = false;



                dialogJavaLangObjectNull = (dialog) != (null);
                if (dialogJavaLangObjectNull) {



                    dialog.onActionConfirm();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a setter running during this pass
            // marks bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // dialog.getMessage()
        String dialogMessage = null;
        // dialog.getCurrentDevice()
        CombinedDevice dialogDevice = null;
        // dialog
        WiFiOOBEDialog dialog = this.dialog;


        // 0xa is 0x2 | 0x8, so the image and message refresh on a full pass or after setDialog.
        // They get null values when no dialog is set.
        if ((dirtyFlags & 0xaL) != 0) {



                if (dialog != null) {
                    // read dialog.getMessage()
                    dialogMessage = dialog.getDeviceNameText();
                    // read dialog.getCurrentDevice()
                    dialogDevice = dialog.getCurrentDevice();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            BindingAdapters.loadDeviceImage(this.closeImage, dialogDevice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, dialogMessage);
        }
        // Listeners are set only on the full pass, and setDialog does not reinstall them.
        if ((dirtyFlags & 0x8L) != 0) {

            BindingAdapters.setNegativeClickListener(this.actionButton, this.mCallback1);
            BindingAdapters.setPositiveClickListener(this.actionButton, this.mCallback2);
        }
    }
}
