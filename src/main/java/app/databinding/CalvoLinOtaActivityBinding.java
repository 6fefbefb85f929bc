/*
 * Connects the inflated OTA layout to a CalvoLinOtaActivity. The constructor maps the views,
 * clears their binding tags and schedules a first full rebind, and executeBindings then attaches
 * two click listeners. Both listeners route through onClick, which reads the activity field when
 * the click happens, so setActivity can change the target without a view update. Every read and
 * write of mDirtyFlags is synchronized on this.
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
import com.quavorio.ota.calvolin.CalvoLinOtaActivity;
import com.quavorio.ota.calvolin.CalvoLinOtaViewModel;
import com.quavorio.widget.RoundCornerButton;

/**
 * Binding for the CalvoLin OTA screen, with no observed fields. Dirty bits: 0x1 activity, 0x4 full
 * rebind. Only 0x4 updates views.
 */
public class CalvoLinOtaActivityBinding extends CalvoLinOtaBinding5
        implements ClickHandler.Listener
{

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Holds views that have no binding expression and are found by id; they fill slots 3, 4 and 5
     * of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout rootLayout;
    /**
     * Built with id 2, the case onClick sends to onDoneClick; executeBindings attaches it to
     * statusText.
     */
    private final View.OnClickListener clickListener1;
    /**
     * Built with id 1, the case that calls onRetryClick; executeBindings attaches it to
     * actionButton.
     */
    private final View.OnClickListener clickListener2;

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to exactly 0x4.
     */
    private long mDirtyFlags = -1L;

    static
    {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.otaContentLayout, 3);
        sViewsWithIds.put(ResourceIds.otaTitleText, 4);
        sViewsWithIds.put(ResourceIds.otaBottomLayout, 5);
    }

    public CalvoLinOtaActivityBinding(DataBindingComponent bindingComponent, View root)
    {
        // Six slots cover indexes 0 to 5: the root, the two tagged views and the three views found
        // by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CalvoLinOtaActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Local field count 0 means nothing is observed; each cast must match the view type at
        // that slot or a ClassCastException is thrown.
        super(bindingComponent, root, 0
                , (RoundCornerButton) bindings[1]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[3]
                , (ConstraintLayout) bindings[5]
                , (TextView) bindings[4]
        );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.actionButton.setTag(null);
        this.statusText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        this.clickListener1 = new ClickHandler(this, 2);
        this.clickListener2 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Any set bit counts as pending, including 0x1 from setActivity, although
            // executeBindings acts only on 0x4.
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
        // The switch is empty because no field is registered, so this always reports no change.
        switch (localFieldId)
        {
        }
        return false;
    }


    @Override
    public void setActivity(CalvoLinOtaActivity activity)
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
    public void setViewModel(CalvoLinOtaViewModel viewModel)
    {
        // Only stores the value: no dirty bit, no notification and no rebind request follow.
        this.viewModel = viewModel;
    }

    @Override
    public final void onClick(int sourceView, View view)
    {
        switch (sourceView)
        {
            case 1:
                {
                    // The field is copied to a local so the null check and the call use the same
                    // reference.
                    final CalvoLinOtaActivity activity = this.activity;

                    if (activity != null)
                    {
                        activity.onRetryClick();
                    }
                    break;
                }
            case 2:
                {
                    final CalvoLinOtaActivity activity = this.activity;

                    if (activity != null)
                    {
                        activity.onDoneClick();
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
            // Flags are taken and cleared under the lock, so a change that arrives during this
            // pass sets bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The listeners are fixed objects, so they are attached only on a full rebind; 0x1 alone
        // leaves the views untouched.
        if ((dirtyFlags & 0x4L) != 0)
        {

            this.actionButton.setOnClickListener(clickListener2);
            this.statusText.setOnClickListener(clickListener1);
        }
    }
}
