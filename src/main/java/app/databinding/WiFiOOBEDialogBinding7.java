/*
 * Binds a Wi-Fi setup dialog where a close icon shows the dialog's current device image and a
 * double button gets two click listeners that forward to the flow. Setting the dialog marks bit
 * 0x2 and rebinds the image. Setting the flow only marks 0x1, because the flow is read when a
 * button is clicked rather than at bind time. The listeners are created once in the constructor
 * and attached only on full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.quavorio.widget.ComponentButtonDoubleMini;

public class WiFiOOBEDialogBinding7 extends WiFiOOBEDialogBindingBase implements ClickHandler.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray sparseIds;
    @NonNull
    private final ConstraintLayout root41;
    @NonNull
    private final View.OnClickListener mClickListener;
    @NonNull
    private final View.OnClickListener mClickListener1;
    /**
     * Bits: 0x1 flow replaced, 0x2 dialog replaced, 0x8 full invalidation.
     */
    private long __dirtyFlags = -1L;

    static {
        sparseIds = new SparseIntArray();
        // Slots 3 and 4 are found by view id; slots 1 and 2 are the close icon and double button,
        // and slot 0 is the root.
        sparseIds.put(ResourceIds.wifiOobeMessageText, 3);
        sparseIds.put(ResourceIds.wifiOobeContentLayout, 4);
    }

    public WiFiOOBEDialogBinding7(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(
            bindingComponent, view, 5,
            INCLUDES,
            sparseIds));
    }
    private WiFiOOBEDialogBinding7(@NonNull DataBindingComponent bindingComponent, @NonNull final View view,
            @NonNull final Object[] bindings) {
        super(bindingComponent, view, 0
        , (ImageView) bindings[1]
        , (ComponentButtonDoubleMini) bindings[2]
        , (ConstraintLayout) bindings[4]
        , (TextView) bindings[3]
        );
        this.closeIcon.setTag(null);
        this.doubleButton.setTag(null);
        this.root41 = (ConstraintLayout) bindings[0];
        this.root41.setTag(null);
        setRootTag(view);
        // Each ClickHandler carries the source id that onClick switches on: 2 for the positive
        // listener, 1 for the negative. They are created before invalidateAll so the first
        // executeBindings can attach them.
        mClickListener = new ClickHandler(this, 2);
        mClickListener1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return __dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                __dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields: nothing is observed, so no case exists.
        switch (localFieldId) {}
        return false;
    }

    @Override
    public void setDialog(@Nullable WiFiOOBEDialog Dialog) {
        this.dialog = Dialog;
        synchronized(this) {
            __dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlow(@Nullable WiFiOOBEFlowBase Flow) {
        this.flow = Flow;
        synchronized(this) {
            // Bit 0x1 is in no mask tested by executeBindings, so a new flow changes no view;
            // onClick reads this.flow at click time and so uses the latest one.
            __dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }


    @Override
    public final void onClick(int sourceId, View callbackArg_02) {
        switch(sourceId) {
            case 2: {
                // Copied to a local and null-checked, so with no flow set the positive click does
                // nothing.
                com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flow = this.flow;
                boolean flowJavaLangObjectNull = false;



                flowJavaLangObjectNull = (flow) != (null);
                if (flowJavaLangObjectNull) {



                    flow.onSuccess();
                }
                break;
            }
            case 1: {
                // Same pattern: the negative click calls onFinish only when a flow is set.
                com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase flow1 = this.flow;
                boolean flowJavaLangObjectNull1 = false;



                flowJavaLangObjectNull1 = (flow1) != (null);
                if (flowJavaLangObjectNull1) {



                    flow1.onFinish();
                }
                break;
            }
        }
    }
    @Override
    public void setViewModel(@Nullable WiFiOOBEViewModel ViewModel) {
        // Only stores the view model; no bit is set and executeBindings never reads it.
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = __dirtyFlags;
            __dirtyFlags = 0;
        }
        CombinedDevice dialogDevice = null;
        com.quavorio.oobe.wifi.WiFiOOBEDialog dialog = this.dialog;

        // 0xa is 0x2|0x8, so a new dialog or a full invalidation re-reads the device.
        if ((dirtyFlags & 0xaL) != 0) {



                if (dialog != null) {
                    dialogDevice = dialog.getCurrentDevice();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // With no dialog set, the adapter receives null.
            BindingAdapters.loadDeviceImage(this.closeIcon, dialogDevice);
        }
        // The listeners are final and never replaced, so attaching them on full invalidation alone
        // is enough; a new dialog or flow does not re-attach them.
        if ((dirtyFlags & 0x8L) != 0) {
            BindingAdapters.setNegativeClickListener(this.doubleButton, mClickListener1);
            BindingAdapters.setPositiveClickListener(this.doubleButton, mClickListener);
        }
    }
}
