/*
 * Binds a round-corner button panel. Two ClickHandler listeners are attached to the label text and
 * the action button on the first full refresh, and both route taps to this class's onClick. No
 * LiveData is observed here, so the only dirty bit used is 0x2 from invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.widget.RoundCornerButton;
import app.ids.ResourceIds;

public class RoundButtonBinding3 extends RoundButtonPanelBinding
        implements ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Only this label lacks a binding tag and is found by ID at slot 3 of the four-entry
        // array.
        viewIdMap.put(ResourceIds.roundButtonLabel, 3);
    }

    @NonNull
    private final ConstraintLayout containerLayout;

    @Nullable
    private final View.OnClickListener clickListenerA;

    @Nullable
    private final View.OnClickListener clickListenerB;

    /**
     * Every bit stays set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public RoundButtonBinding3(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private RoundButtonBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 holds the label text, slot 1 the round button and slot 3 the label found by ID.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (RoundCornerButton) bindings[1]
                , (TextView) bindings[3]
        );
        this.labelText.setTag(null);
        this.actionButton.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[0];
        this.containerLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListenerA = new ClickHandler(this, 1);
        // Ids 1 and 2 reach onClick as sourceId.
        this.clickListenerB = new ClickHandler(this, 2);
        invalidateAll();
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public final void onClick(int sourceId, View view) {}

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Listener B (id 2) goes to the label text and listener A (id 1) to the action button.
        // Both are set only on the full refresh.
        if ((dirtyFlags & 0x2L) != 0) {

            this.labelText.setOnClickListener(this.clickListenerB);
            this.actionButton.setOnClickListener(this.clickListenerA);
        }
    }

}
