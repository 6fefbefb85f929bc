/*
 * Declares the binding for a stereo channel switch dialog layout: four images, two frames, two
 * linear and two constraint panels, and a title. It carries two references of the dialog type: the
 * dialog variable read by getDialog, and a click handler with its own setter and getter. Instances
 * are created through the static inflate methods with no parent.
 */
package app.databinding;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.ResourceIds2;
import com.quavorio.control.PortableStereoSwitchChannelDialog;

public abstract class StereoChannelDialogBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Read by getDialog. setDialog is abstract, so whether this field is filled depends on the
     * subclass.
     */
    protected PortableStereoSwitchChannelDialog dialog;

    public final ImageView imageFirst;

    public final ImageView imageSecond;

    public final ImageView ivLeftDeviceImage;

    public final ImageView ivRightDeviceImage;

    public final FrameLayout frameFirst;

    public final FrameLayout frameSecond;

    public final LinearLayout linearFirst;

    public final ConstraintLayout rootPanel;

    public final LinearLayout linearSecond;

    public final ConstraintLayout constraintSecond;

    public final TextView titleText;

    protected StereoChannelDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageFirst
        , ImageView imageSecond
        , ImageView ivLeftDeviceImage
        , ImageView ivRightDeviceImage
        , FrameLayout frameFirst
        , FrameLayout frameSecond
        , LinearLayout linearFirst
        , ConstraintLayout rootPanel
        , LinearLayout linearSecond
        , ConstraintLayout constraintSecond
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.ivLeftDeviceImage = ivLeftDeviceImage;
        this.ivRightDeviceImage = ivRightDeviceImage;
        this.frameFirst = frameFirst;
        this.frameSecond = frameSecond;
        this.linearFirst = linearFirst;
        this.rootPanel = rootPanel;
        this.linearSecond = linearSecond;
        this.constraintSecond = constraintSecond;
        this.titleText = titleText;
    }

    /**
     * Held separately from dialog. Setting one does not change the other, so code reading
     * getDialog sees nothing set through setClickHandler.
     */
    protected PortableStereoSwitchChannelDialog mClickHandler;

    public void setClickHandler(PortableStereoSwitchChannelDialog clickHandler) {
        this.mClickHandler = clickHandler;
    }

    public PortableStereoSwitchChannelDialog getClickHandler() {
        return mClickHandler;
    }

    /**
     * Accepts null, so subclasses must cope with the dialog being cleared.
     */
    public abstract void setDialog(@Nullable PortableStereoSwitchChannelDialog dialog);

    @NonNull
    public static StereoChannelDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static StereoChannelDialogBinding inflate(@NonNull LayoutInflater inflater, Object component) {
        return androidx.databinding.ViewDataBinding.inflateInternal(inflater, ResourceIds2.stereo_channel_dialog, null, false, component);
    }

    /**
     * Returns null until the field is assigned.
     */
    public PortableStereoSwitchChannelDialog getDialog() {
        return dialog;
    }
}
