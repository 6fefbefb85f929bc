/*
 * Shows a help page from pageUrl, either as a PDF asset in a PDFView or as a page in a WebView,
 * under a themed header with a back button. Callers must set the URL, title and hide-top flag
 * before the view is created, because onCreateView runs initView, which reads them and calls
 * loadContent, and then bindSlots and initUtils. loadContent picks the viewer by the .pdf
 * extension, configures the WebView and installs clients that keep link navigation inside it and
 * accept JavaScript alerts without a dialog. Back either pops the fragment or finishes a
 * ContainerActivity.
 */
package com.galsaza.view.pagesdevcenter.local;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.view.pagesmsccontent.ContainerActivity;
import com.galsaza.view.pagesmsccontent.FragTabBackBase;
import com.galsaza.view.pagesmsccontent.PageNavigator;

import app.callbacks.IntCallback;
import app.callbacks.IntPairCallback;

import app.config2.ThemeColors;

import res.DrawableIds;
import res.LayoutIds;
import app.ids.ResourceIds;

import ssl.SslErrorInfo;

import app.util.DrawableTextUtils;

import ui.ViewUtils;

public class FAQFragment extends FragTabBackBase implements IntCallback, IntPairCallback {
    ImageView backBtn;
    private final String cacheDirName;
    /**
     * When true, initView hides the top label.
     */
    private boolean hideTopView;
    PDFView mPDFView;
    /**
     * Together with useInAppRes, turns on the rewriting of local file links in
     * shouldOverrideUrlLoading; both start false.
     */
    boolean needReWriteHref;
    private String pageTitle;
    private String pageUrl;
    private Resources res;
    private View rootView;
    /**
     * When true, back always pops the back stack; it starts false.
     */
    private boolean showBackToHome;
    private TextView titleTextView;
    boolean useInAppRes;
    private WebView webView;

    /**
     * Title and URL start empty rather than null, so the toLowerCase call in loadContent works
     * even if setPageUrl is never called.
     */
    public FAQFragment() {
        this.pageTitle = "";
        this.pageUrl = "";
        this.cacheDirName = "/webcache";
        this.res = null;
        this.showBackToHome = false;
        this.hideTopView = false;
        this.useInAppRes = false;
        this.needReWriteHref = false;
    }

    /**
     * rootView and backBtn are used without null checks, so this must run after initView has set
     * them.
     */
    private void updateTheme() {
        Drawable drawable = ZentaliaApplication.appResources.getDrawable(DrawableIds.pageBackground);
        if (drawable != null) {
            this.rootView.setBackground(drawable);
        }
        TextView textView = this.titleTextView;
        if (textView != null) {
            textView.setTextColor(ThemeColors.titleTextColor);
        }
        // The back icon is tinted with a normal/pressed color list; if either the mutated copy or
        // the color list is null, the image from the layout stays.
        Drawable originalBackground = ZentaliaApplication.instance.getResources().getDrawable(DrawableIds.backIcon);
        Drawable mutatedDrawable = DrawableTextUtils.mutateCopy(originalBackground);
        ColorStateList backgroundColorStateList = DrawableTextUtils.createPressedColorList(ThemeColors.iconNormalColor, ThemeColors.iconPressedColor);
        if (backgroundColorStateList != null && mutatedDrawable != null) {
            this.backBtn.setImageDrawable(DrawableTextUtils.tintWithColorList(mutatedDrawable, backgroundColorStateList));
        }
        View findViewById = this.rootView.findViewById(ResourceIds.headerBackground);
        if (findViewById != null) {
            findViewById.setBackgroundColor(ThemeColors.headerBackgroundColor);
        }
    }

    public void loadContent() {
        // The match ignores case, so a URL ending in Guide.PDF takes the PDF branch. If the layout
        // has no PDFView, this branch makes neither viewer visible.
        if (this.pageUrl.toLowerCase().endsWith(".pdf")) {
            PDFView pDFView = this.mPDFView;
            if (pDFView != null) {
                WebView webView = this.webView;
                if (webView != null) {
                    // GONE, so the hidden WebView takes no space.
                    webView.setVisibility(View.GONE);
                }
                this.mPDFView.setVisibility(View.VISIBLE);
                // fromAsset treats pageUrl as an asset path. The viewer opens at page 1 with
                // horizontal swiping and double tap enabled, and this fragment is passed as the
                // load and page-change callbacks.
                pDFView.fromAsset(this.pageUrl).defaultPage(1).onPageChange(this).swipeVertical(false).enableDoubletap(true).enableSwipe(true).onLoad(this).onPageChange(this).load();
            }
        } else {
            WebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.setVisibility(View.VISIBLE);
            }
        }
        // Runs in both branches, as does the loadUrl at the end, so the WebView is set up and
        // given pageUrl even when the PDF is shown.
        configureWebView();
        // This client replaces the one initView installed.
        this.webView.setWebViewClient(new WebViewClient() {
            public void handleSslError(WebView view, SslErrorHandler handler, SslErrorInfo error) {
                if (handler != null) {
                    handler.cancel();
                }
            }

            @Override // android.webkit.WebViewClient
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override // android.webkit.WebViewClient
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override // android.webkit.WebViewClient
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override // android.webkit.WebViewClient
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isOk = false;
                if (FAQFragment.this.useInAppRes && FAQFragment.this.needReWriteHref && !TextUtils.isEmpty(url) && !url.contains("file:///android_asset") && url.contains("file:///")) {
                    isOk = true;
                }
                if (isOk) {
                    url = url.replace("file:///", "https://www.speakers.example/");
                }
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override // android.webkit.WebChromeClient
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming at once and returning true skips the alert dialog and lets the script
                // go on.
                result.confirm();
                return true;
            }

            @Override // android.webkit.WebChromeClient
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override // android.webkit.WebChromeClient
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        this.webView.loadUrl(this.pageUrl);
    }

