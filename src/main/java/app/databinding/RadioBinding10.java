/*
 * Binds two buttons of a preset dialog layout to a PresetDialog object. ClickHandler instances
 * made in the private constructor report ids back to onClick, which calls onConfirmClick or
 * onCancelClick on the dialog set at click time and does nothing when none is set. executeBindings
 * only attaches the listeners, on the first pass and after invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.radio.PresetDialog;

public class RadioBinding10 extends RadioListBinding2 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * titleText and presetList take slots 3 and 4 of the five-slot array built by mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.titleText, 3);
        sViewsWithIds.put(ResourceIds.presetList, 4);
    }

    // 0x1: viewModel, 0x2: click listeners
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final View.OnClickListener firstListener;
    private final View.OnClickListener secondListener;

    public RadioBinding10(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void onClick(int viewId, View view) {
        // Each case copies viewModel to a local before the null check, so the check and the call
        // see the same object.
        switch (viewId) {
            case 1:
                PresetDialog viewModel1 = viewModel;
                if (viewModel1 != null) {
                    viewModel1.onConfirmClick();
                }
                break;
            case 2:
                PresetDialog viewModel2 = viewModel;
                if (viewModel2 != null) {
                    viewModel2.onCancelClick();
                }
                break;
        }
    }

    @Override
    public void setViewModel(PresetDialog viewModel) {
        // Bit 0x1 is not tested in executeBindings, so no view changes here. The new dialog takes
        // effect because onClick reads the field on every click.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Bit 0x2 is set only by the initial -1 and by invalidateAll, so listeners are not
        // reattached when the view model changes.
        if ((dirtyFlags & 0x2L) != 0) {
            this.firstButton.setOnClickListener(firstListener);
            this.secondButton.setOnClickListener(secondListener);
        }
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
            // Assigns 0x2 rather than ORing, which drops a pending 0x1 that no view depends on.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private RadioBinding10(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to firstButton and slot 1 to secondButton. Slot 0 is the root LinearLayout kept
        // below.
        super(bindingComponent, root, 0, (com.galsaza.view.component.ComponentButton) bindings[2], (com.galsaza
                .view.component.ComponentButton) bindings[1], (androidx.recyclerview.widget.RecyclerView)
                bindings[4], (android.widget.TextView) bindings[3]);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        firstListener = new ClickHandler(this, 2);
        // firstListener carries id 2, so firstButton cancels. secondListener carries id 1, so
        // secondButton confirms.
        secondListener = new ClickHandler(this, 1);
        // Must follow the listener assignments, because the 0x2 pass it schedules attaches them.
        invalidateAll();
    }

}
