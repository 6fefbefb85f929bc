/*
 * Shows a full-screen bottom action sheet for one Tidal item, choosing which buttons appear from
 * the item's type, the hosting fragment and the player's state, then acts on a tap. The
 * constructor finds views, binds listeners and populates them in that order, then shows itself.
 * populateViews checks queue membership through the player and, for most items, fetches the
 * account's favorite ids to label the favorite button. The isInPlaylist, isFavorite and queueItems
 * fields set during population decide what onClick later does. Network results arrive through
 * PlaylistCreateCallback, and UI changes and dismissals are posted to the main looper.
 */
package app.tidal.popup;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import listener.PlaylistCreateCallback;
import app.ui.nav.FragmentNavigator;
import app.ui.nav.LoadingPopupWindow;
import core.AppContext;
import core.MusicServiceCallback;
import api.TidalUrls;
import app.image.ImageLoader;
import res.DialogIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.locale2.JsonUtils;
import toast.ToastUtil;

import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalFavoritesIds;
import com.zentalia.lpmstidal.bean.TidalHeader;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.page.FragTidalDetail;
import com.zentalia.lpmstidalui.page.FragTidalMyMusic;
import com.zentalia.observer.LPMSNotification;
import com.zentalia.observer.NotificationCenter;
import com.zentalia.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Action popup for Tidal track items.
 * <p>
 * Shows contextual actions: play, queue, add to playlist, like/unlike, view artist, album, etc.
 */
public class TrackActionPopup extends LoadingPopupWindow implements View.OnClickListener {
	private TidalHeader header;
	private TidalPlayItem playItem;
	/**
	 * Position passed by the caller; used as the list index in buildMusicList and as the item
	 * index when deleting from a playlist.
	 */
	private int index;
	/**
	 * Set only by setFavoriteState; decides whether the favorite button removes or adds.
	 */
	private boolean isFavorite;
	/**
	 * Set by refreshPlaylistState; decides whether the primary button removes from or adds to the
	 * queue.
	 */
	private boolean isInPlaylist;
	/**
	 * True only when a player callback exists and reports the Tidal source enabled; gates the play
	 * and queue actions.
	 */
	private boolean isTidal;
	/**
	 * Items handed to the player by the queue button: just this track for track items, or the
	 * detail page's whole track list otherwise.
	 */
	private List<LPPlayItem> queueItems = new ArrayList<LPPlayItem>();
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Fragment parentFragment;
	private FragmentActivity parentActivity;
	private View contentView;
	private ImageView coverImage;
	private TextView trackNameView;
	private TextView artistView;
	private View offlineView;
	private TextView primaryButton;
	private TextView playlistButton;
	private TextView favoriteButton;
	private TextView myMusicButton;
	private View extraView;
	private TextView artistButton;
	private TextView albumButton;
	private TextView radioButton;
	private TextView detailButton;
	private TextView playButton;
	private TextView queueButton;
	private TextView closeButton;

