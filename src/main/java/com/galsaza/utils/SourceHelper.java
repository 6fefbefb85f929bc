package com.galsaza.utils;

import android.content.Context;

import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;

import amazon.music2.AmazonAuthManager;

public class SourceHelper {

    /**
     * The stored access token of the Prime source, or null when no account is stored.
     */
    public static String getSourceToken(Context context) {
        AMTokenInfo info = AmazonAuthManager.getTokenInfo();
        return info == null ? null : info.getAccess_token();
    }
}
