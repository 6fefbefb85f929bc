/*
 * Holds one item description read from a music-service response and exposes its fields read-only.
 * No constructor or setter writes them, so values arrive only by reflective field writes, as a
 * JSON mapper does, and an absent field reads as null.
 */
package com.zentalia.linkplayamazonmusicsdk.model;

import java.util.List;

/**
 * An item description of an Amazon Music response: its label, picture, artist, album and the nodes it plays or opens.
 */
public class ItemDescriptionItem {
    private String itemLabel;
    private String subtitle;
    private List<String> contentEncoding;
    private ImageBean image;
    private ArtistBean artist;
    private AlbumBean album;
    /**
     * playable and navigationNodeSummary are plain strings; this class does not resolve them to
     * the PlayableItem or NavigationNodeSummarieItem types declared alongside it.
     */
    private String playable;
    private String navigationNodeSummary;

    public String getItemLabel() {
        return itemLabel;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getContentEncoding() {
        return contentEncoding;
    }

    public ImageBean getImage() {
        return image;
    }

    public ArtistBean getArtist() {
        return artist;
    }

    public AlbumBean getAlbum() {
        return album;
    }

    public String getPlayable() {
        return playable;
    }

    public String getNavigationNodeSummary() {
        return navigationNodeSummary;
    }

    /**
     * Each model class declares its own ImageBean, so this one is a distinct type from the others
     * of the same name and cannot be passed where they are expected.
     */
    public static class ImageBean {
        private String uri;

        public String getUri() {
            return uri;
        }
    }

    public static class ArtistBean {
        private String name;
        private String asin;

        public String getName() {
            return name;
        }

        public String getAsin() {
            return asin;
        }
    }

    public static class AlbumBean {
        private String name;
        private String asin;

        public String getName() {
            return name;
        }

        public String getAsin() {
            return asin;
        }
    }
}
