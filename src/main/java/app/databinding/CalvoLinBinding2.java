/*
 * Connects a dialog layout's two click targets to a CalvoLinDialog model. The public constructor
 * maps the layout's views into an array, hands the typed views to CalvoLinBinding and builds two
 * ClickHandler listeners. invalidateAll then sets flag 0x2, and the next executeBindings attaches
 * the listeners. Each click returns through onClick with its handler's source id and goes to
 * whatever model is stored at that moment, so a model set after binding still receives clicks.
 * mDirtyFlags, read and cleared under the binding's own lock, is the state shared between the
 * setters and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.calvolin.CalvoLinDialog;

public class CalvoLinBinding2 extends CalvoLinBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 3 to 8 of the bindings array; slots 0 to 2 (root, imageLeft, button)
     * are the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.party_title_text, 3);
        sViewsWithIds.put(ResourceIds.party_content_layout, 4);
        sViewsWithIds.put(ResourceIds.party_top_image, 5);
        sViewsWithIds.put(ResourceIds.party_top_text, 6);
        sViewsWithIds.put(ResourceIds.party_bottom_image, 7);
        sViewsWithIds.put(ResourceIds.party_bottom_text, 8);
    }

    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener callback1;
    /**
     * callback1 goes on button and callback2 on imageLeft; the source ids they are built with (2
     * and 1) are what onClick switches on.
     */
    private final View.OnClickListener callback2;

    public CalvoLinBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private CalvoLinBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.galsaza.view.component.ComponentButton) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
                );
        this.button.setTag(null);
        this.imageLeft.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        callback1 = new ClickHandler(this, 2);
        callback2 = new ClickHandler(this, 1);
        // Must follow the listener setup, since the rebind it schedules attaches those listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit, including the all-ones start value, with the one flag
                // executeBindings tests before attaching listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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

    // 12 is the id under which the model variable is notified
        public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 12 is accepted; a value that is not a CalvoLinDialog throws ClassCastException,
        // and any other id returns false without touching state.
        boolean variableSet = true;
        if (12 == variableId) {
            setCalvoLinModel((CalvoLinDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before raising flag 0x1. executeBindings ignores 0x1, so the rebind
     * requested here only clears the flag; the new model takes effect when onClick next reads the
     * field. A null model makes later clicks do nothing.
     */
    @Override
    public void setCalvoLinModel(@Nullable CalvoLinDialog CalvoLinModel) {
        this.calvoLinModel = CalvoLinModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation reattaches listeners: after setCalvoLinModel alone the flags
        // are 0x1, 0x1 & 0x2 is 0, and nothing changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(callback1);
            this.imageLeft.setOnClickListener(callback2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId ,View callbackArg_0) {
        // Source 1 comes from imageLeft and source 2 from button; the model is read once into a
        // local, so the null check and the call use the same object.
        switch(sourceId) {
            case 1: {
                // calvoLinModel != null
                boolean calvoLinModelJavaLangObjectNull = false;
                // calvoLinModel
                CalvoLinDialog calvoLinModel = this.calvoLinModel;



                calvoLinModelJavaLangObjectNull = (calvoLinModel) != (null);
                if (calvoLinModelJavaLangObjectNull) {



                    calvoLinModel.onCancelClicked();
                }
                break;
            }
            case 2: {
                // calvoLinModel != null
                boolean calvoLinModelJavaLangObjectNull = false;
                // calvoLinModel
                CalvoLinDialog calvoLinModel = this.calvoLinModel;



                calvoLinModelJavaLangObjectNull = (calvoLinModel) != (null);
                if (calvoLinModelJavaLangObjectNull) {



                    calvoLinModel.dismissDialog();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
