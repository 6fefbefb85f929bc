/*
 * Binds the Google Cast streaming layout to a GoogleCastView. setViewModel raises bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings reads the error code and cast-enabled state once per
 * pass and passes them, with the view model itself, to BindingAdapters for the button text,
 * subtitle, link and link visibility. The one click listener is attached only on a full invalidate
 * and calls showLoading on the view model held at click time.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import com.quavorio.BindingAdapters;
import com.quavorio.streaming.google.GoogleCastView;
import com.galsaza.view.component.ComponentButton;
import app.ids.ResourceIds;

public class GoogleStreamingBinding2 extends GoogleStreamingBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(ResourceIds.googleHeaderText, 4);
    }

    // views
    private final View.OnClickListener clickListener;
    // Stateful
    private long dirtyFlags = -1L;

    public GoogleStreamingBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private GoogleStreamingBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself, passed as the button row, so no separate root field is kept;
        // slot 4 is the id-mapped header.
        super(bindingComponent, root, 0
                , (ComponentButton) bindings[3]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.primaryButton.setTag(null);
        this.buttonRow.setTag(null);
        this.subtitleView.setTag(null);
        this.descriptionView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(GoogleCastView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Only one listener exists, so sourceId is not checked.
        GoogleCastView vm = this.viewModel;
        if (vm != null) {
            vm.showLoading();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GoogleCastView vm = viewModel;

        boolean vmIsCastEnabled = false;
        int vmGetErrorCode = 0;

        // Mask 0x3 runs on a new view model or a full invalidate. With a null view model, the
        // error code falls back to 0 and cast enabled to false.
        if ((dirtyFlags & 0x3L) != 0) {

            // read vm.errorCode
            vmGetErrorCode = (vm != null) ? vm.getErrorCode() : 0;
            // read vm.castEnabled
            vmIsCastEnabled = (vm != null) ? vm.isCastEnabled() : false;
        }
        // Attaching the listener depends on nothing in the view model, so it runs only on a full
        // invalidate.
        if ((dirtyFlags & 0x2L) != 0) {
            this.primaryButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapters.setButtonTextRes(this.primaryButton, vmGetErrorCode);
            // These two adapters receive the view model itself, which can be null here.
            BindingAdapters.setGoogleCastText(this.subtitleView, vm);
            BindingAdapters.setGoogleCastLink(this.descriptionView, vm);
            // For a null view model this passes false.
            BindingAdapters.setVisibleIfTrue(this.descriptionView, vmIsCastEnabled);
        }
    }
}
