/*
 * Binds a frequency-step dialog layout to a FrequencyDialog presenter and shows the presenter's
 * LiveData text. Three dirty bits drive executeBindings: bit 1 means the LiveData emitted, bit 2
 * means a new presenter was set, and bit 4 means everything is stale. Any of the three makes
 * executeBindings fetch the LiveData again from the presenter, register it in observable slot 0
 * and copy its value into the text view. Only bit 4 attaches the three click listeners. Clicks
 * return through onClick, which calls stepDown, stepUp or closeDialog on the presenter current at
 * click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;


import app.ids.ResourceIds;

import app.callback.ClickListener;

import com.quavorio.portable.radio.FrequencyDialog;
import com.quavorio.radio.LoopScaleView;
import com.galsaza.view.component.ComponentButton;

public class LoopScaleBinding2 extends LoopScaleBinding implements ClickListener.ClickHandler {

    /**
     * No included layouts. Only loopScaleView comes from the id table, in slot 5. Slots 0 to 4
     * come from binding tags.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    private final View.OnClickListener closeClickListener;
    private final View.OnClickListener leftClickListener;
    private final View.OnClickListener rightClickListener;
    private final ConstraintLayout rootLayout;
    /**
     * All bits are set until the constructor's invalidateAll assigns 4.
     */
    private long dirtyFlags = -1;

    static {
        includes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.loopScaleView, 5);
    }

    public LoopScaleBinding2(final DataBindingComponent bindingComponent, final View root) {
        // The array size of 6 covers slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }

    /**
     * Called for observable slot 0. LiveData changes arrive with fieldId 0, and any other fieldId
     * is ignored. Returning true after setting bit 1 tells ViewDataBinding to schedule a rebind,
     * which refreshes the text.
     */
    private boolean onChangeViewModelText(final LiveData<String> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4, clearing bits 1 and 2. Mask 7 still includes bit 4, so the full pass also
            // refreshes the text.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, final Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Slot 0 is the only observable registered, matching the local field count of 1
                // passed to the superclass constructor.
                return onChangeViewModelText((LiveData<String>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final void onClick(int sourceId, final View button) {
        // Id 1 is the imageLeft listener, id 2 the imageRight listener and id 3 the button
        // listener. A null presenter drops the click.
        switch (sourceId) {
            case 1: {
                final FrequencyDialog presenter = this.presenter;
                if (presenter != null) {
                    presenter.stepDown();
                }
                break;
            }
            case 2: {
                final FrequencyDialog presenter2 = this.presenter;
                if (presenter2 != null) {
                    presenter2.stepUp();
                }
                break;
            }
            case 3: {
                final FrequencyDialog presenter3 = this.presenter;
                if (presenter3 != null) {
                    presenter3.closeDialog();
                }
                break;
            }
        }
    }

    @Override
    public void setPresenter(final FrequencyDialog presenter) {
        // The presenter field belongs to the superclass. Bit 2 makes the next pass fetch this
        // presenter's LiveData and move the slot-0 observer to it.
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read outside the lock. A presenter set after the flags were taken is picked up on the
        // pass that its own bit 2 schedules.
        final FrequencyDialog presenter = this.presenter;
        LiveData<String> viewModelText = null;
        String liveDataText;
        // True for any of bits 1, 2 or 4. For example, after setPresenter the flags are 2: the
        // text is re-read and set, but the listeners are not touched.
        if ((flags & 7) != 0L) {
            if (presenter != null) {
                viewModelText = presenter.getFrequencyText();
            }
            // Passing null when there is no presenter or no LiveData stops the binding observing
            // whatever LiveData it observed before.
            this.updateLiveDataRegistration(0, viewModelText);
            // The LiveData's current value is read directly, so the text can be null before the
            // first emission.
            liveDataText = (viewModelText != null) ? viewModelText.getValue() : null;
        } else {
            // Only reached when none of the three bits is set. In that case the setText branch
            // below is skipped too.
            liveDataText = null;
        }
        // Bit 4 is set only by invalidateAll, so the listeners are attached once per full
        // invalidation.
        if ((flags & 4) != 0L) {
            this.button.setOnClickListener(closeClickListener);
            this.imageLeft.setOnClickListener(leftClickListener);
            this.imageRight.setOnClickListener(rightClickListener);
        }
        if ((flags & 7L) != 0L) {
            // Called with null when there is no presenter or no value yet.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, liveDataText);
        }
    }

    private LoopScaleBinding2(final DataBindingComponent bindingComponent, final View root,
                             final Object[] bindings) {
        // The third argument is 1, the count of observable local fields. The superclass gets slots
        // 4, 1, 3, 5 and 2 in its own parameter order.
        super(bindingComponent, root, 1, (ComponentButton) bindings[4], (ImageView) bindings[1],
                (ImageView) bindings[3], (LoopScaleView) bindings[5], (TextView) bindings[2]);
        this.button.setTag(null);
        this.imageLeft.setTag(null);
        this.imageRight.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Ids must match onClick: 2 calls stepUp, 3 calls closeDialog and 1 calls stepDown.
        this.rightClickListener = new ClickListener(this, 2);
        this.closeClickListener = new ClickListener(this, 3);
        this.leftClickListener = new ClickListener(this, 1);
        // Sets flag 4 and requests the first pass, which attaches the listeners and reads whatever
        // text is available.
        invalidateAll();
    }
}
