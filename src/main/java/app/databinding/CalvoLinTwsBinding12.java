/*
 * Binds a layout whose only behaviour is a click on one text view, which is forwarded to the
 * activity's finish handler. The constructor maps two views, wires a single ClickHandler and calls
 * invalidateAll. The dirty bit that invalidateAll sets makes the first executeBindings attach that
 * listener. setActivity only swaps the target that onClick reads at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.calvolin.CalvoLinTwsActivity;
import com.quavorio.calvolin.CalvoLinTwsViewModel;

public class CalvoLinTwsBinding12 extends CalvoLinTwsBinding11 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private final ConstraintLayout mRoot;
    @NonNull
    private final TextView mTextAction;
    @NonNull
    private final View.OnClickListener mClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 4, the bit
     * executeBindings checks.
     */
    private long mDirtyFlags = -1L;

    public CalvoLinTwsBinding12(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 is the root layout and slot 1 the action text
        // view. No views are located by id, since sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes,
                sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the lock because setters and invalidateAll change the flags from whichever
        // thread calls them.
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
            // Assigned rather than ORed, because bit 4 is the only one executeBindings acts on.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    private CalvoLinTwsBinding12(DataBindingComponent bindingComponent, @NonNull View root,
                                @NonNull Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mRoot = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views.
        this.mRoot.setTag(null);
        this.mTextAction = (TextView) bindings[1];
        this.mTextAction.setTag(null);
        setRootTag(root);
        // Id 1 is the viewId that onClick later receives; onClick here ignores it because this is
        // the only handler.
        mClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void setActivity(@Nullable CalvoLinTwsActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            // Bit 1 is not tested by executeBindings, so this rebind does not re-attach the
            // listener. The new activity still takes effect because onClick reads mActivity on
            // each click.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CalvoLinTwsViewModel viewModel) {
        // Only stored, with no dirty bit or rebind, as no binding reads the view model.
        this.mViewModel = viewModel;
    }

    @Override
    public final void onClick(int viewId, View view) {
        CalvoLinTwsActivity activity = this.mActivity;
        // A click before setActivity, or after it is set to null, does nothing.
        if (activity != null) {
            activity.onFinishClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock so bits set while bindings run stay pending for the
            // next pass. Example: after construction the flags are 4, so the first pass sets the
            // listener; after setActivity they are 1 and nothing is reapplied.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 4) != 0) {
            this.mTextAction.setOnClickListener(this.mClickListener);
        }
    }
}
