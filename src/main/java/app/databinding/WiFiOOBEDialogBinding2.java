/*
 * Binds the Wi-Fi setup dialog. The device image comes from the dialog's current device, the
 * message text comes from the view model's SSID LiveData, and the connect button calls the flow's
 * onEnter. Each setter stores its value, sets its dirty bit and requests a rebind; executeBindings
 * then reads only what the set bits require and updates the matching views. The SSID LiveData is
 * the only observed field, so its changes come back through onFieldChange as local field 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

public class WiFiOOBEDialogBinding2 extends WiFiOOBEBinding2 implements ClickHandler.Listener
{

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener clickListener;

    /**
     * Bits: 0x1 SSID value, 0x2 flow, 0x4 dialog, 0x8 view model, 0x10 full rebind. Starts with
     * every bit set; the constructor narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    static
    {
        sIncludes = null;
        // Null because no view here is found by id alone.
        sViewsWithIds = null;
    }

    public WiFiOOBEDialogBinding2(DataBindingComponent bindingComponent, View root)
    {
        // Four slots: the root and three bound views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private WiFiOOBEDialogBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // One local field, the SSID LiveData registered as id 0.
        super(bindingComponent, root, 1
                , (ComponentButton) bindings[3]
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
        );
        this.connectButton.setTag(null);
        this.iconImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // Built with id 1; onClick ignores the id and always calls the flow's onEnter.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        switch (localFieldId)
        {
            case 0:
                return onChangeText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeText(androidx.lifecycle.LiveData<java.lang.String> Text, int fieldId)
    {
        // Only fieldId 0 sets the SSID bit; any other id returns false and requests no rebind.
        if (fieldId == 0)
        {
            synchronized (this)
            {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setDialog(WiFiOOBEDialog dialog)
    {
        this.dialog = dialog;
        synchronized (this)
        {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setFlow(WiFiOOBEFlowBase flow)
    {
        // 0x2 is part of no mask in executeBindings, so a new flow changes no view; onClick reads
        // the field at click time instead.
        this.flow = flow;
        synchronized (this)
        {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceView, View view)
    {
        // With a null flow the click does nothing.
        final WiFiOOBEFlowBase flow = this.flow;

        if (flow != null)
        {
            flow.onEnter();
        }
    }

    @Override
    public void setViewModel(WiFiOOBEViewModel viewModel)
    {
        this.viewModel = viewModel;
        synchronized (this)
        {
            // A new view model makes the next pass fetch its SSID LiveData and register it again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Captured once so the whole pass uses the same dialog and view model.
        com.quavorio.oobe.wifi.WiFiOOBEDialog dialog = this.dialog;

        com.quavorio.oobe.wifi.WiFiOOBEViewModel viewModel = this.viewModel;

        java.lang.String viewModelEffectiveSsidDataGetValue = null;
        com.quavorio.discover.bean.CombinedDevice DeviceModel = null;
        // 0x1d covers every bit except the flow bit 0x2, which needs no read.
        if ((dirtyFlags & 0x1dL) != 0)
        {
            // The device depends only on the dialog, so it is read on the dialog or full-rebind
            // bit, mask 0x14.
            if ((dirtyFlags & 0x14L) != 0)
            {
                if (dialog != null)
                {
                    DeviceModel = dialog.getCurrentDevice();
                }
            }
            // 0x19 means an SSID change, a new view model or a full rebind.
            if ((dirtyFlags & 0x19L) != 0)
            {
                androidx.lifecycle.LiveData<java.lang.String> viewModelEffectiveSsidData = null;
                if (viewModel != null)
                {
                    viewModelEffectiveSsidData = viewModel.getEffectiveSsidData();
                }
                // Registering under field 0 sends later SSID changes to onFieldChange; with no
                // view model, null is passed and nothing is observed.
                updateLiveDataRegistration(0, viewModelEffectiveSsidData);

                if (viewModelEffectiveSsidData != null)
                {
                    viewModelEffectiveSsidDataGetValue = viewModelEffectiveSsidData.getValue();
                }
            }
        }
        // The listener is a fixed object, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x10L) != 0)
        {

            this.connectButton.setOnClickListener(clickListener);

        }
        if ((dirtyFlags & 0x14L) != 0)
        {
            // DeviceModel stays null when no dialog is set, and loadDeviceImage receives that
            // null.
            BindingAdapters.loadDeviceImage(this.iconImage, DeviceModel);
        }
        if ((dirtyFlags & 0x19L) != 0)
        {
            // Receives null when there is no view model or the LiveData holds no value yet.
            BindingAdapters.setApNameText(this.messageText, viewModelEffectiveSsidDataGetValue);
        }
    }
}
