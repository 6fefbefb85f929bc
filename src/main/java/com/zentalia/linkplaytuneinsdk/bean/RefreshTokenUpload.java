/*
 * Builds the request body for a token refresh or logout. The caller creates it with the default
 * constructor, fills the client id, location and refresh token through setters, and hands it to
 * whatever serializes it. The nested beans are separate objects, so each must be created and set
 * before its fields can be reached through the parent; a field that is never set stays null.
 */
package com.zentalia.linkplaytuneinsdk.bean;

/**
 * The body of a TuneIn token refresh or logout: the client, where it is, and the refresh token.
 */
public class RefreshTokenUpload {
    /**
     * The snake_case field names are kept as they stand; renaming them changes any name-based
     * serialization of this body.
     */
    private ClientIdBean client_id;
    private LocationBean location;
    private String refresh_token;

    public ClientIdBean getClient_id() {
        return client_id;
    }

    public void setClient_id(ClientIdBean client_id) {
        this.client_id = client_id;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public static class ClientIdBean {
        private String partner_id;
        private String serial;
        private String version;

        public String getPartner_id() {
            return partner_id;
        }

        public void setPartner_id(String partner_id) {
            this.partner_id = partner_id;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public static class LocationBean {
        /**
         * Latitude and longitude are text, not numbers, so the caller decides their format.
         */
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
