/*
 * Data binding for a dialog layout with two buttons whose clicks go to the bound install dialog,
 * one confirming and one cancelling. The constructor maps four views, creates two ClickHandlers
 * and sets dirty bit 2, which makes the first executeBindings attach the listeners. setAccount
 * marks bit 1, which is outside that mask; onClick reads the current account on every click.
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
import com.quavorio.streaming.spotify.SpotifyInstallDialog;
import com.galsaza.view.component.ComponentButton;

public class SpotifyBinding4 extends SpotifyAccountBinding implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the dialog text is found by resource id, in slot 3; slots 1 and 2 are the buttons.
        sViewsWithIds.put(ResourceIds.spotifyDialogText, 3);
    }

    @NonNull
    private final View.OnClickListener mFirstClickListener;
    @NonNull
    private final View.OnClickListener mSecondClickListener;
    private final LinearLayout mRoot;
    /**
     * All bits are set until invalidateAll assigns 2.
     */
    private long mDirtyFlags = -1L;

    public SpotifyBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes,
                sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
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
            // Assigned, not ORed, because bit 2 alone drives listener setup.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private SpotifyBinding4(DataBindingComponent bindingComponent, @NonNull View root,
                            @NonNull Object[] bindings) {
        // bindings[2] comes before bindings[1] in the parent's parameter order.
        super(bindingComponent, root, 0, (ComponentButton) bindings[2]
                , (ComponentButton) bindings[1]
                , (TextView) bindings[3]);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // The ids are crossed: firstButton gets id 2, which cancels, and secondButton gets id 1,
        // which confirms.
        mFirstClickListener = new ClickHandler(this, 2);
        mSecondClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int viewId, View view) {
        // Example: a tap on secondButton arrives with viewId 1 and calls confirm. Nothing happens
        // while no account is set.
        switch (viewId) {
            case 1: {
                SpotifyInstallDialog account = this.mAccount;
                if (account != null) {
                    account.confirm();
                }
                break;
            }
            case 2: {
                SpotifyInstallDialog account = this.mAccount;
                if (account != null) {
                    account.cancel();
                }
                break;
            }
        }
    }

    @Override
    public void setAccount(@Nullable SpotifyInstallDialog account) {
        this.mAccount = account;
        synchronized (this) {
            // Bit 1 is not in mask 2, so no listener is reattached; the rebind still runs and
            // clears the bit.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock so bits set by concurrent setters are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2) != 0) {
            this.firstButton.setOnClickListener(this.mFirstClickListener);
            this.secondButton.setOnClickListener(this.mSecondClickListener);
        }
    }
}
