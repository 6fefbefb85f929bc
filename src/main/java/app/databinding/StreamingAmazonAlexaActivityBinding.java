/*
 * A concrete binding that maps 22 tagged views, passes 21 of them up to AmazonAlexaBinding, clears
 * every binding tag and invalidates. setActivity stores the activity and schedules a rebind. No
 * expressions are bound, so executeBindings only clears the dirty flag that setActivity and
 * invalidateAll set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.ids.ResourceIds2;
import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.streaming.amazon.AmazonAlexaActivity;

/**
 * The binding of layout activity_streaming_amazon_alexa: its views are found by tag (binding_1 to binding_21) and handed to
 * AmazonAlexaBinding; the variables are kept for the screen that sets them.
 */
public class StreamingAmazonAlexaActivityBinding extends AmazonAlexaBinding {

    /**
     * At -1 every bit is set, so the binding is pending until the first executeBindings sets the
     * flags to zero.
     */
    private long mDirtyFlags = -1L;

    public StreamingAmazonAlexaActivityBinding(DataBindingComponent bindingComponent, View root) {
        // 22 slots are requested: index 0 is the root FrameLayout, and indexes 1 to 21 are the
        // views handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, null, null));
    }

    private StreamingAmazonAlexaActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the type at that slot and the superclass parameter order; for
        // example, bindings[3] must be the LottieAnimationView, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[1], (ImageView) bindings[2], (LottieAnimationView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[6], (LinearLayout) bindings[7], (LinearLayout) bindings[8], (ConstraintLayout) bindings[9], (ScrollView) bindings[10], (TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[13], (TextView) bindings[14], (TextView) bindings[15], (TextView) bindings[16], (TextView) bindings[17], (TextView) bindings[18], (TextView) bindings[19], (TextView) bindings[20], (FrameLayout) bindings[21]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // With the views already resolved, each binding tag is cleared, leaving the tag free for
        // other use.
        this.titleView.setTag(null);
        this.backImage.setTag(null);
        this.lottieView.setTag(null);
        this.wifiImage.setTag(null);
        this.speakerImage.setTag(null);
        this.alexaImage.setTag(null);
        this.layoutTop.setTag(null);
        this.layoutBottom.setTag(null);
        this.rootLayout.setTag(null);
        this.scrollView.setTag(null);
        this.textFirst.setTag(null);
        this.textSecond.setTag(null);
        this.textThird.setTag(null);
        this.textFourth.setTag(null);
        this.textFifth.setTag(null);
        this.textSixth.setTag(null);
        this.textSeventh.setTag(null);
        this.textEighth.setTag(null);
        this.textNinth.setTag(null);
        this.textTenth.setTag(null);
        this.frameContainer.setTag(null);
        // Tags the root with this binding so that DataBindingUtil can find the binding again from
        // the view.
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, so a first binding pass is scheduled right
        // after construction.
        invalidateAll();
    }

    @Override
    public void setActivity(AmazonAlexaActivity Activity) {
        // The field is written before the flag is set, so the rebind that follows sees the new
        // activity.
        this.activity = Activity;
        synchronized (this) {
            // Bit 1 is the only flag in use; OR-ing it in keeps any bits already set.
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
        // No observable fields were registered (the local field count is 0), so this never
        // triggers a rebind.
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
