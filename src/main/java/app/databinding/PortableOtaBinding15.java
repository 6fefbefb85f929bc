/*
 * Data binding for an update screen whose button and status text forward clicks to the activity:
 * the button retries and the status text cancels. Construction maps seven views, creates two
 * ClickHandlers and sets dirty bit 4, so the first executeBindings attaches both listeners.
 * setActivity marks bit 1, which no binding tests; onClick reads the current activity on each
 * click. The container, label, message and footer are mapped by id and only passed to the parent
 * class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

public class PortableOtaBinding15 extends PortableOtaBinding14 implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 6 are found by resource id; slots 1 and 2 are the button and the status text,
        // and slot 0 is the root.
        sViewsWithIds.put(ResourceIds.portableOtaContainer, 3);
        sViewsWithIds.put(ResourceIds.portableOtaLabel, 4);
        sViewsWithIds.put(ResourceIds.portableOtaMessage, 5);
        sViewsWithIds.put(ResourceIds.portableOtaFooter, 6);
    }

    @NonNull
    private final View.OnClickListener mFirstClickListener;
    @NonNull
    private final View.OnClickListener mSecondClickListener;
    private final ConstraintLayout mRoot;
    /**
     * All bits are set until the constructor's invalidateAll assigns 4.
     */
    private long mDirtyFlags = -1L;

    public PortableOtaBinding15(@NonNull DataBindingComponent bindingComponent
            , @NonNull View root) {
        // Seven slots, indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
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
            // Assigned rather than ORed, because bit 4 is the only one executeBindings acts on.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    private PortableOtaBinding15(DataBindingComponent bindingComponent
            , @NonNull View root, @NonNull Object[] bindings) {
        // Slots are passed in the parent's parameter order, not index order: button, status text,
        // container, footer, message, label.
        super(bindingComponent, root, 0, (RoundCornerButton) bindings[1]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[3]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[4]);
        // Clears the tags mapBindings used to find these views.
        this.otaButton.setTag(null);
        this.statusText.setTag(null);
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // In executeBindings, id 1 goes to otaButton and id 2 to statusText, matching the cases in
        // onClick.
        mFirstClickListener = new ClickHandler(this, 1);
        mSecondClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void setActivity(@Nullable PortableOtaActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            // Bit 1 is outside mask 4, so this rebind changes no view; onClick picks up the new
            // activity on the next click.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PortableOtaViewModel viewModel) {
        // Stored only, since no binding reads it.
        this.mViewModel = viewModel;
    }

    @Override
    public final void onClick(int viewId, View view) {
        // Example: a tap on statusText reaches case 2 and cancels. With no activity set, either
        // tap is ignored.
        switch (viewId) {
            case 1: {
                PortableOtaActivity activity = this.mActivity;
                if (activity != null) {
                    activity.onTryAgainBtnClick();
                }
                break;
            }
            case 2: {
                PortableOtaActivity activity = this.mActivity;
                if (activity != null) {
                    activity.cancel();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock so bits set during binding remain for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 4) != 0) {
            this.otaButton.setOnClickListener(this.mFirstClickListener);
            this.statusText.setOnClickListener(this.mSecondClickListener);
        }
    }
}
