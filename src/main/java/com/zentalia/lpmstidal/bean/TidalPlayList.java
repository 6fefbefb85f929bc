/*
 * Maps a page of a TIDAL list onto the play lists the pages show. getLPPlayMusicList builds a
 * TidalHeader from the page's paging fields and the father item. It then turns each non-null entry
 * into a TidalPlayItem through ItemsBean.unwrap and getTidalPlayItem. ItemsBean works out an
 * entry's kind from the fields it carries (uuid, mixType, trackNumber, numberOfTracks, name versus
 * title). It takes the id, name, artist and image from a chain of fallbacks, and builds a relative
 * API path and linked album and artist items where the entry gives none.
 */
package com.zentalia.lpmstidal.bean;

import android.text.TextUtils;

import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmstidal.TidalManager;

import java.util.ArrayList;
import java.util.List;

import api.TidalUrls;

/**
 * A page of a TIDAL list as the API returns it (its items, where it starts, how many it holds in
 * all), or a search top hit (its kind and the hit). It turns into the play list that the pages
 * show.
 */
public class TidalPlayList {
    /**
     * limit becomes the head's page size; offset and totalNumberOfItems give the next page's
     * offset.
     */
    private int limit;
    private int offset;
    private int totalNumberOfItems;
    private List<ItemsBean> items;
    /**
     * type and value hold a top hit; getLPPlayMusicList reads neither of them.
     */
    private String type;
    private ItemsBean value;

    public List<ItemsBean> getItems() {
        return items;
    }

    public ItemsBean getValue() {
        return value;
    }

    public LPPlayMusicList getLPPlayMusicList(TidalPlayItem fatherItem, String layoutType, String url) {
        // The title and path come from the father item; without one, both are null.
        return getLPPlayMusicList(fatherItem, layoutType, fatherItem == null ? null : fatherItem.getTrackName(),
                fatherItem == null ? null : fatherItem.getPath(), url);
    }

    /**
     * The page as a play list whose head is the father item's page (with the given title and
     * path), the next page's offset (0 on the last page) and all items of this page in order.
     */
    public LPPlayMusicList getLPPlayMusicList(TidalPlayItem fatherItem, String layoutType, String title, String path, String url) {
        LPPlayMusicList musicList = new LPPlayMusicList();
        TidalHeader header = new TidalHeader();
        header.setMediaSource("Tidal");
        header.setMediaType("SONGLIST-NETWORK");
        header.setLayoutType(layoutType);
        header.setHeadTitle(title);
        header.setPath(path);
        header.setSearchUrl(url);
        header.setPerPage(limit);
        header.setTotalTracks(String.valueOf(totalNumberOfItems));
        // The null entries count here too. With offset 50, 50 items and a total of 120, next is
        // 100; with offset 100 and 20 items, next is 120, which is not below 120, so 0 marks the
        // last page.
        int next = offset + (items == null ? 0 : items.size());
        header.setNextPageOffset(next < totalNumberOfItems ? next : 0);
        // The quality and the account come from the shared TidalManager at build time, not from
        // the page.
        header.setQuality(TidalManager.getInstance().getQualityString());
        if (fatherItem != null) {
            header.setHeadId(fatherItem.getTrackId());
            header.setHeadType(fatherItem.getItemType());
            header.setImageUrl(fatherItem.getTrackImage());
            header.setFatherPlayItem(fatherItem);
        }
        musicList.setHeader(header);
        musicList.setAccount(TidalManager.getInstance().getAccount());
        List<TidalPlayItem> list = new ArrayList<>();
        if (items != null) {
            // Null entries are skipped, and position is list.size() at that moment while realPos
            // is the raw index, so positions stay contiguous while realPos keeps the gaps.
            for (int i = 0; i < items.size(); i++) {
                ItemsBean bean = items.get(i);
                if (bean != null) {
                    // unwrap lets a wrapper entry, such as a playlist's item or a favorite, give
                    // up the entry inside it.
                    TidalPlayItem item = bean.unwrap().getTidalPlayItem(list.size(), url);
                    item.setRealPos(i);
                    list.add(item);
                }
            }
        }
        musicList.setList(list);
        return musicList;
    }

