/*
 * Turns one Amazon Music navigation response into an LPPlayMusicList, which holds a header plus an
 * ordered list of track or browse items. buildPlayMusicList parses the content into
 * AmazonNavigationNodes and picks one source from it. That source is a navigation node description
 * handled by fillPlayList, a track container chunk or a single track instance handled per entry by
 * addTrackInstance, or else a general error report. setHeadType and setItemType map description
 * names and item keys to numeric kinds. Every node is looked up by key in that one parsed object,
 * and the header and list are new on each call, so the shared builder keeps no per-call state.
 */
package ellator;

import android.text.TextUtils;

import com.zentalia.linkplayamazonmusicsdk.model.AmazonNavigationNodes;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayHeader;
import com.zentalia.linkplayamazonmusicsdk.model.AmazonPlayItem;
import com.zentalia.linkplayamazonmusicsdk.model.ErrorReportData;
import com.zentalia.linkplayamazonmusicsdk.model.ItemDescriptionItem;
import com.zentalia.linkplayamazonmusicsdk.model.NavigationNodeDescriptionItem;
import com.zentalia.linkplayamazonmusicsdk.model.NavigationNodeSummarieItem;
import com.zentalia.linkplayamazonmusicsdk.model.PlayableItem;
import com.zentalia.linkplayamazonmusicsdk.model.TrackContainerChunkDescriptionItem;
import com.zentalia.linkplayamazonmusicsdk.model.TrackDefintionInfo;
import com.zentalia.linkplayamazonmusicsdk.model.TrackInstancesItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;

