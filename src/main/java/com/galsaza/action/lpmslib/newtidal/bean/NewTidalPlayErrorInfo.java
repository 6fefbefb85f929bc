package com.galsaza.action.lpmslib.newtidal.bean;

/**
 * A TIDAL play error as the speaker reports it: its payload holds TIDAL's sub-status code and the
 * message meant for the user.
 */
public class NewTidalPlayErrorInfo {
    private PlayLoad playLoad;

    public PlayLoad getPlayLoad() {
        return playLoad;
    }

    public void setPlayLoad(PlayLoad playLoad) {
        this.playLoad = playLoad;
    }

    public static class PlayLoad {
        private int subStatus;
        private String userMessage;

        public int getSubStatus() {
            return subStatus;
        }

        public void setSubStatus(int subStatus) {
            this.subStatus = subStatus;
        }

        public String getUserMessage() {
            return userMessage;
        }

        public void setUserMessage(String userMessage) {
            this.userMessage = userMessage;
        }
    }
}
