/*
 * Concrete data binding for a guideline layout with no variables. The constructor maps the root
 * and six views by id into a seven-slot array and passes them to GuidelineButtonBinding in the
 * order that class expects. Its rebind cycle only clears pendingFlags, since there is nothing to
 * bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.galsaza.view.component.ComponentButton;

public class GuidelineBinding extends GuidelineButtonBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ResourceIds.guideline_divider, 1);
        sViewsWithIds.put(ResourceIds.guideline_content, 2);
        sViewsWithIds.put(ResourceIds.message_text, 3);
        sViewsWithIds.put(ResourceIds.content_text, 4);
        sViewsWithIds.put(ResourceIds.guideline_button, 5);
        // The numbers are positions in the mapBindings array; the constructor reads slots 5, 6, 2,
        // 4, 3 and 1 in that order, so changing a number here means changing the matching cast and
        // argument position there.
        sViewsWithIds.put(ResourceIds.guideline, 6);
    }

    private final ConstraintLayout rootLayout;

    private long pendingFlags = -1L;

    public GuidelineBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, sIncludes, sViewsWithIds));
    }

    private GuidelineBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (ComponentButton) bindings[5], (Guideline) bindings[6], (ConstraintLayout) bindings[2], (TextView) bindings[4], (TextView) bindings[3], (View) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because no variable can change; it only keeps hasPendingBindings
            // true until executeBindings runs.
            pendingFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing is the whole pass; without it, hasPendingBindings would keep returning true
            // after the first frame.
            pendingFlags = 0L;
        }
    }
}
