/*
 * Binds a debug dashboard dialog layout: the constructor maps the layout's four views, hands three
 * of them to the DebugDashboardDialogBinding4 base, and creates two click listeners. Pending work
 * is tracked in the mDirtyFlags bitmask; invalidateAll sets bit 0x4, and the next executeBindings
 * attaches the listeners to the title and subtitle views. Clicks reach onClick through
 * ClickHandler with id 1 or 2 and act on whatever mDialog holds at that moment, so setDialog
 * changes behaviour without redrawing anything. setViewModel just stores its argument.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.debug.DashboardDialogViewModel;
import com.quavorio.debug.DebugDashboardDialog;

public class DebugDashboardBinding5 extends DebugDashboardDialogBinding4
        implements ClickHandler.ClickListener {

    /**
     * No included layouts; the id map pins the view with id dashboardContent to slot 3, and
     * mapBindings fills slots 0 to 2 from the layout.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.dashboardContent, 3);
    }

    // views
    private final ScrollView scrollView;
    // listeners
    private final View.OnClickListener backClickListener;
    private final View.OnClickListener okClickListener;
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public DebugDashboardBinding5(DataBindingComponent bindingComponent,
                                  View root) {
        // 4 is the slot count: 0 the root scroll view, 1 the title, 2 the subtitle, 3 the content
        // layout, matching the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4,
                sIncludes, sViewsWithIds));
    }

    private DebugDashboardBinding5(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        // Zero local fields: nothing observable is tracked, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0, ((LinearLayout) bindings[3]), ((TextView) bindings[1]),
                ((TextView) bindings[2]));
        this.scrollView = (ScrollView) bindings[0];
        // Clears the binding tags the layout put on these views once they have been picked up.
        this.scrollView.setTag(null);
        this.mTitle.setTag(null);
        this.mSubtitle.setTag(null);
        setRootTag(root);
        // listeners
        this.backClickListener = new ClickHandler(this, 1);
        this.okClickListener = new ClickHandler(this, 2);
        // Runs last so both listener fields exist before a rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping any pending 0x2; that loses nothing because 0x2
            // drives no view update.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero until executeBindings takes and clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setDialog(DebugDashboardDialog Dialog) {
        this.mDialog = Dialog;
        synchronized (this) {
            // Bit 0x2 triggers no view update. The listeners read mDialog at click time, so a new
            // mDialog takes effect without rebinding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setViewModel(DashboardDialogViewModel ViewModel) {
        // No dirty bit and no rebind, so the stored model has no effect on the views here.
        this.mViewModel = ViewModel;
    }

    @Override
    public final void onClick(int viewId, View view) {
        // A null mDialog makes either click do nothing.
        switch (viewId) {
            case 1: {
                com.quavorio.debug.DebugDashboardDialog DialogOjbect = mDialog;
                boolean DialogOjbectJavaLangObjectNull = false;

                DialogOjbectJavaLangObjectNull = (DialogOjbect) != (null);
                if (DialogOjbectJavaLangObjectNull) {

                    DialogOjbect.onStateClose();
                }
            }
            break;
            case 2: {
                com.quavorio.debug.DebugDashboardDialog DialogOjbect = mDialog;
                boolean DialogOjbectJavaLangObjectNull = false;

                DialogOjbectJavaLangObjectNull = (DialogOjbect) != (null);
                if (DialogOjbectJavaLangObjectNull) {

                    DialogOjbect.showSetContentDialog();
                }
            }
            break;
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a setter running during binding marks
        // a fresh pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only after invalidateAll: setDialog alone leaves 0x2, and 0x2 & 0x4 is 0, so the
        // listeners are not set again.
        if ((dirtyFlags & 0x4L) != 0) {
            // Title clicks call onStateClose and subtitle clicks call showSetContentDialog.
            this.mTitle.setOnClickListener(this.backClickListener);
            this.mSubtitle.setOnClickListener(this.okClickListener);
        }
    }
}
