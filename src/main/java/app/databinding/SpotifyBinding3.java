/*
 * Binds a consent layout with a connect button and an icon image, and forwards their clicks to a
 * TapConsentDialog held as the view model. Clicking the button (ClickHandler id 2) calls confirm
 * and clicking the icon (id 1) calls cancel; with no model set, both do nothing. invalidateAll
 * sets the single bit executeBindings checks, so the listeners are attached on the first pass
 * after construction. Bit 0x1 from setViewModel only goes with a property notification and a
 * rebind request.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickHandler;
import app.ids.ResourceIds;
import com.quavorio.streaming.spotify.TapConsentDialog;
import com.galsaza.view.component.ComponentButton;

public class SpotifyBinding3 extends SpotifyBinding2 implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray SPARSE_VIEW_IDS;
    private final LinearLayout mRoot;
    private final View.OnClickListener mPlayClickListener;
    private final View.OnClickListener mSkipClickListener;
    private long mDirtyFlags;

    public SpotifyBinding3(final DataBindingComponent component, final View view) {
        // Four slots: the root at 0, the icon at 1, the button at 2, and the description text
        // found through SPARSE_VIEW_IDS at 3.
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, SpotifyBinding3.INCLUDES, SpotifyBinding3.SPARSE_VIEW_IDS));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final void onClick(final int n, final View view) {
        // Any id other than 1 or 2 returns without acting.
        if (n != 1) {
            if (n != 2) {
                return;
            }
            // The model is read at click time, so a model set after the listeners were attached is
            // still used.
            final TapConsentDialog dialog = super.viewModel;
            if (dialog != null) {
                dialog.confirm();
            }
        }
        else {
            final TapConsentDialog dialog2 = super.viewModel;
            if (dialog2 != null) {
                dialog2.cancel();
            }
        }
    }

    @Override
    public void setViewModel(final TapConsentDialog dialog) {
        super.viewModel = dialog;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }

        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // Clearing under the lock means a setter that runs during this pass leaves its bit for
            // the next pass.
            this.mDirtyFlags = 0L;
        }
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            super.buttonConnect.setOnClickListener(this.mPlayClickListener);
            super.iconImage.setOnClickListener(this.mSkipClickListener);
        }
    }

    static {
        (SPARSE_VIEW_IDS = new SparseIntArray()).put(ResourceIds.descriptionText, 3);
    }

    private SpotifyBinding3(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (ComponentButton)array[2], (ImageView)array[1], (TextView)array[3]);
        this.mDirtyFlags = -1L;
        super.buttonConnect.setTag(null);
        super.iconImage.setTag(null);
        (this.mRoot=(LinearLayout)array[0]).setTag(null);
        this.setRootTag(view);
        // The play listener has id 2 and the skip listener id 1; onClick dispatches on these ids,
        // so swapping them would swap confirm and cancel.
        this.mPlayClickListener = new ClickHandler(this, 2);
        this.mSkipClickListener = new ClickHandler(this, 1);
        this.invalidateAll();
    }
}
