/*
 * Binds a privacy details screen to a FragPrivacyDetailsTxT: a toggle button mirrors and changes
 * the custom user id setting, and a text view shows a message. The fragment exposes two LiveData
 * values, which the binding observes in slots 0 and 1; a change in either reaches onFieldChange,
 * sets a dirty bit and leads to a rebind. executeBindings re-reads each LiveData whose own bit,
 * the fragment bit or the first-bind bit is set, registers it again and pushes its current value
 * to the view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;

import com.zentalia.privacy.FragPrivacyDetailsTxT;

public class PrivacyDetailsBinding2 extends PrivacyDetailsBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.privacyDetailsText, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout mRoot;

    private final View.OnClickListener mCallback;

    // runtime
    private long mDirtyFlags = -1L;

    public PrivacyDetailsBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PrivacyDetailsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots, which hold the customIdEnabled and customIdMessage
        // LiveData registered in executeBindings.
        super(bindingComponent, root, 2
            , (ToggleButton) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
        );
        this.mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        toggleButton.setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 lies in all three masks (0xd, 0xe and 0x8), so the first pass reads both
            // LiveData values and attaches the click listener.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int variableId) {
        // Slot 0 holds customIdEnabled and slot 1 holds customIdMessage, matching the indices
        // passed to updateLiveDataRegistration; any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) value, variableId);
            case 1 :
                return onChangeMessage((androidx.lifecycle.LiveData<java.lang.String>) value, variableId);
            default:
                return false;
        }
    }
    private boolean onChangeVisible(androidx.lifecycle.LiveData<java.lang.Boolean> VisibleLivedata, int bindingField) {
        // Only notifications with field id 0 set bit 1 and return true so a rebind follows; other
        // ids change nothing.
        if (bindingField == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessage(androidx.lifecycle.LiveData<java.lang.String> MessageLivedata, int bindingField) {
        // The same rule as for the enabled value applies here, but this sets bit 2.
        if (bindingField == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable FragPrivacyDetailsTxT Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            // Bit 4 is in both LiveData masks, so a new fragment makes executeBindings fetch both
            // LiveData objects again and move the observers to them.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // fragment
        FragPrivacyDetailsTxT fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        fragmentJavaLangObjectNull = (fragment) != (null);
        // A click with no fragment set does nothing.
        if (fragmentJavaLangObjectNull) {


            fragment.toggleCustomUserId();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field mFragment
        FragPrivacyDetailsTxT fragment = mFragment;
        // field mFragment.customIdEnabled
        androidx.lifecycle.LiveData<java.lang.Boolean> fragmentCustomIdEnabled = null;
        // field mFragment.customIdMessage
        androidx.lifecycle.LiveData<java.lang.String> fragmentCustomIdMessage = null;
        // field mFragment.customIdEnabled.getValue()
        java.lang.Boolean fragmentCustomIdEnabledGetValue = null;
        // field mFragment.customIdMessage.getValue()
        java.lang.String fragmentCustomIdMessageGetValue = null;
        // fragment.customIdEnabled.getValue()
        boolean fragmentCustomIdEnabledValueBoolean = false;

        // Mask 0xd covers bits 1, 4 and 8: the enabled value changed, the fragment changed, or
        // this is the first bind. Example: a message change alone gives 2, and 2 & 0xd is 0, so
        // the toggle is left as it is.
        if ((dirtyFlags & 0xdL) != 0) {



                if (fragment != null) {
                    // read fragment.customIdEnabled
                    fragmentCustomIdEnabled = fragment.getCustomIdEnabled();
                }
                // Called even when the LiveData is null, so an observer left on a LiveData from an
                // earlier fragment is replaced or removed.
                updateLiveDataRegistration(0, fragmentCustomIdEnabled);


                if (fragmentCustomIdEnabled != null) {
                    // read fragment.customIdEnabled.getValue()
                    fragmentCustomIdEnabledGetValue = fragmentCustomIdEnabled.getValue();
                }
                // read safe_unbox(fragment.customIdEnabled.getValue())
                fragmentCustomIdEnabledValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(fragmentCustomIdEnabledGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {



                if (fragment != null) {
                    // read fragment.customIdMessage
                    fragmentCustomIdMessage = fragment.getCustomIdMessage();
                }
                updateLiveDataRegistration(1, fragmentCustomIdMessage);


                if (fragmentCustomIdMessage != null) {
                    // read fragment.customIdMessage.getValue()
                    fragmentCustomIdMessageGetValue = fragmentCustomIdMessage.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleButton, fragmentCustomIdEnabledValueBoolean);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener does not depend on any variable, so it is set once, on the full bind.
            this.toggleButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A missing fragment, LiveData or value leaves the message null, and null is what
            // setText receives.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, fragmentCustomIdMessageGetValue);
        }
    }
}
