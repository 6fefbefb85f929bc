/*
 * Concrete data binding for an inbox-check screen that maps the inflated views into superclass
 * fields, wires two click listeners and routes their clicks to the bound fragment. The constructor
 * maps eight view slots, stores them, creates ClickHandler listeners with source ids 2 and 1, and
 * calls invalidateAll so the first executeBindings attaches them. setFragment only stores the
 * fragment and sets a dirty bit. Clicks read the fragment when they arrive, so replacing or
 * clearing it needs no listener rebind. Access to the dirty flags is synchronized on this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.galsaza.view.account.CheckYourInboxFragment;
import com.galsaza.view.component.ComponentButton;
import app.ids.ResourceIds;

public class CheckInboxBinding extends CheckYourInboxBinding  implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each view id to its slot in the bindings array. Slots 0, 1 and 2 hold the root, the
        // image view and the action button, which the constructor reads; they are not in this
        // table.
        sViewsWithIds.put(ResourceIds.n2, 3);
        sViewsWithIds.put(ResourceIds.to, 4);
        sViewsWithIds.put(ResourceIds.T7, 5);
        sViewsWithIds.put(ResourceIds.ql, 6);
        sViewsWithIds.put(ResourceIds.i7, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener backListener;
    @Nullable
    private final View.OnClickListener nextListener;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a pass is still owed. The flags start at -1 and invalidateAll sets
            // them to 2, so a new binding reports pending until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(
            final int localFieldId,
            final Object object,
            final int fieldId) {
        // The local field count is 0, so nothing is observed and every change report is declined.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the listener bit that executeBindings tests. Plain assignment drops a
            // pending bit 1, which executeBindings does not read.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    @NonNull
    private final ImageView imageView;

    public CheckInboxBinding(
            final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        // 8 is the number of slots mapBindings fills: the highest id slot, 7, plus one.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 8, CheckInboxBinding.sIncludes,
                        CheckInboxBinding.sViewsWithIds));
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        // sourceId is the id given to each ClickHandler. A click on imageView (nextListener, id 1)
        // calls onBackKeyDown, and a click on actionButton (backListener, id 2) calls
        // navigateToSignIn. Each branch reads the fragment fresh and does nothing while it is
        // null.
        switch (sourceId) {
            case 1:
                // mFragment
                final CheckYourInboxFragment fragmentFragment = this.mFragment;
                // mFragment != null
                final boolean fragmentFragmentJavaLangObjectNull = fragmentFragment != null;
                if (fragmentFragmentJavaLangObjectNull) {
                    fragmentFragment.onBackKeyDown();
                }
                break;
            case 2:
                // mFragment
                final CheckYourInboxFragment fragmentFragment1 = this.mFragment;
                // mFragment != null
                final boolean fragmentFragmentJavaLangObjectNull1 = fragmentFragment1 != null;
                if (fragmentFragmentJavaLangObjectNull1) {
                    fragmentFragment1.navigateToSignIn();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setFragment(@Nullable final CheckYourInboxFragment Fragment) {
        // The fragment is stored before the flag is set, so the scheduled pass and later clicks
        // see the new value. notifyPropertyChanged alerts listeners registered for that property
        // id.
        this.mFragment = Fragment;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock. A change that arrives during the pass
            // sets bits again and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Listeners are set only when bit 2 is present, that is after invalidateAll. A setFragment
        // call alone sets bit 1 and touches no views.
        if ((dirtyFlags & 2L) != 0) {
            this.actionButton.setOnClickListener(this.backListener);
            this.imageView.setOnClickListener(this.nextListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

    private CheckInboxBinding(
            final DataBindingComponent bindingComponent,
            @NonNull final View root,
            final Object[] bindings) {
        super(bindingComponent, root, 0
                , (ComponentButton) bindings[2]
                , (ConstraintLayout) bindings[3]
                , (ImageView) bindings[7]
                , (ImageView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
        );
        // Clears the tags that mapping left on the views this class keeps.
        this.actionButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        // setRootTag stores this binding on the root view so it can be looked up from that view
        // later.
        this.setRootTag(root);
        this.backListener = new ClickHandler(this, 2);
        this.nextListener = new ClickHandler(this, 1);
        // Requests the first pass so the click listeners get attached.
        this.invalidateAll();
    }
}
