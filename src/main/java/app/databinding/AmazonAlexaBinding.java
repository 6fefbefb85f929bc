/*
 * Holds typed references to the views of a screen layout, together with the activity variable that
 * layout binds to, and inflates that layout through data binding. The abstract class receives the
 * views from a concrete subclass, which does the mapping and implements setActivity. Callers get
 * an instance from inflate and supply the activity through setActivity. getActivity returns the
 * protected field, which is null until something assigns it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.ResourceIds2;

import com.airbnb.lottie.LottieAnimationView;
import com.quavorio.streaming.amazon.AmazonAlexaActivity;

public abstract class AmazonAlexaBinding extends ViewDataBinding  {

    /**
     * These are public final view references, each set once by the constructor and never
     * reassigned, so callers can reach layout views without a lookup.
     */
    public final ImageView alexaImage;
    public final ImageView backImage;
    public final LinearLayout layoutBottom;
    public final LinearLayout layoutTop;
    public final FrameLayout frameContainer;
    public final ConstraintLayout rootLayout;
    public final LottieAnimationView lottieView;
    public final ScrollView scrollView;
    public final TextView textEighth;
    public final TextView textFifth;
    public final TextView textFirst;
    public final TextView textFourth;
    public final TextView textNinth;
    public final TextView textSecond;
    public final TextView textSeventh;
    public final TextView textSixth;
    public final TextView textTenth;
    public final TextView textThird;
    public final TextView titleView;
    public final ImageView speakerImage;
    public final ImageView wifiImage;
    // variables
    protected AmazonAlexaActivity activity;

    /**
     * The views are taken by position, in an order that differs from the field declarations, so a
     * subclass must pass each view in the parameter slot with the matching name. _localFieldCount
     * tells ViewDataBinding how many observable slots to track.
     */
    protected AmazonAlexaBinding(Object _bindingComponent, View _root,
          int _localFieldCount, TextView titleView,
          ImageView backImage, LottieAnimationView lottieView,
          ImageView wifiImage, ImageView speakerImage,
          ImageView alexaImage, LinearLayout layoutTop,
          LinearLayout layoutBottom, ConstraintLayout rootLayout,
          ScrollView scrollView, TextView textFirst, TextView textSecond,
          TextView textThird, TextView textFourth,
          TextView textFifth, TextView textSixth,
          TextView textSeventh, TextView textEighth,
          TextView textNinth, TextView textTenth,
          FrameLayout frameContainer) {
        // The superclass must be set up before the view fields are assigned; Java requires this
        // call first.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.backImage = backImage;
        this.lottieView = lottieView;
        this.wifiImage = wifiImage;
        this.speakerImage = speakerImage;
        this.alexaImage = alexaImage;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.textFourth = textFourth;
        this.textFifth = textFifth;
        this.textSixth = textSixth;
        this.textSeventh = textSeventh;
        this.textEighth = textEighth;
        this.textNinth = textNinth;
        this.textTenth = textTenth;
        this.frameContainer = frameContainer;
    }


    public abstract void setActivity(AmazonAlexaActivity Activity);

    public static AmazonAlexaBinding inflate(LayoutInflater inflater) {
        // Uses the application's default binding component from DataBindingUtil, which may be null
        // if none was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AmazonAlexaBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching. The cast holds because data binding
        // returns the binding class registered for this layout.
        return (AmazonAlexaBinding) ViewDataBinding.inflateInternal(inflater, ResourceIds2.amazon_alexa, null, false, bindingComponent);
    }

    public AmazonAlexaActivity getActivity() {
        return activity;
    }
}