    public void configureWebView() {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setCacheMode(1);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Database files go in a webcache folder under the app cache directory, and getActivity()
        // must be non-null here.
        String cacheDirPath = getActivity().getCacheDir().getPath() + "/webcache";
        this.webView.getSettings().setDatabasePath(cacheDirPath);
        // Transparent, so the page background from updateTheme shows through.
        this.webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override // com.galsaza.view.pagesmsccontent.FragTabBackBase
    public void onBackKeyDown() {
        super.onBackKeyDown();
        // Inside a ContainerActivity, back closes the whole activity unless showBackToHome is set;
        // anywhere else it pops this page.
        if (this.showBackToHome) {
            PageNavigator.popBackStack(getActivity());
        } else if (getActivity() instanceof ContainerActivity) {
            getActivity().finish();
        } else {
            PageNavigator.popBackStack(getActivity());
        }
    }

    /**
     * This setter and the two after it take effect only if called before onCreateView, because
     * only initView reads their fields.
     */
    public void setHideTopView(boolean hideTopView) {
        this.hideTopView = hideTopView;
    }

    public void setPageTitle(String title) {
        this.pageTitle = title;
    }

    public void setPageUrl(String strUrl) {
        this.pageUrl = strUrl;
    }

    @Override // com.galsaza.view.pagesmsccontent.FragTabBackBase
    public void bindSlots() {
        this.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                FAQFragment.this.onBackKeyDown();
            }
        });
    }

    @Override // com.galsaza.view.pagesmsccontent.FragTabBackBase
    public void initUtils() {
        updateTheme();
        ViewUtils.adjustForStatusBar(this.rootView, true);
        ViewUtils.setStatusBarColor(getActivity(), true, ThemeColors.statusBarColor);
    }

    @Override // com.galsaza.view.pagesmsccontent.FragTabBackBase
    public void initView() {
        this.res = ZentaliaApplication.instance.getResources();
        this.titleTextView = (TextView) this.rootView.findViewById(ResourceIds.titleText);
        this.backBtn = (ImageView) this.rootView.findViewById(ResourceIds.backButton);
        this.webView = (WebView) this.rootView.findViewById(ResourceIds.webView);
        this.mPDFView = (PDFView) this.rootView.findViewById(ResourceIds.pdfView);
        // The page title goes into pageTitleText, while the header's titleText is cleared.
        TextView tv2 = (TextView) this.rootView.findViewById(ResourceIds.pageTitleText);
        if (tv2 != null) {
            tv2.setVisibility(View.VISIBLE);
            tv2.setText(this.pageTitle);
        }
        this.titleTextView.setText("");
        if (this.hideTopView) {
            View topView = (TextView) this.rootView.findViewById(ResourceIds.topLabel);
            if (topView != null) {
                // INVISIBLE, so the top label keeps its space in the layout.
                topView.setVisibility(View.INVISIBLE);
            }
        }
        this.webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is enabled again in configureWebView, and loadContent replaces this client
        // with its own.
        this.webView.setWebViewClient(new WebViewClient() {
            public void handleSslError(WebView view, SslErrorHandler handler, SslErrorInfo error) {
                if (handler != null) {
                    handler.cancel();
                }
            }
        });
        // Runs on every onCreateView, so the page loads again each time the view is created.
        loadContent();
    }

    @Override // com.galsaza.view.pagesmsccontent.FragTabBackBase, androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, but initView, bindSlots and initUtils still run on
        // each call.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(LayoutIds.fragmentFaq, null);
        }
        initView();
        bindSlots();
        initUtils();
        return this.rootView;
    }

    @Override
    public void onPair(int page, int pageCount) {
    }

    @Override
    public void onValue(int page) {
    }
}
