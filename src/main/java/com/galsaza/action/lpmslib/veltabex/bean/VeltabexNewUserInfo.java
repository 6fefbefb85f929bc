/*
 * Holds a Veltabex user's login data as a serializable bean and converts it into the
 * VeltabexGetUserInfoItem model. Conversion decrypts the stored token with a caller-supplied key,
 * copies the credential and its streaming permissions, and as a side effect adjusts the streaming
 * quality saved in VeltabexSession to fit those permissions.
 */
package com.galsaza.action.lpmslib.veltabex.bean;

import android.text.TextUtils;

import com.galsaza.model.veltabex.VeltabexCredentialItem;
import com.galsaza.model.veltabex.VeltabexGetUserInfoItem;

import java.io.Serializable;

import app.locale2.CryptoUtils;

import app.veltabex.VeltabexUrls;
import app.veltabex.VeltabexSession;

import core.AppContext;

/**
 * Serializable Veltabex user record. The access token is held encrypted and only decrypted on
 * conversion.
 */
public class VeltabexNewUserInfo implements Serializable {

    /**
     * getAccessToken returns this field in its stored, encrypted form.
     */
    private String accessToken;
    private String userId;
    private String avatar;
    private String redirectUrl;
    private String clientId;
    private String showName;
    private String userName;
    private CredentialDTO credential;

    /**
     * Returns an item with only msg set, as "not login", when userId is null or empty; otherwise
     * fills id, login, username, avatar and the decrypted token. key must be the one the token was
     * encrypted with. The credential part and the quality update happen only when credential is
     * non-null.
     */
    public VeltabexGetUserInfoItem covert2VeltabexGetUserInfoItem(String key) {
        VeltabexGetUserInfoItem veltabexGetUserInfoItem = new VeltabexGetUserInfoItem();
        // Runs before the login check, so it happens for logged-out users too.
        VeltabexUrls.validate(clientId, redirectUrl);
        if (TextUtils.isEmpty(userId)) {
            veltabexGetUserInfoItem.msg = "not login";
            return veltabexGetUserInfoItem;
        }
        veltabexGetUserInfoItem.id = userId;
        // Both login and username receive userName.
        veltabexGetUserInfoItem.login = veltabexGetUserInfoItem.username = userName;
        veltabexGetUserInfoItem.avatar = avatar;
        veltabexGetUserInfoItem.auth_token = CryptoUtils.decryptWithKey(key, accessToken, AppContext.appContext);

        CredentialDTO credentialDTO = credential;
        if (credentialDTO != null) {
            VeltabexCredentialItem veltabexCredentialItem = new VeltabexCredentialItem();
            veltabexCredentialItem.id = String.valueOf(credentialDTO.getId());
            veltabexCredentialItem.lable = credentialDTO.getLabel();
            veltabexCredentialItem.description = credentialDTO.getDescription();
            ParametersDTO parameters = credentialDTO.getParameters();
            // Without parameters, the streaming flags keep VeltabexCredentialItem's defaults, and
            // those feed the quality check below.
            if (parameters != null) {
                veltabexCredentialItem.parameters_lossy_streaming = parameters.getLossy_streaming();
                veltabexCredentialItem.parameters_lossless_streaming = parameters.getLossless_streaming();
                veltabexCredentialItem.parameters_hires_streaming = parameters.getHires_streaming();
                veltabexCredentialItem.parameters_hires_purchases_streaming = parameters.getHires_purchases_streaming();
                veltabexCredentialItem.parameters_mobile_streaming = parameters.getMobile_streaming();
                veltabexCredentialItem.parameters_offline_streaming = parameters.getOffline_streaming();
                veltabexCredentialItem.parameters_hfp_purchase = parameters.getHfp_purchase();
                veltabexCredentialItem.parameters_label = parameters.getLabel();
                veltabexCredentialItem.parameters_short_label = parameters.getShort_label();
            }
            // A negative stored quality is replaced by 4 when hi-res purchase streaming is allowed
            // and by 2 otherwise. A stored quality above 2 is lowered to 2 when that flag is
            // false, and 0 to 2 are kept. For example, stored 3 with the flag false becomes 2,
            // while stored 3 with the flag true stays 3.
            int streamingQuality = VeltabexSession.getInstance().getStreamingQuality();
            if (streamingQuality < 0) {
                if (veltabexCredentialItem.parameters_hires_purchases_streaming)
                    VeltabexSession.getInstance().saveStreamingQuality(4);
                else
                    VeltabexSession.getInstance().saveStreamingQuality(2);
            } else if (streamingQuality > 2 && !veltabexCredentialItem.parameters_hires_purchases_streaming) {
                VeltabexSession.getInstance().saveStreamingQuality(2);
            }
            // Attached after the quality check, so callers see the same flags that decided the
            // saved quality.
            veltabexGetUserInfoItem.credentialItem = veltabexCredentialItem;
        }
        return veltabexGetUserInfoItem;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClientId() {
        return clientId;
    }

    public CredentialDTO getCredential() {
        return credential;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getShowName() {
        return showName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCredential(CredentialDTO credential) {
        this.credential = credential;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