import amazon.music.BelreNoManager;
import app.locale2.DebugLog;
import app.locale2.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AmazonPlayListBuilder {

    private static AmazonPlayListBuilder player;
    private AmazonPlayListBuilder(){

    }

    /**
     * Lazily creates the one shared builder, synchronized so two concurrent first calls cannot
     * each create one; sharing it works because every method uses only its arguments and locals.
     */
    public synchronized static AmazonPlayListBuilder getInstance() {
        if (player == null) {
            player = new AmazonPlayListBuilder();
        }

        return player;
    }

    /**
     * Fills headTemps from the node description and its summary, then appends one AmazonPlayItem
     * to lists per key in itemTemp's item list, in order, with positions counted from 1.
     * buildPlayMusicList passes its response content as type and its own type as key, so key is
     * what gets matched against the search descriptions below and type is what an item stores as
     * its now-result.
     */
    private void fillPlayList(String serachUrl, NavigationNodeDescriptionItem itemTemp, AmazonPlayHeader headTemps, AmazonNavigationNodes normalNavigationNodes, TrackContainerChunkDescriptionItem getTrackItem, String type, List<AmazonPlayItem> lists,String key) {
        String url = serachUrl;
        NavigationNodeDescriptionItem navigationNodeDescriptionItemTemp = itemTemp;
        AmazonPlayHeader playHeader = headTemps;
        List<String> items;
        if (!TextUtils.isEmpty(itemTemp.getNextPage())) {
            String[] partNext;
            // Keeps only the text before the first '#' and drops every "../", so "../a/b#c"
            // becomes "a/b"; a value made only of '#' splits into an empty array, which the length
            // check skips.
            partNext = itemTemp.getNextPage().split("#");
            if (partNext.length > 0) {
                playHeader.setNextPage(partNext[0].replace("../", ""));
            }

        }

        // Page numbers are copied as given, whether or not a next page exists.
        playHeader.setCurrentPage(itemTemp.getCurrentPage());
        playHeader.setTotalPage(itemTemp.getTotalPage());
        //image
        if(navigationNodeDescriptionItemTemp.getImage() != null){
            playHeader.setImageUrl(navigationNodeDescriptionItemTemp.getImage().getUri());
        }

        //summary
        NavigationNodeSummarieItem navigationNodeSummarieItem = normalNavigationNodes.getNavigationNodeSummarieItem(itemTemp.getSummary());

        // Everything after this, including the item loop, depends on the summary, so a response
        // without one leaves the header with only paging and image set and the list empty.
        if (navigationNodeSummarieItem != null) {


            playHeader.setHeadTitle(navigationNodeSummarieItem.getTitle());
            playHeader.setTotalTracks(String.valueOf(navigationNodeSummarieItem.getNumItemsOfInterest()));

            PlayableItem playableItem = normalNavigationNodes.getPlayableItem(navigationNodeSummarieItem.getPlayable());

            if (playableItem != null) {
                // A self that is empty or starts with '#' adds nothing, so the search URL stays
                // the incoming URL; otherwise self is appended with any '#' fragment cut off, e.g.
                // url U with self "?p=2#x" gives U + "?p=2".
                if (TextUtils.isEmpty(playableItem.getSelf()) || playableItem.getSelf().startsWith("#")){
                    playHeader.setSearchUrl(url);
                }else{
                    if (playableItem.getSelf().contains("#")) {
                        playHeader.setSearchUrl(url + playableItem.getSelf().substring(0, playableItem.getSelf().indexOf("#")));
                    } else {
                        playHeader.setSearchUrl(url + playableItem.getSelf());
                    }
                }
            }


            // The two track search keys mark the header as a search, "0" for catalog and "1" for
            // library, and append a fixed type with a count of 50; the contains check keeps a URL
            // that already carries them from getting a second copy.
            if ("catalog_tracks_search_desc".equalsIgnoreCase(key)) {
                playHeader.setSearchType("0");
                playHeader.setSearchType(true);
                if (!playHeader.getSearchUrl().contains("&type=catalog_track&count=50")) {
                    playHeader.setSearchUrl(playHeader.getSearchUrl() + "&type=catalog_track&count=50");
                }
            } else if ("library_tracks_search_desc".equalsIgnoreCase(key)) {
                playHeader.setSearchType("1");
                playHeader.setSearchType(true);
                if (!playHeader.getSearchUrl().contains("&type=library_track&count=50")) {
                    playHeader.setSearchUrl(playHeader.getSearchUrl() + "&type=library_track&count=50");
                }
            }

            // The head type is chosen from the summary's description, tested against the incoming
            // URL before any query trimming.
            setHeadType(navigationNodeSummarieItem.getDescription(), url, playHeader);

            items = navigationNodeDescriptionItemTemp.getItems();
            List<String> instances = null;
            if(getTrackItem != null){
                instances = getTrackItem.getTrackInstances();
            }
            if (items != null && !items.isEmpty()) {
                for (int i = 0; i < items.size(); i++) {
                    ItemDescriptionItem item = normalNavigationNodes.getItemDescription(items.get(i));
                    // An item is appended even when its description is missing; such an item
                    // carries only its type from the key, the search URL, its position and
                    // possibly its collector.
                    AmazonPlayItem playItem = new AmazonPlayItem();
                    setItemType(items.get(i), playItem);
                    playItem.setCurrentSearchUrl(playHeader.getSearchUrl());
                    playItem.setCurrentPosition(i + 1);
                    // Track instances line up with items by index; an item past the end of the
                    // instance list gets no playback event collector.
                    if(instances != null && instances.size() > i) {
                        TrackInstancesItem instancesItem = normalNavigationNodes.getTrackInstances(instances.get(i));
                        if(instancesItem != null) {
                            playItem.setPlaybackEventCollector(instancesItem.getPlaybackEventCollector());
                        }
                    }
                    if (item != null) {
                        // url is trimmed in place at the first '?', so from the first described
                        // item on, every item and track URL uses the path without the query, while
                        // the header's search URL, set earlier, keeps it.
                        if (!TextUtils.isEmpty(url)) {
                            if (url.contains("?")) {
                                url = url.substring(0, url.indexOf("?"));
                            }
                            playItem.setCurrentUrl(url);
                        }
                        playItem.setTrackName(item.getItemLabel() == null ? "" : item.getItemLabel());
                        playItem.setContentEncoding(item.getContentEncoding());

                        ItemDescriptionItem.ImageBean image = item.getImage();

                        // A missing image yields an empty string rather than null.
                        if (image != null && !TextUtils.isEmpty(image.getUri())) {
                            playItem.setTrackImage(image.getUri());
                        }else{
                            playItem.setTrackImage("");
                        }



                        PlayableItem playTemp = normalNavigationNodes.getPlayableItem(item.getPlayable());

                        //playTemp != null 才是音乐
                        if (playTemp != null) {

                            // self with its '#' fragment removed is both the relative part of the
                            // track URL and the fallback source of the track id.
                            String self = playTemp.getSelf();
                            if (!TextUtils.isEmpty(self)) {
                                if (self.contains("#")) {
                                    self = self.substring(0, self.indexOf("#"));
                                }

                            }
                            // Any item with a playable entry is marked playable here, whether or
                            // not its track definition has audio.
                            playItem.setPlayNode(true);
                            playItem.setExplicit(playTemp.isExplicit());

                            // Joins with '/' only when url is non-empty and lacks a trailing one:
                            // "…/tracks" or "…/tracks/" with "abc" both give "…/tracks/abc", and
                            // an empty url gives "abc".
                            if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
                                playItem.setTrackUrl(url + "/" + self);
                            } else {
                                playItem.setTrackUrl(url + self);
                            }

                            // Track definition values are set first, so the item description's
                            // artist and album further down only fill in what is still empty.
                            TrackDefintionInfo trackDefintionInfo = normalNavigationNodes.getTrackDefinitionItem(playTemp.getTrackDefinition());
                            if (trackDefintionInfo != null) {
                                playItem.setTrackId(trackDefintionInfo.getTrackTag());
                                if(trackDefintionInfo.getAudio() != null) {
                                    playItem.setExpires(trackDefintionInfo.getAudio().getExpires());
                                    // Headers are stored as the string JsonUtils.toJson5 returns
                                    // for them.
                                    playItem.setHeaders(JsonUtils.toJson5(trackDefintionInfo.getAudio().getHeaders()));
                                    playItem.setPlayUrl(trackDefintionInfo.getAudio().getUri());
                                }


                                if(trackDefintionInfo.getAlbum() != null) {
                                    playItem.setAlbumName(trackDefintionInfo.getAlbum().getName());
                                    playItem.setAlbumId(trackDefintionInfo.getAlbum().getAsin());
                                }
                                playItem.setTrackDuration(trackDefintionInfo.getDuration());
                                if(trackDefintionInfo.getArtist() != null) {
                                    playItem.setTrackArtist(trackDefintionInfo.getArtist().getName());
                                    playItem.setArtistId(trackDefintionInfo.getArtist().getAsin());
                                }

                                ErrorReportData errorReportData = normalNavigationNodes.getGeneralErrorReportItem(trackDefintionInfo.getError());
                                if (errorReportData != null) {
                                    playItem.setErrorReportData(errorReportData);
                                }
                            }

                            // Without a track tag, the id falls back to the last '/' segment of
                            // self, e.g. "catalog/tracks/B0ABC" gives "B0ABC".
                            if(TextUtils.isEmpty(playItem.getTrackId())){
                                if (!TextUtils.isEmpty(self)) {
                                    String[] splits = self.split("/");
                                    if (splits.length > 0) {
                                        playItem.setTrackId(splits[splits.length - 1]);
                                    }
                                }
                            }
                        }


                        // A non-empty summary description means the item can be opened; because
                        // this runs after the track id steps, the description's last '/' segment
                        // replaces any id set above.
                        NavigationNodeSummarieItem summarieItem = normalNavigationNodes.getNavigationNodeSummarieItem(item.getNavigationNodeSummary());

                        if(summarieItem != null) {
                            String description = summarieItem.getDescription();
                            if (!TextUtils.isEmpty(description)) {

                                playItem.setHavChild(true);
                                // A description starting with '#' marks a local node, stores type,
                                // takes the text with every '#' removed as parse label and keeps
                                // the full string as detail path. One with a later '#' is cut
                                // before it, and if it starts with '?' the text after the first
                                // '#' becomes the parse label, e.g. "?id=5#tracks" gives label
                                // "tracks" and detail path "?id=5".
                                if (description.contains("#")) {

                                    if (description.startsWith("#")) {
                                        playItem.setLocalNode(true);
                                        playItem.setNowResult(type);
                                        playItem.setParseLab(description.replace("#", ""));
                                    } else {
                                        if (description.startsWith("?")) {
                                            playItem.setParseLab(description.substring(description.indexOf("#") + 1));
                                        }
                                        description = description.substring(0, description.indexOf("#"));
                                    }

                                }
                                playItem.setDetailPath(description);
                                if (!TextUtils.isEmpty(description)) {
                                    String[] splitsDes = description.split("/");
                                    if (splitsDes.length > 0) {
                                        playItem.setTrackId(splitsDes[splitsDes.length - 1]);
                                    }
                                }
                            }
                        }

                        // A lone item that is neither playable nor openable is reported through
                        // the header, with the item's label as the explanation.
                        if(!playItem.isHavChild() && !playItem.isPlayNode() && items.size() == 1){
                            ErrorReportData errorReportData = new ErrorReportData();
                            errorReportData.setExplanation(playItem.getTrackName());
                            playHeader.setErrorReportData(errorReportData);
                        }

                        ItemDescriptionItem.ArtistBean artistBean = item.getArtist();

                        // Artist and album from the item description are used only where the track
                        // definition left them empty.
                        if (artistBean != null && TextUtils.isEmpty(playItem.getTrackArtist())) {
                            playItem.setTrackArtist(artistBean.getName());
                            playItem.setArtistId(artistBean.getAsin());
                        }

                        if (item.getAlbum() != null && TextUtils.isEmpty(playItem.getAlbumName())) {
                            playItem.setAlbumName(item.getAlbum().getName());
                            playItem.setAlbumId(item.getAlbum().getAsin());
                        }

                        playItem.setSubTitle(item.getSubtitle());
                    }

                    lists.add(playItem);

                }
            }
        }
    }

    /**
     * Appends one item built from the track instance stored under key, at position i + 1, and adds
     * nothing when no instance exists for key. Unlike fillPlayList, the item is playable only when
     * its definition has audio, and its track id is always the definition's track tag. When the
     * definition is missing, the item still goes in with just its type, position, search URL and
     * collector.
     */
    private void addTrackInstance(AmazonNavigationNodes normalNavigationNodes, AmazonPlayHeader playHeader, List<AmazonPlayItem> lists, String key, int i) {
        TrackInstancesItem trackInstancesItem = normalNavigationNodes.getTrackInstances(key);
        if(trackInstancesItem != null){
            AmazonPlayItem playItem = new AmazonPlayItem();
            setItemType(key, playItem);
            playItem.setCurrentSearchUrl(playHeader.getSearchUrl());
            playItem.setCurrentPosition(i + 1);
            playItem.setPlaybackEventCollector(trackInstancesItem.getPlaybackEventCollector());
            TrackDefintionInfo trackDefintionInfo = normalNavigationNodes.getTrackDefinitionItem(trackInstancesItem.getTrackDefinition());


            if (trackDefintionInfo != null) {
                playItem.setTrackName(trackDefintionInfo.getTitle());


                if(trackDefintionInfo.getAudio() != null){
                    playItem.setPlayNode(true);
                    playItem.setExpires(trackDefintionInfo.getAudio().getExpires());
                    playItem.setHeaders(JsonUtils.toJson5(trackDefintionInfo.getAudio().getHeaders()));
                    playItem.setPlayUrl(trackDefintionInfo.getAudio().getUri());
                }

                // Rating fields are set only when the definition carries a rating.
                if(trackDefintionInfo.getTrackRating() != null){
                    playItem.setThumbRating(trackDefintionInfo.getTrackRating().getThumbRating());
                    playItem.setRatingURI(trackDefintionInfo.getTrackRating().getRatingURI());
                }

                playItem.setExplicit(trackDefintionInfo.getIsExplicit());

                if(trackDefintionInfo.getAlbum() != null){
                    playItem.setAlbumName(trackDefintionInfo.getAlbum().getName());
                }

                if(trackDefintionInfo.getArtist() != null){
                    playItem.setTrackArtist(trackDefintionInfo.getArtist().getName());
                    if(!TextUtils.isEmpty(trackDefintionInfo.getArtist().getUri())) {
                        // The artist id is the text after the last "artists" in the URI with every
                        // '/' removed, e.g. "…/catalog/artists/B00X/" splits into "…/catalog/" and
                        // "/B00X/", giving "B00X".
                        String[] splits = trackDefintionInfo.getArtist().getUri().split("artists");
                        if(splits.length > 0 && !TextUtils.isEmpty(splits[splits.length - 1])){
                            playItem.setArtistId(splits[splits.length - 1].replaceAll("/",""));
                        }

                    }
                }

                playItem.setTrackId(trackDefintionInfo.getTrackTag());

                ErrorReportData errorReportData = normalNavigationNodes.getGeneralErrorReportItem(trackDefintionInfo.getError());
                if(errorReportData != null){
                    playItem.setErrorReportData(errorReportData);
                }

                TrackDefintionInfo.ImageBean image = trackDefintionInfo.getImage();
                if (image != null && !TextUtils.isEmpty(image.getUri())) {
                    playItem.setTrackImage(image.getUri());
                }else{
                    playItem.setTrackImage("");
                }

            }
            lists.add(playItem);
        }
    }

    /**
     * Rules are checked in order and the first match wins; an empty description or no match leaves
     * the head type as it was. Album also covers a library_tracks description when the search URL
     * contains "/library/albums/", and the search rule tests contains rather than a suffix.
     */
    private void setHeadType(String description, String searchUrl, AmazonPlayHeader playHeader) {

        DebugLog.logInfo("LPMSBelreNo", "setHeadType : description = " + description);

        if (TextUtils.isEmpty(description)) return;

        // head types: 1 playlist, 2 album, 3 artist, 5 search
        if (description.endsWith("album_desc") || description.endsWith("library_albums") || (!TextUtils.isEmpty(searchUrl) && searchUrl.contains("/library/albums/") && description.endsWith("library_tracks"))) {
            playHeader.setHeadType(2);
        } else if (description.endsWith("prime_playlist") || description.endsWith("library_playlist")) {
            playHeader.setHeadType(1);
        } else if(description.endsWith("artist_desc") || description.endsWith("library_artist")){
            playHeader.setHeadType(3);
        }else if(description.contains("catalog_tracks_search_desc") || description.contains("library_tracks_search_desc")){
            playHeader.setHeadType(5);
        }

    }

    /**
     * Classifies an item key by prefix, whether catalog_, library_ or bare, e.g.
     * "#library_album_7" gives 2; an empty key or one with none of these prefixes leaves the item
     * type untouched.
     */
    private void setItemType(String item, AmazonPlayItem playItem) {

        if(TextUtils.isEmpty(item)){
            return;
        }

        // item types: 1 playlist, 2 album, 3 artist, 4 station, 5 track
        if(item.startsWith("#catalog_track_")  || item.startsWith("#library_track_") || item.startsWith("#track_")){
            playItem.setItemType(5);
        }else if(item.startsWith("#catalog_playlist_") || item.startsWith("#library_playlist_") || item.startsWith("#playlist_")){
            playItem.setItemType(1);
        }else if(item.startsWith("#catalog_album_") || item.startsWith("#library_album_") || item.startsWith("#album_")){
            playItem.setItemType(2);
        }else if(item.startsWith("#catalog_artist_") || item.startsWith("#library_artist_") || item.startsWith("#artist_")){
            playItem.setItemType(3);
        }else if(item.startsWith("#catalog_station_") || item.startsWith("#library_station_") || item.startsWith("#station_")){
            playItem.setItemType(4);
        }


    }


    /**
     * Parses content as the given type and uses the first source present, in this order: node
     * description, track container chunk, single track instance under the parsed result key.
     * Failing all three, the general error report under an empty key is put on the header even if
     * it is null. Header, items and the account from BelreNoManager are returned together.
     */
    public LPPlayMusicList buildPlayMusicList(String serachUrl, String content, String type){

        AmazonPlayHeader playHeader = new AmazonPlayHeader();
        ArrayList<AmazonPlayItem> lists = new ArrayList<>();
        AmazonNavigationNodes normalNavigationNodes = new AmazonNavigationNodes(content, type);

        if(!TextUtils.isEmpty(serachUrl)){
            playHeader.setSearchUrl(serachUrl);
            // The head id is the last '/' segment of the search URL; split drops trailing empty
            // strings, so both "…/playlists/ABC" and "…/playlists/ABC/" give "ABC".
            String[] heads = serachUrl.split("/");
            playHeader.setHeadId(heads[heads.length - 1]);
        }

        NavigationNodeDescriptionItem navigationNodeDescriptionItem = normalNavigationNodes.getNavigationNodeDescriptionItem();
        TrackContainerChunkDescriptionItem getTrackItem = normalNavigationNodes.getTrackContainerChunkDescriptionItem();
        // Looked up every time but used only when both the description and the chunk are absent.
        TrackInstancesItem trackInstancesItem = normalNavigationNodes.getTrackInstances(normalNavigationNodes.getResult());

        if(navigationNodeDescriptionItem != null) {
            fillPlayList(serachUrl, navigationNodeDescriptionItem, playHeader, normalNavigationNodes, getTrackItem, content, lists, type);
        }else if(getTrackItem != null){
            if(getTrackItem.getImage() != null){
                playHeader.setImageUrl(getTrackItem.getImage().getUri());
            }
            playHeader.setHeadTitle(getTrackItem.getTitle());


            // Same search marking as in fillPlayList, matched here on the type argument.
            if ("catalog_tracks_search_desc".equalsIgnoreCase(type)) {
                playHeader.setSearchType("0");
                playHeader.setSearchType(true);
                if (!playHeader.getSearchUrl().contains("&type=catalog_track&count=50")) {
                    playHeader.setSearchUrl(playHeader.getSearchUrl() + "&type=catalog_track&count=50");
                }
            } else if ("library_tracks_search_desc".equalsIgnoreCase(type)) {
                playHeader.setSearchType("1");
                playHeader.setSearchType(true);
                if (!playHeader.getSearchUrl().contains("&type=library_track&count=50")) {
                    playHeader.setSearchUrl(playHeader.getSearchUrl() + "&type=library_track&count=50");
                }
            }


            List<String> instances = getTrackItem.getTrackInstances();
            if (instances != null && !instances.isEmpty()) {
                // Each instance key in the chunk becomes one item, in list order.
                for (int i = 0; i < instances.size(); i++) {
                    addTrackInstance(normalNavigationNodes, playHeader, lists, instances.get(i), i);
                }
            }
        }else if(trackInstancesItem != null){
            addTrackInstance(normalNavigationNodes, playHeader, lists, normalNavigationNodes.getResult(), 0);
        }else{
            ErrorReportData errorReportData = normalNavigationNodes.getGeneralErrorReportItem("");

            playHeader.setErrorReportData(errorReportData);
        }

        LPPlayMusicList list = new LPPlayMusicList();
        list.setHeader(playHeader);
        list.setList(lists);
        list.setAccount(BelreNoManager.getInstance().getAccount());
        return list;
    }
}
