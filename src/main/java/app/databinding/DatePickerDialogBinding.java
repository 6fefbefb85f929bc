/*
 * Binds a date-picker dialog layout so that its button and the parent's rootView send clicks to
 * the dialogFragment variable. The constructor maps five view slots, builds two click listeners
 * and requests a full rebind. executeBindings attaches both listeners only when the full-rebind
 * bit is set. _internalCallbackOnClick then picks the action by source id and reads dialogFragment
 * at click time, so the fragment may be set before or after the views are bound.
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;

public class DatePickerDialogBinding extends DatePickerBinding implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    // view ids that have no binding expression, mapped to their binding index
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.R.id.date_picker_layout, 3);
        sViewsWithIds.put(app.R.id.date_picker, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public DatePickerDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are five slots. The ids above give slots 3 and 4, and slots 0 to 2 come from the
        // views marked for binding in the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DatePickerDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent constructor takes these by position in the order ComponentButton, picker,
        // layout, view. Reordering the casts would put views into the wrong fields or throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.galsaza.view.component.ComponentButton) bindings[2]
            , (com.quavorio.widget.wheel.HMWheelDatePicker) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.button.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rootView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        // Listener 1 goes to rootView and listener 2 to button in executeBindings. These numbers
        // are the source ids that the click switch matches.
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Because this assigns rather than ORs, only the full-rebind bit 0x2 stays
                // pending. The 0x1 bit from setDialogFragment is never read.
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

        /**
         * Only variable id 19 is accepted. Other ids return false, so the caller can tell the
         * variable is not part of this layout.
         */
        public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 19:
                setDialogFragment((com.galsaza.view.account.DatePickerDialogFragment) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setDialogFragment(com.galsaza.view.account.DatePickerDialogFragment DialogFragment) {
        this.dialogFragment = DialogFragment;
        synchronized(this) {
            // Marks the change and requests a rebind, although executeBindings does nothing for
            // bit 0x1; clicks pick up the new fragment directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // the click listeners are only set on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(mCallback2);
            this.rootView.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 2 is the button and confirms, and source id 1 is rootView and dismisses. Any
        // other id falls through with no action.
        switch(sourceId) {
            case 2: {
                // dialogFragment
                com.galsaza.view.account.DatePickerDialogFragment dialogFragment = this.dialogFragment;
                // dialogFragment != null
                boolean dialogFragmentJavaLangObjectNull = false;

                dialogFragmentJavaLangObjectNull = (dialogFragment) != (null);
                if (dialogFragmentJavaLangObjectNull) {

                    dialogFragment.onConfirmClicked();
                }
                break;
            }
            case 1: {
                // dialogFragment
                com.galsaza.view.account.DatePickerDialogFragment dialogFragment = this.dialogFragment;
                // dialogFragment != null
                boolean dialogFragmentJavaLangObjectNull = false;

                dialogFragmentJavaLangObjectNull = (dialogFragment) != (null);
                if (dialogFragmentJavaLangObjectNull) {

                    dialogFragment.dismissDialog();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
