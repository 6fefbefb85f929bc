/*
 * Serializable user login state held in public mutable fields, plus three status string constants;
 * every field starts empty except countryCode ("US") and apiUrl (ApiEndpoints.API_URL).
 */
package com.galsaza.model.newiheartradio;

import java.io.Serializable;

import app.parser.ApiEndpoints;

public class NIHeartRadioGetUserInfoItem implements Serializable {
	public static final String LOGIN = "Auto_Define";
    public static final String Not_Login = "not login";
    public static final String Action_Timeout = "action timeout";

	public String msg ="";
	public String name = "";
	public String user_password = "";
	public String sessionId = "";
	public String profileId = "";
	public String customRadio = "";
	public String countryCode = "US";
	public String apiUrl = ApiEndpoints.API_URL;
	public String hostName = "";
}
