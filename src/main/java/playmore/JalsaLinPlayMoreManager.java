/*
 * Adapts the shared play-more menu actions to the jalsaLin source. setDevice turns a DeviceItem
 * into a PlayMoreInfo, and the working actions read that cached item to call JalsaLinApi or the
 * preset helper, then answer through a PlayMoreCallback. Favorite add and remove first map the
 * item's type text to a short station code. queryFavorite fetches the user's favorite stations and
 * scans them for the current station id. Replies to the favorite calls reach the caller through
 * ResultCallback, which turns any success into a fixed boolean.
 */
package playmore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.iheart.items.FavoriteItem;
import app.jalsalin.JalsaLinSession;
import logging.AppLogger;
import app.login.PlayListBuilder;
import app.net.https.NoOpCallback;
import app.parser.JalsaLinApi;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.playviewmore.PlayMoreInfo;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;

import java.util.List;

/**
 * Singleton adapter for jalsaLin. Playlist, album and artist actions do nothing. Login and
 * addToPreset read playMoreInfo without a null check, so setDevice must first have been given a
 * non-null item.
 */
public class JalsaLinPlayMoreManager extends PlayMoreManager {
	private final String tag = "jalsaLin";
	/**
	 * Cached from the last non-null device passed to setDevice; it stays null until then, and a
	 * later null device leaves the old value in place.
	 */
	private PlayMoreInfo playMoreInfo;
	
	private JalsaLinPlayMoreManager() {}

	private static JalsaLinPlayMoreManager instance = null;
	/**
	 * Lazily creates the shared instance on first call, so all callers work on the same cached
	 * playMoreInfo.
	 */
	public static JalsaLinPlayMoreManager getInstance() {
		if (instance == null) {
			synchronized (JalsaLinPlayMoreManager.class) {
				instance =  new JalsaLinPlayMoreManager();
			}
		}
		return instance;
	}

	@Override
	public void setDevice(DeviceItem item) {
		// A null device is ignored rather than clearing playMoreInfo, so actions keep working on
		// the previously set item.
		if(item == null) {
			return ;
		}
		playMoreInfo = createPlayMoreItem(item);
	}

	@Override
	public void addFavorite(PlayMoreCallback callback) {
		if(playMoreInfo != null){
      // Type text is matched case-insensitively and in this order, so a type such as "live
      // podcast" yields LR because LIVE is tested first. A type matching none leaves the code
      // empty, nothing is sent and the callback is never called, as also happens when playMoreInfo
      // is null.
      String type = playMoreInfo.getType();
      String uRN = "";
      if (type.toUpperCase().contains("LIVE")) {
        uRN =  "LR";
      } else if (type.toUpperCase().contains("CUSTOM")) {
        uRN =  "CR";
      } else if (type.toUpperCase().contains("PODCAST")) {
        uRN =  "CT";
      }
			if(!StringUtils.isEmpty(uRN)){
				// Live stations go through addToFavorites with just the station id, while the
				// custom and podcast codes are passed with the id to playStation; the id becomes
				// text by string concatenation.
				if (uRN.contains("LR")) {
					JalsaLinApi.addToFavorites(playMoreInfo.getStationId()+"", new ResultCallback(callback, true));
				}else if (uRN.contains("CR")) {
					JalsaLinApi.playStation(uRN, playMoreInfo.getStationId()+"", new ResultCallback(callback, true));
				}else if (uRN.contains("CT")) {
					JalsaLinApi.playStation(uRN, playMoreInfo.getStationId()+"", new ResultCallback(callback, true));
				}
			}
    }
	}

	@Override
	public void addToPlaylist(PlayMoreCallback callback) { }

	@Override
	public void showAddToPlaylist(Activity activity) { }

	@Override
	public void playStation(PlayMoreCallback callback) { }

	@Override
	public void removeFavorite(PlayMoreCallback callback) {
		if(playMoreInfo != null){
			String uRN = "";
			String type = playMoreInfo.getType();
			if (type.toUpperCase().contains("LIVE")) {
				uRN =  "LR";
			} else if (type.toUpperCase().contains("CUSTOM")) {
				uRN =  "CR";
			} else if (type.toUpperCase().contains("PODCAST")) {
				uRN =  "CT";
			}

			// Here all three codes share one updateStation call; as in addFavorite, an unmatched
			// type or missing item returns without invoking the callback.
			if(!StringUtils.isEmpty(uRN)){
				JalsaLinApi.updateStation(uRN, playMoreInfo.getStationId()+"", new ResultCallback(callback, true));
			}
		}
	}
	
	/**
	 * Bridges a NoOpCallback to a PlayMoreCallback. Errors are forwarded as they are, and any
	 * success reports the fixed result given at construction, ignoring the response; both uses
	 * here pass true.
	 */
	static class ResultCallback extends NoOpCallback {
		PlayMoreCallback callback;
		boolean result;
		public ResultCallback(PlayMoreCallback callback, boolean result) {
			this.callback = callback;
			this.result = result;
		}
		
		@Override
		public void onError2(Exception e) {
			callback.onError(e);
		}
		
		@Override
		public void onSuccess2(Object response) {
			callback.onResult(result);
		}
	}

	@Override
	public void removeFromPlaylist(PlayMoreCallback callback) { }

