/*
 * Binds a calibration status dialog to a layout. It loads a device image from two observed string
 * LiveData values, shows or hides a section based on the dialog's rear-speaker flag, and sends two
 * button clicks through ClickHandler to the dialog's confirm and cancel methods. Each LiveData
 * change and each setCalibration call sets a dirty bit and requests a rebind. executeBindings
 * takes a snapshot of the flags, clears them, and uses bit masks so each view is updated only when
 * its inputs may have changed.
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

import com.quavorio.BindingAdapters;
import com.quavorio.calibration.CalibrationStatusDialog;
import com.galsaza.view.component.ComponentButton;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class CalibrationBinding3 extends CalibrationBinding2 implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // bit 0: name live data, bit 1: color live data, bit 2: calibration, bit 3: invalidate all
    private long mDirtyFlags;

    static {
        // Views with no binding expressions are found by id and placed at indices 5 to 11. The
        // bound views sit at indices 1 to 4 and are found by their layout tags, which is why those
        // four have their tags cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.textTitle, 5);
        sViewsWithIds.put(ResourceIds.layoutContent, 6);
        sViewsWithIds.put(ResourceIds.imageIcon, 7);
        sViewsWithIds.put(ResourceIds.textSubtitle, 8);
        sViewsWithIds.put(ResourceIds.layoutBottom, 9);
        sViewsWithIds.put(ResourceIds.imageStatus, 10);
        sViewsWithIds.put(ResourceIds.textTips, 11);
    }

    public CalibrationBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 12 covers the root plus the eleven views placed at indices 1 to 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private CalibrationBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are declared: slot 0 for the name LiveData and slot 1 for the color
        // LiveData, matching the two updateLiveDataRegistration calls.
        super(bindingComponent, root, 2, (ComponentButton) bindings[3], (ComponentButton) bindings[4], (ImageView) bindings[7], (ImageView) bindings[10], (ImageView) bindings[1], (ConstraintLayout) bindings[2], (LinearLayout) bindings[6], (ConstraintLayout) bindings[9], (TextView) bindings[8], (TextView) bindings[5], (TextView) bindings[11]);
        this.mDirtyFlags = -1L;
        this.leftButton.setTag((Object) null);
        this.rightButton.setTag((Object) null);
        this.image3.setTag((Object) null);
        this.layout1.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        // The source ids 1 and 2 passed here are the same values onClick switches on. Changing one
        // without the other would send a click to the wrong dialog method.
        this.mCallback1 = new ClickHandler(this, 1);
        this.mCallback2 = new ClickHandler(this, 2);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 8 is bit 3. It falls inside the 15, 12 and 8 masks, so a full invalidation
            // rebinds the image, the visibility and the listeners.
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 feeds bit 0 and slot 1 feeds bit 1. Only field id 0 from either LiveData
                // marks its bit.
                return this.onChangeViewModelTitle((LiveData) object, fieldId);
            case 1:
                return this.onChangeViewModelSubtitle((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelTitle(LiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelSubtitle(LiveData<String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        CalibrationStatusDialog calibration;
        switch (sourceId) {
            case 1:
                calibration = this.calibration;
                if (calibration != null) {
                    calibration.onConfirmClick();
                }
                break;
            case 2:
                calibration = this.calibration;
                if (calibration != null) {
                    calibration.onCancelClick();
                }
        }

    }

    @Override
    public void setCalibration(@Nullable CalibrationStatusDialog calibration) {
        this.calibration = calibration;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        CalibrationStatusDialog calibration = this.calibration;
        // The mask 15 covers all four bits, so a change in either LiveData, a new dialog, or a
        // full invalidation recomputes the image inputs.
        long liveDataDirty = 15L & dirtyFlags;
        boolean hasRearSpeaker = false;
        String colorValue = null;
        String nameValue;
        if (liveDataDirty != 0L) {
            // The rear-speaker flag is read only when the calibration bit or the invalidate bit is
            // set. For example, flags 1 (a name change) give 1 & 12 = 0, so the flag stays false.
            // It is never applied in that case, because the visibility update below uses the same
            // 12 mask.
            if ((dirtyFlags & 12L) != 0L && calibration != null) {
                hasRearSpeaker = calibration.getHasRearSpeaker();
            } else {
                hasRearSpeaker = false;
            }

            LiveData<String> nameLiveData;
            LiveData<String> colorLiveData;
            if (calibration != null) {
                nameLiveData = calibration.getNameLiveData();
                colorLiveData = calibration.getColorLiveData();
            } else {
                colorLiveData = null;
                nameLiveData = null;
            }

            // Registering a null LiveData unregisters the one observed before, so a replaced or
            // cleared dialog stops triggering rebinds.
            this.updateLiveDataRegistration(0, nameLiveData);
            this.updateLiveDataRegistration(1, colorLiveData);
            nameValue = nameLiveData != null ? nameLiveData.getValue() : null;
            if (colorLiveData != null) {
                colorValue = colorLiveData.getValue();
            }
        } else {
            nameValue = null;
        }

        // The listeners are final and never change, so they are attached only on a full
        // invalidation.
        if ((dirtyFlags & 8L) != 0L) {
            this.leftButton.setOnClickListener(this.mCallback1);
            this.rightButton.setOnClickListener(this.mCallback2);
        }

        if (liveDataDirty != 0L) {
            // The color value goes first and the name second, and either one may be null when its
            // LiveData or the dialog is missing.
            BindingAdapters.loadDeviceImageByPid(this.image3, colorValue, nameValue);
        }

        if ((dirtyFlags & 12L) != 0L) {
            BindingAdapters.setVisibleIfTrue(this.layout1, hasRearSpeaker);
        }

    }
}
