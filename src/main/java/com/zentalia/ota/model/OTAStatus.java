/*
 * OTAStatus holds one snapshot of an over-the-air update: a status from the MV_UP_STATUS_*
 * constants, several percentages and raw counters. convert parses a JSON response, maps the
 * device's raw status number onto those constants, and copies whichever counter fields are
 * present. statusFail and otaSuccess then classify the result. The percentages, timeout and
 * remaining time are never set by convert; they are filled in only through the setters.
 */
package com.zentalia.ota.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OTAStatus implements Serializable {
    public static final int MV_UP_STATUS_UNKNOWN = 0;
    public static final int MV_UP_STATUS_DOWNLOAD_START = 1;
    public static final int MV_UP_STATUS_DOWNLOAD_FAILED = 2;
    public static final int MV_UP_STATUS_WRITE_START = 3;
    public static final int MV_UP_STATUS_WRITE_FINISH = 4;
    public static final int MV_UP_STATUS_WRITE_FAILED = 5;
    public static final int MV_UP_STATUS_COMPLETE = 6;
    public static final int MV_UP_STATUS_NOT_IN_OTA = 8;
    public static final int MV_UP_STATUS_OTA_FAILED = 9;


    /**
     * Defaults to NOT_IN_OTA. A response with no "status" key keeps 8, which the mapping in
     * convert also turns into NOT_IN_OTA.
     */
    private int status = MV_UP_STATUS_NOT_IN_OTA;
    private int progress = 0;
    private int downloadPercent = 0;
    private int updatePercent = 0;
    private int rebootPercent = 0;

    private boolean timeout = false;
    /**
     * Stays -1 until setRemainTime is called.
     */
    public long remainTime = -1;


    /**
     * The counters below are filled only by convert, and each stays 0 when its key is missing.
     */
    public int count = 0;
    public int dcount = 0;
    public int wcount = 0;
    public int tsize = 0;
    public int dsize = 0;
    public int wsize = 0;
    public int csize = 0;
    public int cdsize = 0;
    public int cwsize = 0;

    public OTAStatus() {
    }

    public OTAStatus(int status, int progress) {
        super();
        this.status = status;
        this.progress = progress;
    }

    /**
     * Returns null when the text is not valid JSON or a present key holds a value getInt cannot
     * convert. getInt throws JSONException in both cases.
     */
    public static OTAStatus convert(String response) {
        OTAStatus ota = new OTAStatus();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("status")) {
                ota.setStatus(jsonObject.getInt("status"));
            }
            // Map the device's raw status code to an MV_UP_STATUS_* value
            switch (ota.getStatus()) {
                // The mapping runs on the value that was just stored. For example, raw 2 becomes 1
                // (DOWNLOAD_START), raw 5 becomes 6 (COMPLETE) and raw 7 becomes 5 (WRITE_FAILED).
                // A raw value not listed, such as 3, is kept as is, so it reads as WRITE_START.
                case -1:
                case 0:
                case 1:
                    ota.setStatus(MV_UP_STATUS_UNKNOWN);
                    break;
                case 2:
                case 4:
                    ota.setStatus(MV_UP_STATUS_DOWNLOAD_START);
                    break;
                case 5:
                    ota.setStatus(MV_UP_STATUS_COMPLETE);
                    break;
                case 6:
                    ota.setStatus(MV_UP_STATUS_NOT_IN_OTA);
                    break;
                case 7:
                    ota.setStatus(MV_UP_STATUS_WRITE_FAILED);
                    break;
                case 8:
                    ota.setStatus(MV_UP_STATUS_NOT_IN_OTA);
                    break;
                case 9:
                    ota.setStatus(MV_UP_STATUS_OTA_FAILED);
                    break;
            }
            if (jsonObject.has("count")) {
                ota.count = jsonObject.getInt("count");
            }
            if (jsonObject.has("dcount")) {
                ota.dcount = jsonObject.getInt("dcount");
            }
            if (jsonObject.has("wcount")) {
                ota.wcount = jsonObject.getInt("wcount");
            }
            if (jsonObject.has("tsize")) {
                ota.tsize = jsonObject.getInt("tsize");
            }
            if (jsonObject.has("dsize")) {
                ota.dsize = jsonObject.getInt("dsize");
            }
            if (jsonObject.has("wsize")) {
                ota.wsize = jsonObject.getInt("wsize");
            }
            if (jsonObject.has("csize")) {
                ota.csize = jsonObject.getInt("csize");
            }
            if (jsonObject.has("cdsize")) {
                ota.cdsize = jsonObject.getInt("cdsize");
            }
            if (jsonObject.has("cwsize")) {
                ota.cwsize = jsonObject.getInt("cwsize");
            }
            // progress is copied as received, with no remapping or range check.
            if (jsonObject.has("progress")) {
                ota.progress = jsonObject.getInt("progress");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The partly filled object is discarded. Callers must handle a null result.
            return null;
        }
        return ota;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public int getProgress() {
        return progress;
    }

    public int getRebootPercent() {
        return rebootPercent;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public int getStatus() {
        return status;
    }

    public int getUpdatePercent() {
        return updatePercent;
    }

    public boolean isTimeout() {
        return timeout;
    }

    /**
     * True only when rebootPercent is exactly 100. convert never sets this field, so an object
     * from convert alone always reports false.
     */
    public boolean otaSuccess() {
        if (rebootPercent == 100)
            return true;

        return false;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRebootPercent(int rebootPercent) {
        this.rebootPercent = rebootPercent;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public void setUpdatePercent(int updatePercent) {
        this.updatePercent = updatePercent;
    }

    /**
     * Covers statuses 2, 5 and 9. Through convert only 5 and 9 can result, because raw 2 maps to
     * DOWNLOAD_START. Status 2 can come only from the constructor or setStatus.
     */
    public boolean statusFail() {
        if (status == MV_UP_STATUS_DOWNLOAD_FAILED || status == MV_UP_STATUS_WRITE_FAILED || status == MV_UP_STATUS_OTA_FAILED)
            return true;

        return false;
    }


    @Override
    public String toString() {
        // Leaves out the counters, the timeout and the remaining time.
        return "OTAStatus{" +
                "status=" + status +
                ", progress=" + progress +
                ", downloadPercent=" + downloadPercent +
                ", updatePercent=" + updatePercent +
                ", rebootPercent=" + rebootPercent +
                '}';
    }
}
