/*
 * Adapts the shared play-more menu actions to the Tidal source. setDevice caches the device and a
 * PlayMoreInfo built from it, and the track, album and artist actions read that item to call
 * TidalManager or open Tidal fragments. Adding to and removing from a playlist both act on the
 * account's favorite tracks, while isSubscribed fetches the favorite ids and looks for the current
 * track. The methods that read playMoreInfo do so without a null check, so setDevice must have
 * been given a non-null device first.
 */
package playmore;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import auth.AmazonTokenListener;
import app.locale2.JsonUtils;
import app.login.PlayListBuilder;
import app.res.ResourceIds;
import core.AppContext;
import listener.PlaylistCreateCallback;
import api.TidalUrls;
import app.tidal.ui.TidalHelper;
import app.ui.nav.FragmentNavigator;

import com.zentalia.lpmstidal.TidalManager;
import com.zentalia.lpmstidal.bean.TidalFavoritesIds;
import com.zentalia.lpmstidal.bean.TidalPlayItem;
import com.zentalia.lpmstidalui.page.FragTidalDetail;
import com.zentalia.lpmstidalui.page.FragTidalMyMusic;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.playviewmore.PlayMoreInfo;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;

import java.util.List;

public class TidalPlayMoreManager extends PlayMoreManager {
	private final String tag = "TidalPlayMoreManager";
	private PlayMoreInfo playMoreInfo;
	/**
	 * Stored even when null, so login can pass a null device to fetchTidalUserInfo; playMoreInfo
	 * instead keeps its previous value when the device is null.
	 */
	private DeviceItem device;
	
	private TidalPlayMoreManager() {}

	private static TidalPlayMoreManager instance = null;
	public static TidalPlayMoreManager getInstance() {
		if (instance == null) {
			synchronized (TidalPlayMoreManager.class) {
				instance =  new TidalPlayMoreManager();
			}
		}
		return instance;
	}

	@Override
	public void setDevice(DeviceItem item) {
		this.device = item;
		if(item == null) {
			return ;
		}
		playMoreInfo = createPlayMoreItem(item);
	}

	@Override
	public void addFavorite(final PlayMoreCallback callback) {
	}

	@Override
	public void addToPlaylist(final PlayMoreCallback callback) {
		// Adds the current track id, as text, to the account's favorite tracks and reports true on
		// success.
		TidalManager.getInstance().addFavorites("tracks", playMoreInfo.getId() + "", new PlaylistCreateCallback() {
			@Override
			public void onSuccess(String result, String message) {
				callback.onResult(true);
			}

			@Override
			public void onError(Exception e) {
				callback.onError(e);
			}
		});
	}

	@Override
	public void showAddToPlaylist(final Activity activity) {
		// Opens the My Music page with the track id; the activity must be a FragmentActivity or
		// the cast throws.
		FragTidalMyMusic.open(playMoreInfo.getId() + "", (FragmentActivity) activity, getPageContainerId());
	}

	@Override
	public void playStation(PlayMoreCallback callback) {}

	@Override
	public void removeFavorite(final PlayMoreCallback callback) {
	}

	@Override
	public void removeFromPlaylist(PlayMoreCallback callback) {
		// Success reports false, meaning the track is no longer among the favorites.
		TidalManager.getInstance().deleteFavorite("tracks", playMoreInfo.getId() + "", new PlaylistCreateCallback() {
			@Override
			public void onSuccess(String result, String message) {
				callback.onResult(false);
			}

			@Override
			public void onError(Exception e) {
				callback.onError(e);
			}
		});
	}

	@Override
	public void showAlbumDetail(final Activity activity) {
		FragTidalDetail fragTidalDetail = new FragTidalDetail();
		TidalPlayItem item = new TidalPlayItem();
		// Item type 2 with the Reveal layout is what the album action sends, carrying track name,
		// track id and the artist id as text.
		item.setLayoutType("Reveal");
		item.setItemType(2);
		item.setTrackName(playMoreInfo.getTrackName());
		item.setTrackId(playMoreInfo.getTrackId());
		item.setArtistId(playMoreInfo.getArtistId() + "");
		fragTidalDetail.setItem(item);

		FragmentNavigator.showFragmentInActivity(
				(FragmentActivity) activity, fragTidalDetail,
				ResourceIds.fragmentContainer, true, true);
	}

