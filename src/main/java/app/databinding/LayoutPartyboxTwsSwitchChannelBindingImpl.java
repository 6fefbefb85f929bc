/*
 * Wraps the switch-channel layout for data binding. The constructor collects eleven views through
 * mapBindings, passes slots 1 to 10 to CalvoLinTwsBinding15, clears their tags and schedules a
 * first pass. setActivity and invalidateAll mark bit 1 dirty and request a rebind. executeBindings
 * then only resets the flags, so hasPendingBindings reads false until the next change. The
 * local-field count of 0 means no observable is watched, which is why onFieldChange always
 * declines.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.galsaza.view.component.ComponentButton;
import com.quavorio.calvolin.CalvoLinTwsActivity;

/**
 * The binding of layout layout_calvolin_tws_switch_channel: its views are found by tag (binding_1 to binding_10) and handed to
 * CalvoLinTwsBinding15; the variables are kept for the screen that sets them.
 */
public class LayoutPartyboxTwsSwitchChannelBindingImpl extends CalvoLinTwsBinding15 {

    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll narrows it to
     * bit 1.
     */
    private long mDirtyFlags = -1L;

    public LayoutPartyboxTwsSwitchChannelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: 0 is the root FrameLayout and 1 to 10 are the views handed to the
        // superclass. Neither included layouts nor id-only views are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, null));
    }

    private LayoutPartyboxTwsSwitchChannelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Guideline) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[6], (ConstraintLayout) bindings[7], (ComponentButton) bindings[8], (TextView) bindings[9], (TextView) bindings[10]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // Clearing each tag removes the marker mapBindings used to locate the view.
        this.guideline.setTag(null);
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.firstLayout.setTag(null);
        this.secondLayout.setTag(null);
        this.thirdLayout.setTag(null);
        this.fourthLayout.setTag(null);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setActivity(CalvoLinTwsActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Set under the same lock that executeBindings uses to read and reset the flags, so a
            // change cannot be lost between that read and reset.
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields no slot is ever registered, so there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The layout binds no expressions: a pass only clears the pending flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
