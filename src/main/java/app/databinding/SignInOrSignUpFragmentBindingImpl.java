/*
 * Binds the sign-in or sign-up layout to a SignInOrSignUpFragment without observing any data. It
 * only wires two click listeners: one on the image view that calls the fragment's onBackKeyDown,
 * and one on the continue button that calls onContinueClicked. Both listeners are ClickHandler
 * objects that route back into onClick with their callback id. Because onClick reads mFragment at
 * click time, setFragment never needs to rebind the listeners.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

public class SignInOrSignUpFragmentBindingImpl extends SignInOrSignUpFragmentBinding implements ClickHandler.Listener {

    /**
     * No included layouts; five views are reached by id, in slots 3 to 7 of the eight-slot array
     * passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.sign_in_content_layout, 3);
        sViewsWithIds.put(ResourceIds.sign_in_title_text, 4);
        sViewsWithIds.put(ResourceIds.sign_in_input_layout, 5);
        sViewsWithIds.put(ResourceIds.sign_in_message_text, 6);
        sViewsWithIds.put(ResourceIds.sign_in_image, 7);
    }
    // one bit per binding that still has to be executed
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.widget.ImageView imageView;
    // listeners
    private final android.view.View.OnClickListener backListener;
    private final android.view.View.OnClickListener submitListener;

    public SignInOrSignUpFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SignInOrSignUpFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.galsaza.view.component.ComponentButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.galsaza.view.account.CustomTextInputLayout) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.btnContinue.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (android.widget.ImageView) bindings[1];
        this.imageView.setTag(null);
        setRootTag(root);
        // listeners
        backListener = new ClickHandler(this, 1);
        // Callback ids 1 and 2 select the case in onClick; the image view gets id 1 and the
        // continue button gets id 2.
        submitListener = new ClickHandler(this, 2);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg) {
        // Any other callback id does nothing, and a null fragment also makes both cases do
        // nothing.
        switch(callbackId) {
            case 1: {
                // localize variables for thread safety
                com.galsaza.view.account.SignInOrSignUpFragment fragment = mFragment;

                if (fragment != null) {
                    fragment.onBackKeyDown();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.galsaza.view.account.SignInOrSignUpFragment fragment = mFragment;

                if (fragment != null) {
                    fragment.onContinueClicked();
                }
                break;
            }
        }
    }
    @Override
    public void setFragment(com.galsaza.view.account.SignInOrSignUpFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Example: setFragment sets 0x1 and requests a rebind, but executeBindings checks only
            // 0x2, so that pass changes no view; the new fragment is picked up on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits: 0x1 fragment set, 0x2 full invalidation; the initial -1 marks every bit for the
        // first pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on full invalidation, which the constructor triggers, since
        // they never change afterwards.
        if ((dirtyFlags & 0x2L) != 0) {
            this.btnContinue.setOnClickListener(submitListener);
            this.imageView.setOnClickListener(backListener);
        }
    }

}
