/*
 * Gives typed access to the portable radio layout's views, plus the activity a concrete subclass
 * binds to them. The views are twelve image controls, six constraint layouts, one linear layout,
 * one seek bar and four text views. The subclass resolves every view and passes it through the
 * single constructor, so all view fields are final once built. Only the activity can change,
 * through the abstract setActivity.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.portable.radio.PortableRadioActivity;

public abstract class PortableRadioBinding6 extends ViewDataBinding {

    /**
     * The fields are public so callers can reach a view directly, for example
     * binding.volumeSeekBar, without a findViewById lookup.
     */
    public final android.widget.ImageView powerImage;

    public final android.widget.ImageView previousImage;

    public final android.widget.ImageView nextImage;

    public final android.widget.ImageView playImage;

    public final android.widget.ImageView pauseImage;

    public final android.widget.ImageView stopImage;

    public final android.widget.ImageView muteImage;

    public final android.widget.ImageView volumeUpImage;

    public final android.widget.ImageView volumeDownImage;

    public final android.widget.ImageView presetOneImage;

    public final android.widget.ImageView presetTwoImage;

    public final android.widget.ImageView presetThreeImage;

    public final androidx.constraintlayout.widget.ConstraintLayout presetLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout sourceLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout volumeLayout;

    public final LinearLayout controlsLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout bassLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout trebleLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout eqLayout;

    /**
     * Nothing here sets the seek bar's range or listener.
     */
    public final android.widget.SeekBar volumeSeekBar;

    public final android.widget.TextView titleText;

    public final android.widget.TextView statusText;

    public final android.widget.TextView sourceText;

    public final android.widget.TextView timeText;

    /**
     * Null until a subclass sets it; getActivity returns whatever was last stored.
     */
    protected PortableRadioActivity activity;

    /**
     * Arguments are assigned strictly by position. Swapping two arguments of the same type, such
     * as two ImageViews, still compiles but wires the wrong view to the field.
     */
    protected PortableRadioBinding6(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView powerImage, ImageView previousImage, ImageView nextImage, ImageView playImage,
        ImageView pauseImage, ImageView stopImage, ImageView muteImage, ImageView volumeUpImage,
        ImageView volumeDownImage, ImageView presetOneImage, ImageView presetTwoImage,
        ImageView presetThreeImage, ConstraintLayout presetLayout, ConstraintLayout sourceLayout,
        ConstraintLayout volumeLayout, LinearLayout controlsLayout, ConstraintLayout bassLayout,
        ConstraintLayout trebleLayout, ConstraintLayout eqLayout, SeekBar volumeSeekBar,
        TextView titleText, TextView statusText, TextView sourceText, TextView timeText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.powerImage = powerImage;
        this.previousImage = previousImage;
        this.nextImage = nextImage;
        this.playImage = playImage;
        this.pauseImage = pauseImage;
        this.stopImage = stopImage;
        this.muteImage = muteImage;
        this.volumeUpImage = volumeUpImage;
        this.volumeDownImage = volumeDownImage;
        this.presetOneImage = presetOneImage;
        this.presetTwoImage = presetTwoImage;
        this.presetThreeImage = presetThreeImage;
        this.presetLayout = presetLayout;
        this.sourceLayout = sourceLayout;
        this.volumeLayout = volumeLayout;
        this.controlsLayout = controlsLayout;
        this.bassLayout = bassLayout;
        this.trebleLayout = trebleLayout;
        this.eqLayout = eqLayout;
        this.volumeSeekBar = volumeSeekBar;
        this.titleText = titleText;
        this.statusText = statusText;
        this.sourceText = sourceText;
        this.timeText = timeText;
    }

    /**
     * Left abstract so the concrete binding decides how the activity is stored and when the views
     * are refreshed.
     */
    public abstract void setActivity(PortableRadioActivity activity);

    public PortableRadioActivity getActivity() {
        return activity;
    }
}