	@Override
	public void showArtistDetail(final Activity activity) {
		FragTidalDetail fragTidalDetail = new FragTidalDetail();
		TidalPlayItem item = new TidalPlayItem();
		item.setLayoutType("Reveal");
		// Type 3 reuses the track fields for the artist: the track name holds the item's name and
		// the track id holds the artist id.
		item.setItemType(3);
		item.setTrackName(playMoreInfo.getName());
		item.setTrackId(playMoreInfo.getArtistId() + "");
		fragTidalDetail.setItem(item);

		fragTidalDetail.setItem(item);
		FragmentNavigator.showFragmentInActivity(
				(FragmentActivity) activity, fragTidalDetail,
				ResourceIds.fragmentContainer, true, true);
	}

	@Override
	public void queryFavorite(PlayMoreCallback callback) {
		callback.onResult(false);
	}

	@Override
	public void isSubscribed(final PlayMoreCallback callback) {
		// 判断这首歌曲是否在收藏列表中
		TidalManager.getInstance().fetchUrl(TidalUrls.getFavoritesUrl(), new PlaylistCreateCallback() {
			@Override
			public void onSuccess(String result, String message) {
				// The reply is parsed into favorite id lists and only the TRACK list is searched,
				// comparing each id case-insensitively with the current id as text.
				TidalFavoritesIds ids = JsonUtils.fromJson(result, TidalFavoritesIds.class);
				List<String> trackIds = ids.getTRACK();
				String currentId = playMoreInfo.getId() + "";
				boolean flag = false;
				if(null != trackIds && !TextUtils.isEmpty(currentId)){
					for (String trackId : trackIds) {
						if(currentId.equalsIgnoreCase(trackId)){
							flag = true;
							break;
						}
						flag = false;
					}
				}
				// A missing match is reported through onError rather than onResult(false), so
				// not-subscribed and fetch failures reach the caller on the same path.
				if(flag){
					callback.onResult(true);
				}else{
					callback.onError(new Exception("fail to get currentId in trackIds"));
				}
			}

			@Override
			public void onError(Exception e) {
				callback.onError(e);
			}
		});
	}

	@Override
	public void login(PlayMoreCallback callback) {
		// The pending-login flag is cleared before the token check, whatever the outcome.
		AppContext.loginPending = false;
		if (!TextUtils.isEmpty(PlayListBuilder.INSTANCE.getAccountForSource("Tidal").getToken())) {
			callback.onResult(true);
		} else {
			// Without a stored Tidal token the device is asked for user info; a redirect to login
			// arrives as an error whose message starts with "gotoLogin:".
			TidalHelper.fetchTidalUserInfo(device, new AmazonTokenListener() {
				@Override
				public void onGotoLogin(String error) {
					callback.onError(new Exception("gotoLogin:" + error));
				}

				@Override
				public void onSuccess(String accessToken) {
					callback.onResult(true);
				}

				@Override
				public void onError(Exception exception) {
					callback.onError(exception);
				}
			});
		}
	}

	@Override
	public void addToPreset(Activity activity, View parent, String search_url, String title) {
		Log.i(tag, "search_url="+search_url);
		PresetModeItem _presetItem = new PresetModeItem();
		_presetItem.activity = activity;
		_presetItem.parent = parent;
		_presetItem.search_id = 0;
		_presetItem.searchUrl = search_url;
		_presetItem.title = title;
		_presetItem.search_page = 0;
		_presetItem.page_count = 0;

		AlbumInfo albumInfo = playMoreInfo.getAlbumInfo();
		_presetItem.strImgUrl = albumInfo.getAlbumArtURI();
		// Unlike jalsaLin, the queue name appends PresetModeItem.getLocalFormatTime() to the
		// title.
		_presetItem.queueName = title+ PresetModeItem.getLocalFormatTime();
		_presetItem.sourceType = "Tidal";
		_presetItem.Url = null;
		_presetItem.Metadata = null;
		_presetItem.isRadio = false;
		// The login name comes from the TidalManager account rather than from playMoreInfo, and
		// the item is then saved as an album preset.
		_presetItem.loginUserName = TidalManager.getInstance().getAccount().getUserName();
		PubPresetFuc presetFuc = new PubPresetFuc();
		presetFuc.doPresetAlbums(_presetItem);
	}

	@Override
	public boolean[] getMenuFlags() {
		boolean[] menuFlags;
		// Devices that pass the Tidal2 check also get entries two to five set; both arrays keep
		// the last three set and the first and sixth clear.
		if(TidalHelper.isTidal2Device(ZentaliaApplication.instance.currentDevice, false)){
			menuFlags = new boolean[]{false, true, true, true, true, false, true, true, true};
		}else {
			menuFlags = new boolean[]{false, false, false, false, false,false, true, true, true};
		}
		return menuFlags;
	}

}
