/*
 * Binds a ConstraintLayout-rooted layout with a RoundCornerButton and a TextView to a TitleDialog
 * model. The constructor maps three views, hands the button and text to RoundButtonTextBinding and
 * creates one ClickHandler. The first executeBindings after invalidateAll attaches the handler to
 * the button. Each click reads the current model and calls close on it, so a model set later takes
 * effect without rebinding listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.product.list.TitleDialog;

public class RoundButtonBinding2 extends RoundButtonTextBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 2 is the text view, found by id; slots 0 and 1 are the root and the button.
        sViewsWithIds.put(ResourceIds.round_button_text, 2);
    }

    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener callback1;

    public RoundButtonBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the size of the bindings array, one slot for each of indices 0 to 2 read below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RoundButtonBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.quavorio.widget.RoundCornerButton) bindings[1]
                , (android.widget.TextView) bindings[2]
                );
        this.button.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        callback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 is the only one executeBindings tests; setting it here replaces every
                // other pending bit.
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
        // Accepts only id 12; a value that is not a TitleDialog throws ClassCastException, and
        // other ids return false.
        if (12 == variableId) {
            setProductListModel((TitleDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProductListModel(@Nullable TitleDialog ProductListModel) {
        this.productListModel = ProductListModel;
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
        // After setProductListModel alone the flags are 0x1, 0x1 & 0x2 is 0, and the listener is
        // left as is.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(callback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId ,View callbackArg_0) {
        // productListModel
        TitleDialog productListModel = this.productListModel;
        // The handler's id is not checked since there is only one handler; with no model the click
        // is dropped.
        if (productListModel != null) {
            productListModel.close();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
