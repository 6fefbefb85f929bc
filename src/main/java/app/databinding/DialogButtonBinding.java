/*
 * Connects a dialog layout of a container, an action button, a title and a message to a
 * MomentInfoDialog, so that a tap on the button dismisses it. All four views go to the parent
 * class, and this class only clears tags on the button and container. The constructor builds one
 * ClickHandler and calls invalidateAll, and the next executeBindings attaches the handler.
 * mDirtyFlags is written under the object's lock by the setter and invalidateAll, and is read and
 * reset atomically in executeBindings.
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
import com.quavorio.moment.MomentInfoDialog;
import com.galsaza.view.component.ComponentButton;

public class DialogButtonBinding extends DialogButtonBaseBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        // Title and message are located by resource id in slots 2 and 3; slot 0 is the container
        // and slot 1 the button.
        VIEWS_WITH_IDS.put(ResourceIds.dialogTitleText, 2);
        VIEWS_WITH_IDS.put(ResourceIds.dialogMessageText, 3);
    }

    private final View.OnClickListener mCallback;
    /**
     * Bit 1 means a new view model and bit 2 a full rebind. The initial -1 counts as pending until
     * invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;

    public DialogButtonBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private DialogButtonBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (ComponentButton) bindings[1]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.actionButton.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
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
        // The view model is looked up at click time, so a model supplied later is used without
        // rebinding. With no model the tap is ignored.
        MomentInfoDialog viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.dismiss();
        }
    }

    @Override
    public void setViewModel(MomentInfoDialog viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // executeBindings only checks bit 2, so setting a model leaves the already attached
            // listener untouched.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The click listener is set only when the full-rebind bit 2 is pending.
        if ((dirtyFlags & 2) != 0) {
            this.actionButton.setOnClickListener(mCallback);
        }
    }

}
