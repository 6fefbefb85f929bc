/*
 * Holds eleven views of the V5 stereo switch-channel layout and one bindable dialog variable. The
 * views are two pairs of left and right images, two frames, two rows, two constraint layouts and a
 * title. inflate builds the layout through ViewDataBinding without a parent and casts it to this
 * type. getDialog returns mDialog, which this class never assigns, so it stays null until subclass
 * code sets it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.quavorio.ota.v5.V5StereoSwitchChannelDialog;

public abstract class V5StereoSwitchChannelBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final ImageView ivLeftDeviceImage;

    @NonNull
    public final ImageView ivRightDeviceImage;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout rightFrame;

    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final ConstraintLayout topLayout;

    @NonNull
    public final LinearLayout bottomRow;

    @NonNull
    public final ConstraintLayout bottomLayout;

    @NonNull
    public final TextView titleText;

    @Bindable
    protected V5StereoSwitchChannelDialog mDialog;

    /**
     * Four ImageView and two FrameLayout parameters share types. Swapping arguments compiles but
     * binds the wrong view, so the call order must follow this list.
     */
    protected V5StereoSwitchChannelBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView leftImage, ImageView rightImage,
            ImageView ivLeftDeviceImage, ImageView ivRightDeviceImage, FrameLayout leftFrame,
            FrameLayout rightFrame, LinearLayout rowLayout, ConstraintLayout topLayout,
            LinearLayout bottomRow, ConstraintLayout bottomLayout, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.ivLeftDeviceImage = ivLeftDeviceImage;
        this.ivRightDeviceImage = ivRightDeviceImage;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.rowLayout = rowLayout;
        this.topLayout = topLayout;
        this.bottomRow = bottomRow;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
    }

    /**
     * Delegates with DataBindingUtil's default component.
     */
    @NonNull
    public static V5StereoSwitchChannelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static V5StereoSwitchChannelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent and attach set to false, the view is left unattached for the caller
        // to add. The cast throws ClassCastException if this layout does not yield a
        // V5StereoSwitchChannelBinding.
        return (V5StereoSwitchChannelBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.v5StereoSwitchChannelLayout, null, false, component);
    }

    /**
     * Abstract here. Only the subclass implementation decides how the dialog reaches mDialog and
     * the views.
     */
    public abstract void setDialog(@Nullable V5StereoSwitchChannelDialog Dialog);

    public V5StereoSwitchChannelDialog getDialog() {
        return mDialog;
    }
}
