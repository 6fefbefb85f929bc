/*
 * Binds a two-button voice-assistant prompt to an ActionDialog view model. The constructor
 * collects four views through mapBindings, hands the buttons and prompt text to
 * VoiceAssistantBinding, builds two ClickHandler listeners and forces a first rebind.
 * executeBindings attaches those listeners, and onClick routes each click by source id to the
 * current view model. A mDirtyFlags word, guarded by synchronized(this), records what changed
 * between passes.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;
import app.callback.ClickHandler;
import com.quavorio.va.ActionDialog;
import com.galsaza.view.component.ComponentButton;

public class ButtonPairBinding extends VoiceAssistantBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps the prompt text's view id to slot 3 of the bindings array. Slots 0 to 2 (the root
        // and the two buttons) are filled by mapBindings from their binding tags, which the
        // constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.va_prompt_text, 3);
    }

    private final ConstraintLayout rootLayout;
    private final View.OnClickListener secondClickListener;
    private final View.OnClickListener firstClickListener;
    /**
     * Bit 0x1 marks a view-model change and bit 0x2 a full rebind; executeBindings acts only on
     * 0x2.
     */
    private long mDirtyFlags;

    public ButtonPairBinding(final DataBindingComponent bindingComponent, final View root) {
        // 4 is the size of the bindings array, one slot for each index 0 to 3 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ButtonPairBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Local field count 0 means no observable is registered, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0, (ComponentButton) bindings[2], (ComponentButton) bindings[1], (TextView) bindings[3]);
        // All bits are set while constructing; invalidateAll at the end replaces this with 2.
        this.mDirtyFlags = -1L;
        confirmButton.setTag((Object) null);
        skipButton.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // Source id 2 calls skip() and is attached to confirmButton. Source id 1 calls confirm() and is
        // attached to skipButton.
        this.secondClickListener = new ClickHandler(this, 2);
        // Both listeners exist before invalidateAll, so the first executeBindings has something to
        // attach.
        this.firstClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, so a pending view-model bit is dropped; 0x2 alone still
            // makes executeBindings attach both listeners.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        ActionDialog viewModel = null;
        dispatch:
        {
            // With no view model, either case does nothing: the labelled break and the plain break
            // both leave the block. Any other source id is ignored.
            switch (sourceId) {
                case 1:
                    viewModel = this.mViewModel;
                    if (viewModel != null) {
                        viewModel.confirm();
                        break;
                    }
                    break dispatch;
                case 2:
                    viewModel = this.mViewModel;
                    if (viewModel != null) {
                        viewModel.skip();
                    }
                    break;
            }
        }
    }

    @Override
    public void setViewModel(final ActionDialog viewModel) {
        // onClick reads this field at click time, so no listener has to be re-attached when it
        // changes.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Announces property id 12 to observers of this binding before scheduling the rebind.
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Flags are copied and reset under the lock, so a change made during this pass marks
            // the binding dirty again for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Only a full rebind attaches listeners; a pass caused only by setViewModel (bit 0x1)
        // touches no views.
        if ((dirtyFlags & 0x2L) != 0x0L) {
            this.confirmButton.setOnClickListener(this.secondClickListener);
            this.skipButton.setOnClickListener(this.firstClickListener);
        }
    }
}
