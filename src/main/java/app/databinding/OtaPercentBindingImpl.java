/*
 * Binds an OTA percent layout whose only content is an included child binding, and forwards a
 * debug dialog's page adapter, page callback and progress value into that child. Setters and
 * LiveData changes set bits in dirtyFlags and request a rebind. executeBindings later snapshots
 * and clears the bits, re-reads only the dialog properties those bits cover, pushes them into
 * view1, and then runs view1's own pending bindings at once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.quavorio.oobe.wifi.ImageTextAdapter;
import com.quavorio.oobe.wifi.OOBEOtaPageChangeCallback;
import com.galsaza.app.debug.WiFiOOBEOtaPercentDebugDialog;

import app.ids.LayoutIds;

public class OtaPercentBindingImpl extends OtaPercentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            new ViewDataBinding.IncludedLayouts(2);
    @Nullable
    private static final SparseIntArray VIEW_ITEMS;

    static {
        // Declares that the view at slot 0 includes the named layout, and that its binding goes to
        // slot 1 of the array mapBindings returns.
        INCLUDES.setIncludes
                (0
                        , new String[]{"layout_oobe_ota_percenting"}
                        , new int[]{1}
                        , new int[]{LayoutIds.layout_oobe_ota_percenting});
        VIEW_ITEMS = null;
    }

    // views
    @NonNull
    private final ConstraintLayout layoutRoot;
    // binding flags
    private long dirtyFlags = -1L;

    public OtaPercentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_ITEMS));
    }

    private OtaPercentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (WifiOtaBindingBase) bindings[1]
        );
        // Registers view1 as a contained binding of this one, so its rebind requests are routed
        // through this parent.
        setContainedBinding(this.view1);
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, because executeBindings is what
        // flushes it.
        if (view1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 stands for a full rebind, and bits 0x1, 0x2 and 0x4 mark a progress LiveData
            // change, an included-binding change and a new dialog. Invalidating resets the flags
            // to just 0x8, and view1 is invalidated too, so both rebind together.
            dirtyFlags = 0x8L;
        }
        view1.invalidateAll();
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePercent((LiveData<Integer>) object, fieldId);
            case 1:
                return onChangeStatus((WifiOtaBindingBase) object, fieldId);
        }
        return false;
    }

    private boolean onChangePercent(LiveData<Integer> Percent, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2 is in neither mask that executeBindings tests, so a change reported by the child
     * leads only to the executeBindingsOn call at the end.
     */
    private boolean onChangeStatus(WifiOtaBindingBase Status, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        view1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setDialog(@Nullable WiFiOOBEOtaPercentDebugDialog Dialog) {
        this.dialog = Dialog;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // Notifies observers of this binding under the property id passed, then schedules a rebind
        // for the new dialog.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field dialog
        WiFiOOBEOtaPercentDebugDialog dialog = this.dialog;
        // dialog.getProgress
        LiveData<Integer> dialogProgress = null;
        // dialog.getPageAdapter
        ImageTextAdapter dialogPageAdapter = null;
        // dialog.pageChangeCallback
        OOBEOtaPageChangeCallback dialogPageChangeCallback = null;
        // dialog.progress.getValue()
        Integer dialogProgressValue = null;

        // 0xd covers a progress change, a new dialog and a full rebind, while 0xc covers only the
        // latter two. Example: when the progress LiveData emits, only 0x1 is set. 0x1 & 0xd is
        // non-zero, so the value is re-read. 0x1 & 0xc is zero, so the adapter and callback are
        // neither read nor pushed again.
        if ((dirtyFlags & 0xdL) != 0) {


            if (dialog != null) {
                // read dialog.getProgress
                dialogProgress = dialog.getProgress();
            }
            // Called even with a null LiveData, so that replacing the dialog with null drops the
            // observer on the old progress in slot 0.
            updateLiveDataRegistration(0, dialogProgress);


            if (dialogProgress != null) {
                // read dialog.progress.getValue()
                dialogProgressValue = dialogProgress.getValue();
            }
            if ((dirtyFlags & 0xcL) != 0) {


                if (dialog != null) {
                    // read dialog.pageChangeCallback
                    dialogPageChangeCallback = dialog.getPageChangeCallback();
                    // read dialog.getPageAdapter
                    dialogPageAdapter = dialog.getPageAdapter();
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.view1.setSetupState(dialogPageAdapter);
            this.view1.setDialog(dialog);
            this.view1.setPageCallback(dialogPageChangeCallback);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.view1.setPage(dialogProgressValue);
        }

        // Runs view1's pending bindings right away, in the same pass as this binding.
        androidx.databinding.ViewDataBinding.executeBindingsOn(view1);
    }
}