	@Override
	public void showAlbumDetail(Activity activity) { }

	@Override
	public void showArtistDetail(Activity activity) { }

	@Override
	public void queryFavorite(PlayMoreCallback callback) {
		// A missing item is reported as an error here, so the caller always hears back.
		if(playMoreInfo == null){
			callback.onError(new Exception("playMoreInfo is null"));
			return;
		}
		
		JalsaLinApi.fetchFavoriteStations(playMoreInfo.getUserId(), 999, 0, false,
			new JalsaLinApi.ListListener() {
				@Override
				public void onFailure(Throwable error) {
					callback.onError(error);
				}

				@Override
				public void onSuccess(List aItems, boolean isHasMore) {
					// The list arrives untyped and isFavoriteStation treats it as FavoriteItem
					// entries; an element of another type raises an exception that is caught below
					// and sent to onError.
					if (aItems != null) {
						try {
							boolean b = isFavoriteStation(aItems);
							callback.onResult(b);
						} catch (Exception e) {
							e.printStackTrace();
							callback.onError(e);
						}
					}else{
						callback.onError(new Exception("FavoriteStations list is null"));
					}
				}
		});
	}

	/**
	 * Returns true on the first entry whose liveId equals the station id rendered as text; for
	 * example, station 42 matches liveId "42". Null entries are skipped, and an empty list gives
	 * false.
	 */
	private boolean isFavoriteStation(List<FavoriteItem> stations) {
		if (stations == null || stations.size() == 0) return false;
		
		FavoriteItem sitem = null;
		for (int i=0; i<stations.size(); i++) {
			sitem = stations.get(i);
			if (sitem != null && (playMoreInfo.getStationId() + "").equals(sitem.liveId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void isSubscribed(PlayMoreCallback callback) {
		// 这个是tidal源独有的
		callback.onResult(false);
	}

	@Override
	public void login(final PlayMoreCallback callback) {
		// A stored non-empty token for the jalsaLin account counts as logged in without a network
		// call; otherwise the current device is asked for its user info.
		if (!TextUtils.isEmpty(PlayListBuilder.INSTANCE.getAccountForSource("jalsaLin").getToken())) {
			callback.onResult(true);
		} else {
			app.jalsalin.JalsaLinApi.getInstance().fetchUserInfo(ZentaliaApplication.instance.currentDevice, "jalsaLin", new app.jalsalin.JalsaLinApi.UserInfoCallback(){
				@Override
				public void onSuccess(NIHeartRadioGetUserInfoItem item) {
					// Only the Auto_Define reply counts as success. It saves the returned user
					// info under the cached item's user id, which addToPreset later reads back.
					// Every other message, including not login and action timeout, becomes an
					// error carrying the message text.
					if (item.msg.equals("Auto_Define")) {
						AppLogger.debug("MUZO-UI", "IHEART_NEW 盒子已经有iHeartRadio用户登录！！！      msg: "+item.msg + "  customRadio: "+item.customRadio +", name: "+item.name+", profileId: "+item.profileId);

						String userId = playMoreInfo.getUserId();
						JalsaLinSession.getInstance().saveUserInfo(item, userId);
						callback.onResult(true);

					} else if (item.msg.equals("not login")) {
						AppLogger.debug("MUZO-UI", "IHEART_NEW 盒子没有iHeartRadio用户登录！！！");
						callback.onError(new Exception("not login"));

					} else if (item.msg.equals("action timeout")) {
						AppLogger.debug("MUZO-UI", "IHEART_NEW 用户登录超时！！！");
						callback.onError(new Exception("action timeout"));
					}else {
						callback.onError(new Exception(item.msg));
					}
				}

				@Override
				public void onFailure(Throwable error) {
					callback.onError(error);
				}
			});

		}
	}

	@Override
	public void addToPreset(final Activity activity, final View parent, final String search_url, final String title) {
		// Builds the preset from the cached item: album art supplies the image, the title doubles
		// as the queue name, and the paging fields start at zero. The login name comes from the
		// session entry that login saved for this user id.
		AlbumInfo albumInfo = playMoreInfo.getAlbumInfo();
		PresetModeItem _presetItem = new PresetModeItem();
		_presetItem.activity = activity;
		_presetItem.parent = parent;
		_presetItem.search_id = 0;
		_presetItem.searchUrl = search_url;
		_presetItem.title = title;
		_presetItem.search_page = 0;
		_presetItem.page_count = 0;
		_presetItem.strImgUrl = albumInfo.albumArtURI;
		_presetItem.albumlist = null;
		_presetItem.queueName = title;
		_presetItem.sourceType = "jalsaLin";
		_presetItem.Url = null;
		_presetItem.Metadata = null;
		_presetItem.isRadio = false;
		_presetItem.loginUserName = JalsaLinSession.getInstance().getUserInfo(playMoreInfo.getUserId()).name;


		PubPresetFuc presetFuc = new PubPresetFuc();
		// Saved as a radio preset, with isRadio still set false above.
		presetFuc.doPresetRadios(_presetItem);
	}

	@Override
	public boolean[] getMenuFlags() {
		// Fixed nine-entry flag array; only the first entry and the last three are set.
		return new boolean[]{true, false, false, false,false, false, true, true, true};
	}
}
