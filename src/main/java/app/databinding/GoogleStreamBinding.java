/*
 * Binds a cast row with two clickable views to a GoogleCastView through ClickHandler callbacks.
 * Listeners are attached once, on the full-rebind pass flagged by bit 2 from invalidateAll.
 * onClick reads mGoogleCast at click time, so setGoogleCast only needs to store the view. Its
 * dirty bit 1 is not tested by executeBindings, and a replaced GoogleCastView takes effect on the
 * next click without reattaching anything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds;

import com.quavorio.streaming.google.GoogleCastView;
import com.galsaza.view.component.ComponentButton;

import app.callback.ClickHandler;

public class GoogleStreamBinding extends ComponentButtonBinding2 implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mCallback37;
    private final View.OnClickListener mCallback38;
    private long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // castDescription has no binding expression, so it is found by id and placed in slot 3
        // rather than found by a tag.
        sparseIntArray.put(ResourceIds.castDescription, 3);
    }

    public GoogleStreamBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private GoogleStreamBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // localFieldCount 0 means this layout observes no LiveData or observable fields.
        super(dataBindingComponent, view, 0, (ComponentButton) objArr[2], (LinearLayout) objArr[0], (TextView) objArr[1], (TextView) objArr[3]);
        this.mDirtyFlags = -1;
        this.button.setTag((Object) null);
        this.layout.setTag((Object) null);
        this.primaryText.setTag((Object) null);
        setRootTag(view);
        // Id 1 calls onRetry and is attached to primaryText. Id 2 calls onEnter and is attached to
        // button.
        this.mCallback37 = new ClickHandler(this, 1);
        this.mCallback38 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered local fields there is never an observed change to report.
        return false;
    }

    @Override
    public void setGoogleCast(GoogleCastView googleCastView) {
        this.mGoogleCast = googleCastView;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final void onClick(int i, View view) {
        if (i == 1) {
            GoogleCastView googleCastView = this.mGoogleCast;
            // A click before setGoogleCast is called does nothing rather than failing.
            if (googleCastView != null) {
                googleCastView.onRetry();
            }
        } else if (i == 2) {
            GoogleCastView googleCastView2 = this.mGoogleCast;
            if (googleCastView2 != null) {
                googleCastView2.onEnter();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only a full rebind reattaches the listeners. After setGoogleCast the flags are 1, and
        // 1&2 is zero, so nothing is touched.
        if ((j & 2) != 0) {
            this.button.setOnClickListener(this.mCallback38);
            this.primaryText.setOnClickListener(this.mCallback37);
        }
    }
}
