/*
 * Declares the row's binding variables and leaves each setter to the generated subclass, which
 * also schedules the rebind, while the getters read the protected fields directly. Both inflate
 * overloads go through ViewDataBinding.inflateInternal with the item_spotify_tap_playlist layout;
 * the shorter one supplies the default binding component.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.moment.EnumMoment;
import com.quavorio.moment.MomentActivity;
import com.quavorio.moment.MomentViewModel;

/**
 * The binding of the Spotify Tap moment row (layout item_spotify_tap_playlist): the activity, the
 * view model and the moment that MomentAdapter and SpotifyTapViewHolder set.
 */
public abstract class SpotifyTapMomentBinding extends ViewDataBinding {
    protected MomentActivity mActivity;
    protected MomentViewModel mViewModel;
    protected EnumMoment mMoment;

    /**
     * localFieldCount is the number of observable fields the subclass watches;
     * ItemSpotifyTapPlaylistBindingImpl passes 0.
     */
    protected SpotifyTapMomentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setActivity(MomentActivity activity);

    public MomentActivity getActivity() {
        return mActivity;
    }

    public abstract void setViewModel(MomentViewModel viewModel);

    public MomentViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setMoment(EnumMoment moment);

    public EnumMoment getMoment() {
        return mMoment;
    }

    public static SpotifyTapMomentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SpotifyTapMomentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        // The cast holds only because the binding created for this layout is a subclass of this
        // type, such as ItemSpotifyTapPlaylistBindingImpl.
        return (SpotifyTapMomentBinding) ViewDataBinding.inflateInternal(inflater, app.R.layout.item_spotify_tap_playlist,
                root, attachToRoot, component);
    }
}
