/*
 * Binds a layout with a header text view and one button to a dialog view model, so that a tap on
 * the button asks the model to close the dialog. The constructor maps the views, wraps the tap in
 * a ClickHandler with source id 1, and marks the binding dirty. The first executeBindings then
 * attaches that listener once. setViewModel only stores the model and requests a rebind, because
 * onClick reads the current model when the tap happens.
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

import com.quavorio.portable.LoadingDialog2;
import com.galsaza.view.component.ComponentButton;

public class ActionButtonBinding extends TextOnlyBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the header's id to slot 2 so mapBindings fills it even though no expression uses it;
     * slot 0 is the root layout and slot 1 the button.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.text_header, 2);
    }
    // views
    private final LinearLayout rootLayout;
    private final ComponentButton actionButton;
    // listeners
    private final View.OnClickListener mCallback;

    public ActionButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActionButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that was used to find this view while the bindings array was being built.
        this.rootLayout.setTag(null);
        this.actionButton = (ComponentButton) bindings[1];
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // Replaces the all-ones start value of mDirtyFlags with only bit 0x2, so the first
        // executeBindings attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the model bit 0x1, which executeBindings
            // never reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding registers no LiveData or observable field, so every change notification
        // returns false and causes no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel
        LoadingDialog2 viewModel = this.viewModel;

        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // A tap before setViewModel, or after setting null, does nothing.
        if (viewModelJavaLangObjectNull) {


            viewModel.closeDialog();
        }
    }
    @Override
    public void setViewModel(LoadingDialog2 ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the initial pass or an invalidateAll sets bit 0x2. A model change alone sets 0x1
        // and skips this block. The listener already in place still works, because it reads
        // this.viewModel at tap time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionButton.setOnClickListener(mCallback);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
