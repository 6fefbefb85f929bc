/*
 * Shows a Spotify setup hint screen with a connect text that opens a help page and a run-now
 * button that launches the Spotify app. onCreate sets the layout, then initViews finds the views
 * and sets their localized text, then bindListeners attaches the click handlers. That order is
 * required because bindListeners uses the fields that initViews fills. The back and close buttons
 * both just finish the activity. The back button is invisible and the close button is gone, so in
 * practice leaving happens through run-now or the system back key.
 */
package com.galsaza.view.pagesmsccontent.spotify;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import app.locale2.BrowserLauncher;

import app.util.DrawableTextUtils;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;

public class SpotifyActivity2 extends Activity {

    /**
     * back Button
     */
    Button backButton = null;

    /**
     * close Button
     */
    Button closeButton = null;

    Button runNowButton =null;
    /**
     * hint
     */
    TextView hintTextView = null;

    TextView connectTextView = null;

    /**
     * 初始化Views
     * 
     */
    public void initViews() {
        backButton = (Button) findViewById(ResourceIds.spotify_back_button);
        // INVISIBLE keeps the button's layout space, while GONE, used for the close button,
        // removes it. Both still receive listeners in bindListeners.
        backButton.setVisibility(View.INVISIBLE);

        hintTextView = (TextView) findViewById(ResourceIds.spotify_hint_text);
        hintTextView.setVisibility(View.INVISIBLE);

        closeButton = (Button) findViewById(ResourceIds.spotify_close_button);
        closeButton.setVisibility(View.GONE);
        closeButton.setBackgroundResource(DrawableIds.buttonBackground);
        connectTextView = (TextView) findViewById(ResourceIds.spotify_connect_text);
        runNowButton = (Button) findViewById(ResourceIds.spotify_run_now_button);
        
        // connectTextView and runNowButton are null-checked here, but bindListeners sets their
        // listeners without checks, so the layout must contain both views.
        if(connectTextView != null){
        	 connectTextView.setText(DrawableTextUtils.getDisplayString("Once you have connected to the 2.4GHz band on your Wi-Fi router, Press the ADD BIG MO button to set up your speaker"));
        }
        
        if(runNowButton!=null){
        	runNowButton.setText(DrawableTextUtils.getDisplayString("spotify_RUN_NOW"));
        }
        // The localized string for the key is looked up first and then capitalized.
        backButton.setText(DrawableTextUtils.getCapitalizedText(DrawableTextUtils.getDisplayString("spotify_Back")));
    }

    private void openSpotifyHelp() {
        // Opened in an external browser through BrowserLauncher when the connect text is tapped.
        String url = "https://support.spotify.com/us/learn-more/guides/#!/article/spotify-connect";
        BrowserLauncher.openWebPage(SpotifyActivity2.this, url);
    }

    /**
     * 给控件设置事件监听 
     * 
     */
    public void bindListeners() {
        backButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpotifyActivity2.this.finish();
            }
        });

        closeButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpotifyActivity2.this.finish();
            }
        });


        connectTextView.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSpotifyHelp();
            }
        });

        runNowButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				PackageManager pm = ZentaliaApplication.instance.getApplicationContext().getPackageManager();
				   Intent intent = new Intent();
				   // getLaunchIntentForPackage returns null when the package is not installed or
				   // has no launchable activity, which selects the toast branch.
				   intent = pm.getLaunchIntentForPackage("com.spotify.music");
                   if (intent == null) {
                	   
                	   ZentaliaApplication.instance.showToast(getParent(), true, DrawableTextUtils.getDisplayString("spotify_Find_no_Spotify__would_like_to_download_"));
                   } else {
                       startActivity(intent);
                       // Finishing after the launch means returning from Spotify does not land
                       // back on this screen.
                       finish();
                   }

			}
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIdsMain.spotify_activity2_layout);
        // initViews must run before bindListeners, or the listener calls would hit null fields.
        initViews();
        bindListeners();
        initExtras();
    }

    public void initExtras() {

    }


}
