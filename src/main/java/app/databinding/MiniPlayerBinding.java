/*
 * Exposes the mini player's views, which include previous, play and next buttons, album art,
 * favorite and more buttons, a progress SeekBar with its time text, and MarqueeTextView instances
 * for artist and title. It also holds two bindable variables: a MomentPlayerItem as player model
 * and a MiniPlayerItemListener as queue model. A concrete subclass implements both setters, and
 * the getters return the protected fields, which stay null until the matching setter has stored a
 * value.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quavorio.music.mini.MiniPlayerItemListener;
import com.quavorio.music.mini.MomentPlayerItem;
import com.galsaza.view.custom_view.MarqueeTextView;

public abstract class MiniPlayerBinding extends ViewDataBinding {
    public final ConstraintLayout bottomLayout;

    public final ImageView albumArtView;

    public final ConstraintLayout controlsLayout;

    public final ConstraintLayout rootLayout;

    public final ImageView favoriteButton;

    public final LinearLayout progressLayout;

    public final SeekBar progressBar;

    public final ImageView nextButton;

    public final ImageView previousButton;

    public final ImageView playButton;

    public final ImageView moreButton;

    public final TextView timeView;

    public final ConstraintLayout topLayout;

    public final MarqueeTextView artistView;

    public final MarqueeTextView titleView;

    protected MomentPlayerItem playerModel;

    protected MiniPlayerItemListener queueModel;

    /**
     * Parameters follow a different order from the field declarations, starting with the three
     * transport buttons. Callers pass views by position, so this list and the call sites must
     * change together.
     */
    protected MiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                ImageView previousButton, ImageView playButton, ImageView nextButton,
                                ImageView albumArtView, ImageView favoriteButton,
                                ConstraintLayout controlsLayout, LinearLayout progressLayout,
                                ConstraintLayout bottomLayout, ConstraintLayout topLayout,
                                ConstraintLayout rootLayout, ImageView moreButton, SeekBar progressBar,
                                TextView timeView, MarqueeTextView artistView, MarqueeTextView titleView) {
        // ViewDataBinding is initialised with the component, root and observed-field count before
        // any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.previousButton = previousButton;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.albumArtView = albumArtView;
        this.favoriteButton = favoriteButton;
        this.controlsLayout = controlsLayout;
        this.progressLayout = progressLayout;
        this.bottomLayout = bottomLayout;
        this.topLayout = topLayout;
        this.rootLayout = rootLayout;
        this.moreButton = moreButton;
        this.progressBar = progressBar;
        this.timeView = timeView;
        this.artistView = artistView;
        this.titleView = titleView;
    }

    public abstract void setPlayerModel(MomentPlayerItem playerModel);

    public abstract void setQueueModel(MiniPlayerItemListener queueModel);

    /**
     * Returns the stored reference as is; nothing here copies or checks it.
     */
    public MomentPlayerItem getPlayerModel() {
        return playerModel;
    }

    public MiniPlayerItemListener getQueueModel() {
        return queueModel;
    }
}
