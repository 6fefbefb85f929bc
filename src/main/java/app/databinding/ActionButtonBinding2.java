/*
 * Binds a layout whose root LinearLayout holds a ComponentButton and two text views, and makes the
 * button call closeDialog on the bound OptionDialog. The two text views are passed up to
 * TextPairBinding2. The constructor maps the views, creates one ClickHandler and calls
 * invalidateAll, which sets bit 0x2 so the next executeBindings pass attaches that handler to the
 * button. setActivity only stores the dialog and sets bit 0x1. onClick reads the stored dialog
 * when the tap arrives, so a dialog set after the listener is attached is still the one closed.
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
import com.quavorio.portable.OptionDialog;
import com.galsaza.view.component.ComponentButton;

public class ActionButtonBinding2 extends TextPairBinding2 implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids to slots in the bindings array: the two text views go to slots 2 and 3.
     * Slot 0 (the root) and slot 1 (the button) have no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ResourceIds.contentTitle, 2);
        sViewsWithIds.put(ResourceIds.contentMessage, 3);
    }
    // views
    private final LinearLayout mboundView0;
    private final ComponentButton mboundView1;
    // listeners
    private final View.OnClickListener mCallback;

    public ActionButtonBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of four views, one per slot that the private constructor
        // casts and stores.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActionButtonBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ComponentButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Built with this binding as listener and id 1. onClick ignores sourceId because this is
        // the only handler.
        mCallback = new ClickHandler(this, 1);
        invalidateAll();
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit for the one-time listener setup. Bit 0x1 (activity) is not
                // checked in executeBindings, because the click reads activity when it happens.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // activity
        OptionDialog activity = this.activity;
        // activity != null
        boolean activityJavaLangObjectNull = false;

        activityJavaLangObjectNull = (activity) != (null);
        // With no dialog set, a tap does nothing.
        if (activityJavaLangObjectNull) {

            activity.closeDialog();
        }
    }

    @Override
    public void setActivity(OptionDialog Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Example: after setActivity alone the flags are 0x1. executeBindings finds 0x1 & 0x2
            // == 0, so that pass only clears the bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, and the views are then updated
            // outside it. A setter running during the pass sets fresh bits for the next pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
