/*
 * Routes two clicks in the multichannel BLE dialog layout to a MultichannelBleDialog: the icon
 * view calls onCancelClick and the round button calls onConfirmClick. The constructor maps four
 * slots, hands iconView and messageTextView to the MultichannelBleBinding base, keeps the root and
 * the button itself, creates ClickHandlers 1 and 2, and calls invalidateAll, which sets bit 0x2 so
 * the next executeBindings attaches both listeners. setBleManager stores the dialog and sets bit
 * 0x1, which triggers a rebind but changes no view; the dialog is read only when a click arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.callback.ClickHandler;

import com.quavorio.multichannel.ble.MultichannelBleDialog;
import com.quavorio.widget.RoundCornerButton;

public class RoundButtonBinding4 extends MultichannelBleBinding implements app.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only messageTextView is mapped by id, to slot 3; slot 0 is the root, 1 the icon and 2
        // the round button.
        sViewsWithIds.put(R.id.messageTextView, 3);
    }

    // views
    private final ConstraintLayout mboundView0;
    private final RoundCornerButton roundButton;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // State
    private long mDirtyFlags = -1L;

    public RoundButtonBinding4(DataBindingComponent bindingComponent, View root) {
        // 4 slots, indexed 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RoundButtonBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing observable is tracked, which is why onFieldChange returns false.
        super(bindingComponent, root, 0,
                (ImageView) bindings[1], (TextView) bindings[3]);
        this.iconView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.roundButton = (RoundCornerButton) bindings[2];
        this.roundButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.callback.ClickHandler(this, 1);
        mCallback2 = new app.callback.ClickHandler(this, 2);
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
            // Assigns, dropping a pending 0x1; only 0x2 matters to executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setBleManager(MultichannelBleDialog BleManager) {
        this.bleManager = BleManager;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 12 is the property id reported to this binding's listeners.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.iconView.setOnClickListener(mCallback1);
            this.roundButton.setOnClickListener(mCallback2);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // bleManager != null
        boolean bleManagerJavaLangObjectNull = false;
        // bleManager != null
        boolean bleManagerJavaLangObjectNull1 = false;
        // bleManager
        MultichannelBleDialog bleManager = this.bleManager;

        // sourceId is the number given to the ClickHandler, 1 for the icon and 2 for the round
        // button; a null bleManager makes either click a no-op.
        switch(sourceId) {
            case 1: {
                // bleManager != null
                bleManagerJavaLangObjectNull = (bleManager) != (null);
                if (bleManagerJavaLangObjectNull) {

                    bleManager.onCancelClick();
                }
                break;
            }
            case 2: {
                // bleManager != null
                bleManagerJavaLangObjectNull1 = (bleManager) != (null);
                if (bleManagerJavaLangObjectNull1) {

                    bleManager.onConfirmClick();
                }
                break;
            }
        }
    }
}
