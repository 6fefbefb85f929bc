/*
 * Declares the fixed views and four variables of a multichannel row binding: icon, label and arrow
 * views, plus speaker, subwoofer, channel and view-model state. A concrete subclass implements the
 * abstract setters and the binding logic. The getters return the protected fields as they stand,
 * and these are null until something assigns them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.multichannel.MultichannelMarker;
import com.quavorio.multichannel.MultichannelViewModel;
import com.quavorio.multichannel.SelectDeviceDialog;
import com.quavorio.multichannel.SelectDeviceUiModel;

public abstract class MultichannelBinding3 extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    public final ImageView arrow;
    // variables
    protected MultichannelMarker mSpeakerState;
    protected MultichannelViewModel mViewModel;
    protected SelectDeviceUiModel mSubwooferState;
    protected SelectDeviceDialog mChannelState;

    /**
     * The local field count goes to ViewDataBinding, which sizes its change-listener slots from
     * it. The three views arrive already resolved from the inflated layout.
     */
    protected MultichannelBinding3(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView label, ImageView arrow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
        this.arrow = arrow;
    }

    public abstract void setSpeakerState(@Nullable MultichannelMarker speakerState);

    public abstract void setViewModel(@Nullable MultichannelViewModel viewModel);

    public abstract void setSubwooferState(@Nullable SelectDeviceUiModel subwooferState);

    public abstract void setChannelState(@Nullable SelectDeviceDialog channelState);

    public MultichannelMarker getSpeakerState() {
        return mSpeakerState;
    }

    public MultichannelViewModel getViewModel() {
        return mViewModel;
    }

    public SelectDeviceUiModel getSubwooferState() {
        return mSubwooferState;
    }

    public SelectDeviceDialog getChannelState() {
        return mChannelState;
    }
}
