/*
 * Declares the typed view fields of the full player layout and the inflation entry points that
 * produce them. A concrete subclass fills the fields through the constructor and implements
 * setFragment. inflate goes through inflateWithBinding with the default binding component. Both
 * return whatever ViewDataBinding.inflateInternal builds for LayoutIds.fullPlayer, cast to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ids.LayoutIds;
import com.quavorio.music.player.FullPlayerFragment;
import com.galsaza.view.custom_view.MarqueeTextView;

public abstract class FullPlayerBinding extends ViewDataBinding {
    public final ImageView shuffleButton;
    public final ImageView repeatButton;
    public final ImageView nextButton;
    public final ImageView previousButton;
    public final ImageView playButton;
    public final ImageView favoriteButton;
    public final ImageView menuButton;
    public final ImageView closeButton;
    public final ImageView shareButton;
    public final ImageView volumeIcon;
    public final ImageView castIcon;
    public final ImageView queueIcon;
    public final ImageView lyricsIcon;
    public final LinearLayout controlsRow;
    public final ConstraintLayout controlsPanel;
    public final LinearLayout progressRow;
    public final ConstraintLayout progressPanel;
    public final FrameLayout coverFrame;
    public final SeekBar playerSeek;
    public final SeekBar volumeBar;
    public final TextView titleText;
    public final TextView artistText;
    public final TextView albumText;
    public final MarqueeTextView scrollingTitle;
    public final TextView timeText;
    public final MarqueeTextView scrollingArtist;
    public final FrameLayout lyricsFrame;
    /**
     * Null until a subclass's setFragment stores a value; getFragment returns it as it stands.
     */
    protected FullPlayerFragment fragment;

    /**
     * Stores each view as given, with no null checks. The order of the twenty-seven view
     * parameters must match the subclass's call: many share a type, so a swapped pair would still
     * compile and bind the wrong view. localFieldCount goes to ViewDataBinding to size its
     * observable slots.
     */
    protected FullPlayerBinding(Object bindingComponent, View root, int localFieldCount, ImageView shuffleButton, ImageView repeatButton, ImageView nextButton, ImageView previousButton, ImageView playButton, ImageView favoriteButton, ImageView menuButton, ImageView closeButton, ImageView shareButton, ImageView volumeIcon, ImageView castIcon, ImageView queueIcon, ImageView lyricsIcon, LinearLayout controlsRow, ConstraintLayout controlsPanel, LinearLayout progressRow, ConstraintLayout progressPanel, FrameLayout coverFrame, SeekBar playerSeek, SeekBar volumeBar, TextView titleText, TextView artistText, TextView albumText, MarqueeTextView scrollingTitle, TextView timeText, MarqueeTextView scrollingArtist, FrameLayout lyricsFrame) {
        super(bindingComponent, root, localFieldCount);
        this.shuffleButton = shuffleButton;
        this.repeatButton = repeatButton;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.playButton = playButton;
        this.favoriteButton = favoriteButton;
        this.menuButton = menuButton;
        this.closeButton = closeButton;
        this.shareButton = shareButton;
        this.volumeIcon = volumeIcon;
        this.castIcon = castIcon;
        this.queueIcon = queueIcon;
        this.lyricsIcon = lyricsIcon;
        this.controlsRow = controlsRow;
        this.controlsPanel = controlsPanel;
        this.progressRow = progressRow;
        this.progressPanel = progressPanel;
        this.coverFrame = coverFrame;
        this.playerSeek = playerSeek;
        this.volumeBar = volumeBar;
        this.titleText = titleText;
        this.artistText = artistText;
        this.albumText = albumText;
        this.scrollingTitle = scrollingTitle;
        this.timeText = timeText;
        this.scrollingArtist = scrollingArtist;
        this.lyricsFrame = lyricsFrame;
    }

    /**
     * Implemented by the concrete binding; getFragment reflects the value only if that
     * implementation assigns the fragment field.
     */
    public abstract void setFragment(FullPlayerFragment fragment);

    /**
     * Uses DataBindingUtil's default component, so binding adapters supplied through a custom
     * component are not applied on this path.
     */
    public static FullPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflateWithBinding(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FullPlayerBinding inflateWithBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
        return (FullPlayerBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.fullPlayer, parent, attachToParent, component);
    }

    /**
     * Returns the last fragment stored by setFragment, or null if none was stored.
     */
    public FullPlayerFragment getFragment() {
        return fragment;
    }
}
