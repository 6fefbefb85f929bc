package com.galsaza.model.veltabex.search;

import com.galsaza.model.veltabex.VeltabexBaseItem;

/**
 * The whole answer to a Veltabex search: a page of each category and whether it has any results;
 * bExistData is true when any category has.
 */
public class SearchMainItem extends VeltabexBaseItem {
    public String query = "";
    public boolean bExistData = false;
    public boolean bExistArtists = false;
    public boolean bExistTracks = false;
    public boolean bExistAlbums = false;
    public boolean bExistArticles = false;
    public boolean bExistPlaylists = false;
    public SearchArtistsData artistsData;
    public SearchTracksData tracksData;
    public SearchAlbumsData albumsData;
    public SearchArticlesData articlesData;
    public SearchPlaylistsData playlistsData;
}
