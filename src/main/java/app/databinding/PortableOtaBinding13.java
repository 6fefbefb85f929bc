/*
 * Binds a layout with an update button and a title text, and routes their clicks to the bound
 * activity. The constructor maps six views and hands five of them to the parent. It then creates
 * ClickHandler ids 1 and 2 and calls invalidateAll, so the first executeBindings pass attaches
 * both listeners. setActivity marks bit 0x1 and requests a rebind, but the listeners read the
 * activity only at click time. Swapping activities therefore needs no rebinding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.ota.portable.PortableOtaActivity;
import com.quavorio.ota.portable.PortableOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

public class PortableOtaBinding13 extends PortableOtaBinding11 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray SPARSE_VIEW_IDS;
    private final ConstraintLayout mRoot;
    private final View.OnClickListener mBackClickListener;
    private final View.OnClickListener mNextClickListener;
    private long mDirtyFlags;

    public PortableOtaBinding13(final DataBindingComponent component, final View view) {
        // Six slots are mapped: the root, button and title at 0 to 2, and the three views found by
        // resource id through SPARSE_VIEW_IDS at 3 to 5.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, PortableOtaBinding13.INCLUDES, PortableOtaBinding13.SPARSE_VIEW_IDS));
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
            // Bit 0x4 is the only bit executeBindings tests, so a full invalidate is what
            // reattaches both listeners.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void setActivity(final PortableOtaActivity activity) {
        super.activity = activity;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(final PortableOtaViewModel viewModel) {
        // Stores the model only: no dirty bit is set and no rebind is requested.
        super.viewModel = viewModel;
    }

    @Override
    public final void onClick(final int n, final View view) {
        // Id 1 (buttonUpdate) calls onTryAgainBtnClick and id 2 (titleText) calls cancel. Other
        // ids and a null activity do nothing.
        if (n != 1) {
            if (n != 2) {
                return;
            }
            final PortableOtaActivity activity = super.activity;
            if (activity != null) {
                activity.cancel();
            }
        }
        else {
            final PortableOtaActivity activity2 = super.activity;
            if (activity2 != null) {
                activity2.onTryAgainBtnClick();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((mDirtyFlags & 0x4L) != 0x0L) {
            // mBackClickListener carries id 1, so the update button triggers onTryAgainBtnClick;
            // mNextClickListener carries id 2, so the title text triggers cancel.
            super.buttonUpdate.setOnClickListener(this.mBackClickListener);
            super.titleText.setOnClickListener(this.mNextClickListener);
        }
    }

    static {
        (SPARSE_VIEW_IDS = new SparseIntArray()).put(ResourceIds.contentLayout, 3);
        PortableOtaBinding13.SPARSE_VIEW_IDS.put(ResourceIds.messageText, 4);
        PortableOtaBinding13.SPARSE_VIEW_IDS.put(ResourceIds.infoLayout, 5);
    }

    private PortableOtaBinding13(final DataBindingComponent component, final View view, final Object[] array) {
        // Array order differs from argument order: index 3 is passed as the LinearLayout, 5 as the
        // ConstraintLayout and 4 as the message text, matching the SPARSE_VIEW_IDS slots.
        super(component, view, 0, (RoundCornerButton)array[1], (TextView)array[2], (LinearLayout)array[3], (ConstraintLayout)array[5], (TextView)array[4]);
        this.mDirtyFlags = -1L;
        super.buttonUpdate.setTag(null);
        super.titleText.setTag(null);
        (this.mRoot = (ConstraintLayout)array[0]).setTag(null);
        this.setRootTag(view);
        this.mBackClickListener = new ClickHandler(this, 1);
        this.mNextClickListener = new ClickHandler(this, 2);
        this.invalidateAll();
    }
}
