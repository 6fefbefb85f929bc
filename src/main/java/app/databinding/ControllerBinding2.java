/*
 * Connects a two-button confirm layout to a ConfirmDialog. The text view shows the dialog's
 * source-name LiveData, the first button calls onPositiveClick and the second calls
 * onNegativeClick. The dirty mask uses 1 for the observed LiveData, 2 for a new controller and 4
 * for a full invalidation. setController and LiveData changes set bits and request a rebind, and
 * executeBindings clears the mask and applies what it covered.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.callback.ClickHandler;

import com.quavorio.control.controller.ConfirmDialog;
import com.galsaza.view.component.ComponentButton;

public class ControllerBinding2 extends ControllerButtonBinding implements ClickHandler.Listener {

    /**
     * Both statics are set to null in the static block, so no views are located by id.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsToIndex;
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    private final ComponentButton secondButton;

    public ControllerBinding2(DataBindingComponent component, View view) {
        // With no id map, all four slots are found through binding tags: the root, the text view
        // and the two buttons.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, includedLayouts, viewIdsToIndex));
    }

    private ControllerBinding2(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 1, (ComponentButton) bindings[2], (TextView) bindings[1]);
        this.mButton.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.secondButton = (ComponentButton) bindings[3];
        this.secondButton.setTag(null);

        this.mTextView.setTag(null);

        setRootTag(view);
        // The ids 1 and 2 passed here are the values onClick switches on, so the first listener
        // gives the positive action and the second the negative.
        ClickHandler clickHandler = new ClickHandler(this, 1);
        this.firstClickListener = clickHandler;
        ClickHandler clickHandler2 = new ClickHandler(this, 2);
        this.secondClickListener = clickHandler2;
        invalidateAll();
    }

    /**
     * Only field id 0 marks bit 1; other ids return false and cause no rebind.
     */
    private boolean onTextLiveDataChanged(LiveData<String> liveData, int position) {
        if (position != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 4, which the mask 7 in executeBindings still covers.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onTextLiveDataChanged((LiveData) object, fieldId);
    }

    /**
     * Id 1 calls onPositiveClick and id 2 calls onNegativeClick; any other id, or a null
     * controller, does nothing. The controller is read at click time, so the one most recently set
     * is used.
     */
    @Override
    public final void onClick(int startVersion, View index) {
        ConfirmDialog confirmDialog;
        if (startVersion != 1) {
            if (startVersion == 2 && (confirmDialog = this.mController) != null) {
                confirmDialog.onNegativeClick();
                return;
            }
            return;
        }
        ConfirmDialog confirmDialog2 = this.mController;
        if (confirmDialog2 != null) {
            confirmDialog2.onPositiveClick();
        }
    }

    @Override
    public void setController(ConfirmDialog activity) {
        this.mController = activity;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        // Reports property id 12 to observers before scheduling the rebind.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ConfirmDialog confirmDialog = this.mController;
        // Example: after invalidateAll the mask is 4, so j is 4, the LiveData is reread, both
        // listeners are attached and the text is set. A later LiveData update gives mask 1, which
        // refreshes only the text.
        long j = dirtyFlags & 7;
        String text = null;
        if (j != 0) {
            LiveData<String> sourceNameLiveData;
            if (confirmDialog != null) {
                sourceNameLiveData = confirmDialog.getSourceNameLiveData();
            } else {
                sourceNameLiveData = null;
            }
            // Observes the current controller's LiveData in slot 0, dropping the previous one;
            // null observes nothing.
            updateLiveDataRegistration(0, sourceNameLiveData);
            if (sourceNameLiveData != null) {
                text = sourceNameLiveData.getValue();
            }
        }
        if ((dirtyFlags & 4) != 0) {
            this.mButton.setOnClickListener(this.firstClickListener);
            this.secondButton.setOnClickListener(this.secondClickListener);
        }
        if (j != 0) {
            // With no controller or no LiveData, the text is set to null.
            TextViewBindingAdapter.setText(this.mTextView, text);
        }
    }

    static {
        includedLayouts = null;
        viewIdsToIndex = null;
    }
}
