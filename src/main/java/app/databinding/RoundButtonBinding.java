/*
 * Binds a calibration tip dialog to a layout with an icon, a round corner button and a
 * LinearLayout whose visibility follows a LiveData<Boolean> from the dialog. setMultichannel and
 * changes to that LiveData set bits in state and request a rebind. executeBindings reads and
 * clears the bits; any set bit re-registers and reads the LiveData in observer slot 0, and only a
 * full rebind attaches the two click listeners. onClick forwards to whichever dialog is set at
 * click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.BindingAdapters;
import com.quavorio.multichannel.CalibrationTipDialog;
import com.quavorio.widget.RoundCornerButton;

@SuppressWarnings("unchecked")
public class RoundButtonBinding extends MultichannelFragmentBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Filled by the static block, which assigns three ids to slots 4 to 6 so that those views are
     * found by id rather than by binding tag.
     */
    @Nullable
    private static final SparseIntArray sparseIncludes = new SparseIntArray();

    @NonNull
    private final ConstraintLayout constraintLayout;

    @NonNull
    private final LinearLayout linearLayout;

    @Nullable
    private final View.OnClickListener confirmListener;

    @Nullable
    private final View.OnClickListener refuseListener;

    @NonNull
    private final RoundCornerButton roundCornerButton;

    /**
     * Bit 1 means the LiveData value changed, bit 2 that the dialog was set and bit 4 a full
     * rebind. The -1 initializer is overwritten with 4 by the constructor's invalidateAll.
     */
    private long state = -1;

    public RoundButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root, 1 the icon, 2 the LinearLayout whose visibility is bound, 3
        // the round corner button, and 4 to 6 the views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sparseIncludes));
    }

    private RoundButtonBinding(DataBindingComponent bindingComponent, View root, Object[] values) {
        // Reserves one local field for the LiveData<Boolean> observed in slot 0.
        super(bindingComponent, root, 1, (ImageView) values[1], (LinearLayout) values[5], (TextView) values[6], (TextView) values[4]);
        this.icon.setTag(null);
        this.constraintLayout = (ConstraintLayout) values[0];
        this.constraintLayout.setTag(null);
        this.linearLayout = (LinearLayout) values[2];
        this.linearLayout.setTag(null);
        this.roundCornerButton = (RoundCornerButton) values[3];
        this.roundCornerButton.setTag(null);
        setRootTag(root);
        // onClick maps id 1 to onCancel and id 2 to onConfirm. executeBindings puts id 1 on the
        // icon and id 2 on the round corner button.
        this.refuseListener = new ClickHandler(this, 2);
        this.confirmListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    private boolean onChangeEnabled(LiveData<Boolean> booleanLiveData, int value) {
        // A fieldId of 0 means the LiveData value changed. Other ids return false and request no
        // rebind.
        if (value != 0) {
            return false;
        }
        synchronized (this) {
            this.state |= 1;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Only slot 0 is observed, so any other slot reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeEnabled((LiveData<Boolean>) object, fieldId);
    }

    @Override
    protected void executeBindings() {
        long value;
        synchronized (this) {
            value = this.state;
            this.state = 0;
        }
        CalibrationTipDialog calibrationTipDialog = this.multichannelFragment;
        // Any of the three bits re-reads the LiveData. For example, value 1 gives stateBits 1, so
        // visibility is refreshed but the listeners (bit 4) are left alone. Value 2, after a new
        // dialog, also re-registers slot 0 to that dialog's LiveData.
        long stateBits = 7L & value;
        Boolean bool = null;
        if (stateBits != 0L) {
            LiveData<Boolean> stateData = calibrationTipDialog != null ? calibrationTipDialog.getStateData() : null;
            // A null dialog or null LiveData removes slot 0's observer and leaves bool null, which
            // is the value setVisible then receives.
            updateLiveDataRegistration(0, stateData);
            if (stateData != null) {
                bool = stateData.getValue();
            }
        }
        // Listeners are attached only on a full rebind. They need no refresh when the dialog
        // changes because onClick reads the field.
        if ((value & 4L) != 0L) {
            this.icon.setOnClickListener(this.confirmListener);
            this.roundCornerButton.setOnClickListener(this.refuseListener);
        }
        if (stateBits != 0L) {
            BindingAdapters.setVisible(this.linearLayout, bool);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.state != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.state = 4;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // An id other than 1 or 2, or a null dialog, leads to no call.
        if (sourceId != 1) {
            if (sourceId != 2) {
                return;
            }
            CalibrationTipDialog calibrationTipDialog = this.multichannelFragment;
            if (calibrationTipDialog != null) {
                calibrationTipDialog.onConfirm();
                return;
            }
            return;
        }
        CalibrationTipDialog calibrationTipDialog2 = this.multichannelFragment;
        if (calibrationTipDialog2 != null) {
            calibrationTipDialog2.onCancel();
        }
    }

    @Override
    public void setMultichannel(@Nullable CalibrationTipDialog calibrationTipDialog) {
        this.multichannelFragment = calibrationTipDialog;
        synchronized (this) {
            this.state |= 2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    static {
        sparseIncludes.put(ResourceIds.title, 4);
        sparseIncludes.put(ResourceIds.contentLayout, 5);
        sparseIncludes.put(ResourceIds.messageText, 6);
    }
}