    /**
     * One entry of a TIDAL list: a track, video, album, artist, playlist, mix or a page of the
     * catalogue (genre, mood), or a wrapper that holds one (a playlist's item, a favorite).
     */
    public static class ItemsBean {
        private String id;
        private String uuid;
        private String title;
        private String name;
        private String type;
        private String path;
        private String url;
        private String cover;
        private String picture;
        private String image;
        private String squareImage;
        private String releaseDate;
        private String copyright;
        private String audioQuality;
        private List<String> audioModes;
        /**
         * These are boxed, so that a missing value (null) differs from zero; the kind tests depend
         * on that difference.
         */
        private Integer trackNumber;
        private Long duration;
        private Integer numberOfTracks;
        private boolean explicit;
        private boolean allowStreaming;
        private boolean hasPlaylists;
        private boolean hasArtists;
        private boolean hasAlbums;
        private boolean hasTracks;
        private String mixType;
        /**
         * Only whether this is present is read.
         */
        private Object mixes;
        private ArtistBean artist;
        private List<ArtistBean> artists;
        private AlbumBean album;
        /**
         * item and playlist hold the wrapped entry when this one is a wrapper; unwrap prefers
         * item.
         */
        private ItemsBean item;
        private ItemsBean playlist;

        public ItemsBean getItem() {
            return item;
        }

