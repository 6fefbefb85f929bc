/*
 * Base binding for a radio screen. It exposes about two dozen views: a power button, nine icons,
 * seven constraint layouts, a controls row, a tuning seek bar and five text views. It holds one
 * activity variable for a concrete subclass to bind. The subclass passes every view to the
 * constructor in a fixed order and implements setActivity.
 */
package app.databinding;

import androidx.annotation.Nullable;

abstract public class RadioBinding3 extends androidx.databinding.ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final com.quavorio.widget.ComponentSmallButton powerButton;
    /**
     * The nine icon fields all have type ImageView, so the compiler cannot catch a mix-up between
     * them. The constructor order is the only thing that links each slot to its field.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView stationIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView favoriteIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView playIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView nextIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView prevIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView volumeIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView muteIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView presetIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView menuIcon;
    /**
     * Seven of these layout fields are ConstraintLayout and share the same risk of being swapped.
     * controlsLayout is the one LinearLayout among them.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout stationLayout;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout frequencyLayout;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout presetLayout;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout controlsLayout;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout volumeLayout;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout tuningLayout;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bandLayout;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout infoLayout;
    /**
     * The seek bar is exposed directly, so any listener on it is attached outside this class.
     */
    @androidx.annotation.NonNull
    public final android.widget.SeekBar tuningSeekBar;
    /**
     * The five TextView fields, including frequencyText through presetLabel, are also
     * interchangeable by type, so their order must match the subclass's arguments.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView frequencyText;
    @androidx.annotation.NonNull
    public final android.widget.TextView deviceName;
    @androidx.annotation.NonNull
    public final android.widget.TextView dabStationName;
    @androidx.annotation.NonNull
    public final android.widget.TextView stationName;
    @androidx.annotation.NonNull
    public final android.widget.TextView presetLabel;
    // variables
    protected com.quavorio.radio.RadioActivity mActivity;

    /**
     * There are twenty-four view parameters after localFieldCount, in the same order as the field
     * declarations. A subclass that adds or reorders one must change this signature and every call
     * to it together.
     */
    protected RadioBinding3(Object bindingComponent, android.view.View root, int localFieldCount
        , com.quavorio.widget.ComponentSmallButton powerButton
        , android.widget.ImageView stationIcon
        , android.widget.ImageView favoriteIcon
        , android.widget.ImageView playIcon
        , android.widget.ImageView nextIcon
        , android.widget.ImageView prevIcon
        , android.widget.ImageView volumeIcon
        , android.widget.ImageView muteIcon
        , android.widget.ImageView presetIcon
        , android.widget.ImageView menuIcon
        , androidx.constraintlayout.widget.ConstraintLayout stationLayout
        , androidx.constraintlayout.widget.ConstraintLayout frequencyLayout
        , androidx.constraintlayout.widget.ConstraintLayout presetLayout
        , android.widget.LinearLayout controlsLayout
        , androidx.constraintlayout.widget.ConstraintLayout volumeLayout
        , androidx.constraintlayout.widget.ConstraintLayout tuningLayout
        , androidx.constraintlayout.widget.ConstraintLayout bandLayout
        , androidx.constraintlayout.widget.ConstraintLayout infoLayout
        , android.widget.SeekBar tuningSeekBar
        , android.widget.TextView frequencyText
        , android.widget.TextView deviceName
        , android.widget.TextView dabStationName
        , android.widget.TextView stationName
        , android.widget.TextView presetLabel
        ) {
        // localFieldCount goes to ViewDataBinding and sets how many observable fields the subclass
        // may register.
        super(bindingComponent, root, localFieldCount);
        // Each assignment stores the reference it was given, so a null argument would reach a
        // field marked NonNull.
        this.powerButton = powerButton;
        this.stationIcon = stationIcon;
        this.favoriteIcon = favoriteIcon;
        this.playIcon = playIcon;
        this.nextIcon = nextIcon;
        this.prevIcon = prevIcon;
        this.volumeIcon = volumeIcon;
        this.muteIcon = muteIcon;
        this.presetIcon = presetIcon;
        this.menuIcon = menuIcon;
        this.stationLayout = stationLayout;
        this.frequencyLayout = frequencyLayout;
        this.presetLayout = presetLayout;
        this.controlsLayout = controlsLayout;
        this.volumeLayout = volumeLayout;
        this.tuningLayout = tuningLayout;
        this.bandLayout = bandLayout;
        this.infoLayout = infoLayout;
        this.tuningSeekBar = tuningSeekBar;
        this.frequencyText = frequencyText;
        this.deviceName = deviceName;
        this.dabStationName = dabStationName;
        this.stationName = stationName;
        this.presetLabel = presetLabel;
    }
    /**
     * The parameter is nullable, while the mActivity field has no annotation.
     */
    public abstract void setActivity(@Nullable com.quavorio.radio.RadioActivity Activity);
}
