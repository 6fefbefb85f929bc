/*
 * Connects the inflated OTA layout to a OneOtaActivity. The constructor maps seven view slots,
 * clears their binding tags and schedules a full rebind; executeBindings then attaches click
 * listeners to the two buttons. Clicks go through onClick, which reads the activity field when the
 * click happens, so setActivity needs no view update. Dirty bits are 0x1 for the activity and 0x4
 * for a full rebind, and only 0x4 changes views.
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
import com.quavorio.ota.one.OneOtaActivity;
import com.quavorio.ota.one.OneOtaViewModel;
import com.galsaza.view.component.ComponentButton;

public class OneOtaActivityBinding extends OneOtaBinding3
        implements ClickHandler.Listener
{

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Slots 3 to 6 hold views that have no binding expression and are found by id.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    /**
     * Built with id 1, the case onClick sends to onTryAgainBtnClick; attached to primaryButton.
     */
    private final View.OnClickListener clickListener1;
    /**
     * Built with id 2, the case that calls onBackClick; attached to secondaryButton.
     */
    private final View.OnClickListener clickListener2;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with exactly 0x4.
     */
    private long mDirtyFlags = -1L;

    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.otaContentLayout, 3);
        sViewsWithIds.put(ResourceIds.otaTitleText, 4);
        sViewsWithIds.put(ResourceIds.otaSubtitleText, 5);
        sViewsWithIds.put(ResourceIds.otaBottomLayout, 6);
    }

    public OneOtaActivityBinding(DataBindingComponent bindingComponent, View root)
    {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OneOtaActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Local field count 0: this layout observes nothing. Each cast must match the view type at
        // that slot.
        super(bindingComponent, root, 0
                , (ComponentButton) bindings[1]
                , (ComponentButton) bindings[2]
                , (LinearLayout) bindings[3]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
        );
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.clickListener1 = new ClickHandler(this, 1);
        this.clickListener2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Any set bit, including 0x1 from setActivity, counts as pending.
            if (mDirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        // No fields are registered, so this always reports no change.
        switch (localFieldId)
        {
        }
        return false;
    }


    @Override
    public void setActivity(OneOtaActivity activity)
    {
        this.activity = activity;
        synchronized (this)
        {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(OneOtaViewModel viewModel)
    {
        // Only stores the value: no dirty bit and no rebind request follow.
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(int sourceView, View view)
    {
        switch (sourceView)
        {
            case 1:
                {
                    // Copied to a local so the null check and the call use the same reference.
                    final OneOtaActivity activity = this.activity;

                    if (activity != null)
                    {
                        activity.onTryAgainBtnClick();
                    }
                    break;
                }
            case 2:
                {
                    final OneOtaActivity activity = this.activity;

                    if (activity != null)
                    {
                        activity.onBackClick();
                    }
                    break;
                }
        }
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized (this)
        {
            // Flags are taken and cleared under the lock, so changes that arrive during this pass
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // 0x1 alone skips this block; the listeners are fixed objects and are attached only on a
        // full rebind.
        if ((dirtyFlags & 0x4L) != 0)
        {

            this.primaryButton.setOnClickListener(clickListener1);
            this.secondaryButton.setOnClickListener(clickListener2);
        }
    }
}
