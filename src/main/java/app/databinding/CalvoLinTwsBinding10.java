/*
 * Binds a layout whose root frame holds one text view, and sends clicks on that text view to
 * retryPairing on the bound activity. The constructor maps the views, builds one ClickHandler with
 * id 1 and calls invalidateAll, which sets the bit that makes the next executeBindings attach the
 * listener. setActivity only stores the activity, marks bit 0x1 and schedules a rebind. onClick
 * reads the activity when the click arrives, so changing the activity needs no rebinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.calvolin.CalvoLinTwsActivity;

public class CalvoLinTwsBinding10 extends CalvoLinTwsBinding9 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray SPARSE_VIEW_IDS = null;
    private final FrameLayout mRoot;
    private final TextView mTitle;
    private final View.OnClickListener mClickListener;
    private long mDirtyFlags;

    public CalvoLinTwsBinding10(final DataBindingComponent component, final View view) {
        // Maps two views from the inflated tree, as the private constructor reads them: index 0 is
        // the root frame and index 1 is the title text.
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, CalvoLinTwsBinding10.INCLUDES, CalvoLinTwsBinding10.SPARSE_VIEW_IDS));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the only bit executeBindings tests, so a full invalidate is what installs
            // the click listener.
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void setActivity(final CalvoLinTwsActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void onClick(final int n, final View view) {
        final CalvoLinTwsActivity activity = super.activity;
        if (activity != null) {
            activity.retryPairing();
        }
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setter that runs during this
            // pass leaves its bit for the next pass.
            this.mDirtyFlags = 0L;
        }
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            this.mTitle.setOnClickListener(this.mClickListener);
        }
    }

    private CalvoLinTwsBinding10(final DataBindingComponent component, final View view, final Object[] objects) {
        super(component, view, 0);
        this.mDirtyFlags = -1L;
        this.mRoot = (FrameLayout) objects[0];
        this.mRoot.setTag(null);
        this.mTitle = (TextView) objects[1];
        this.mTitle.setTag(null);
        this.setRootTag(view);
        this.mClickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }
}
