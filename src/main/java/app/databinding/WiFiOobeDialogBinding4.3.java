package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import adapters.TextBindingAdapter;
import callback.ClickHandler;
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
    private static final androidx.databinding.p_2.i_2 sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mRootView;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * All bits are set, so the binding counts as dirty until C() runs.
     */
    private long mDirtyFlags = -1;

    public WiFiOobeDialogBinding4(androidx.databinding.f_2 bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.p_2.F(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private WiFiOobeDialogBinding4(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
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
        S(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        C();
    }

    @Override
    public boolean A() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void C() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        M();
    }

    @Override
    protected boolean H(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void setDialog(@Nullable WiFiOOBEDialog Dialog) {
        this.dialog = Dialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.M();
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



                    dialog.onPositiveClick();
                }
                break;
            }
        }
    }

    @Override
    protected void m() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a setter running during this pass
            // marks bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // dialog.getMessage()
        String dialogMessage = null;
        // dialog.getDevice()
        CombinedDevice dialogDevice = null;
        // dialog
        WiFiOOBEDialog dialog = this.dialog;


        // 0xa is 0x2 | 0x8, so the image and message refresh on a full pass or after setDialog.
        // They get null values when no dialog is set.
        if ((dirtyFlags & 0xaL) != 0) {



                if (dialog != null) {
                    // read dialog.getMessage()
                    dialogMessage = dialog.getMessage();
                    // read dialog.getDevice()
                    dialogDevice = dialog.getDevice();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            BindingAdapters.loadDeviceImage(this.closeImage, dialogDevice);
            TextBindingAdapter.setText(this.messageText, dialogMessage);
        }
        // Listeners are set only on the full pass, and setDialog does not reinstall them.
        if ((dirtyFlags & 0x8L) != 0) {

            BindingAdapters.setNegativeClickListener(this.actionButton, this.mCallback1);
            BindingAdapters.setPositiveClickListener(this.actionButton, this.mCallback2);
        }
    }
}
