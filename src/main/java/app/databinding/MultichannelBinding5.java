package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.quavorio.hkone.MultiChannelSpeakerView;
import com.quavorio.multichannel.ItemClickListener;
import com.quavorio.multichannel.MultichannelTypeUIModel;
import com.quavorio.multichannel.MultichannelViewModel;

/**
 * Holds the speaker row's views and its three layout variables. A concrete subclass implements the
 * setters and the binding logic.
 */
public abstract class MultichannelBinding5 extends ViewDataBinding {

    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final MultiChannelSpeakerView speakerView;
    public final TextView titleText;
    public final TextView subtitleText;
    protected MultichannelTypeUIModel speakerInfo;
    protected ItemClickListener deviceItem;
    public final LinearLayout channelLayout;
    public final LinearLayout actionLayout;
    protected MultichannelViewModel viewModel;

    /**
     * Views are passed positionally, so a subclass must supply them in this parameter order, which
     * differs from the field order.
     */
    protected MultichannelBinding5(
            Object bindingComponent, View root, int localFieldCount
            , LinearLayout channelLayout
            , LinearLayout actionLayout
            , ImageView leftIcon
            , ImageView rightIcon
            , MultiChannelSpeakerView speakerView
            , TextView titleText
            , TextView subtitleText
    ) {
        // localFieldCount is the number of observable slots the subclass may register.
        super(bindingComponent, root, localFieldCount);
        this.channelLayout = channelLayout;
        this.actionLayout = actionLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.speakerView = speakerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setSpeakerInfo(MultichannelTypeUIModel SpeakerInfo);

    public abstract void setDeviceItem(ItemClickListener DeviceItem);

    public abstract void setViewModel(MultichannelViewModel ViewModel);
}
