/*
 * Holds one track definition: title, tag, duration, explicit flag, an error text, and nested beans
 * for the audio stream, album, artist, image and rating. There are no setters, so all values come
 * from reflective writes. An absent object reads as null, an absent duration as 0 and the flag as
 * false, so callers must null-check audio before reading its uri.
 */
package com.zentalia.linkplayamazonmusicsdk.model;

import java.util.Map;

/**
 * A track definition of an Amazon Music response: what the track is and where its stream is.
 */
public class TrackDefintionInfo {
    private String title;
    private String trackTag;
    private long duration;
    private boolean isExplicit;
    private String error;
    private AudioBean audio;
    private AlbumBean album;
    private ArtistBean artist;
    private ImageBean image;
    private TrackRatingBean trackRating;

    public String getTitle() {
        return title;
    }

    public String getTrackTag() {
        return trackTag;
    }

    public long getDuration() {
        return duration;
    }

    public boolean getIsExplicit() {
        return isExplicit;
    }

    public String getError() {
        return error;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public AlbumBean getAlbum() {
        return album;
    }

    public ArtistBean getArtist() {
        return artist;
    }

    public ImageBean getImage() {
        return image;
    }

    public TrackRatingBean getTrackRating() {
        return trackRating;
    }

    public static class AudioBean {
        private String uri;
        /**
         * expires is kept as unparsed text, so any check against the clock has to parse it first.
         */
        private String expires;
        /**
         * headers maps string to string as the response gives it, and getHeaders returns that same
         * map object, not a copy.
         */
        private Map<String, String> headers;

        public String getUri() {
            return uri;
        }

        public String getExpires() {
            return expires;
        }

        public Map<String, String> getHeaders() {
            return headers;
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

    /**
     * Unlike AlbumBean, the artist bean also carries a uri.
     */
    public static class ArtistBean {
        private String name;
        private String asin;
        private String uri;

        public String getName() {
            return name;
        }

        public String getAsin() {
            return asin;
        }

        public String getUri() {
            return uri;
        }
    }

    public static class ImageBean {
        private String uri;

        public String getUri() {
            return uri;
        }
    }

    public static class TrackRatingBean {
        private String ratingURI;
        private String thumbRating;

        public String getRatingURI() {
            return ratingURI;
        }

        public String getThumbRating() {
            return thumbRating;
        }
    }
}