        public ItemsBean getPlaylist() {
            return playlist;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public boolean isHasPlaylists() {
            return hasPlaylists;
        }

        public boolean isHasArtists() {
            return hasArtists;
        }

        public boolean isHasAlbums() {
            return hasAlbums;
        }

        public boolean isHasTracks() {
            return hasTracks;
        }

        public boolean isAllowStreaming() {
            return allowStreaming;
        }

        /**
         * The entry inside a wrapper (a video keeps its label), else this one.
         */
        ItemsBean unwrap() {
            // item wins over playlist. A wrapper typed video relabels the entry inside it as Music
            // Video, changing that entry in place, so isVideo holds for it whatever its own type
            // said.
            if (item != null) {
                if ("video".equals(type)) {
                    item.setType("Music Video");
                }
                return item;
            }
            return playlist != null ? playlist : this;
        }

        /**
         * Matches Music Video exactly, or video in any letter case.
         */
        private boolean isVideo() {
            return "Music Video".equals(type) || "video".equalsIgnoreCase(type);
        }

        /**
         * Any non-empty uuid marks a playlist, whatever else the entry carries.
         */
        private boolean isPlaylist() {
            return !TextUtils.isEmpty(uuid);
        }

        private boolean isMix() {
            return !TextUtils.isEmpty(mixType);
        }

        /**
         * A track needs a trackNumber, and an entry with a trackNumber that is a video does not
         * count as a track.
         */
        public boolean isTrackItem() {
            return trackNumber != null && !isVideo();
        }

        /**
         * An album has a track count but no trackNumber and no uuid.
         */
        private boolean isAlbum() {
            return !isPlaylist() && trackNumber == null && numberOfTracks != null;
        }

        /**
         * An artist is what is left with a name but no title, path, uuid, mixType, trackNumber or
         * track count; a catalogue page, which has a path, falls through to 0.
         */
        private boolean isArtist() {
            return !isPlaylist() && !isMix() && trackNumber == null && numberOfTracks == null && TextUtils.isEmpty(path)
                    && !TextUtils.isEmpty(name) && TextUtils.isEmpty(title);
        }

        /**
         * The type codes of the pages: 1 playlist (and mix), 2 album, 3 artist, 5 track (and
         * video), 0 a page of the catalogue.
         */
        private int itemType() {
            // The order settles overlaps: a playlist or mix wins even with a trackNumber, and a
            // video gives 5 before the album test; for example, a uuid with numberOfTracks 12
            // gives 1, not 2.
            if (isPlaylist() || isMix()) {
                return 1;
            } else if (isTrackItem() || isVideo()) {
                return 5;
            } else if (isAlbum()) {
                return 2;
            } else if (isArtist()) {
                return 3;
            }
            return 0;
        }

        /**
         * The single artist wins when it has a name; otherwise the first of artists is used, even
         * if its name is null.
         */
        private String artistName() {
            if (artist != null && !TextUtils.isEmpty(artist.name)) {
                return artist.name;
            }
            if (artists != null && !artists.isEmpty() && artists.get(0) != null) {
                return artists.get(0).name;
            }
            return null;
        }

        /**
         * The single artist wins here on any non-null id, even with an empty name, so the name and
         * the id can come from different artist entries.
         */
        private String artistId() {
            if (artist != null && artist.id != null) {
                return artist.id;
            }
            if (artists != null && !artists.isEmpty() && artists.get(0) != null) {
                return artists.get(0).id;
            }
            return null;
        }

        /**
         * Takes the first non-empty of squareImage, cover, picture and image, then the album's
         * cover, which may be null.
         */
        private String imageId() {
            if (!TextUtils.isEmpty(squareImage)) {
                return squareImage;
            }
            if (!TextUtils.isEmpty(cover)) {
                return cover;
            }
            if (!TextUtils.isEmpty(picture)) {
                return picture;
            }
            if (!TextUtils.isEmpty(image)) {
                return image;
            }
            return album == null ? null : album.cover;
        }

        /**
         * This entry as an item of the pages, at the given index of its list, listed by url.
         */
        public TidalPlayItem getTidalPlayItem(int index, String listUrl) {
            TidalPlayItem item = new TidalPlayItem();
            int itemType = itemType();
            // Playlists are keyed by uuid, all other kinds by id.
            String itemId = isPlaylist() ? uuid : id;
            item.setItemType(itemType);
            item.setTrackId(itemId);
            // The title is preferred; entries with only a name, such as artists, use that.
            item.setTrackName(TextUtils.isEmpty(title) ? name : title);
            item.setTrackArtist(artistName());
            item.setArtistId(artistId());
            item.setTrackImage(TidalUrls.imageUrl(imageId()));
            // Each item records the URL of the list it came from as its track URL.
            item.setTrackUrl(listUrl);
            item.setPosition(index);
            // The duration is set only when present, so the item's default stays otherwise.
            if (duration != null) {
                item.setTrackDuration(duration);
            }
            if (album != null) {
                item.setAlbumId(album.id);
                item.setAlbumName(album.title);
            }
            // A missing track count becomes 0.
            item.setNumberOfTracks(numberOfTracks == null ? 0 : numberOfTracks);
            item.setReleaseDate(releaseDate);
            item.setReleaseYear(releaseDate != null && releaseDate.length() >= 4 ? releaseDate.substring(0, 4) : null);
            item.setCopyright(copyright);
            item.setExplicit(explicit);
            item.setAllowStreaming(allowStreaming);
            item.setHigh("LOSSLESS".equals(audioQuality));
            item.setMax(audioQuality != null && audioQuality.startsWith("HI_RES"));
            item.setShowATOMS(audioModes != null && audioModes.contains("DOLBY_ATMOS"));
            item.setVideo(isVideo());
            item.setMix(isMix());
            // A user playlist needs both a uuid and the type USER.
            item.setUserPlaylist(isPlaylist() && "USER".equals(type));
            item.setHasMixes(mixes != null);
            item.setHasPlaylists(hasPlaylists);
            item.setHasArtists(hasArtists);
            item.setHasAlbums(hasAlbums);
            item.setHasTracks(hasTracks);
            // An API path from the entry wins; otherwise one is built from the kind and id, so a
            // mix with id m1 gets mixes/m1. Kind 0 without a path gets none.
            if (!TextUtils.isEmpty(path)) {
                item.setPath(path);
            } else if (itemType == 1) {
                item.setPath((isMix() ? "mixes/" : "playlists/") + itemId);
            } else if (itemType == 2) {
                item.setPath("albums/" + itemId);
            } else if (itemType == 3) {
                item.setPath("artists/" + itemId);
            } else if (itemType == 5) {
                item.setPath((isVideo() ? "videos/" : "tracks/") + itemId);
            }
            // Tracks and videos with an album get a linked album item for albums/ plus the album
            // id, carrying this entry's artist.
            if (itemType == 5 && album != null) {
                TidalPlayItem albumItem = new TidalPlayItem();
                albumItem.setItemType(2);
                albumItem.setTrackId(album.id);
                albumItem.setTrackName(album.title);
                albumItem.setTrackImage(TidalUrls.imageUrl(album.cover));
                albumItem.setArtistId(artistId());
                albumItem.setTrackArtist(artistName());
                albumItem.setPath("albums/" + album.id);
                item.setAlbumsItem(albumItem);
            }
            // Tracks, videos and albums with an artist id get a linked artist item built from the
            // same artist fallbacks.
            if ((itemType == 5 || itemType == 2) && artistId() != null) {
                TidalPlayItem artistItem = new TidalPlayItem();
                artistItem.setItemType(3);
                artistItem.setTrackId(artistId());
                artistItem.setTrackName(artistName());
                artistItem.setPath("artists/" + artistId());
                item.setArtistItem(artistItem);
            }
            return item;
        }
    }

    /**
     * Only id and name are read, both by ItemsBean's artist fallbacks.
     */
    public static class ArtistBean {
        private String id;
        private String name;
    }

    /**
     * The album on a track: id and title fill the item's album fields, and cover serves as the
     * last image fallback and as the linked album item's image.
     */
    public static class AlbumBean {
        private String id;
        private String title;
        private String cover;
    }
}
