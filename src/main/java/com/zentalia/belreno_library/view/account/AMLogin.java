/*
 * Hosts an in-app sign-in page in a WebView. initViews creates the URL builder and token
 * presenter, configures the WebView and installs a LoginWebViewClient, and initData then loads the
 * authorization URL from the builder, so initViews must run before initData. The client gets the
 * three getter values and this fragment as its callback. When a token arrives through setToken, it
 * is saved, a PrimeIndex fragment is added for the slot in AuthConfig.requestCode, and the profile
 * is fetched. setUserId and setNodeId write static AuthConfig fields, so they must be called
 * before setToken for their values to be used.
 */
package com.zentalia.belreno_library.view.account;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentalia.belreno_library.base.BaseFragment;
import com.zentalia.linkplayamazonmusicsdk.model.AMTokenInfo;
import com.zentalia.belreno_library.view.index.PrimeIndex;

import amazon.auth.AmazonTokenStore;
import amazonlogin.AMAccessTokenPresenter;
import amazonlogin.AuthUrlBuilder;
import amazonlogin.LoginWebViewClient;
import res.IdRes;
import res.LayoutIds;
import res.StringIds;
import app.music.AmazonPrefs;
import app.music.AuthConfig;
import app.music.FragmentUtil;

public class AMLogin extends BaseFragment implements AmazonTokenStore{
	private ImageView loadingIcon;
	private WebView webView;
	private TextView statusView;
	private AuthUrlBuilder presenter;
	private AMAccessTokenPresenter accountManager;
	/**
	 * Defaults to an empty string, so fetchProfileAndSave receives "" rather than null when
	 * setUserId is never called.
	 */
	private String userId="";

	@Override
	protected void initData() {
		Log.d("AMLOGIN", presenter.buildAuthUrl()+"");
		webView.loadUrl(presenter.buildAuthUrl());
	}

	@Override
	protected void setupListeners() {
		loadingIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews() {
		// The builder gets this fragment as its AmazonTokenStore, and initData and clearToken both
		// rely on it having been created here.
		presenter = new AuthUrlBuilder(getActivity(), this);
		accountManager = new AMAccessTokenPresenter();


		webView = scope.findViewById(IdRes.loginWebView);
		loadingIcon = scope.findViewById(IdRes.loginLoadingIcon);
		loadingIcon.setVisibility(View.VISIBLE);
		// The status text is looked up on the host activity, not in this fragment's layout, so the
		// heading shown lives outside the fragment.
		statusView = getActivity().findViewById(IdRes.statusText);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.requestFocus();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		// The getter values are read once here and handed to the client, so later changes to the
		// AuthConfig fields they return are not seen by this client instance.
		webView.setWebViewClient(new LoginWebViewClient(getActivity(), getAccessToken(), getTokenType(), getRefreshToken(), this));
		statusView.setText(getResources().getString(StringIds.loginTitle));
	}

	public  void clearCookies(){
		// Initialises the legacy sync manager before all cookies are removed through
		// CookieManager.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	public void setUserId(String userId){
		this.userId = userId;
		// The id is also copied into the static AuthConfig.authCode, which is shared across the
		// whole process.
		AuthConfig.authCode = userId;
	}

	public void setNodeId(int nodeId){
		// The id is not kept on the fragment; setToken reads it back from AuthConfig.requestCode
		// as both the tab index and the FragmentUtil slot.
		AuthConfig.requestCode = nodeId;
	}

	@Override
	public String getAccessToken(){
		return AuthConfig.clientId;
	}

	@Override
	public String getRefreshToken(){
		return "https://redirect.example/alexa.php";
	}

	@Override
	public String getTokenType(){
		return AuthConfig.clientSecret;
	}

	/* 系统重写方法 *************************************************************************************************************************************/
	@Override
	protected int getLayoutId() {
		return LayoutIds.amLogin;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

	@Override
	public void setToken(AMTokenInfo bean) {
		// The token is saved first, then the index page is added, and only then is the profile
		// fetched with the same token bean.
		AmazonPrefs.saveTokenInfo(getActivity(),bean);
		PrimeIndex primeIndex = new PrimeIndex();
		primeIndex.setTabIndex(AuthConfig.requestCode);
		FragmentUtil.addFragment(getActivity(), AuthConfig.requestCode, primeIndex, false);
		accountManager.fetchProfileAndSave(getActivity(),AuthConfig.requestCode, userId, bean);
	}

	@Override
	public void clearToken() {
		//清理webview cookie
		clearCookies();
		// Reloading after clearing cookies makes the sign-in page start without the earlier web
		// session.
		webView.loadUrl(presenter.buildAuthUrl());
	}
}
