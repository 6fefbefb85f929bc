/*
 * Keeps the three row variables and a single dirty bit that schedules a binding pass whenever any
 * of them changes or the binding is invalidated. Each setter stores its value, sets the bit under
 * the object's lock and asks for a rebind; executeBindings then just resets the bit to zero.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.quavorio.moment.EnumMoment;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;

/**
 * The binding of layout item_spotify_tap_playlist. The layout binds no expressions, so a pass only
 * clears the pending flags; the variables are kept for the row that sets them.
 */
public class ItemSpotifyTapPlaylistBindingImpl extends SpotifyTapMomentBinding {

    /**
     * Starts with every bit set, so the binding reports pending work even before the constructor's
     * invalidateAll narrows it to bit 1.
     */
    private long mDirtyFlags = -1L;

    public ItemSpotifyTapPlaylistBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ItemSpotifyTapPlaylistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setActivity(MomentActivity activity) {
        this.mActivity = activity;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void setViewModel(MomentViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void setMoment(EnumMoment moment) {
        this.mMoment = moment;
        synchronized (this) {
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

    /**
     * No observable fields are registered, as the constructor passes a localFieldCount of 0, so
     * none can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
