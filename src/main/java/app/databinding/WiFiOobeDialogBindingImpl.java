/*
 * Concrete data binding for a Wi-Fi setup dialog. It observes five dialog LiveData values and maps
 * them to the next button's text and visibility, the self-tuning animation, the message text and a
 * spinner image, and it loads the current device image. Setters and LiveData callbacks set dirty
 * bits and request a rebind, and executeBindings clears the bits and updates only views whose
 * masks match. A click hands the dialog's current self-tuning state to the flow. Bits: 1 button
 * text, 2 self-tuning state, 4 button visibility, 8 message, 16 spinner, 32 dialog, 64 flow, 256
 * full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ids.ResourceIds;

import app.callback.ClickHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.BindingAdapters;
import com.quavorio.discover.bean.CombinedDevice;
import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.SelfTuningUIState;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;
import com.galsaza.view.component.ComponentButton;

public class WiFiOobeDialogBindingImpl extends WiFiOobeBinding6 implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts inflateSpec;
    private static final SparseIntArray viewIds;

    static {
        inflateSpec = null;
        viewIds = new SparseIntArray();
        // Only the content layout is found by id, at slot 6. Slots 1 to 5 are found through
        // binding tags, and slot 0 is the root.
        viewIds.put(ResourceIds.contentLayout, 6);
    }

    private final View.OnClickListener clickListener;

    private long dirtyFlags;

    public WiFiOobeDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, inflateSpec, viewIds));
    }

    private WiFiOobeDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // fieldCount 5 gives LiveData slots 0 to 4, one per observed dialog value.
        super(bindingComponent, root, 5
                , (ComponentButton) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (ConstraintLayout) bindings[6]
                , (LottieAnimationView) bindings[2]
                , (TextView) bindings[1]
        );
        this.dirtyFlags = -1L;
        this.nextButton.setTag(null);
        this.rootLayout.setTag(null);
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.animationView.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // One listener serves the next button, and onClick ignores the source id.
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 256 lies in every mask checked in executeBindings. A full invalidation therefore
            // reads all five values and the device, and it attaches the click listener.
            this.dirtyFlags = 256L;
        }
        requestRebind();
    }

    /**
     * Each onChange method below sets its own bit only for fieldId 0 and returns false for any
     * other id.
     */
    private boolean onChangeButtonText(LiveData<String> ButtonText, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSelfTuning(MutableLiveData<SelfTuningUIState> SelfTuning, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeButtonVisible(LiveData<Boolean> ButtonVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeMessage(LiveData<String> Message, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSpinner(LiveData<Boolean> Spinner, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 16L;
                }
                return true;
        }
        return false;
    }

    /**
     * localFieldId is the slot used in executeBindings: 0 is button text, 1 is self-tuning state,
     * 2 is button visibility, 3 is message, and 4 is spinner.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeButtonText((LiveData<String>) object, fieldId);
            case 1:
                return onChangeSelfTuning((MutableLiveData<SelfTuningUIState>) object, fieldId);
            case 2:
                return onChangeButtonVisible((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeMessage((LiveData<String>) object, fieldId);
            case 4:
                return onChangeSpinner((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Bit 32 is in every dialog-derived mask, so a new dialog makes each LiveData be fetched again
     * and re-registered, and the device image is reloaded.
     */
    @Override
    public void setDialog(WiFiOOBEDialog Dialog) {
        this.dialog = Dialog;
        synchronized (this) {
            this.dirtyFlags |= 32L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Bit 64 is in none of the masks read by executeBindings, so setting the flow only schedules a
     * pass that changes nothing. The flow is used only in onClick.
     */
    @Override
    public void setFlow(WiFiOOBEFlowBase Flow) {
        this.flow = Flow;
        synchronized (this) {
            this.dirtyFlags |= 64L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setViewModel(WiFiOOBEViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        WiFiOOBEFlowBase flow = this.flow;
        WiFiOOBEDialog dialog = this.dialog;
        LiveData<SelfTuningUIState> sSelfTuning = null;

        // The flow is only notified when both the flow and the dialog's state are available
        if (flow != null && dialog != null) {
            // The state is read when the click happens rather than taken from the last bind. A
            // null value is forwarded to the flow as it is.
            sSelfTuning = dialog.getSelfTuningState();
            if (sSelfTuning != null) {
                flow.onStateChanged(sSelfTuning.getValue());
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy-and-clear under the lock keeps bits set during this pass for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData<String> sButtonText = null;
        String buttonText = null;
        WiFiOOBEDialog dialog = this.dialog;
        LiveData<SelfTuningUIState> sSelfTuning = null;
        SelfTuningUIState selfTuningUIState = null;
        LiveData<Boolean> sButtonVisible = null;
        Boolean buttonVisible = null;
        LiveData<String> sMessage = null;
        String message = null;
        LiveData<Boolean> sSpinner = null;
        Boolean spinner = null;
        CombinedDevice combinedDevice = null;
        boolean _temp = false;
        int viewSPINNER = 0;

        // 319 is 256|32 plus the five LiveData bits 1 to 16. Each inner mask is 288 (256|32) plus
        // one LiveData bit, for example 289 for button text and 304 for the spinner. Example: a
        // message change sets bit 8, so only the 296 block re-reads the message and only
        // messageText is updated.
        if ((dirtyFlags & 319) != 0) {
            if ((dirtyFlags & 289) != 0) {

                if (dialog != null) {
                    sButtonText = dialog.getSelfTuningText();
                }
                // Re-registration moves each observer to the current dialog's LiveData. With no
                // dialog, null is registered and the adapters receive null.
                updateLiveDataRegistration(0, sButtonText);

                if (sButtonText != null) {
                    buttonText = sButtonText.getValue();
                }
            }
            if ((dirtyFlags & 290) != 0) {

                if (dialog != null) {
                    sSelfTuning = dialog.getSelfTuningState();
                }
                updateLiveDataRegistration(1, sSelfTuning);

                if (sSelfTuning != null) {
                    selfTuningUIState = sSelfTuning.getValue();
                }
            }
            if ((dirtyFlags & 292) != 0) {

                if (dialog != null) {
                    sButtonVisible = dialog.getSelfTuningActive();
                }
                updateLiveDataRegistration(2, sButtonVisible);

                if (sButtonVisible != null) {
                    buttonVisible = sButtonVisible.getValue();
                }
            }
            if ((dirtyFlags & 296) != 0) {

                if (dialog != null) {
                    sMessage = dialog.getSelfTuningSubtitle();
                }
                updateLiveDataRegistration(3, sMessage);

                if (sMessage != null) {
                    message = sMessage.getValue();
                }
            }
            if ((dirtyFlags & 304) != 0) {

                if (dialog != null) {
                    sSpinner = dialog.getSelfTuningInactive();
                }
                updateLiveDataRegistration(4, sSpinner);

                if (sSpinner != null) {
                    spinner = sSpinner.getValue();
                }
                // safeUnbox turns a null Boolean into false. A missing value therefore hides
                // secondImage (GONE), and true makes it VISIBLE.
                _temp = ViewDataBinding.safeUnbox(spinner);
                if ((dirtyFlags & 304) != 0) {
                    if (_temp) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }

                viewSPINNER = (_temp) ? View.VISIBLE : View.GONE;
            }
            // The current device is read only on a dialog change or full invalidation and is not
            // observed, so a device change alone does not redraw firstImage.
            if ((dirtyFlags & 288) != 0) {

                if (dialog != null) {
                    combinedDevice = dialog.getCurrentDevice();
                }
            }
        }
        // The listener is attached only on full invalidation. Clicks read flow and dialog fresh,
        // so later setter calls need no reattach.
        if ((dirtyFlags & 256) != 0) {
            this.nextButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 289) != 0) {
            BindingAdapters.setButtonText(this.nextButton, buttonText);
        }
        if ((dirtyFlags & 292) != 0) {
            BindingAdapters.setVisibleIfTrue(this.nextButton, buttonVisible);
        }
        if ((dirtyFlags & 288) != 0) {
            BindingAdapters.loadDeviceImage(this.firstImage, combinedDevice);
        }
        // Visibility is set before the animation adapter runs, and both come from the same spinner
        // value.
        if ((dirtyFlags & 304) != 0) {
            this.secondImage.setVisibility(viewSPINNER);
            BindingAdapters.setSpinnerAnimation(this.secondImage, spinner);
        }
        if ((dirtyFlags & 290) != 0) {
            BindingAdapters.setSelfTuningAnimation(this.animationView, selfTuningUIState);
        }
        if ((dirtyFlags & 296) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, message);
        }
    }
}
