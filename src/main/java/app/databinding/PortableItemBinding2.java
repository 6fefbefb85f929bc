/*
 * Binds a LinearLayout-rooted dialog layout with one click target to a ManagedDialog model. The
 * constructor maps three views, passes two TextViews to PortableTextBinding and builds one
 * ClickHandler. invalidateAll sets flag 0x2, so the first executeBindings attaches the handler to
 * textFirst. A click reads the current model and calls closeDialog on it, so the model can be set
 * or replaced at any time after binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.portable.ManagedDialog;

public class PortableItemBinding2 extends PortableTextBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 2 is the second TextView, found by id; slot 0 is the root and slot 1 is textFirst,
        // whose tags are cleared below.
        sViewsWithIds.put(ResourceIds.portable_second_text, 2);
    }

    // views
    private final LinearLayout rootLayout;
    // listeners
    private final View.OnClickListener callback1;

    public PortableItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PortableItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                );
        this.textFirst.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        callback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value with the single flag executeBindings acts
                // on.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 12 is the id under which the model variable is notified
        public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 12 is the only variable accepted; a value that is not a ManagedDialog throws
        // ClassCastException, and other ids return false.
        if (12 == variableId) {
            setPortableModel((ManagedDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 0x1, which executeBindings ignores, so the rebind only clears it; the model is
     * used when onClick next reads the field.
     */
    @Override
    public void setPortableModel(@Nullable ManagedDialog PortableModel) {
        this.portableModel = PortableModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.textFirst.setOnClickListener(callback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId ,View callbackArg_0) {
        // portableModel
        ManagedDialog portableModel = this.portableModel;
        // sourceId is not checked because only one handler exists; with a null model the click
        // does nothing.
        if (portableModel != null) {
            portableModel.closeDialog();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
