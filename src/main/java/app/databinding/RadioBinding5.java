/*
 * Base binding for a radio screen layout. It holds twenty-four views and the RadioActivity the
 * layout is bound to; there is no view model. The views are twelve ImageViews, six
 * ConstraintLayouts, one LinearLayout, one SeekBar and four TextViews. The constructor forwards
 * the binding arguments to ViewDataBinding and assigns every final view field. A subclass
 * implements setActivity, and getActivity returns the protected field, which is null until that
 * setter stores a value.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.radio.RadioActivity;

public abstract class RadioBinding5 extends ViewDataBinding {

    /**
     * Views are passed by position, and many share a type: twelve ImageViews, six
     * ConstraintLayouts and four TextViews. A swapped pair of the same type compiles silently.
     * Callers must follow this signature, whose order differs from the field declarations below;
     * for example, scanLayout sits between the ConstraintLayouts here.
     */
    protected RadioBinding5(Object _bindingComponent, View _root, int _localFieldCount,
                            ImageView powerButton, ImageView muteButton,
                            ImageView menuButton, ImageView backButton,
                            ImageView presetOneIcon, ImageView presetTwoIcon,
                            ImageView presetThreeIcon, ImageView presetFourIcon,
                            ImageView presetFiveIcon, ImageView favoriteIcon,
                            ImageView shareIcon, ImageView infoIcon,
                            ConstraintLayout frequencyLayout, ConstraintLayout presetLayout,
                            ConstraintLayout playbackLayout, LinearLayout scanLayout,
                            ConstraintLayout volumeLayout, ConstraintLayout stationLayout,
                            ConstraintLayout bottomLayout, SeekBar volumeSeekBar,
                            TextView frequencyText, TextView stationNameText, TextView presetLabel, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.powerButton = powerButton;
        this.muteButton = muteButton;
        this.menuButton = menuButton;
        this.backButton = backButton;
        this.presetOneIcon = presetOneIcon;
        this.presetTwoIcon = presetTwoIcon;
        this.presetThreeIcon = presetThreeIcon;
        this.presetFourIcon = presetFourIcon;
        this.presetFiveIcon = presetFiveIcon;
        this.favoriteIcon = favoriteIcon;
        this.shareIcon = shareIcon;
        this.infoIcon = infoIcon;
        this.frequencyLayout = frequencyLayout;
        this.presetLayout = presetLayout;
        this.playbackLayout = playbackLayout;
        this.scanLayout = scanLayout;
        this.volumeLayout = volumeLayout;
        this.stationLayout = stationLayout;
        this.bottomLayout = bottomLayout;
        this.volumeSeekBar = volumeSeekBar;
        this.frequencyText = frequencyText;
        this.stationNameText = stationNameText;
        this.presetLabel = presetLabel;
        this.statusText = statusText;
    }

    /**
     * These finals are declared after the constructor. Java still requires the constructor to
     * assign each one exactly once, and it does so for all twenty-four.
     */
    public final ImageView powerButton, muteButton, menuButton, backButton;

    public final ConstraintLayout frequencyLayout, presetLayout, playbackLayout;

    public final LinearLayout scanLayout;

    public final ConstraintLayout volumeLayout, stationLayout, bottomLayout;

    public final SeekBar volumeSeekBar;

    public final TextView frequencyText, stationNameText, presetLabel, statusText;

    public final ImageView presetOneIcon, presetTwoIcon, presetThreeIcon, presetFourIcon, presetFiveIcon;
    public final ImageView favoriteIcon, shareIcon, infoIcon;

    /**
     * Filled only through a subclass's setActivity, so getActivity returns null before that call.
     */
    protected RadioActivity activity;

    public abstract void setActivity(RadioActivity activity);

    public RadioActivity getActivity() {
        return activity;
    }
}
