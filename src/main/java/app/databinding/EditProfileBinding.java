/*
 * Binds a profile-editing layout of eleven view slots and sends clicks on three of its views to a
 * fragment variable: one hides the keyboard, one saves only through the fragment's validity check,
 * and one toggles a subscription. The constructor maps the slots, builds three listeners and
 * schedules a full rebind, which is the only time executeBindings attaches them. Each click reads
 * fragment at that moment and does nothing while it is null, so setFragment needs no further
 * rebind to take effect.
 */
package app.databinding;

import android.view.View;

import app.callback.ClickHandler;

public class EditProfileBinding extends EditProfileFragmentBinding implements ClickHandler.Listener {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    // view ids that have no binding expression, mapped to their binding index
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.R.id.profile_layout, 4);
        sViewsWithIds.put(app.R.id.profile_title_text, 5);
        sViewsWithIds.put(app.R.id.profile_first_input, 6);
        sViewsWithIds.put(app.R.id.profile_second_input, 7);
        sViewsWithIds.put(app.R.id.profile_third_input, 8);
        sViewsWithIds.put(app.R.id.profile_input_group, 9);
        sViewsWithIds.put(app.R.id.profile_info_text, 10);
    }
    // listeners
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public EditProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Slots 4 to 10 come from the id table above, and slots 0 to 3 are the views the layout
        // marks for binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private EditProfileBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameters, not slot numbers. Slot 3 is the
        // save button and slot 2 the subscription image.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.galsaza.view.component.ComponentButton) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.galsaza.view.account.CustomTextInputLayout) bindings[8]
            , (com.galsaza.view.account.CustomTextInputLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.galsaza.view.account.CustomTextInputLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        this.submitButton.setTag(null);
        this.actionButton.setTag(null);
        this.avatarImage.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 3);
        mCallback2 = new ClickHandler(this, 2);
        // The numbers given to ClickHandler are the source ids matched by the switch in
        // _internalCallbackOnClick, so a listener and its case must keep the same number.
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x2, the only bit executeBindings reads, so a
                // pending 0x1 from setFragment is discarded.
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
         * Only variable id 19 is handled, and other ids return false. A value of the wrong type
         * for id 19 throws ClassCastException from the cast.
         */
        public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 19:
                setFragment((com.galsaza.view.account.EditProfileFragment) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound here, since the constructor registers zero local fields.
        return false;
    }

    @Override
    public void setFragment(com.galsaza.view.account.EditProfileFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x1 changes nothing in executeBindings, because each click reads the fragment
            // field directly, so the rebind requested here does no visible work.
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
            // The flags are copied and cleared under the lock, so a bit that a setter sets while
            // this pass runs is kept for the next pass.
            mDirtyFlags = 0;
        }
        // the click listeners are only set on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            // The header button gets sourceId 1, the save button 2 and the subscription image 3.
            this.submitButton.setOnClickListener(mCallback1);
            this.actionButton.setOnClickListener(mCallback2);
            this.avatarImage.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Cases are matched by source id, not by their order in the switch, and an id without a
        // case is ignored.
        switch(sourceId) {
            case 2: {
                // fragment
                com.galsaza.view.account.EditProfileFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;

                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {

                    // The binding does no validation itself and only calls saveIfValid; whether
                    // anything is saved depends on the fragment.
                    fragment.saveIfValid();
                }
                break;
            }
            case 3: {
                // fragment
                com.galsaza.view.account.EditProfileFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;

                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {

                    fragment.toggleSubscription();
                }
                break;
            }
            case 1: {
                // fragment
                com.galsaza.view.account.EditProfileFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;

                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {

                    fragment.hideKeyboard();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