	/**
	 * Private so callers go through show. A missing or detached fragment ends construction early,
	 * leaving the window unconfigured and never shown.
	 */
	private TrackActionPopup(TidalHeader header, TidalPlayItem item, int position, Fragment fragment) {
		super(AppContext.context);
		if (fragment == null || !fragment.isAdded()) return;
		parentFragment = fragment;
		parentActivity = fragment.getActivity();
		this.header = header;
		playItem = item;
		index = position;
		contentView = LayoutInflater.from(AppContext.context).inflate(LayoutIds.trackActionPopup, null);
		setContentView(contentView);
		setBackgroundDrawable(null);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setClippingEnabled(false);
		setOutsideTouchable(false);
		setFocusable(true);
		setAnimationStyle(DialogIds.popupAnimation);
		MusicServiceCallback callback = AppContext.PlayerManager;
		isTidal = callback != null && callback.isSourceEnabled("Tidal");
		this.findViews();
		this.bindClickListeners();
		this.populateViews();
		this.showAtLocation(fragment.getView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * False for a null item, so type checks can run before any null check.
	 */
	private boolean isItemType(int type) {
		return playItem != null && type == playItem.getItemType();
	}

	/**
	 * Wraps this single item in a play list for the player's queue calls. The header is
	 * deep-copied through a JSON round trip so that setting its head type to 5 does not change the
	 * shared header; if the copy fails, the list has no header. The index is the caller's
	 * position.
	 */
	private LPPlayMusicList buildMusicList() {
		LPPlayMusicList musicList = new LPPlayMusicList();
		musicList.setAccount(TidalManager.getInstance().getAccount());
		TidalHeader copy = JsonUtils.fromJson(JsonUtils.toJson(header), TidalHeader.class);
		if (copy != null) {
			copy.setHeadType(5);
			musicList.setHeader(copy);
		}
		List<LPPlayItem> items = new ArrayList<LPPlayItem>();
		items.add(playItem);
		musicList.setList(items);
		musicList.setIndex(index);
		return musicList;
	}

	/**
	 * Track items (type 5) get playlist, My Music, album and artist buttons, plus play and queue
	 * when the Tidal source and account flags allow; other items get detail-page extras. Videos,
	 * radios and mixes stop before the favorites lookup, and a type 1 user playlist is marked
	 * directly; every other item fetches the favorite ids.
	 */
	private void populateViews() {
		offlineView.setVisibility(AppContext.PlayerManager != null && AppContext.PlayerManager.isOfflineEnabled() ? View.VISIBLE : View.GONE);
		this.refreshPlaylistState();
		trackNameView.setText(playItem.getTrackName());
		artistView.setText(playItem.getTrackArtist());
		ImageLoader.load2(coverImage, playItem);
		// For items with mixes, the radio button appears and the subtitle is replaced by a mix
		// label, using artist wording for type 3 items and track wording otherwise.
		if (playItem.hasMixes()) {
			String mixLabel = AppContext.getString(StringIds.trackMix);
			String mixSubLabel = AppContext.getString(StringIds.trackMixSubtitle);
			if (isItemType(3)) {
				mixLabel = AppContext.getString(StringIds.artistMix);
				mixSubLabel = AppContext.getString(StringIds.artistMixSubtitle);
			}
			radioButton.setVisibility(View.VISIBLE);
			radioButton.setText(mixLabel);
			artistView.setText(mixSubLabel);
		}
		if (isItemType(5)) {
			// Remove from playlist only applies when the header is one of the user's playlists,
			// and the navigation buttons hide when the item lacks an album or artist id.
			playlistButton.setVisibility(header.isMyPlaylists() ? View.VISIBLE : View.GONE);
			myMusicButton.setVisibility(View.VISIBLE);
			albumButton.setVisibility(TextUtils.isEmpty(playItem.getAlbumId()) ? View.GONE : View.VISIBLE);
			artistButton.setVisibility(TextUtils.isEmpty(playItem.getArtistId()) ? View.GONE : View.VISIBLE);
			if (isTidal) {
				if (!TidalManager.getInstance().isDownloadAllowed()) {
					extraView.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.VISIBLE);
				}
				// Queueing needs the speaker's TIDAL service 2.2.1 or later (TidalHelper.fetchTidalUserInfo).
				if (TidalManager.getInstance().isStreamingRestricted()) {
					extraView.setVisibility(View.VISIBLE);
					queueButton.setVisibility(View.VISIBLE);
					queueItems.add(playItem);
				}
			}
			// Videos have no favorite action and return before the favorites request.
			if (playItem.isVideo()) {
				favoriteButton.setVisibility(View.GONE);
				return;
			}
			favoriteButton.setVisibility(View.VISIBLE);
		} else {
			// For items other than tracks, extra actions exist only on a detail page: the detail
			// button when the page allows it, and a queue of the page's full track list.
			if (parentFragment instanceof FragTidalDetail) {
				FragTidalDetail detailFrag = (FragTidalDetail) parentFragment;
				if (detailFrag.canShowMenuTwo()) {
					extraView.setVisibility(View.VISIBLE);
					detailButton.setVisibility(View.VISIBLE);
				}
				if (isTidal && TidalManager.getInstance().isStreamingRestricted()) {
					extraView.setVisibility(View.VISIBLE);
					queueButton.setVisibility(View.VISIBLE);
					queueItems.addAll(detailFrag.getTrackList());
				}
			}
			// Radios and mixes get no favorite button, and returning here also skips the favorites
			// request.
			if (playItem == null || playItem.isArtistRadio() || playItem.isTrackRadio() || playItem.isMix()) return;
			favoriteButton.setVisibility(View.VISIBLE);
			if (isItemType(1)) {
				artistView.setText(isUserPlaylist() ? AppContext.getString(StringIds.userPlaylist) : AppContext.getString(StringIds.tidalPlaylist));
				// A user playlist is labeled for deletion without asking the server;
				// setFavoriteState ignores the flag for it.
				if (isUserPlaylist()) {
					this.setFavoriteState(true);
					return;
				}
			}
		}
		// Loading shows until the favorites request returns; either outcome dismisses it, and an
		// error leaves the item shown as not favorite.
		this.showLoading();
		TidalManager.getInstance().fetchUrl(TidalUrls.getFavoritesUrl(), new PlaylistCreateCallback() {
			@Override
			public void onSuccess(String response, String extra) {
				dismissLoading();
				applyFavorites(JsonUtils.fromJson(response, TidalFavoritesIds.class));
			}

			@Override
			public void onError(Exception error) {
				dismissLoading();
				applyFavorites(null);
			}
		});
	}

	/**
	 * Picks the id list matching the item type: 1 playlists, 3 artists, 2 albums, anything else
	 * tracks, then looks up the item's track id in it. For example, an album item whose track id
	 * is in the ALBUM list is marked favorite. A null response, null list or empty id counts as
	 * not favorite.
	 */
	private void applyFavorites(TidalFavoritesIds favoritesIds) {
		if (favoritesIds == null) {
			this.setFavoriteState(false);
			return;
		}
		List<String> idList = favoritesIds.getTRACK();
		if (isItemType(1)) {
			idList = favoritesIds.getPLAYLIST();
		} else if (isItemType(3)) {
			idList = favoritesIds.getARTIST();
		} else if (isItemType(2)) {
			idList = favoritesIds.getALBUM();
		}
		String trackId = playItem != null ? playItem.getTrackId() : "";
		if (idList != null && !TextUtils.isEmpty(trackId) && idList.contains(trackId)) {
			this.setFavoriteState(true);
		} else {
			this.setFavoriteState(false);
		}
	}

	/**
	 * Asks the player, on the main thread, whether this single-item list is already queued; if so,
	 * the primary button switches to a checked icon and in-playlist text, otherwise it keeps its
	 * layout appearance.
	 */
	private void refreshPlaylistState() {
		MusicServiceCallback callback = AppContext.PlayerManager;
		if (callback == null) return;
		UiUtils.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				isInPlaylist = AppContext.PlayerManager.isInPlaylist(buildMusicList());
				if (isInPlaylist) {
					primaryButton.setCompoundDrawablesWithIntrinsicBounds(
							AppContext.resources.getDrawable(DrawableIds.checkedIcon), null, null, null);
					primaryButton.setText(AppContext.getString(StringIds.inPlaylist));
				}
			}
		});
	}

	/**
	 * Posted to the main looper so request callbacks can call it. User playlists always show a
	 * delete label; otherwise favorites show a checked icon with a remove label and non-favorites
	 * an add label, worded for tracks when the type is 5.
	 */
	private void setFavoriteState(final boolean favorite) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				isFavorite = favorite;
				favoriteButton.setVisibility(View.VISIBLE);
				if (isUserPlaylist()) {
					favoriteButton.setCompoundDrawablesWithIntrinsicBounds(
							AppContext.resources.getDrawable(DrawableIds.deleteIcon), null, null, null);
					favoriteButton.setText(AppContext.getString(StringIds.deletePlaylist));
					return;
				}
				if (isFavorite) {
					favoriteButton.setCompoundDrawablesWithIntrinsicBounds(
							AppContext.resources.getDrawable(DrawableIds.checkedIcon), null, null, null);
					if (isItemType(5)) {
						favoriteButton.setText(AppContext.getString(StringIds.removeTrackFavorite));
					} else {
						favoriteButton.setText(AppContext.getString(StringIds.removeFavorite));
					}
				} else {
					if (isItemType(5)) {
						favoriteButton.setText(AppContext.getString(StringIds.addTrackFavorite));
					} else {
						favoriteButton.setText(AppContext.getString(StringIds.addFavorite));
					}
				}
			}
		});
	}

	/**
	 * Static entry point; construction shows the popup.
	 */
	public static void show(Fragment fragment, TidalHeader header, TidalPlayItem item, int position) {
		new TrackActionPopup(header, item, position, fragment);
	}

	/**
	 * Returns the inflated content view when LoadingPopupWindow asks for its host view.
	 */
	@Override
	protected View getHostView() {
		return contentView;
	}

	private void dismissLater() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private void bindClickListeners() {
		primaryButton.setOnClickListener(this);
		playlistButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		myMusicButton.setOnClickListener(this);
		artistButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		radioButton.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		queueButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private boolean isUserPlaylist() {
		return playItem != null && playItem.isUserPlaylist();
	}

	/**
	 * The playlist and favorite branches return early and dismiss themselves; every other branch,
	 * close included, falls through to the final dismissLater.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == ViewIds.primaryButton) {
			MusicServiceCallback callback = AppContext.PlayerManager;
			if (callback != null) {
				// The toggle follows the state found by refreshPlaylistState, and both calls pass
				// a fresh single-item list.
				if (isInPlaylist) {
					callback.removeFromQueue(buildMusicList());
				} else {
					callback.addToQueue(buildMusicList());
				}
			}
		} else if (viewId == ViewIds.playlistButton) {
			// Deletion takes two requests: the playlist tracks are fetched first, and the extra
			// string from that response is passed to deletePlaylistItem with the item's index.
			// Only a successful delete dispatches a type 1 notification carrying the item as JSON;
			// either failure just closes.
			this.showLoading();
			TidalManager.getInstance().fetchUrl(TidalUrls.getPlaylistTracksUrl(header.getMyPlayListId(), 0, 0),
					new PlaylistCreateCallback() {
						@Override
						public void onSuccess(String response, String extra) {
							TidalManager.getInstance().deletePlaylistItem(header.getMyPlayListId(),
									index, extra, new PlaylistCreateCallback() {
								@Override
								public void onSuccess(String deleteResponse, String deleteExtra) {
									dismissLoading();
									dismissLater();
									NotificationCenter.getInstance().dispatch(
											LPMSNotification.builder().source("Tidal").type(1).message(JsonUtils.toJson(playItem)).build());
								}

								@Override
								public void onError(Exception error) {
									error.printStackTrace();
									dismissLoading();
									dismissLater();
								}
							});
						}

						@Override
						public void onError(Exception error) {
							error.printStackTrace();
							dismissLoading();
							dismissLater();
						}
					});
			return;
		} else if (viewId == ViewIds.favoriteButton) {
			// On a detail page showing an item other than a track, the page handles the favorite
			// toggle itself.
			if (!isItemType(5) && parentFragment instanceof FragTidalDetail) {
				dismissLater();
				((FragTidalDetail) parentFragment).toggleFavorite();
				return;
			}
			this.showLoading();
			// Tracks are removed or added under the tracks type by track id; success shows a toast
			// and dispatches type 5 for removal or type 4 for addition with the item as JSON, and
			// failure shows an error toast.
			if (isFavorite) {
				TidalManager.getInstance().deleteFavorite("tracks", playItem.getTrackId(), new PlaylistCreateCallback() {
					@Override
					public void onSuccess(String response, String extra) {
						dismissLoading();
						dismissLater();
						ToastUtil.showToast(AppContext.context, AppContext.getString(StringIds.favoriteRemoved));
						NotificationCenter.getInstance().dispatch(
								LPMSNotification.builder().source("Tidal").type(5).message(JsonUtils.toJson(playItem)).build());
					}

					@Override
					public void onError(Exception error) {
						dismissLoading();
						dismissLater();
						ToastUtil.showToast(AppContext.context, AppContext.getString(StringIds.favoriteRemoveFailed));
					}
				});
				return;
			}
			TidalManager.getInstance().addFavorites("tracks", playItem.getTrackId(), new PlaylistCreateCallback() {
				@Override
				public void onSuccess(String response, String extra) {
					dismissLoading();
					dismissLater();
					ToastUtil.showToast(AppContext.context, AppContext.getString(StringIds.favoriteAdded));
					NotificationCenter.getInstance().dispatch(
							LPMSNotification.builder().source("Tidal").type(4).message(JsonUtils.toJson(playItem)).build());
				}

				@Override
				public void onError(Exception error) {
					error.printStackTrace();
					dismissLoading();
					dismissLater();
					ToastUtil.showToast(AppContext.context, AppContext.getString(StringIds.favoriteAddFailed));
				}
			});
			return;
		} else if (viewId == ViewIds.myMusicButton) {
			// Opens the My Music page with a synthetic item of My Music type 1, using this item's
			// track id as the folder id.
			FragTidalMyMusic myMusicFrag = new FragTidalMyMusic();
			TidalPlayItem myMusicItem = new TidalPlayItem();
			myMusicItem.setMyMusicType(1);
			myMusicItem.setTrackName(AppContext.getString(StringIds.myMusicTitle));
			myMusicItem.setLayoutType("intact");
			myMusicFrag.setPlayItem(myMusicItem);
			myMusicFrag.setFolderId(playItem.getTrackId());
			FragmentNavigator.replaceFragment(parentFragment, myMusicFrag, true);
		} else if (viewId == ViewIds.artistButton) {
			FragTidalDetail artistFrag = new FragTidalDetail();
			artistFrag.setItem(playItem.getArtistItem());
			FragmentNavigator.replaceFragment(parentFragment, artistFrag, true);
		} else if (viewId == ViewIds.albumButton) {
			FragTidalDetail albumFrag = new FragTidalDetail();
			albumFrag.setItem(playItem.getAlbumsItem());
			FragmentNavigator.replaceFragment(parentFragment, albumFrag, true);
		} else if (viewId == ViewIds.radioButton) {
			FragTidalDetail radioFrag = new FragTidalDetail();
			// The item is cloned before it becomes a radio, so the shown item keeps its type:
			// tracks turn into track radio, type 3 items into artist radio, and the clone's type
			// is reset to 0.
			TidalPlayItem radioItem = playItem.clone();
			if (radioItem.getItemType() == 5) {
				radioItem.setTrackRadio(true);
			} else if (radioItem.getItemType() == 3) {
				radioItem.setArtistRadio(true);
			}
			radioItem.setItemType(0);
			radioFrag.setItem(radioItem);
			FragmentNavigator.replaceFragment(parentFragment, radioFrag, true);
		} else if (viewId == ViewIds.detailButton) {
			if (parentFragment instanceof FragTidalDetail) {
				((FragTidalDetail) parentFragment).sendToPlayer();
			}
		} else if (viewId == ViewIds.playButton) {
			// Plays only this item, with a cloned header and item and the item's own position as
			// index; without the Tidal source a toast is shown instead.
			if (!isTidal) {
				ToastUtil.showToast(AppContext.context, AppContext.getString(StringIds.sourceNotEnabled));
			} else if (AppContext.PlayerManager != null) {
				LPPlayMusicList musicList = new LPPlayMusicList();
				musicList.setAccount(TidalManager.getInstance().getAccount());
				musicList.setHeader(header.clone());
				List<LPPlayItem> items = new ArrayList<LPPlayItem>();
				items.add(playItem.clone());
				musicList.setList(items);
				musicList.setIndex(playItem.getPosition());
				AppContext.PlayerManager.playMusicList(parentActivity, musicList);
			}
		} else if (viewId == ViewIds.queueButton && AppContext.PlayerManager != null && parentFragment != null) {
			LPPlayMusicList musicList = new LPPlayMusicList();
			musicList.setAccount(TidalManager.getInstance().getAccount());
			musicList.setHeader(header);
			musicList.setList(queueItems);
			AppContext.PlayerManager.openMusicList(parentFragment.getActivity(), musicList);
		}
		dismissLater();
	}

	/**
	 * Binds every view field and sets the fixed labels; the primary, favorite and radio button
	 * texts are left to populateViews and the state methods.
	 */
	private void findViews() {
		coverImage = contentView.findViewById(ViewIds.coverImage);
		trackNameView = contentView.findViewById(ViewIds.trackName);
		artistView = contentView.findViewById(ViewIds.trackArtist);
		offlineView = contentView.findViewById(ViewIds.offlineLayout);
		primaryButton = contentView.findViewById(ViewIds.primaryButton);
		playlistButton = contentView.findViewById(ViewIds.playlistButton);
		favoriteButton = contentView.findViewById(ViewIds.favoriteButton);
		myMusicButton = contentView.findViewById(ViewIds.myMusicButton);
		extraView = contentView.findViewById(ViewIds.extraLayout);
		artistButton = contentView.findViewById(ViewIds.artistButton);
		albumButton = contentView.findViewById(ViewIds.albumButton);
		radioButton = contentView.findViewById(ViewIds.radioButton);
		detailButton = contentView.findViewById(ViewIds.detailButton);
		playButton = contentView.findViewById(ViewIds.playButton);
		queueButton = contentView.findViewById(ViewIds.queueButton);
		closeButton = contentView.findViewById(ViewIds.closeButton);
		playlistButton.setText(AppContext.getString(StringIds.removeFromPlaylist));
		myMusicButton.setText(AppContext.getString(StringIds.addToPlaylist));
		artistButton.setText(AppContext.getString(StringIds.goToArtist));
		albumButton.setText(AppContext.getString(StringIds.goToAlbum));
		detailButton.setText(AppContext.getString(StringIds.detail));
		playButton.setText(AppContext.getString(StringIds.play));
		queueButton.setText(AppContext.getString(StringIds.queue));
		closeButton.setText(AppContext.getString(StringIds.cancel));
	}
}
