/*
 * Binds a layout made of a root LinearLayout, one ComponentButton and one id-bearing TextView to a
 * MultichannelWarningDialog view model. The constructor maps the views, creates one ClickHandler
 * listener and forces a full pass, and executeBindings attaches that listener on the full pass. A
 * click reads the current view model and calls onConfirmClick, so replacing the view model needs
 * no rebinding. The setter, invalidateAll and executeBindings share dirtyFlags and change it under
 * the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.quavorio.multichannel.MultichannelWarningDialog;
import com.galsaza.view.component.ComponentButton;

public class MultichannelBinding2 extends MultiChannelBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The view with this id lands at index 2 of the mapped array and becomes the TextView
        // handed to the superclass.
        VIEWS_WITH_IDS.put(ResourceIds.resIdLowerEo, 2);
    }
    // views
    @NonNull
    private final LinearLayout root;
    @NonNull
    private final ComponentButton button;
    // listeners
    private final View.OnClickListener clickListener;
    // dirty flags: 0x1 view model, 0x2 all
    private long dirtyFlags = -1L;
    public MultichannelBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: 0 is the root, 1 the button, and 2 the view listed
        // in VIEWS_WITH_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private MultichannelBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2]
            );
        this.root = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the view, so only setRootTag below leaves
        // a binding tag.
        this.root.setTag(null);
        this.button = (ComponentButton) bindings[1];
        this.button.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings checks. The 0x1 bit from setViewModel still
                // schedules a pass, but nothing is rebound, because the listener reads viewModel
                // at click time.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

        public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
            // Reads the view model inherited from MultiChannelBinding at click time, so a null
            // model makes the click do nothing.
            MultichannelWarningDialog viewModel = this.viewModel;
            if (viewModel != null) {
                viewModel.onConfirmClick();
            }
    }
    @Override
    public void setViewModel(@Nullable MultichannelWarningDialog ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared together, so a setter that runs during this pass
            // schedules a new pass instead of being lost.
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(clickListener);
        }
    }

}
