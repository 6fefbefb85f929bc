/*
 * Binds a web page screen whose image view acts as a back control. Its one ClickListener is
 * attached on the first binding pass and, when clicked, asks the current activity to go back or
 * finish. No LiveData is observed, and setActivity only records the activity, which onClick reads
 * at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;

import com.quavorio.webview.ExternalWebActivity;

public class WebViewBinding3 extends ExternalWebBinding  implements ClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback13;
    /**
     * Bit 0x1 marks a new activity and 0x2 a full rebind; -1 marks everything until the
     * constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(app.ids.ResourceIds.title_bar, 2);
        sViewsWithIds.put(app.ids.ResourceIds.title_text, 3);
        sViewsWithIds.put(app.ids.ResourceIds.progress_bar, 4);
        sViewsWithIds.put(app.ids.ResourceIds.web_view, 5);
    }

    public WebViewBinding3(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 and 1 for tagged views, and 2 to 5 for the title bar, title text, progress
        // bar and web view found by ID.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private WebViewBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no LiveData slots, matching onFieldChange, which never requests a rebind.
        super(bindingComponent, root, 0
                              , (ImageView) bindings[1]
                              , (ConstraintLayout) bindings[2]
                              , (ProgressBar) bindings[4]
                              , (TextView) bindings[3]
                              , (WebView) bindings[5]
                              );
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        this.mCallback13 = new ClickListener(this, 1);
        // Starts the first pass so that the click listener gets attached.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setActivity(@Nullable ExternalWebActivity activity) {
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind sets the listener; a new activity marks 0x1, which leaves the views
        // untouched, since the listener already reads this.activity when clicked.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imageView.setOnClickListener(mCallback13);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        boolean activityJavaLangObjectNull = false;
        ExternalWebActivity activity = this.activity;

        // sourceId is ignored because only one listener, with ID 1, is ever created; with no
        // activity the click is dropped.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {

            activity.goBackOrFinish();
        }
    }
}
