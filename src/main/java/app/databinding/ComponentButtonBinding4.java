/*
 * Binds a two-button prompt layout to a PromptDialog presenter. mapBindings fills a four-slot
 * array from tagged views plus one id-mapped text view, and the private constructor hands those
 * views to ComponentButtonTextBinding. It then creates two ClickListener objects with ids 1 and 2
 * and calls invalidateAll. A dirty-flag word decides what executeBindings does: bit 2 means
 * everything is stale, and only then are the click listeners attached. Clicks come back through
 * onClick, which reads the presenter at click time, so changing the presenter later needs no
 * rewiring.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.ids.ResourceIds;

import app.callback.ClickListener;

import com.quavorio.product.setting.PromptDialog;
import com.galsaza.view.component.ComponentButton;

public class ComponentButtonBinding4 extends ComponentButtonTextBinding implements ClickListener.ClickHandler {

    /**
     * No included layouts. The SparseIntArray gives promptText slot 3 in the bindings array. Slots
     * 0 to 2 are found through the layout's binding tags.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    private final View.OnClickListener cancelClickListener;
    private final View.OnClickListener confirmClickListener;
    private final ConstraintLayout rootLayout;
    private final ComponentButton actionButton;
    /**
     * Starts as -1 (every bit set), so hasPendingBindings is true from construction until the
     * first executeBindings clears the word.
     */
    private long dirtyFlags = -1;

    static {
        includes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.promptText, 3);
    }

    public ComponentButtonBinding4(final DataBindingComponent bindingComponent, final View root) {
        // The 4 is the size of the bindings array. It must exceed the highest slot used, which is
        // 3 here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked because setters, invalidateAll and executeBindings can be called from different
        // threads.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 2 outright rather than OR-ing it in, so any pending presenter bit 1 is
            // dropped. Bit 2 is the only bit executeBindings tests.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, final Object object, int fieldId) {
        // The binding registers no observable fields, so no field change ever leads to a rebind.
        return false;
    }

    @Override
    public final void onClick(int sourceId, final View button) {
        // sourceId is the id given to ClickListener in the constructor. Id 1 is the listener
        // attached to button, and id 2 is the one attached to actionButton. Any other id is
        // ignored.
        switch (sourceId) {
            case 1: {
                // The presenter is copied to a local before the null check. With no presenter set,
                // the click is dropped.
                final PromptDialog presenter = this.presenter;
                if (presenter != null) {
                    presenter.onNegativeClick();
                }
                break;
            }
            case 2: {
                final PromptDialog presenterInstanceDefault = this.presenter;
                if (presenterInstanceDefault != null) {
                    presenterInstanceDefault.onPositiveClick();
                }
                break;
            }
        }
    }

    @Override
    public void setPresenter(final PromptDialog presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // executeBindings never tests bit 1. This only makes hasPendingBindings report true
            // until the scheduled rebind runs, and that rebind changes nothing.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Takes a snapshot and clears the flags under the lock. A change made during the
            // binding pass sets fresh bits and is handled on the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // True only after invalidateAll, so the listeners are attached once per full invalidation,
        // not on each presenter change.
        if ((flags & 2L) != 0L) {
            this.button.setOnClickListener(this.confirmClickListener);
            this.actionButton.setOnClickListener(this.cancelClickListener);
        }
    }

    private ComponentButtonBinding4(final DataBindingComponent bindingComponent, final View root,
                                   final Object[] bindings) {
        // The superclass receives slot 1 as its button and slot 3 as the prompt text. Slot 0 is
        // the root layout and slot 2 is actionButton, both kept here.
        super(bindingComponent, root, 0, (ComponentButton) bindings[1], (TextView) bindings[3]);
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.button.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton = (ComponentButton) bindings[2];
        this.actionButton.setTag(null);
        // The root passed here is the constructor's View parameter. Tagging it lets
        // DataBindingUtil find this binding from the view later.
        setRootTag(root);
        // These ids must match the cases in onClick. This one (id 2) ends up on actionButton and
        // calls onPositiveClick, and the next one (id 1) ends up on button and calls
        // onNegativeClick.
        this.cancelClickListener = new ClickListener(this, 2);
        this.confirmClickListener = new ClickListener(this, 1);
        // Sets flag 2 and requests a rebind, so the first binding pass attaches both listeners.
        invalidateAll();
    }
}
