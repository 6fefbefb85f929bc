/*
 * Wires a Wi-Fi setup dialog's logo and next button to WiFiOOBEDialog through two ClickHandler
 * ids, 1 for the logo and 2 for the button. The dialog is read at click time, so setDialog only
 * stores it, flags 0x1, notifies and requests a rebind. setFlow and setViewModel just store their
 * values, with no flag, notification or rebind. executeBindings acts only on bit 0x8, set by
 * invalidateAll, which attaches both listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.oobe.wifi.WiFiOOBEDialog;
import com.quavorio.oobe.wifi.WiFiOOBEViewModel;
import com.quavorio.oobe.wifi.flow.WiFiOOBEFlowBase;

public class WiFiOOBEBinding extends WiFiOOBEDialogBinding12 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 5 are found by id. Slots 0 to 2 come from binding tags and have them cleared
        // in the constructor.
        sViewsWithIds.put(ResourceIds.dialogTitle, 3);
        sViewsWithIds.put(ResourceIds.dialogImage, 4);
        sViewsWithIds.put(ResourceIds.dialogContent, 5);
    }

    @NonNull
    private final android.view.View.OnClickListener logoClickListener;
    @NonNull
    private final android.view.View.OnClickListener nextClickListener;
    private long mDirtyFlags = -1L;

    public WiFiOOBEBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 6, includedLayouts, sViewsWithIds));
    }

    private WiFiOOBEBinding(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
        // Zero local fields, so nothing is observed and onFieldChange has no cases.
        super(dataBindingComponent, view, 0
                , (com.galsaza.view.component.ComponentButton) objects[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) objects[0]
                , (android.widget.ImageView) objects[4]
                , (android.widget.ImageView) objects[1]
                , (android.widget.TextView) objects[5]
                , (android.widget.TextView) objects[3]
        );
        this.nextButton.setTag(null);
        this.contentLayout.setTag(null);
        this.logoView.setTag(null);
        setRootTag(view);
        // listeners
        logoClickListener = new ClickHandler(this, 1);
        // The id given to each handler selects the branch in onClick: 1 calls onLogoClick, 2 calls
        // onNextStep.
        nextClickListener = new ClickHandler(this, 2);
        // The listeners must exist before this call, because the rebind it schedules attaches
        // them.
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
            // 0x8 is the only bit executeBindings tests. setDialog's 0x1 keeps hasPendingBindings
            // true until the next pass but changes no view.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void onClick(int callbackId, android.view.View view) {
        WiFiOOBEDialog oobeDialogDialog;
        // An id other than 1 or 2 matches no case and does nothing, and a null dialog also does
        // nothing.
        switch (callbackId) {
            case 1: {
                oobeDialogDialog = this.dialog;
                if ((oobeDialogDialog) != (null)) {
                    oobeDialogDialog.onLogoClick();
                }

                break;
            }
            case 2: {
                oobeDialogDialog = this.dialog;
                if ((oobeDialogDialog) != (null)) {
                    oobeDialogDialog.onNextStep();
                }

                break;
            }
        }
    }

    @Override
    public void setDialog(@Nullable WiFiOOBEDialog Dialog) {
        this.dialog = Dialog;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

        /**
         * Stores the flow without a dirty bit, notification or rebind, so no bound view reacts to
         * it.
         */
        public void setFlow(@Nullable WiFiOOBEFlowBase Flow) {
        this.flow = Flow;
    }

    @Override
    public void setViewModel(@Nullable WiFiOOBEViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so bits set meanwhile wait for the next
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.nextButton.setOnClickListener(nextClickListener);
            this.logoView.setOnClickListener(logoClickListener);
        }
    }
}
