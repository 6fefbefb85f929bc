/*
 * Full-screen activity that shows the purchase layout and, when the buy button is tapped, tells
 * the shared player manager (if one is set), opens the URL passed in the "buyUrl" intent extra
 * with an ACTION_VIEW intent, and closes itself. onCreate sets up the window, then setupViews
 * reads the extra and wires the button.
 */
package com.zentalia.lpmsamazonmusicui.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import resources.ViewIds;
import resources.LayoutIds;

import core.AppContext;
import core.MusicServiceCallback;

public class AMVipBuy extends Activity {

    private String buyUrl="";
    protected void setupViews() {
        // getStringExtra returns null when the extra is absent, so the empty initial value only
        // lasts until this line.
        buyUrl = getIntent().getStringExtra("buyUrl");

        findViewById(ViewIds.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicServiceCallback playerManager = AppContext.PlayerManager;
                if(playerManager != null){
                    playerManager.onOpenBuyLink();
                }
                Uri uri = Uri.parse(buyUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                // Finishing right after launching the viewer takes this screen off the back stack,
                // so returning from the browser lands on the previous screen.
                finish();
            }
        });
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this and the flags come
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(LayoutIds.activity_vip_buy);

        setupViews();
    }
}
