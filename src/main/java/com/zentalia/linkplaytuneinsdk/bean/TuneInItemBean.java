/*
 * Maps one item of a radio-service answer from capitalized JSON keys, named by the Gson
 * @SerializedName annotations, onto package-private fields that TuneInResult reads directly.
 * toPlayItem turns the item into a TuneInPlayItem for the lists. actionName picks the single
 * action a tap takes from the several the item may offer. TuneInResult treats an item as a
 * container whenever children is non-null, even if the list is empty.
 */
package com.zentalia.linkplaytuneinsdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of a TuneIn answer as the API gives it: what it is (id, title, picture, kind), what it
 * offers to do (browse, play, follow, open its profile, subscribe), how its page lays it out, and
 * for a container its children and where "more" leads.
 */
public class TuneInItemBean implements Serializable {
    @SerializedName("GuideId")
    String guideId;
    @SerializedName("Title")
    String title;
    @SerializedName("Subtitle")
    String subtitle;
    @SerializedName("Description")
    String description;
    @SerializedName("Image")
    String image;
    @SerializedName("Type")
    String type;
    @SerializedName("ContainerType")
    String containerType;
    @SerializedName("Actions")
    ActionsBean actions;
    @SerializedName("Presentation")
    PresentationBean presentation;
    @SerializedName("ContainerNavigation")
    LinkBean containerNavigation;
    @SerializedName("Pivots")
    PivotsBean pivots;
    @SerializedName("Properties")
    PropertiesBean properties;
    /**
     * A null here makes the item loose in TuneInResult; the children's own Children are never
     * read, so only one level becomes lists.
     */
    @SerializedName("Children")
    java.util.List<TuneInItemBean> children;

    static class PresentationBean implements Serializable {
        @SerializedName("Layout")
        String layout;
    }

    static class LinkBean implements Serializable {
        @SerializedName("Url")
        String url;
        @SerializedName("Title")
        String title;
    }

    static class PivotsBean implements Serializable {
        @SerializedName("Contents")
        LinkBean contents;
    }

    static class PropertiesBean implements Serializable {
        @SerializedName("Location")
        LocationBean location;
    }

    static class LocationBean implements Serializable {
        @SerializedName("DisplayName")
        String displayName;
    }

    /**
     * The action that a tap on the item takes: play it, open its profile, browse it or subscribe.
     */
    String actionName() {
        if (actions == null) {
            return null;
        }
        // The checks run in a fixed order, so an item offering Play and Browse yields "Play" and
        // one offering Profile and Subscribe yields "Profile". Follow is never chosen, and an
        // Actions object with none of the four also gives null.
        if (actions.play != null) {
            return "Play";
        } else if (actions.profile != null) {
            return "Profile";
        } else if (actions.browse != null) {
            return "Browse";
        } else if (actions.subscribe != null) {
            // subscribe is typed Object, so any non-null JSON value under Subscribe, even an empty
            // object, counts as offered.
            return "Subscribe";
        }
        return null;
    }

    /**
     * Builds a fresh TuneInPlayItem on each call, copying id, name, subtitle, image and
     * description even when they are null; children are not carried over.
     */
    TuneInPlayItem toPlayItem() {
        TuneInPlayItem item = new TuneInPlayItem();
        item.setTrackId(guideId);
        item.setTrackName(title);
        item.setSubTitle(subtitle);
        item.setTrackImage(image);
        item.setDescription(description);
        // The play item gets this same ActionsBean object, not a copy, so changing its follow
        // state through the play item also changes it here.
        item.setActions(actions);
        item.setActionName(actionName());
        // a playable item's stream is where its play action leads: the speaker plays it from there
        if (actions != null && actions.play != null) {
            // Only a Play action supplies a track URL; on items that can only be browsed, opened
            // or subscribed, it is left unset.
            item.setTrackUrl(actions.play.url);
        }
        if (properties != null && properties.location != null) {
            item.setLocationName(properties.location.displayName);
        }
        return item;
    }

    public static class ActionsBean implements Serializable {
        @SerializedName("Browse")
        private BrowseBean browse;
        @SerializedName("Play")
        private PlayBean play;
        @SerializedName("Follow")
        private FollowBean follow;
        @SerializedName("Profile")
        private ProfileBean profile;
        @SerializedName("Subscribe")
        private Object subscribe;

        public BrowseBean getBrowse() {
            return browse;
        }

        public void setBrowse(BrowseBean browse) {
            this.browse = browse;
        }

        public PlayBean getPlay() {
            return play;
        }

        public void setPlay(PlayBean play) {
            this.play = play;
        }

        public FollowBean getFollow() {
            return follow;
        }

        public void setFollow(FollowBean follow) {
            this.follow = follow;
        }

        public ProfileBean getProfile() {
            return profile;
        }

        public void setProfile(ProfileBean profile) {
            this.profile = profile;
        }

        public static class BrowseBean implements Serializable {
            @SerializedName("Url")
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class PlayBean implements Serializable {
            /**
             * Url has no getter or setter; only toPlayItem reads it, copying it into the play
             * item's track URL.
             */
            @SerializedName("Url")
            private String url;
            /**
             * StartTime is kept as text and Duration as a long with no unit set here; toPlayItem
             * uses neither.
             */
            @SerializedName("StartTime")
            private String startTime;
            @SerializedName("Duration")
            private long duration;

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public long getDuration() {
                return duration;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }
        }

        public static class FollowBean implements Serializable {
            @SerializedName("IsFollowing")
            private boolean following;
            @SerializedName("FollowText")
            private String followText;

            public boolean isFollowing() {
                return following;
            }

            public String getFollowText() {
                return followText;
            }

            /**
             * Only the flag has a setter; FollowText keeps the text received even after the flag
             * changes.
             */
            public void setFollowing(boolean following) {
                this.following = following;
            }
        }

        public static class ProfileBean implements Serializable {
            @SerializedName("Url")
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
