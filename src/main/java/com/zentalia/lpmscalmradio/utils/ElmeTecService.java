package com.zentalia.lpmscalmradio.utils;

import android.net.Uri;

import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmscalmradio.ElmeTecSession;
import com.zentalia.lpmscalmradio.bean.ElmeTecUserInfo;

import java.util.ArrayList;
import java.util.List;

import app.http.HttpClient2;

/**
 * The calm radio service's addresses and requests. The host is a setting (baseUrl). The paths and
 * the query names are this app's own choice, kept here in one
 * place. Calls about the user (favorites, recently played) carry the stored account; every
 * answer, whatever its code, reaches the callback's onSuccess for it to read.
 */
public class ElmeTecService {
    public static String baseUrl = "https://api.calmradio.com/";

    private static volatile ElmeTecService instance;

    private final HttpClient2 client = new HttpClient2();

    private ElmeTecService() {
    }

    public static ElmeTecService getInstance() {
        if (instance == null) {
            synchronized (ElmeTecService.class) {
                if (instance == null) {
                    instance = new ElmeTecService();
                }
            }
        }
        return instance;
    }

    private String withAccount(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        LPAccount account = ElmeTecSession.getAccount();
        if (account != null) {
            builder.appendQueryParameter("user", account.getUserName());
            builder.appendQueryParameter("pass", account.getUserPassword());
        }
        return builder.build().toString();
    }

    public String getChannelsUrl() {
        return baseUrl + "channels.json";
    }

    public String getBrowseUrl() {
        return baseUrl + "categories.json";
    }

    public String getVideosUrl() {
        return baseUrl + "videos.json";
    }

    public String getPlayedUrl() {
        return withAccount(baseUrl + "recently_played");
    }

    public String getFavoritesUrl() {
        return withAccount(baseUrl + "favorites");
    }

    public String getAddFavoriteUrl(String channelId) {
        return withAccount(baseUrl + "add_favorite?channel=" + channelId);
    }

    public String getRemoveFavoriteUrl(String channelId) {
        return withAccount(baseUrl + "remove_favorite?channel=" + channelId);
    }

    public String getCheckLicenseUrl() {
        return baseUrl + "check";
    }

    /**
     * The form of a licence check: the user's name and password.
     */
    public List<HttpClient2.HttpHeader> buildLicenseParams(ElmeTecUserInfo userInfo, String pwd) {
        List<HttpClient2.HttpHeader> params = new ArrayList<>();
        params.add(new HttpClient2.HttpHeader("user", userInfo == null ? "" : userInfo.getUserName()));
        params.add(new HttpClient2.HttpHeader("pass", pwd));
        return params;
    }

    public void request(String url, HttpClient2.ResultCallback callback) {
        client.getWithHeaders(new ArrayList<>(), url, callback);
    }

    public void requestWithBody(String url, List<HttpClient2.HttpHeader> params, HttpClient2.ResultCallback callback) {
        client.postForm(url, callback, new ArrayList<>(), params);
    }
}
