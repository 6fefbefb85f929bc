/*
 * Connects the single close button of portable_notice to its dialog. The constructor maps two
 * tagged views, builds one listener with source id 1 and invalidates everything. The listener is
 * attached only on a pass with the full-rebind bit 0x2. onClick looks up the dialog at each click,
 * so setDialog only marks bit 0x1 and notifies observers. Without a dialog, clicks are ignored.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;

import com.quavorio.portable.PortableNoticeDialog;

/**
 * The binding of layout portable_notice: binding_1 calls dialog.onCloseClick(); the dialog is
 * read at click time.
 */
public class PortableNoticeBindingImpl extends PortableNoticeBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, so a pass is pending from construction; invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    // views
    private final LinearLayout mboundView0;
    private final Button mboundView1;
    // listeners
    private final View.OnClickListener mCallback1;

    public PortableNoticeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root LinearLayout at 0 and the button at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PortableNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setDialog(PortableNoticeDialog dialog) {
        this.mDialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding with property id 12 before scheduling a
        // rebind.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A change to the dialog alone (0x1) skips this step, because the listener already
        // forwards to whatever dialog is current.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        PortableNoticeDialog dialog = mDialog;
        if (sourceId == 1 && dialog != null) {
            dialog.onCloseClick();
        }
    }
}
