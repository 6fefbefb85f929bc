/*
 * Attaches click handling from a dialog layout to an AccountSessionExpiredTipDialogFragment held
 * in the inherited fragment field. The constructor finds the views, builds three ClickHandler
 * listeners with source ids 1 to 3, and calls invalidateAll. invalidateAll sets dirty bit 0x2 and
 * schedules a pass, in which executeBindings attaches the listeners. Each click comes back through
 * _internalCallbackOnClick, which reads the current fragment and calls the matching method.
 * setFragment sets bit 0x1 and also schedules a pass, but listeners are attached only when bit 0x2
 * is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galsaza.view.account.AccountSessionExpiredTipDialogFragment;
import com.galsaza.view.component.ComponentButton;

import app.R;
import app.callback.ClickHandler;

public class AccountSessionExpiredBinding extends SessionExpiredDialogBinding implements ClickHandler.Listener {
    /**
     * Null because the layout has no included layouts for mapBindings to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids to slots in the bindings array for views found by id rather than by binding
     * tag; here these are slots 4, 5 and 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * The root ConstraintLayout from slot 0, held only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * The three listeners are built once in the constructor and reused on every pass; each is a
     * ClickHandler carrying this binding and a source id.
     */
    private final View.OnClickListener mClickHandlerOk;

    private final View.OnClickListener mClickHandlerCancel;

    private final View.OnClickListener mClickHandlerClose;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.guideline4, 6);
    }

    public AccountSessionExpiredBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root into an array of 7 slots, filled from tagged views and from
        // the id table above; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AccountSessionExpiredBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0, (ComponentButton) bindings[3]
            , (ComponentButton) bindings[2]
            , (Guideline) bindings[6]
            , (ConstraintLayout) bindings[4]
            , (TextView) bindings[5]
            , (View) bindings[1]
            );
        // Clearing the tags removes the markers mapBindings used to locate these views.
        this.loginButton.setTag(null);
        this.cancelButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.divider.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        mClickHandlerOk = new ClickHandler(this, 1);
        // Source ids: 1 calls onSignInClicked, 2 calls onLaterClicked, 3 calls onCloseClicked.
        // loginButton gets id 3, cancelButton id 2, and divider id 1.
        mClickHandlerCancel = new ClickHandler(this, 2);
        mClickHandlerClose = new ClickHandler(this, 3);
        // Triggers the first pass, which is the only pass that attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so 0x2 marks a full rebind and also overwrites the
                // all-ones initial value of mDirtyFlags.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; there are no included bindings to check as
            // well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable AccountSessionExpiredTipDialogFragment Fragment) {
        // The field is stored before the bit is set, so a click arriving before the next pass
        // already reaches the new fragment.
        this.fragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks registered on this binding before the rebind is
        // scheduled.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable field is registered (local field count 0), so no field change
        // can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during the pass sets
            // fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // setFragment alone sets only 0x1 and re-attaches nothing. The callbacks read fragment
        // when clicked, so a new fragment takes effect anyway.
        if ((dirtyFlags & 0x2L) != 0) {
            // With the source ids above, loginButton ends in onCloseClicked, cancelButton in
            // onLaterClicked and divider in onSignInClicked.
            this.loginButton.setOnClickListener(mClickHandlerClose);
            this.cancelButton.setOnClickListener(mClickHandlerCancel);
            this.divider.setOnClickListener(mClickHandlerOk);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // The field is read once into a local so the null check and the call see the same
                // fragment; with no fragment set, the click does nothing.
                AccountSessionExpiredTipDialogFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onSignInClicked();
                }
                break;
            }
            case 2: {
                AccountSessionExpiredTipDialogFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onLaterClicked();
                }
                break;
            }
            case 3: {
                AccountSessionExpiredTipDialogFragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.onCloseClicked();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
