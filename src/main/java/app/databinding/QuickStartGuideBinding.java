/*
 * Wires the quick start guide layout so that a tap on its image view calls goBackOrFinish on the
 * current activity. The constructor maps six views into a slot array, passes the typed slots to
 * the QuickStartGuideWebBinding base, creates a ClickHandler with id 1, then calls invalidateAll,
 * which sets bit 0x2 and requests a rebind. executeBindings attaches the listener whenever 0x2 is
 * set. setActivity stores the activity and sets bit 0x1, which triggers a rebind that changes no
 * view; the activity is read only when a click arrives.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.R;
import app.callback.ClickHandler;

import com.galsaza.view.pagesdevcenter.devicesetting.QuickStartGuideWebActivity;

public class QuickStartGuideBinding extends QuickStartGuideWebBinding implements app.callback.ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views with no bindings to their slots: viewPDF 2, messageText 3, progressBar 4,
     * contentWebView 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.viewPDF, 2);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.messageText, 3);
        sViewsWithIds.put(R.id.contentWebView, 5);
    }

    // views
    private final ConstraintLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback1;
    // State
    private long mDirtyFlags = -1L;

    public QuickStartGuideBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots, indexed 0 to 5; slot 0 is the root layout and slot 1 the clickable image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private QuickStartGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ImageView) bindings[1], (ConstraintLayout) bindings[2],
                (ProgressBar) bindings[4], (TextView) bindings[3],
                (WebView) bindings[5]);
        // Clears the tags that marked these views for mapping, now that they are held in fields.
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.callback.ClickHandler(this, 1);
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
            // Assigns rather than ORs, so only bit 0x2 is left; that bit alone drives
            // executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setActivity(QuickStartGuideWebActivity Activity) {
        this.activity = Activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 1 is the property id reported to listeners of this binding.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and cleared under the lock, so changes made while binding runs set
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.imageView.setOnClickListener(mCallback1);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // activity
        QuickStartGuideWebActivity Activity = this.activity;
        // Activity != null
        boolean ActivityJavaLangObjectNull = false;
        // Activity != null
        ActivityJavaLangObjectNull = (Activity) != (null);
        if (ActivityJavaLangObjectNull) {

            // A click before setActivity, or with a null activity, does nothing; sourceId is not
            // checked.
            Activity.goBackOrFinish();
        }
    }
}
