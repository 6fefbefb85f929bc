/*
 * Binds the signed-in account layout to an AccountSignedInFragment, routing taps on six views to
 * fragment methods without updating any view from data. The constructor maps the inflated views
 * into a 14-slot array and clears their binding tags. It then builds six ClickHandler listeners
 * with ids 1 to 6 and calls invalidateAll, which sets the 0x2 dirty bit. The next executeBindings
 * sees that bit and attaches the listeners. onClick switches on the id of the tapped handler and
 * calls whatever fragment is set at tap time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;

import com.galsaza.view.account.AccountSignedInFragment;
import com.galsaza.view.component.ComponentButton;

public class AccountSignedInBindingImpl extends AccountSignedInBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids of views that have an id but no binding expression to slots 7 to 13 of the
     * array mapBindings fills; slots 0 to 6 hold the root and the views this class wires up.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.accountInfoLayout, 7);
        sViewsWithIds.put(ResourceIds.titleText, 8);
        sViewsWithIds.put(ResourceIds.accountButton, 9);
        sViewsWithIds.put(ResourceIds.accountImage, 10);
        sViewsWithIds.put(ResourceIds.accountInfoText, 11);
        sViewsWithIds.put(ResourceIds.accountDetailText, 12);
        sViewsWithIds.put(ResourceIds.accountInfoSubText, 13);
    }

    /**
     * Dirty bits: 0x1 means the fragment changed and 0x2 means everything must be rebound.
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the first
     * executeBindings clears them.
     */
    private long mDirtyFlags = -1;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback5;

    public AccountSignedInBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and returns 14 slots, which the private constructor
        // below casts to the view types the base class expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private AccountSignedInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (ComponentButton) bindings[6]
                , (Button) bindings[9]
                , (ImageView) bindings[10]
                , (ImageView) bindings[3]
                , (ImageView) bindings[5]
                , (ConstraintLayout) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[11]
                , (TextView) bindings[13]
                , (TextView) bindings[2]
                , (TextView) bindings[12]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
        );
        // Clears the tags mapBindings used to locate these views, now that their references are
        // held.
        this.backButton.setTag(null);
        this.actionButton.setTag(null);
        this.closeIcon.setTag(null);
        this.helpIcon.setTag(null);
        this.footer.setTag(null);
        this.statusText.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 3);
        mCallback4 = new ClickHandler(this, 4);
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        mCallback6 = new ClickHandler(this, 6);
        mCallback5 = new ClickHandler(this, 5);
        // Replaces the initial all-bits value with just 0x2 and schedules a rebind, which attaches
        // the click listeners.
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
        // localFieldCount is 0 and nothing is registered for observation, so no field change can
        // dirty this binding.
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Each case reads the fragment at tap time and does nothing if none has been set. Ids 2
        // and 3 both open profile editing, and ids 4 and 5 both open product registration.
        switch (sourceId) {
            case 3: {
                AccountSignedInFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.openEditProfile();
                }
                break;
            }
            case 4: {
                AccountSignedInFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.openRegisterProduct();
                }
                break;
            }
            case 1: {
                AccountSignedInFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.finishAccountPage();
                }
                break;
            }
            case 2: {
                AccountSignedInFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.openEditProfile();
                }
                break;
            }
            case 6: {
                AccountSignedInFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.confirmSignOut();
                }
                break;
            }
            case 5: {
                AccountSignedInFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.openRegisterProduct();
                }
                break;
            }
        }
    }

    @Override
    public void setFragment(AccountSignedInFragment fragment) {
        this.fragment = fragment;
        synchronized (this) {
            // Sets bit 0x1, which executeBindings does not test, so the requested rebind only
            // clears the flags. Clicks still reach the new fragment because onClick reads the
            // field directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so bits set by another thread during
            // binding are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation attaches listeners; a pass carrying 0x1 from setFragment alone
        // skips this block. Mapping: backButton id 1 finishes the page, actionButton id 6 confirms
        // sign-out, closeIcon id 3 and statusText id 2 open profile editing, and helpIcon id 5 and
        // hintText id 4 open product registration.
        if ((dirtyFlags & 0x2L) != 0) {
            this.backButton.setOnClickListener(mCallback1);
            this.actionButton.setOnClickListener(mCallback6);
            this.closeIcon.setOnClickListener(mCallback3);
            this.helpIcon.setOnClickListener(mCallback5);
            this.statusText.setOnClickListener(mCallback2);
            this.hintText.setOnClickListener(mCallback4);
        }
    }
}
