/*
 * Crash report screen: onCreate reads the exception text from the launching intent's "content"
 * extra, puts device model, manufacturer and OS version before it and shows the result. send,
 * given the tapped view, either closes the screen or hands the displayed report to an e-mail send
 * chooser and then closes.
 */
package com.galsaza.view.custom_view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import appres.AppIds;
import appres.AppLayouts;

public class ReportPage extends Activity {
	protected StringBuilder report;
	private TextView reportView;

	private void buildReport(String exceptionInfo) {
		report = new StringBuilder();

		report.append("Application has been crached, sorry. You can help to fix this bug by sending the report below to developers. The report will be sent by e-mail. Thank you in advance!\n\n");

		report.append("Model:").append(Build.MODEL).append("\n");
		report.append("Device:").append(Build.DEVICE).append("\n");
		report.append("Product:").append(Build.PRODUCT).append("\n");
		report.append("Manufacturer:").append(Build.MANUFACTURER).append("\n");
		report.append("Version:").append(Build.VERSION.RELEASE).append("\n");
		// A missing extra arrives as null, which StringBuilder appends as the text "null".
		report.append(exceptionInfo);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String exceptionInfo = intent.getStringExtra("content");
		buildReport(exceptionInfo);
		setContentView(AppLayouts.reportPage);
		reportView = (TextView) findViewById(AppIds.reportText);
		reportView.setText(report.toString());
	}

	public void send(View btn) {
		// Cancel button
		if (btn.getId() == AppIds.reportCancel) {
			finish();
		}// Send button
		else if (btn.getId() == AppIds.reportSend) {
			// The body is read back from the TextView, so it is exactly the text shown on screen.
			String body = reportView.getText().toString();
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("plain/text");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { "bugreport@reports.example" });
			i.putExtra(Intent.EXTRA_SUBJECT, "report bug");
			i.putExtra(Intent.EXTRA_TEXT, body);
			startActivity(Intent.createChooser(i, "\ufffd\ufffd\ufffd\ufffd\ufffd\u02bc\ufffd..."));
			// finish runs straight after startActivity, so the report screen closes whether or not
			// the user picks an app.
			finish();
		}
	}
}
