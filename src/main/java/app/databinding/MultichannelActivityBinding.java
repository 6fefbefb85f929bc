package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.quavorio.multichannel.MultichannelActivity;

/**
 * The base of the MultichannelActivityBindingImpl binding (layout activity_multichannel2): its views and variables; MultichannelActivityBindingImpl sets them.
 * It is the multichannel screen's binding (MultichannelBinding4), whose views it names as the
 * layout's header and container.
 */
public abstract class MultichannelActivityBinding extends MultichannelBinding4 {
    public final FrameLayout contentFrame;
    public final ImageView backButton;
    public final ConstraintLayout headerLayout;
    public final FrameLayout fragmentContainer;
    public final TextView titleText;

    protected MultichannelActivity activity;

    protected MultichannelActivityBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout contentFrame, ImageView backButton, ConstraintLayout headerLayout, FrameLayout fragmentContainer, TextView titleText) {
        super(bindingComponent, root, localFieldCount, contentFrame, backButton, headerLayout, fragmentContainer, titleText);
        this.contentFrame = contentFrame;
        this.backButton = backButton;
        this.headerLayout = headerLayout;
        this.fragmentContainer = fragmentContainer;
        this.titleText = titleText;
    }

    public abstract void setActivity(MultichannelActivity activity);

    @Override
    public MultichannelActivity getActivity() {
        return activity;
    }
}
