/*
 * Full-screen activity that offers an upgrade and sends the user to a purchase link. onCreate
 * removes the title bar and sets fullscreen before setContentView, then initViews reads the
 * "buyUrl" intent extra and binds the views, and bindListeners attaches the click handlers. The
 * confirm button and the background view both open buyUrl with an ACTION_VIEW intent. The
 * background also finishes the activity, while the cancel button only finishes it.
 */
package com.zentalia.belreno_library.view.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import res.IdRes;
import res.LayoutIds;
import app.music.AmazonPrefs;

public class AMVipBuy extends Activity {
	private TextView buyButton;
	private TextView closeButton;
	private TextView title;
	private TextView desc;
	private TextView price;
	private TextView feature;
	private TextView duration;
	private TextView signup;
	/**
	 * The empty default is replaced in initViews by the intent extra, which getStringExtra returns
	 * as null when the caller did not supply it.
	 */
	private String buyUrl = "";
	protected void bindListeners() {
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the background tap, this keeps the offer activity open underneath the
				// opened link.
				Uri uri = Uri.parse(buyUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	protected void initViews() {

		buyUrl = this.getIntent().getStringExtra("buyUrl");
		buyButton = (TextView)findViewById(IdRes.amconfirmButton);
		closeButton = (TextView)findViewById(IdRes.amcancelButton);
		title = (TextView)findViewById(IdRes.higherVipType);
		desc = (TextView)findViewById(IdRes.higherVipDesc);
		price = (TextView)findViewById(IdRes.higherVipPrice);
		feature = (TextView)findViewById(IdRes.higherVipFeature);
		duration = (TextView)findViewById(IdRes.higherVipMonth);
		signup = (TextView)findViewById(IdRes.higherVipSignup);
		findViewById(IdRes.amVipBg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Uri uri = Uri.parse(buyUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				finish();
			}
		});
		// The price view alone gets a custom typeface, loaded through AmazonPrefs with this
		// activity as context.
		price.setTypeface(AmazonPrefs.loadBuyFont(AMVipBuy.this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws; the
		// fullscreen flag is set at the same point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The content must be set before initViews looks up views, and bindListeners must follow
		// initViews because it attaches to the fields initViews assigns.
		setContentView(LayoutIds.amVipBuy);
		// 初始化界面
		initViews();
		// 设置监听
		bindListeners();
	}
}
