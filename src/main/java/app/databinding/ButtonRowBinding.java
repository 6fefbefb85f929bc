/*
 * Connects a layout holding a container, an action button and a message text to an InfoDialog view
 * model, so that tapping the button closes the dialog. The constructor maps the three views, wraps
 * itself in a ClickHandler and calls invalidateAll. The next executeBindings attaches that handler
 * to the button. mDirtyFlags is the shared state: setters and invalidateAll set bits under the
 * object's lock, and executeBindings reads and clears them in one step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.portable.InfoDialog;
import com.galsaza.view.component.ComponentButton;

public class ButtonRowBinding extends MessageBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Puts the message text's resource id at slot 2 of the bindings array; slots 0 and 1 are the
     * container and button the constructor reads directly.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(ResourceIds.infoMessageText, 2);
    }

    private final ComponentButton actionButton;
    private final LinearLayout buttonContainer;
    private final View.OnClickListener clickCallback;
    /**
     * Bit 1 marks a new view model and bit 2 a full rebind. Starting with every bit set keeps
     * hasPendingBindings true until the constructor's invalidateAll narrows the value to 2.
     */
    private long mDirtyFlags = -1L;

    public ButtonRowBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ButtonRowBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Zero observable local fields, so onFieldChange never has a change to report; the message
        // text is handed to the parent class.
        super(component, root, 0
                , (TextView) bindings[2]
        );
        this.buttonContainer = (LinearLayout) bindings[0];
        this.buttonContainer.setTag(null);
        this.actionButton = (ComponentButton) bindings[1];
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new ClickHandler(this, 1);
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClickCallback(int sourceId, View callbackArg_0) {
        // The view model is read at click time, so a model set after binding takes effect without
        // reattaching the listener. A null model makes the tap do nothing.
        InfoDialog viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.closeDialog();
        }
    }

    @Override
    public void setViewModel(InfoDialog viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Only bit 1 is set, and executeBindings does not act on it; the listener already in
            // place needs no change.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is attached only on a full rebind, which happens after construction or
        // invalidateAll.
        if ((dirtyFlags & 2) != 0) {
            this.actionButton.setOnClickListener(clickCallback);
        }
    }

}
