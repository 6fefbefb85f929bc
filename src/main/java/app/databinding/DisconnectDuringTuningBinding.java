/*
 * Binds a tuning-disconnect dialog model, stored in Dialog, to two buttons. Two LiveData sources
 * from the model are observed: slot 0 holds a Boolean that feeds setButtonEnabledType on
 * confirmButton, and slot 1 holds an Integer that feeds setButtonTextRes on the same button. Each
 * source sets its own dirty bit, setDialog sets bit 4 and invalidateAll sets bit 8, and
 * executeBindings uses masks to refresh only the outputs those bits reach. Clicks return through
 * two ClickListeners and go to the model's cancel or retry handler.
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
import androidx.lifecycle.LiveData;

import com.quavorio.BindingAdapters;
import com.quavorio.calibration.DisconnectDuringTuningDialog;
import com.galsaza.view.component.ComponentButton;

import app.R;
import app.callback.ClickListener;

public class DisconnectDuringTuningBinding extends DisconnectDialogBinding implements ClickListener.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 3);
        // Slots 3 and 4 are found by id. Slot 0 is the root, and slots 1 and 2 are the two
        // buttons, found by binding tags.
        sViewsWithIds.put(R.id.icon_image, 4);
    }

    private final ConstraintLayout mRoot;
    /**
     * mCallback1 carries source id 2 and goes on cancelButton. mCallback2 carries id 1 and goes on
     * confirmButton. So in onCallbackClick, 2 means cancel and 1 means retry.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * The bits are: 1 for a Boolean change, 2 for an Integer change, 4 for a new Dialog and 8 for
     * a full invalidate. The -1 start is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    public DisconnectDuringTuningBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DisconnectDuringTuningBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields are declared, one for each LiveData slot.
        super(bindingComponent, root, 2, (ComponentButton) bindings[2], (ComponentButton) bindings[1],
                (ImageView) bindings[4], (TextView) bindings[3]);

        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback1 = new ClickListener(this, 2);
        this.mCallback2 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }

        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 falls inside both the 13 and 14 masks, so a full invalidate refreshes the
            // enabled state, the text and the listeners.
            this.mDirtyFlags = 8L;
        }

        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean enabled = false;
        Integer textRes = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        DisconnectDuringTuningDialog dialog = this.Dialog;
        // Example: a Boolean change alone gives dirtyFlags 1. 1 & 13 is 1, so the flag is re-read
        // and applied, while 1 & 14 is 0 and the text is left unchanged.
        long maskedFlags = dirtyFlags & 15L;
        if (maskedFlags != 0L) {
            if ((dirtyFlags & 13L) != 0L) {
                LiveData<Boolean> flag = dialog != null ? dialog.getStateFlagData() : null;

                // Registering on each matching pass moves slot 0 to the current Dialog's LiveData.
                // A null Dialog passes null and clears the slot.
                this.updateLiveDataRegistration(0, flag);
                // safeUnbox turns a null value into false. The value is null when Dialog, its
                // LiveData or the LiveData's value is null.
                enabled = androidx.databinding.ViewDataBinding.safeUnbox(flag != null ? flag.getValue() : null);
            }

            if ((dirtyFlags & 14L) != 0L) {
                LiveData<Integer> value = dialog != null ? dialog.getIconRes() : null;

                this.updateLiveDataRegistration(1, value);
                // textRes stays null under the same null cases, and that null is passed to
                // setButtonTextRes.
                textRes = value != null ? value.getValue() : null;
            }
        }

        if ((dirtyFlags & 8L) != 0L) {
            this.cancelButton.setOnClickListener(mCallback1);
            // Only bit 8 attaches the listeners, so they are set on the first pass and after each
            // explicit invalidate.
            this.confirmButton.setOnClickListener(mCallback2);
        }

        if ((dirtyFlags & 13L) != 0L) {
            BindingAdapters.setButtonEnabledType(this.confirmButton, enabled);
        }

        if ((dirtyFlags & 14L) != 0L) {
            BindingAdapters.setButtonTextRes(this.confirmButton, textRes);
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Slot 0 is the Boolean source and slot 1 the Integer source, matching the
                // registrations in executeBindings.
                return this.onFlagChanged(((LiveData)object), fieldId);
            case 1:
                return this.onIntegerChanged(((LiveData)object), fieldId);
            default:
                return false;
        }
    }

    private boolean onFlagChanged(LiveData<Boolean> livedata, int fieldId) {
        // Only field id 0, the id a LiveData change carries, marks bit 1. Returning true schedules
        // the rebind.
        if (fieldId != 0)
            return false;

        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onIntegerChanged(LiveData<Integer> livedata, int fieldId) {
        // Same rule as onFlagChanged, but this marks bit 2.
        if (fieldId != 0)
            return false;

        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public void setDialog(@Nullable DisconnectDuringTuningDialog dialogHandler) {
        // Dialog is assigned before bit 4 is set, so the scheduled pass reads the new model and
        // re-registers both slots.
        this.Dialog = dialogHandler;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        DisconnectDuringTuningDialog dialog;
        // A null Dialog makes either click do nothing, and an unknown source id is ignored.
        switch(sourceId) {
            case 1:
                dialog = this.Dialog;
                if (dialog != null) {
                    dialog.onRetryClicked();
                }
                break;
            case 2:
                dialog = this.Dialog;
                if (dialog != null) {
                    dialog.onCancelClicked();
                }
                break;
            default:
                break;
        }
    }
}
