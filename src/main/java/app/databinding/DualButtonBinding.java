/*
 * Connects a two-button dialog layout to an ActionDialog model: the button in binding slot 2 calls
 * onNegativeClick and firstButton calls onPositiveClick. Both taps go through ClickHandler
 * instances that call back into onClick with id 1 or 2, and onClick reads the current model at tap
 * time. The id 1 handler is attached once in the constructor, while the id 2 handler is attached
 * by executeBindings after the constructor's invalidateAll. setMomentViewModel stores the model
 * and schedules a rebind, but no view depends on it.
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
import com.quavorio.moment.ActionDialog;
import com.galsaza.view.component.ComponentButton;

public class DualButtonBinding extends MomentItemBinding implements ClickHandler.ClickListener{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The message text is found by its view id and lands in slot 3 of the four-slot array from
        // mapBindings, which the constructor passes to the superclass as the TextView.
        sViewsWithIds.put(ResourceIds.actionDialogMessage, 3);
    }

    private long dirtyFlags = -1L;
    /**
     * Id 1, attached to the second button, runs onNegativeClick.
     */
    private final View.OnClickListener firstClickListener;
    /**
     * Id 2, attached to firstButton, runs onPositiveClick.
     */
    private final View.OnClickListener secondClickListener;

    public DualButtonBinding(DataBindingComponent component, View parent) {
        this(component, parent, ViewDataBinding.mapBindings(component, parent, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == (long) 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int id, View view) {
        // Any id other than 1 or 2 does nothing, and so does a tap that arrives before a model is
        // set.
        switch (id){
            case 1:
            {
                ActionDialog momentViewModel = this.mMomentViewModel;
                if(momentViewModel != null) {
                    momentViewModel.onNegativeClick();
                }
                break;
            }
            case 2:
            {
                ActionDialog momentViewModel = this.mMomentViewModel;
                if(momentViewModel != null) {
                    momentViewModel.onPositiveClick();
                }
                break;
            }
        }
    }

    @Override
    public void setMomentViewModel(ActionDialog ViewModel) {
        this.mMomentViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0x2, which invalidateAll sets, reattaches this listener; bit 0x1 from
        // setMomentViewModel changes no view.
        if ((dirtyFlags & 0x2) != 0) {
            this.firstButton.setOnClickListener(secondClickListener);
        }
    }

    private DualButtonBinding(DataBindingComponent component,
                              View root, Object[] bindings) {
        super(component, root, 0
                , (ComponentButton) bindings[1]
                , (ComponentButton) bindings[2]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[3]
        );
        this.listLayout.setTag(null);
        this.firstButton.setTag(null);
        this.listLayout.setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickHandler(this, 1);
        ((ComponentButton) bindings[2]).setOnClickListener(firstClickListener);
        secondClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

}
