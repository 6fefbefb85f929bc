/*
 * Binding base for a mini-player container that nests three included bindings, one per player kind
 * (moment, standard, radio), and carries four variables for the layout to read. Subclasses
 * implement the four setters. Only the view-model variable has a getter here, so the other three
 * fields are reachable only from subclasses and this package.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.quavorio.music.mini.MiniPlayerItemListener;
import com.quavorio.music.mini.MiniPlayerState2;
import com.quavorio.music.mini.MomentPlayerItem;
import com.quavorio.music.mini.RadioMiniPlayerItem;

public abstract class MiniPlayerBinding6 extends ViewDataBinding {
  /**
   * Each included binding is handed in once through the constructor and stays fixed for the
   * binding's lifetime.
   */
  public final MiniPlayerBinding layoutMiniMoment;
  public final MiniPlayerBinding2 layoutMiniPlayer;
  public final MiniPlayerBinding4 layoutMiniRadio;
  protected MiniPlayerState2 playerViewModel;
  protected MiniPlayerItemListener playerHandler;
  protected MomentPlayerItem playerActivity;
  protected RadioMiniPlayerItem playerState;
  protected MiniPlayerBinding6(Object _bindingComponent, View _root, int _localFieldCount,
      MiniPlayerBinding layoutMiniMoment, MiniPlayerBinding2 layoutMiniPlayer, MiniPlayerBinding4 layoutMiniRadio) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutMiniMoment = layoutMiniMoment;
    this.layoutMiniPlayer = layoutMiniPlayer;
    this.layoutMiniRadio = layoutMiniRadio;
  }

  public abstract void setPlayerViewModel(MiniPlayerState2 playerViewModel);

  public abstract void setPlayerHandler(MiniPlayerItemListener playerHandler);

  public abstract void setPlayerActivity(MomentPlayerItem playerActivity);

  public abstract void setPlayerState(RadioMiniPlayerItem playerState);

    public MiniPlayerState2 getPlayerViewModel() {
        return playerViewModel;
    }
}
