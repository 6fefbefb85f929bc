/*
 * Shows the favorite stations and the recently played stations in a two-column grid, and lets the
 * user play, favorite or unfavorite them. onActivityCreated, onFragAnimationEnd and
 * onRefreshContent start two list fetches through JalsaLinApi. Each list listener first fills
 * blank labels from cached values, then stores its list through a synchronized setter that
 * rebuilds all grid slots from both lists. For results not marked cached, it also starts per-item
 * fetches whose keyed listeners patch the stored items and rebuild again. A tap goes to
 * playFavorite or playRecent, which queue playback, open a podcast detail fragment, or save an
 * alarm context when bAlarmMode is set. The more button builds the options dialog from the cached
 * favorites list.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import app.util.DrawableTextUtils;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.parser.ApiEndpoints;
import app.parser.JalsaLinApi;
import app.cache.MusicDirectoryCache;
import app.ui.nav.FragmentNavigator;
import app.login.PlayListBuilder;
import app.upnp.QueueActions;
import playstatus.PlayStatusNotifier;
import app.jalsalin.JalsaLinSession;
import app.adapter2.AlbumRecyclerAdapter;
import app.iheart.items.AlbumSlot;
import app.iheart.items.EpisodeInfo;
import app.iheart.items.FavoriteItem;
import app.iheart.items.RecentItem;
import ui.ViewUtils;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class JalsaLinMyStations1 extends JalsaLinBase {
   /**
    * Null until the first favorites callback, and set back to null after a failed fetch.
    * setMyStationItems treats null like an empty list, so the favorites section and its header
    * simply drop out of the grid.
    */
   private List<FavoriteItem> favoriteItems = null;
   /**
    * Null until the first recents callback and after a failed fetch. A null or empty list removes
    * the recents header and items from the grid.
    */
   private List<RecentItem> recentItems = null;
   private RecyclerView recyclerView;
   /**
    * Created in initView, which onCreateView runs before bindSlots, because bindSlots attaches
    * listeners to it. Every callback that rebuilds slots also needs it to exist. The span lookup
    * and the item decoration check it for null.
    */
   private AlbumRecyclerAdapter adapter = null;
   /**
    * Attached with setItemListener in bindSlots, so its onItemClick starts playback of the tapped
    * slot.
    */
   JalsaLinMyStations1.FavoriteLongClickListener favoriteLongClickListener;
   /**
    * Attached with setMoreListener in bindSlots; it fills and opens the options dialog for the
    * slot.
    */
   JalsaLinMyStations1.FavoriteClickListener favoriteClickListener;
   /**
    * The listener fields are created on first use and then reused for every later request of the
    * same kind. The keyed listeners get back the id each request was made with, and that id is the
    * only thing that links a result to its item.
    */
   JalsaLinMyStations1.RecentArtworkListener recentArtworkListener;
   JalsaLinMyStations1.RecentInfoListener recentInfoListener;
   JalsaLinMyStations1.RecentStationsListener recentStationsListener = null;
   private int pageCount = 0;
   FavoriteStationsListener favoriteStationsListener = null;
   LiveStationListener liveStationListener = null;
   FavoriteArtworkListener favoriteArtworkListener = null;

   /**
    * Refresh path used by onFragAnimationEnd and onRefreshContent. It passes the same arguments as
    * onActivityCreated, except that the fourth is false instead of true. The result arrives in
    * FavoriteStationsListener.
    */
   private void fetchFavoriteStations() {
      if (this.favoriteStationsListener == null) {
         this.favoriteStationsListener = new FavoriteStationsListener();
      }

      JalsaLinApi.fetchFavoriteStations(this.selectedUUID, 999, 0, false, this.favoriteStationsListener);
   }

   /**
    * Refresh counterpart of the recents fetch in onActivityCreated, passing false where that call
    * passes true; the result arrives in RecentStationsListener.
    */
   private void fetchRecentStations() {
      if (this.recentStationsListener == null) {
         this.recentStationsListener = new JalsaLinMyStations1.RecentStationsListener();
      }

      JalsaLinApi.fetchRecentStations(this.selectedUUID, false, this.recentStationsListener);
   }

   /**
    * Sends the favorite request for a favorite item. LR items call addToFavorites with liveId; CR
    * and CT items call playStation with the type string and liveId. Matching uses contains, so
    * when a type holds more than one of the markers, the first found in the order LR, CR, CT wins.
    * A type holding none of them sends no request.
    */
   private void addFavorite(FavoriteItem favoriteItem) {
      if (this.favoriteCallback == null) {
         this.favoriteCallback = new FavoriteCallback();
      }

      if (favoriteItem.stationType.contains("LR")) {
         JalsaLinApi.addToFavorites(favoriteItem.liveId, this.favoriteCallback);
      } else if (favoriteItem.stationType.contains("CR")) {
         JalsaLinApi.playStation(favoriteItem.stationType, favoriteItem.liveId, this.favoriteCallback);
      } else if (favoriteItem.stationType.contains("CT")) {
         JalsaLinApi.playStation(favoriteItem.stationType, favoriteItem.liveId, this.favoriteCallback);
      }

   }

   /**
    * Same dispatch as addFavorite, keyed on the recent item's typeKey instead of stationType; the
    * result also goes to the shared favoriteCallback.
    */
   private void addRecentFavorite(RecentItem recentItem) {
      if (this.favoriteCallback == null) {
         this.favoriteCallback = new FavoriteCallback();
      }

      if (recentItem.typeKey.contains("LR")) {
         JalsaLinApi.addToFavorites(recentItem.liveId, this.favoriteCallback);
      } else if (recentItem.typeKey.contains("CR")) {
         JalsaLinApi.playStation(recentItem.typeKey, recentItem.liveId, this.favoriteCallback);
      } else if (recentItem.typeKey.contains("CT")) {
         JalsaLinApi.playStation(recentItem.typeKey, recentItem.liveId, this.favoriteCallback);
      }

   }

   /**
    * Both remove paths send updateStation with the type string and liveId. They report through the
    * inherited selectionListener, which is created here on first use.
    */
   private void removeFavorite(FavoriteItem favoriteItem) {
      if (this.selectionListener == null) {
         this.selectionListener = new NumberSelectionListener();
      }

      JalsaLinApi.updateStation(favoriteItem.stationType, favoriteItem.liveId, this.selectionListener);
   }

   private void removeRecentFavorite(RecentItem recentItem) {
      if (this.selectionListener == null) {
         this.selectionListener = new NumberSelectionListener();
      }

      JalsaLinApi.updateStation(recentItem.typeKey, recentItem.liveId, this.selectionListener);
   }

   /**
    * Checks run in a fixed order. In alarm mode, a non-CT item is saved as alarm content and
    * nothing plays. Otherwise, a CR item is blocked with the explicit-content dialog when the
    * user's customRadio is "0". Otherwise, playback starts unless isStationPlaying already reports
    * the item's id.
    */
   private void playFavorite(FavoriteItem favoriteItem) {
      if (this.bAlarmMode && !favoriteItem.stationType.contains("CT")) {
         this.setAlarmFavorite(favoriteItem);
      } else {
         NIHeartRadioGetUserInfoItem user = JalsaLinSession.getInstance().getCurrentUserInfo();
         // The user lookup may return null, and then the CR block is skipped and playback
         // proceeds.
         if (user != null && user.customRadio.equals("0") && favoriteItem.stationType.toUpperCase().contains("CR")) {
            this.showExplicitContentDialog();
         } else {
            // id stays empty for CT items, and for CR items whose filter names none of ARTIST,
            // TRACK or MOOD. That empty id still goes through isStationPlaying.
            String id = "";
            if (favoriteItem.stationType.contains("LR")) {
               id = favoriteItem.liveId;
            } else if (favoriteItem.stationType.contains("CR")) {
               if (favoriteItem.typeFilter.toUpperCase().contains("ARTIST")) {
                  id = favoriteItem.artistId;
               } else if (favoriteItem.typeFilter.toUpperCase().contains("TRACK")) {
                  id = favoriteItem.trackId;
               } else if (favoriteItem.typeFilter.toUpperCase().contains("MOOD")) {
                  id = favoriteItem.moodId;
               }
            }

            // When the station is already playing, only showTimedLoading(false) runs and nothing
            // is queued again.
            if (this.isStationPlaying(id)) {
               this.showTimedLoading(false);
            } else {
               // LR and CR both build a SourceItemBase and queue it. They differ only in the URL
               // template, the id formatted into it, and isRadio (false for LR, true for CR). CT
               // opens the podcast detail instead.
               if (favoriteItem.stationType.contains("LR")) {
                  SourceItemBase sourceItem = new SourceItemBase();
                  sourceItem.Name = favoriteItem.trackName;
                  sourceItem.Source = "jalsaLin";
                  sourceItem.SearchUrl = String.format(ApiEndpoints.getLiveStationUrl(), favoriteItem.liveId);
                  sourceItem.isRadio = false;
                  sourceItem.Quality = "0";
                  sourceItem.hasMedia = false;
                  user = JalsaLinSession.getInstance().getCurrentUserInfo();
                  // isLogin is 1 and userID is set only when the current user exists and its msg
                  // equals "Auto_Define"; every other case sends isLogin 0 and leaves userID
                  // unset.
                  if (user != null && user.msg != null && user.msg.equals("Auto_Define")) {
                     sourceItem.isLogin = 1;
                     sourceItem.userID = user.name;
                  } else {
                     sourceItem.isLogin = 0;
                  }

                  // The item is recorded under the "Recently played" directory with the "favorite"
                  // key before the queue call. The queue gets a one-element list holding a new
                  // AlbumInfo, starting at index 0.
                  MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(favoriteItem));
                  QueueActions.playAlbumList(sourceItem, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
                  this.showTimedLoading(true);
               } else if (favoriteItem.stationType.contains("CR")) {
                  SourceItemBase sourceItem = new SourceItemBase();
                  sourceItem.Name = favoriteItem.trackName;
                  sourceItem.Source = "jalsaLin";
                  // The CR URL is always formatted with artistId, even when the id checked above
                  // came from trackId or moodId.
                  sourceItem.SearchUrl = String.format(ApiEndpoints.getArtistStationUrl(), favoriteItem.artistId);
                  sourceItem.isRadio = true;
                  sourceItem.Quality = "0";
                  sourceItem.hasMedia = false;
                  user = JalsaLinSession.getInstance().getCurrentUserInfo();
                  if (user != null && user.msg != null && user.msg.equals("Auto_Define")) {
                     sourceItem.isLogin = 1;
                     sourceItem.userID = user.name;
                  } else {
                     sourceItem.isLogin = 0;
                  }

                  MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(favoriteItem));
                  QueueActions.playAlbumList(sourceItem, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
                  this.showTimedLoading(true);
               } else if (favoriteItem.stationType.contains("CT")) {
                  // For favorites, the podcast id passed on is albumName and the title is
                  // trackName; openPodcast does nothing if albumName is empty.
                  this.openPodcast(favoriteItem.albumName, favoriteItem.trackName);
               }

            }
         }
      }
   }

   /**
    * Chooses between dialog options 0 and 1 by searching the cached favorites for this item. Only
    * stations of the same type are compared: LR by liveId, CR by the id its own typeFilter
    * selects, CT by albumName. Example: an LR item with liveId "42" finds a cached LR station with
    * liveId "42", so option 0 is shown and option 1 hidden. A null or empty cache always shows
    * option 1 only.
    */
   private void updateFavoriteOptions(FavoriteItem favoriteItem) {
      boolean found = false;
      List<FavoriteItem> favoriteItems2 = JalsaLinApi.readCachedFavoriteStations(this.selectedUUID);
      if (favoriteItems2 != null && favoriteItems2.size() != 0) {
         for(int i = 0; i < favoriteItems2.size(); ++i) {
            FavoriteItem station = favoriteItems2.get(i);
            if (favoriteItem.stationType.contains("LR") && station.stationType.contains("LR")) {
               if (favoriteItem.liveId.equals(station.liveId)) {
                  found = true;
                  break;
               }
            } else if (favoriteItem.stationType.contains("CR") && station.stationType.contains("CR")) {
               // Only the item's typeFilter picks the compared field; the cached station's
               // typeFilter is not checked.
               if (favoriteItem.typeFilter.toUpperCase().contains("ARTIST")) {
                  if (favoriteItem.artistId.equals(station.artistId)) {
                     found = true;
                     break;
                  }
               } else if (favoriteItem.typeFilter.toUpperCase().contains("TRACK")) {
                  if (favoriteItem.trackId.equals(station.trackId)) {
                     found = true;
                     break;
                  }
               } else if (favoriteItem.typeFilter.toUpperCase().contains("MOOD") && favoriteItem.moodId.equals(station.moodId)) {
                  found = true;
                  break;
               }
            } else if (favoriteItem.stationType.contains("CT") && station.stationType.contains("CT")) {
               if (favoriteItem.albumName.equals(station.albumName)) {
                  found = true;
                  break;
               }
            }
         }

         this.setOptionsVisible(found, 0);
         this.setOptionsVisible(!found, 1);
      } else {
         this.setOptionsVisible(false, 0);
         this.setOptionsVisible(true, 1);
      }
   }

   /**
    * Refetches the favorites and, on success, redoes the option check and shows the dialog again.
    * The callback runs this only while dlgSongOptions is null or showing, so a dialog the user
    * already closed is not reopened. The fetched list argument is ignored: updateFavoriteOptions
    * reads readCachedFavoriteStations again. A failure leaves the options as set synchronously by
    * the caller.
    */
   private void showFavoriteOptions(FavoriteItem recentItem) {
      JalsaLinApi.fetchFavoriteStations(this.selectedUUID, 999, 0, false, new JalsaLinApi.ListListener<FavoriteItem>() {
         @Override
         public void onSuccess(List<FavoriteItem> items, boolean isCached) {
            if (JalsaLinMyStations1.this.dlgSongOptions == null || JalsaLinMyStations1.this.dlgSongOptions.isShowing()) {
               JalsaLinMyStations1.this.updateFavoriteOptions(recentItem);
               JalsaLinMyStations1.this.showDlg(JalsaLinMyStations1.this.cview);
            }

         }

         @Override
         public void onFailure(Throwable t) {
         }
      });
   }

   /**
    * Recent counterpart of updateFavoriteOptions. For recent items, trackArtist carries the filter
    * word and stationId the id. A CR match needs both the item's trackArtist and the station's
    * typeFilter to contain the same word, ARTIST, TRACK or MOOD, and stationId to equal the
    * corresponding station field.
    */
   private void updateRecentOptions(RecentItem recentItem) {
      boolean found = false;
      List<FavoriteItem> favoriteItems2 = JalsaLinApi.readCachedFavoriteStations(this.selectedUUID);
      if (favoriteItems2 != null && favoriteItems2.size() != 0) {
         for(int i = 0; i < favoriteItems2.size(); ++i) {
            FavoriteItem station = favoriteItems2.get(i);
            if (recentItem.typeKey.contains("LR") && station.stationType.contains("LR")) {
               if (recentItem.liveId.equals(station.liveId)) {
                  found = true;
                  break;
               }
            } else if (recentItem.typeKey.contains("CR") && station.stationType.contains("CR")) {
               if (recentItem.trackArtist.toUpperCase().contains("ARTIST") && station.typeFilter.toUpperCase().contains("ARTIST")) {
                  if (recentItem.stationId.equals(station.artistId)) {
                     found = true;
                     break;
                  }
               } else if (recentItem.trackArtist.toUpperCase().contains("TRACK") && station.typeFilter.toUpperCase().contains("TRACK")) {
                  if (recentItem.stationId.equals(station.trackId)) {
                     found = true;
                     break;
                  }
               } else if (recentItem.trackArtist.toUpperCase().contains("MOOD") && station.typeFilter.toUpperCase().contains("MOOD") && recentItem.stationId.equals(station.moodId)) {
                  found = true;
                  break;
               }
            } else if (recentItem.typeKey.contains("CT") && recentItem.stationId.equals(station.albumName)) {
               found = true;
               break;
            }
         }

         this.setOptionsVisible(found, 0);
         this.setOptionsVisible(!found, 1);
      } else {
         this.setOptionsVisible(false, 0);
         this.setOptionsVisible(true, 1);
      }
   }

   /**
    * Same refetch-then-refresh flow as showFavoriteOptions, re-checking with updateRecentOptions;
    * it only acts while the dialog is null or showing.
    */
   private void showRecentOptions(RecentItem recentItem) {
      JalsaLinApi.fetchFavoriteStations(this.selectedUUID, 999, 0, false, new JalsaLinApi.ListListener<FavoriteItem>() {
         @Override
         public void onSuccess(List<FavoriteItem> items, boolean isCached) {
            if (JalsaLinMyStations1.this.dlgSongOptions == null || JalsaLinMyStations1.this.dlgSongOptions.isShowing()) {
               JalsaLinMyStations1.this.updateRecentOptions(recentItem);
               JalsaLinMyStations1.this.showDlg(JalsaLinMyStations1.this.cview);
            }

         }

         @Override
         public void onFailure(Throwable t) {
         }
      });
   }

   /**
    * Hides option 2 for every favorite item, whatever its typeFilter holds.
    */
   private void setFavoritePodcastOptions(FavoriteItem favoriteItem) {
      if (favoriteItem.typeFilter.equals("PODCAST")) {
      }

      this.setOptionsVisible(false, 2);
   }

   /**
    * Hides option 2 for every recent item, whatever its trackArtist holds.
    */
   private void setRecentPodcastOptions(RecentItem recentItem) {
      if (recentItem.trackArtist.equals("PODCAST")) {
      }

      this.setOptionsVisible(false, 2);
   }

   /**
    * Same decision order as playFavorite, with recent fields. typeKey decides the branch; LR uses
    * liveId, and CR uses stationId for both the playing check and the URL.
    */
   private void playRecent(RecentItem recentItem) {
      if (this.bAlarmMode && !recentItem.typeKey.contains("CT")) {
         this.setAlarmRecent(recentItem);
      } else {
         NIHeartRadioGetUserInfoItem user = JalsaLinSession.getInstance().getCurrentUserInfo();
         if (user != null && user.customRadio.equals("0") && recentItem.typeKey.toUpperCase().contains("CR")) {
            this.showExplicitContentDialog();
         } else {
            String id = "";
            if (recentItem.typeKey.contains("LR")) {
               id = recentItem.liveId;
            } else if (recentItem.typeKey.contains("CR")) {
               id = recentItem.stationId;
            }

            // CT items skip the playing check entirely, so a podcast tap always opens its detail
            // fragment.
            if (!recentItem.typeKey.contains("CT") && this.isStationPlaying(id)) {
               this.showTimedLoading(false);
            } else {
               if (recentItem.typeKey.contains("LR")) {
                  SourceItemBase sourceItem = new SourceItemBase();
                  sourceItem.Name = recentItem.trackName;
                  sourceItem.Source = "jalsaLin";
                  sourceItem.SearchUrl = String.format(ApiEndpoints.getLiveStationUrl(), recentItem.liveId);
                  sourceItem.isRadio = false;
                  sourceItem.Quality = "0";
                  sourceItem.hasMedia = false;
                  user = JalsaLinSession.getInstance().getCurrentUserInfo();
                  if (user != null && user.msg != null && user.msg.equals("Auto_Define")) {
                     sourceItem.isLogin = 1;
                     sourceItem.userID = user.name;
                  } else {
                     sourceItem.isLogin = 0;
                  }

                  MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(recentItem));
                  QueueActions.playAlbumList(sourceItem, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
                  this.showTimedLoading(true);
               } else if (recentItem.typeKey.contains("CR")) {
                  SourceItemBase sourceItem = new SourceItemBase();
                  sourceItem.Name = recentItem.trackName;
                  sourceItem.Source = "jalsaLin";
                  sourceItem.SearchUrl = String.format(ApiEndpoints.getArtistStationUrl(), recentItem.stationId);
                  sourceItem.isRadio = true;
                  sourceItem.Quality = "0";
                  sourceItem.hasMedia = false;
                  user = JalsaLinSession.getInstance().getCurrentUserInfo();
                  if (user != null && user.msg != null && user.msg.equals("Auto_Define")) {
                     sourceItem.isLogin = 1;
                     sourceItem.userID = user.name;
                  } else {
                     sourceItem.isLogin = 0;
                  }

                  MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(recentItem));
                  QueueActions.playAlbumList(sourceItem, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
                  this.showTimedLoading(true);
               } else if (recentItem.typeKey.contains("CT")) {
                  // The recent item's stationId serves as the podcast id and trackName as the
                  // title.
                  this.openPodcast(recentItem.stationId, recentItem.trackName);
               }

            }
         }
      }
   }

   /**
    * Rebuilds the whole slot list from both lists on every call, so any single update redraws both
    * sections. It first hides the loading dialog, then shows the no-results label only when both
    * lists are null or empty.
    */
   private void setMyStationItems(List<FavoriteItem> favorites, List<RecentItem> recents) {
      ZentaliaApplication.instance.toggleLoadingDialog(this.getActivity(), false, (String)null);
      if ((favorites == null || favorites.size() == 0) && (recents == null || recents.size() == 0)) {
         this.setLabelVisibility(this.cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
      } else {
         this.setLabelVisibility(this.cview, false, (String)null);
      }

      // Slot types: 0 favorites header, 1 favorite, 2 recents header, 3 recent
      List<AlbumSlot> slots = new ArrayList<>();
      if (favorites != null && favorites.size() > 0) {
         // Example: two favorites and one recent give five slots: header 0, item 1 with index 0,
         // item 1 with index 1, header 2, and item 3 with index 0. Each section's index restarts
         // at 0.
         slots.add(new AlbumSlot(0, (AlbumInfo)null, 0));

         for(int i = 0; i < favorites.size(); ++i) {
            FavoriteItem favoriteItem = favorites.get(i);
            slots.add(new AlbumSlot(1, JalsaLinAlbumInfo.convert(favoriteItem), i));
         }
      }

      if (recents != null && recents.size() > 0) {
         slots.add(new AlbumSlot(2, (AlbumInfo)null, 0));

         for(int i = 0; i < recents.size(); ++i) {
            RecentItem recentItem = recents.get(i);
            slots.add(new AlbumSlot(3, JalsaLinAlbumInfo.convert(recentItem), i));
         }
      }

      Log.i("IHeartRadioMyStations1", "setMyStationItems");
      this.adapter.setItems(slots);
      // The notify is posted to the RecyclerView's queue, so it runs on the UI thread after the
      // current work, with the items already set.
      this.recyclerView.post(new Runnable() {
         @Override
         public void run() {
            JalsaLinMyStations1.this.adapter.notifyDataSetChanged();
         }
      });
   }

   /**
    * Only for results not marked cached. LR favorites missing trackName or artistName request live
    * station details. CR favorites with an ARTIST or TRACK filter, no MOOD, and no artistName
    * request an artist sublabel. Replies come back one by one and each triggers a rebuild; CT and
    * MOOD items are never fetched here.
    */
   private void fetchMissingFavoriteDetails() {
      if (this.favoriteItems != null && this.favoriteItems.size() != 0) {
         for(int i = 0; i < this.favoriteItems.size(); ++i) {
            FavoriteItem favoriteItem = this.favoriteItems.get(i);
            if (favoriteItem != null) {
               if (favoriteItem.stationType.contains("LR")) {
                  if (StringUtils.isEmpty(favoriteItem.trackName) || StringUtils.isEmpty(favoriteItem.artistName)) {
                     if (this.liveStationListener == null) {
                        this.liveStationListener = new LiveStationListener();
                     }

                     JalsaLinApi.fetchLiveStation(favoriteItem.liveId, false, this.liveStationListener);
                  }
               } else if (favoriteItem.stationType.contains("CR") && !favoriteItem.typeFilter.contains("MOOD")) {
                  if (favoriteItem.typeFilter.contains("ARTIST") || favoriteItem.typeFilter.contains("TRACK")) {
                     if (StringUtils.isEmpty(favoriteItem.artistName)) {
                        if (this.favoriteArtworkListener == null) {
                           this.favoriteArtworkListener = new FavoriteArtworkListener();
                        }

                        JalsaLinApi.fetchArtistSublabel(favoriteItem.artistId, false, this.favoriteArtworkListener);
                     }
                  }
               }
            }
         }

      }
   }

   /**
    * Runs before the list is stored, so the first rebuild already shows any cached labels. Each
    * cached read returns its value directly, and the items are edited in place. An LR item gets
    * trackName from the cached station name and artistName from the cached sublabel. A CR item
    * with ARTIST or TRACK gets artistName by artistId, and a CT item gets it by albumName. A blank
    * cached value leaves the field as it was.
    */
   private void fillFavoriteSublabels(List<FavoriteItem> favoriteItems) {
      if (favoriteItems != null) {
         if (favoriteItems.size() != 0) {
            for(int i = 0; i < favoriteItems.size(); ++i) {
               FavoriteItem favoriteItem = favoriteItems.get(i);
               if (favoriteItem != null) {
                  String cachedSublabel;
                  if (favoriteItem.stationType.contains("LR")) {
                     if (StringUtils.isEmpty(favoriteItem.trackName)) {
                        cachedSublabel = JalsaLinApi.readCachedLiveStationName(favoriteItem.liveId);
                        if (cachedSublabel != null && cachedSublabel.length() > 0) {
                           favoriteItem.trackName = cachedSublabel;
                        }
                     }

                     if (StringUtils.isEmpty(favoriteItem.artistName)) {
                        cachedSublabel = JalsaLinApi.readCachedLiveStationSublabel(favoriteItem.liveId);
                        if (cachedSublabel != null && cachedSublabel.length() > 0) {
                           favoriteItem.artistName = cachedSublabel;
                        }
                     }

                     favoriteItems.set(i, favoriteItem);
                  } else if (favoriteItem.stationType.contains("CR")) {
                     if (!favoriteItem.typeFilter.contains("MOOD")) {
                        if (favoriteItem.typeFilter.contains("ARTIST") || favoriteItem.typeFilter.contains("TRACK")) {
                           // The placeholder text "null" written by failed lookups has length 4,
                           // so an item that already failed is not filled again from cache.
                           if (favoriteItem.artistName == null || favoriteItem.artistName.length() <= 0) {
                              cachedSublabel = JalsaLinApi.readCachedArtistSublabel(favoriteItem.artistId);
                              if (!StringUtils.isEmpty(cachedSublabel)) {
                                 favoriteItem.artistName = cachedSublabel;
                                 favoriteItems.set(i, favoriteItem);
                              }
                           }
                        }
                     }
                  } else if (favoriteItem.stationType.contains("CT")) {
                     if (favoriteItem.artistName == null || favoriteItem.artistName.length() <= 0) {
                        cachedSublabel = JalsaLinApi.readCachedPodcastSublabel(favoriteItem.albumName);
                        if (!StringUtils.isEmpty(cachedSublabel)) {
                           favoriteItem.artistName = cachedSublabel;
                           favoriteItems.set(i, favoriteItem);
                        }
                     }
                  }
               }
            }

         }
      }
   }

   /**
    * Recent counterpart of fetchMissingFavoriteDetails. Items whose typeKey contains LR or LIVE
    * request live station details when trackName or imageUrl is empty. CR items with an ARTIST or
    * TRACK filter in trackArtist, no MOOD, and an empty imageUrl request an artist sublabel by
    * stationId.
    */
   private void fetchMissingRecentDetails() {
      if (this.recentItems != null && this.recentItems.size() != 0) {
         for(int i = 0; i < this.recentItems.size(); ++i) {
            RecentItem recentItem = this.recentItems.get(i);
            if (recentItem != null) {
               if (!recentItem.typeKey.contains("LR") && !recentItem.typeKey.contains("LIVE")) {
                  if (recentItem.typeKey.contains("CR") && !recentItem.trackArtist.contains("MOOD")) {
                     if (recentItem.trackArtist.contains("ARTIST") || recentItem.trackArtist.contains("TRACK")) {
                        if (StringUtils.isEmpty(recentItem.imageUrl)) {
                           if (this.recentArtworkListener == null) {
                              this.recentArtworkListener = new RecentArtworkListener();
                           }

                           JalsaLinApi.fetchArtistSublabel(recentItem.stationId, false, this.recentArtworkListener);
                        }
                     }
                  }
               } else if (StringUtils.isEmpty(recentItem.trackName) || StringUtils.isEmpty(recentItem.imageUrl)) {
                  if (this.recentInfoListener == null) {
                     this.recentInfoListener = new RecentInfoListener();
                  }

                  JalsaLinApi.fetchLiveStation(recentItem.liveId, false, this.recentInfoListener);
               }
            }
         }

      }
   }

   /**
    * Recent counterpart of fillFavoriteSublabels. Here the sublabel goes into imageUrl, as the
    * recent update methods also do. Only typeKey containing LR reads the live station cache, so
    * LIVE items wait for fetchMissingRecentDetails. CR uses stationId for the artist cache, and CT
    * uses stationId for the podcast cache.
    */
   private void fillRecentSublabels(List<RecentItem> recentItems) {
      if (recentItems != null) {
         if (recentItems.size() != 0) {
            for(int i = 0; i < recentItems.size(); ++i) {
               RecentItem favoriteItem = recentItems.get(i);
               if (favoriteItem != null) {
                  String cachedSublabel;
                  if (favoriteItem.typeKey.contains("LR")) {
                     if (StringUtils.isEmpty(favoriteItem.trackName)) {
                        cachedSublabel = JalsaLinApi.readCachedLiveStationName(favoriteItem.liveId);
                        if (cachedSublabel != null && cachedSublabel.length() > 0) {
                           favoriteItem.trackName = cachedSublabel;
                        }
                     }

                     if (StringUtils.isEmpty(favoriteItem.imageUrl)) {
                        cachedSublabel = JalsaLinApi.readCachedLiveStationSublabel(favoriteItem.liveId);
                        if (cachedSublabel != null && cachedSublabel.length() > 0) {
                           favoriteItem.imageUrl = cachedSublabel;
                        }
                     }

                     recentItems.set(i, favoriteItem);
                  } else if (favoriteItem.typeKey.contains("CR")) {
                     if (!favoriteItem.trackArtist.contains("MOOD")) {
                        if (favoriteItem.trackArtist.contains("ARTIST") || favoriteItem.trackArtist.contains("TRACK")) {
                           if (favoriteItem.imageUrl == null || favoriteItem.imageUrl.length() <= 0) {
                              cachedSublabel = JalsaLinApi.readCachedArtistSublabel(favoriteItem.stationId);
                              if (!StringUtils.isEmpty(cachedSublabel)) {
                                 favoriteItem.imageUrl = cachedSublabel;
                                 recentItems.set(i, favoriteItem);
                              }
                           }
                        }
                     }
                  } else if (favoriteItem.typeKey.contains("CT")) {
                     if (favoriteItem.imageUrl == null || favoriteItem.imageUrl.length() <= 0) {
                        cachedSublabel = JalsaLinApi.readCachedPodcastSublabel(favoriteItem.stationId);
                        if (!StringUtils.isEmpty(cachedSublabel)) {
                           favoriteItem.imageUrl = cachedSublabel;
                           recentItems.set(i, favoriteItem);
                        }
                     }
                  }
               }
            }

         }
      }
   }

   /**
    * Saves the station as the alarm's content, but only when the hosting activity is
    * AlarmMusicSelectActivity; otherwise nothing happens. The cast relies on convert returning an
    * JalsaLinAlbumInfo.
    */
   private void setAlarmFavorite(FavoriteItem favoriteItem) {
      AlbumInfo albumInfo = JalsaLinAlbumInfo.convert(favoriteItem);
      AlarmContextItem contextItem = new AlarmContextItem("jalsaLin", albumInfo);
      contextItem.setName(((JalsaLinAlbumInfo)albumInfo).presetName);
      if (this.itemInfo.getFragmentActivity() instanceof AlarmMusicSelectActivity) {
         ((AlarmMusicSelectActivity)this.itemInfo.getFragmentActivity()).saveAlarmContext(contextItem);
      }

   }

   /**
    * Recent-item version of setAlarmFavorite, with the same activity check and the same reliance
    * on convert returning a JalsaLinAlbumInfo.
    */
   private void setAlarmRecent(RecentItem recentItem) {
      AlbumInfo albumInfo = JalsaLinAlbumInfo.convert(recentItem);
      AlarmContextItem contextItem = new AlarmContextItem("jalsaLin", albumInfo);
      contextItem.setName(((JalsaLinAlbumInfo)albumInfo).presetName);
      if (this.itemInfo.getFragmentActivity() instanceof AlarmMusicSelectActivity) {
         ((AlarmMusicSelectActivity)this.itemInfo.getFragmentActivity()).saveAlarmContext(contextItem);
      }

   }

   /**
    * Both setters lock on the fragment, so a favorites update and a recents update cannot
    * interleave their assignment with the rebuild that reads both fields.
    */
   private synchronized void setFavoriteItems(List<FavoriteItem> items) {
      this.favoriteItems = items;
      this.setMyStationItems(this.favoriteItems, this.recentItems);
   }

   /**
    * Called with the liveId of a finished live station fetch. It copies the "name" and
    * "description" entries into trackName and artistName of every LR favorite with that liveId.
    * The listener always passes a non-null map, using the text "null" for both entries on failure.
    */
   private void updateFavoriteInfo(String liveId, Map<String, String> result) {
      if (this.favoriteItems != null) {
         if (this.favoriteItems.size() != 0) {
            for(int i = 0; i < this.favoriteItems.size(); ++i) {
               FavoriteItem item = this.favoriteItems.get(i);
               if (item.stationType.contains("LR") && item.liveId.equals(liveId)) {
                  String name = result.get("name");
                  String description = result.get("description");
                  item.trackName = name;
                  item.artistName = description;
                  this.favoriteItems.set(i, item);
               }
            }

            // The rebuild runs whenever the list is non-empty, even if no item matched the liveId.
            this.setFavoriteItems(this.favoriteItems);
         }
      }
   }

   /**
    * Recent counterpart of updateFavoriteInfo. It matches items whose typeKey contains LR or LIVE,
    * and the description lands in imageUrl. A null or empty map changes nothing and skips the
    * rebuild.
    */
   private void updateRecentInfo(String liveId, Map<String, String> result) {
      if (this.recentItems != null) {
         if (this.recentItems.size() != 0) {
            if (result != null) {
               if (result.size() != 0) {
                  for(int i = 0; i < this.recentItems.size(); ++i) {
                     RecentItem item = this.recentItems.get(i);
                     if ((item.typeKey.contains("LR") || item.typeKey.contains("LIVE")) && item.liveId.equals(liveId)) {
                        String name = result.get("name");
                        String description = result.get("description");
                        item.trackName = name;
                        item.imageUrl = description;
                        this.recentItems.set(i, item);
                     }
                  }

                  this.setRecentItems(this.recentItems);
               }
            }
         }
      }
   }

   private synchronized void setRecentItems(List<RecentItem> items) {
      this.recentItems = items;
      this.setMyStationItems(this.favoriteItems, this.recentItems);
   }

   /**
    * Applies an artist sublabel to every favorite whose typeFilter contains ARTIST or TRACK and
    * whose artistId equals the one requested. The station type is not checked. An empty sublabel
    * changes nothing; the listeners send the text "null" instead, so a failed lookup still
    * triggers a rebuild.
    */
   private void updateFavoriteSublabel(String artistId, String sublabel) {
      if (this.favoriteItems != null) {
         if (this.favoriteItems.size() != 0) {
            if (!StringUtils.isEmpty(sublabel)) {
               for(int i = 0; i < this.favoriteItems.size(); ++i) {
                  FavoriteItem item = this.favoriteItems.get(i);
                  if (item.typeFilter.contains("ARTIST") || item.typeFilter.contains("TRACK")) {
                     if (item.artistId.equals(artistId)) {
                        item.artistName = sublabel;
                        this.favoriteItems.set(i, item);
                     }
                  }
               }

               this.setFavoriteItems(this.favoriteItems);
            }
         }
      }
   }

   /**
    * Recent counterpart of updateFavoriteSublabel. It matches on trackArtist and stationId, and
    * the sublabel goes into imageUrl.
    */
   private void updateRecentSublabel(String artistId, String sublabel) {
      if (this.recentItems != null) {
         if (this.recentItems.size() != 0) {
            if (!StringUtils.isEmpty(sublabel)) {
               for(int i = 0; i < this.recentItems.size(); ++i) {
                  RecentItem item = this.recentItems.get(i);
                  if (item.trackArtist.contains("ARTIST") || item.trackArtist.contains("TRACK")) {
                     if (item.stationId.equals(artistId)) {
                        item.imageUrl = sublabel;
                        this.recentItems.set(i, item);
                     }
                  }
               }

               this.setRecentItems(this.recentItems);
            }
         }
      }
   }

   /**
    * Opens the podcast detail fragment through FragmentNavigator.replaceFragment. It builds an
    * EpisodeInfo whose image address is formatted from the podcast id and hands on this fragment's
    * itemInfo. An empty podcastId does nothing.
    */
   private void openPodcast(String podcastId, String podcastTitle) {
      if (!StringUtils.isEmpty(podcastId)) {
         EpisodeInfo episode = new EpisodeInfo();
         episode.podcastId = podcastId;
         episode.title = podcastTitle;
         episode.imageUrl = String.format("https://iscale.iheart.com/catalog/show/%s/?ops=fit(360,360)", podcastId);
         JalsaLinPodcastDetail detailsFragment = new JalsaLinPodcastDetail();
         detailsFragment.setPodcast(episode);
         detailsFragment.setItemInfo(this.itemInfo);
         FragmentNavigator.replaceFragment(this, detailsFragment, true);
      }
   }

   /**
    * Clears the play status with an empty string, then starts both refresh fetches;
    * onRefreshContent does the same.
    */
   @Override
   protected void onFragAnimationEnd() {
      PlayStatusNotifier.getInstance().notifyStatus("");
      this.fetchFavoriteStations();
      this.fetchRecentStations();
   }

   @Override
   protected void onRefreshContent() {
      PlayStatusNotifier.getInstance().notifyStatus("");
      this.fetchFavoriteStations();
      this.fetchRecentStations();
   }

   /**
    * The base class binds first. Then the more-button and item-tap listeners are attached, each
    * created once and kept across calls.
    */
   @Override
   public void bindSlots() {
      super.bindSlots();
      if (this.favoriteClickListener == null) {
         this.favoriteClickListener = new JalsaLinMyStations1.FavoriteClickListener();
      }

      this.adapter.setMoreListener(this.favoriteClickListener);
      if (this.favoriteLongClickListener == null) {
         this.favoriteLongClickListener = new JalsaLinMyStations1.FavoriteLongClickListener();
      }

      this.adapter.setItemListener(this.favoriteLongClickListener);
   }

   @Override
   public void initUtils() {
      super.initUtils();
      ViewUtils.applyDefaults(this.cview, true);
   }

   /**
    * The adapter gets edit mode from bAlarmMode. Items are laid out in two columns, with headers
    * spanning both columns and padding mirrored per column.
    */
   @Override
   public void initView() {
      this.resources = ZentaliaApplication.instance.getResources();
      this.recyclerView = (RecyclerView)this.cview.findViewById(ResourceIds.recyclerView);
      this.adapter = new AlbumRecyclerAdapter(this.itemInfo.getFragmentActivity());
      this.adapter.setEditMode(this.bAlarmMode);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setFocusableInTouchMode(false);
      GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 2);
      // Section headers span both columns
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
         @Override
         public int getSpanSize(int position) {
            if (JalsaLinMyStations1.this.adapter != null) {
               int type = JalsaLinMyStations1.this.adapter.getItemViewType(position);
               // Example: header slots (types 0 and 2) take both columns, so the slot after a
               // header always starts in the left column.
               return type == 0 || type == 2 ? 2 : 1;
            } else {
               return 1;
            }
         }
      });
      this.recyclerView.setLayoutManager(layoutManager);
      // Mirror the horizontal padding for items in the left and right column
      this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
         @Override
         public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildPosition(view);
            if (JalsaLinMyStations1.this.adapter != null && (JalsaLinMyStations1.this.adapter.getItemViewType(position) == 1 || JalsaLinMyStations1.this.adapter.getItemViewType(position) == 3)) {
               // The slot's count is the index passed as the third AlbumSlot argument in
               // setMyStationItems. Since each section starts in the left column, even indexes are
               // left-column items. Index 0 gets start/end padding, index 1 gets end/start, and so
               // on alternating.
               if (JalsaLinMyStations1.this.adapter.getItem(position).count % 2 == 0) {
                  outRect.left = ZentaliaApplication.appResources.getDimensionPixelSize(LayoutIds.dimenStart);
                  outRect.right = ZentaliaApplication.appResources.getDimensionPixelSize(LayoutIds.dimenEnd);
               } else {
                  outRect.left = ZentaliaApplication.appResources.getDimensionPixelSize(LayoutIds.dimenEnd);
                  outRect.right = ZentaliaApplication.appResources.getDimensionPixelSize(LayoutIds.dimenStart);
               }

            }
         }
      });
   }

   /**
    * Shows the loading indicator unless both lists already hold items, passing 10000L to
    * showLoading. It then starts both fetches with true as the flag, where the refresh paths pass
    * false.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (this.favoriteItems == null || this.favoriteItems.size() == 0 || this.recentItems == null || this.recentItems.size() == 0) {
         this.showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Loading____"), true, 10000L);
      }

      if (this.favoriteStationsListener == null) {
         this.favoriteStationsListener = new FavoriteStationsListener();
      }

      JalsaLinApi.fetchFavoriteStations(this.selectedUUID, 999, 0, true, this.favoriteStationsListener);
      if (this.recentStationsListener == null) {
         this.recentStationsListener = new JalsaLinMyStations1.RecentStationsListener();
      }

      JalsaLinApi.fetchRecentStations(this.selectedUUID, true, this.recentStationsListener);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
   }

   /**
    * cview is inflated once and reused, so initView, bindSlots, initUtils and initPageView run
    * only on the first call. initView must come before bindSlots because bindSlots uses the
    * adapter it creates.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (this.cview == null) {
         this.cview = inflater.inflate(ResourceIdsMain.layoutMyStations, (ViewGroup)null);
         this.initView();
         this.bindSlots();
         this.initUtils();
         this.initPageView(this.cview);
      }

      return this.cview;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.itemInfo != null) {
         this.itemInfo.getFragmentActivity();
      }
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   /**
    * Acts on the dialog entry at dlgSongOptions.position. A favorite item takes precedence over a
    * recent one. If the JalsaLinAlbumInfo carries neither, the loading dialog just shown is hidden
    * again. A non-JalsaLinAlbumInfo entry does nothing and shows no loading.
    */
   @Override
   public void optionFavorite() {
      if (this.hasMoreDialog()) {
         AlbumInfo item = this.dlgSongOptions.albumList.get(this.dlgSongOptions.position);
         if (item != null && item instanceof JalsaLinAlbumInfo) {
            this.showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Adding____"), true, 5000L);
            JalsaLinAlbumInfo jalsaLinAlbumInfo = (JalsaLinAlbumInfo)item;
            FavoriteItem stationItem = jalsaLinAlbumInfo.FavoriteItem;
            RecentItem recentItem;
            if (stationItem != null) {
               this.addFavorite(stationItem);
            } else {
               recentItem = jalsaLinAlbumInfo.RecentItem;
               if (recentItem != null) {
                  this.addRecentFavorite(recentItem);
               } else {
                  ZentaliaApplication.instance.toggleLoadingDialog(this.itemInfo.getFragmentActivity(), false, (String)null);
               }
            }

         }
      }
   }

   /**
    * Same selection and fallback as optionFavorite, but it routes to the remove paths and shows
    * the deleting message.
    */
   @Override
   public void optionUnfavorite() {
      if (this.hasMoreDialog()) {
         AlbumInfo item = this.dlgSongOptions.albumList.get(this.dlgSongOptions.position);
         if (item != null && item instanceof JalsaLinAlbumInfo) {
            this.showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Deleting____"), true, 5000L);
            JalsaLinAlbumInfo jalsaLinAlbumInfo = (JalsaLinAlbumInfo)item;
            FavoriteItem stationItem = jalsaLinAlbumInfo.FavoriteItem;
            RecentItem recentItem;
            if (stationItem != null) {
               this.removeFavorite(stationItem);
            } else {
               recentItem = jalsaLinAlbumInfo.RecentItem;
               if (recentItem != null) {
                  this.removeRecentFavorite(recentItem);
               } else {
                  ZentaliaApplication.instance.toggleLoadingDialog(this.itemInfo.getFragmentActivity(), false, (String)null);
               }
            }

         }
      }
   }

   /**
    * When a menu message reports TYPE_FRAGMENT_HIDE, the adapter is refreshed through the
    * inherited handler rather than directly.
    */
   @Override
   public void update(Observable observable, Object data) {
      super.update(observable, data);
      if (data instanceof MessageMenuObject && ((MessageMenuObject)data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
         this.handler.post(new Runnable() {
            @Override
            public void run() {
               if (JalsaLinMyStations1.this.adapter != null) {
                  JalsaLinMyStations1.this.adapter.notifyDataSetChanged();
               }
            }
         });
      }

   }

   /**
    * Receives live station details for recent items. A null result and a failure are both turned
    * into a map with the text "null" for name and description. That way updateRecentInfo, which
    * ignores empty maps, still writes the fields and rebuilds.
    */
   class RecentInfoListener implements JalsaLinApi.KeyedResultListener<Map<String, String>> {
      @Override
      public void onSuccess(String artistId, Map<String, String> result, boolean cached) {
         if (result == null) {
            result = new HashMap<>();
            result.put("name", "null");
            result.put("description", "null");
         }

         JalsaLinMyStations1.this.updateRecentInfo(artistId, result);
      }

      @Override
      public void onFailure(Throwable t, String artistId) {
         Map<String, String> result = new HashMap<>();
         result.put("name", "null");
         result.put("description", "null");
         JalsaLinMyStations1.this.updateRecentInfo(artistId, result);
      }
   }

   /**
    * On success it fills cached labels first, then stores the list and rebuilds. Only results not
    * marked cached start per-item fetches, so a cached delivery shows labels from cache alone.
    */
   class RecentStationsListener implements JalsaLinApi.ListListener<RecentItem> {
      @Override
      public void onSuccess(List<RecentItem> items, boolean cached) {
         Log.i("IHeartRadioMyStations1", "RecentStationsListener onSuccess");
         JalsaLinMyStations1.this.fillRecentSublabels(items);
         JalsaLinMyStations1.this.setRecentItems(items);
         if (!cached) {
            JalsaLinMyStations1.this.fetchMissingRecentDetails();
         }

      }

      @Override
      public void onFailure(Throwable error) {
         Log.i("IHeartRadioMyStations1", "RecentStationsListener onFailure");
         // On failure the recents are cleared, so the grid shows only favorites (or the no-results
         // label), and a failure toast appears.
         JalsaLinMyStations1.this.setRecentItems((List)null);
         String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Fail");
         ZentaliaApplication.instance.showToast(JalsaLinMyStations1.this.itemInfo.getFragmentActivity(), true, msg);
      }
   }

   /**
    * Receives artist sublabels for recent CR items. An empty reply or a failure becomes the text
    * "null", so updateRecentSublabel, which ignores empty sublabels, still updates the item and
    * rebuilds.
    */
   class RecentArtworkListener implements JalsaLinApi.KeyedResultListener<String> {
      @Override
      public void onSuccess(String artistId, String artistname, boolean cached) {
         String sublabel = artistname;
         if (TextUtils.isEmpty(artistname)) {
            sublabel = "null";
         }

         JalsaLinMyStations1.this.updateRecentSublabel(artistId, sublabel);
      }

      @Override
      public void onFailure(Throwable t, String artistId) {
         JalsaLinMyStations1.this.updateRecentSublabel(artistId, "null");
      }
   }

   /**
    * Favorites counterpart of RecentStationsListener: it fills from cache, stores and rebuilds,
    * and fetches missing details only for results not marked cached. A failure clears the
    * favorites and shows the failure toast.
    */
   class FavoriteStationsListener implements JalsaLinApi.ListListener<FavoriteItem> {
      @Override
      public void onSuccess(List<FavoriteItem> items, boolean cached) {
         Log.i("IHeartRadioMyStations1", "FavoriteStationsListener onSuccess");
         JalsaLinMyStations1.this.fillFavoriteSublabels(items);
         JalsaLinMyStations1.this.setFavoriteItems(items);
         if (!cached) {
            JalsaLinMyStations1.this.fetchMissingFavoriteDetails();
         }

      }

      @Override
      public void onFailure(Throwable error) {
         Log.i("IHeartRadioMyStations1", "FavoriteStationsListener onFailure");
         JalsaLinMyStations1.this.setFavoriteItems((List)null);
         String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Fail");
         ZentaliaApplication.instance.showToast(JalsaLinMyStations1.this.itemInfo.getFragmentActivity(), true, msg);
      }
   }

   /**
    * Receives live station details for LR favorites, replacing a null result or a failure with
    * "null" for both name and description before updateFavoriteInfo applies them.
    */
   class LiveStationListener implements JalsaLinApi.KeyedResultListener<Map<String, String>> {
      @Override
      public void onSuccess(String liveId, Map<String, String> result, boolean cached) {
         if (result == null) {
            result = new HashMap<>();
            result.put("name", "null");
            result.put("description", "null");
         }

         JalsaLinMyStations1.this.updateFavoriteInfo(liveId, result);
      }

      @Override
      public void onFailure(Throwable t, String liveId) {
         Map<String, String> result = new HashMap<>();
         result.put("name", "null");
         result.put("description", "null");
         JalsaLinMyStations1.this.updateFavoriteInfo(liveId, result);
      }
   }

   /**
    * Receives artist sublabels for CR favorites, sending the text "null" on an empty reply or a
    * failure so the item is marked and the grid rebuilt.
    */
   class FavoriteArtworkListener implements JalsaLinApi.KeyedResultListener<String> {
      @Override
      public void onSuccess(String artistId, String artistname, boolean cached) {
         String sublabel = artistname;
         if (TextUtils.isEmpty(artistname)) {
            sublabel = "null";
         }

         JalsaLinMyStations1.this.updateFavoriteSublabel(artistId, sublabel);
      }

      @Override
      public void onFailure(Throwable t, String artistId) {
         JalsaLinMyStations1.this.updateFavoriteSublabel(artistId, "null");
      }
   }

   /**
    * Puts a one-element list with the tapped item into the dialog data at position 0. It sets the
    * options synchronously from the cache, starts the refetch that may refresh them again, hides
    * option 2, and shows the dialog. Option 2 stays hidden after the refetch because the update
    * methods only touch options 0 and 1. Header slots carry no album and are ignored.
    */
   class FavoriteClickListener implements AlbumRecyclerAdapter.OnMoreClickListener<AlbumSlot> {
      @Override
      public void onMoreClick(AlbumSlot slot) {
         if (slot != null) {
            AlbumInfo item = slot.album;
            if (item != null && item instanceof JalsaLinAlbumInfo) {
               JalsaLinAlbumInfo jalsaLinAlbumInfo = (JalsaLinAlbumInfo)item;
               List<AlbumInfo> data = new ArrayList<>();
               FavoriteItem stationItem = jalsaLinAlbumInfo.FavoriteItem;
               RecentItem recentItem;
               if (stationItem != null) {
                  data.add(JalsaLinAlbumInfo.convert(stationItem));
                  JalsaLinMyStations1.this.setAlbumInfos(data, 0);
                  JalsaLinMyStations1.this.setWiiMFavorite(true);
                  JalsaLinMyStations1.this.updateFavoriteOptions(stationItem);
                  JalsaLinMyStations1.this.showFavoriteOptions(stationItem);
                  JalsaLinMyStations1.this.setFavoritePodcastOptions(stationItem);
                  JalsaLinMyStations1.this.showDlg(JalsaLinMyStations1.this.cview);
               } else {
                  recentItem = jalsaLinAlbumInfo.RecentItem;
                  if (recentItem != null) {
                     data.add(JalsaLinAlbumInfo.convert(recentItem));
                     JalsaLinMyStations1.this.setAlbumInfos(data, 0);
                     JalsaLinMyStations1.this.setWiiMFavorite(true);
                     JalsaLinMyStations1.this.updateRecentOptions(recentItem);
                     JalsaLinMyStations1.this.showRecentOptions(recentItem);
                     JalsaLinMyStations1.this.setRecentPodcastOptions(recentItem);
                     JalsaLinMyStations1.this.showDlg(JalsaLinMyStations1.this.cview);
                  }
               }

            }
         }
      }
   }

   /**
    * A tap plays the slot's favorite item if it has one, otherwise its recent item. Header slots
    * and albums of other types do nothing.
    */
   class FavoriteLongClickListener implements AlbumRecyclerAdapter.OnItemClickListener<AlbumSlot> {
      @Override
      public void onItemClick(AlbumSlot slot) {
         if (slot != null) {
            AlbumInfo item = slot.album;
            if (item != null && item instanceof JalsaLinAlbumInfo) {
               JalsaLinAlbumInfo jalsaLinAlbumInfo = (JalsaLinAlbumInfo)item;
               FavoriteItem stationItem = jalsaLinAlbumInfo.FavoriteItem;
               RecentItem recentItem;
               if (stationItem != null) {
                  JalsaLinMyStations1.this.playFavorite(stationItem);
               } else {
                  recentItem = jalsaLinAlbumInfo.RecentItem;
                  if (recentItem != null) {
                     JalsaLinMyStations1.this.playRecent(recentItem);
                  }
               }

            }
         }
      }
   }
}
