/*
 * Declares thirteen fixed frame layouts and one activity variable for a remote-controller screen
 * binding. A subclass implements the abstract activity setter and the binding logic. The getter
 * returns the protected field as it stands, null until assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quavorio.control.controller.RemoteControllerActivity;

public abstract class RemoteControllerBinding4 extends ViewDataBinding {

    // variables
    protected RemoteControllerActivity mActivity;
    @NonNull
    public final FrameLayout frameFirst;
    @NonNull
    public final FrameLayout frameSecond;
    @NonNull
    public final FrameLayout frameThird;
    @NonNull
    public final FrameLayout frameFourth;
    @NonNull
    public final FrameLayout frameFifth;
    @NonNull
    public final FrameLayout frameSixth;
    @NonNull
    public final FrameLayout frameSeventh;
    @NonNull
    public final FrameLayout frameEighth;
    @NonNull
    public final FrameLayout frameNinth;
    @NonNull
    public final FrameLayout frameTenth;
    @NonNull
    public final FrameLayout frameEleventh;
    @NonNull
    public final FrameLayout frameTwelfth;
    @NonNull
    public final FrameLayout frameThirteenth;

    /**
     * Assigns each frame argument to the field of the same ordinal, in argument order, so callers
     * must pass the frames first through thirteenth. The local field count goes to
     * ViewDataBinding, which sizes its listener slots from it.
     */
    protected RemoteControllerBinding4(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameFirst, FrameLayout frameSecond, FrameLayout frameThird, FrameLayout frameFourth, FrameLayout frameFifth, FrameLayout frameSixth, FrameLayout frameSeventh, FrameLayout frameEighth, FrameLayout frameNinth, FrameLayout frameTenth, FrameLayout frameEleventh, FrameLayout frameTwelfth, FrameLayout frameThirteenth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameFirst = frameFirst;
        this.frameSecond = frameSecond;
        this.frameThird = frameThird;
        this.frameFourth = frameFourth;
        this.frameFifth = frameFifth;
        this.frameSixth = frameSixth;
        this.frameSeventh = frameSeventh;
        this.frameEighth = frameEighth;
        this.frameNinth = frameNinth;
        this.frameTenth = frameTenth;
        this.frameEleventh = frameEleventh;
        this.frameTwelfth = frameTwelfth;
        this.frameThirteenth = frameThirteenth;
    }

    /**
     * A subclass is expected to store the activity here and schedule a rebind.
     */
    public abstract void setActivity(@Nullable RemoteControllerActivity activity);

    public RemoteControllerActivity getActivity() {
        return mActivity;
    }
}
