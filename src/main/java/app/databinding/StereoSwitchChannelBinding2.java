/*
 * Declares the binding type for the stereo channel dialog layout: a subclass constructor passes in
 * eleven views from that layout, kept in public final fields, and the StereoSwitchChannelDialog
 * variable is stored for the subclass's setDialog to fill and getDialog to read. Callers get an
 * instance through inflate, which builds the layout without a parent and without attaching it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quavorio.control.StereoSwitchChannelDialog;
import res.Layouts;

public abstract class StereoSwitchChannelBinding2 extends ViewDataBinding {

    public final ImageView channelLeftIcon;
    public final ImageView channelRightIcon;
    public final ImageView channelCenterIcon;
    public final ImageView channelSwapIcon;
    public final FrameLayout leftFrame;
    public final FrameLayout rightFrame;
    public final LinearLayout topLayout;
    public final ConstraintLayout leftPanel;
    public final LinearLayout bottomLayout;
    public final ConstraintLayout rightPanel;
    public final TextView titleView;
    protected StereoSwitchChannelDialog dialog;

    protected StereoSwitchChannelBinding2(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView channelLeftIcon
            , ImageView channelRightIcon
            , ImageView channelCenterIcon
            , ImageView channelSwapIcon
            , FrameLayout leftFrame
            , FrameLayout rightFrame
            , LinearLayout topLayout
            , ConstraintLayout leftPanel
            , LinearLayout bottomLayout
            , ConstraintLayout rightPanel
            , TextView titleView
    ) {
        // _localFieldCount is how many observables the subclass will register; the base class
        // sizes its observer slots from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.channelLeftIcon = channelLeftIcon;
        this.channelRightIcon = channelRightIcon;
        this.channelCenterIcon = channelCenterIcon;
        this.channelSwapIcon = channelSwapIcon;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.topLayout = topLayout;
        this.leftPanel = leftPanel;
        this.bottomLayout = bottomLayout;
        this.rightPanel = rightPanel;
        this.titleView = titleView;
    }

    public abstract void setDialog(StereoSwitchChannelDialog Dialog);

    public static StereoSwitchChannelBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StereoSwitchChannelBinding2 inflate(LayoutInflater inflater, Object bindingComponent) {
        // The parent is null and attachToParent is false, so the returned root is not added to any
        // view and gets no layout parameters from a parent; the caller must add it itself.
        return ((StereoSwitchChannelBinding2) (ViewDataBinding.<ViewDataBinding>inflateInternal(inflater, Layouts.stereoSwitchChannelDialog, null, false, bindingComponent)));
    }

    /**
     * Returns the dialog last stored in the protected field, or null until a subclass has stored
     * one.
     */
    public StereoSwitchChannelDialog getDialog() {
        return dialog;
    }
}
