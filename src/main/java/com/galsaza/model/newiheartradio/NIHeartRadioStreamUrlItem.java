package com.galsaza.model.newiheartradio;

/**
 * The reply to a jalsaLin skip request: how many skips are left for the day and for the hour.
 */
public class NIHeartRadioStreamUrlItem {
    public int daySkipsRemaining;
    public int hourSkipsRemaining;
}
