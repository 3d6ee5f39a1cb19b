/*
 * Shows the settings screen. The version label is refreshed on every resume, and one click handler
 * routes five buttons to a share chooser, a plain-text share, a document link, a contact email, or
 * closing the screen.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bramerel.editor.makeup.databinding.HomeSettingsBinding;
import com.bramerel.editor.makeup.master.makeuppro.support.EmailSender;
import com.bramerel.editor.makeup.master.makeuppro.support.MailConfig;

import org.obvivex.lib.helper.ShareHelper;

public class HomeSettingsActivity extends Activity implements View.OnClickListener{
	private HomeSettingsBinding binding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = HomeSettingsBinding.inflate(LayoutInflater.from(this));
		setContentView(binding.getRoot());

		applyPaintStyle();

		binding.contactButton.setOnClickListener(this);
		binding.shareHelperButton.setOnClickListener(this);
		binding.shareTextButton.setOnClickListener(this);
		binding.backButton.setOnClickListener(this);
		binding.documentButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
			String versionName = pInfo.versionName;
			// Shows the installed versionName prefixed with V; on NameNotFoundException the label
			// keeps its previous text.
			binding.versionText.setText(String.format("V%s", versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void applyPaintStyle() {
		// Sets a 0.5 px stroke width on the title's Paint; this changes the drawing only if that
		// Paint's style includes stroking.
		binding.titleText.getPaint().setStrokeWidth(0.5f);
	}
	@Override
	public void onClick(View v) {
		// Each button is checked with equals in a separate if. Failures in the share and document
		// actions are caught; the text-share and document branches drop them without printing.
		if(v.equals(binding.shareHelperButton)) {
			try {
				ShareHelper shareHelper = new ShareHelper(
						HomeSettingsActivity.this);
				shareHelper.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(v.equals(binding.shareTextButton)) {
			try {
				org.obvivex.lib.share.ShareUtil.shareText(HomeSettingsActivity.this,
						null,
						"Pretty Makeup",
						"Makeup Pro:Best photo editor app to provide photo editor and makeup for Social network.Get it from Google play："
								+" https://play.google.com/store/apps/details?id=com.bramerel.com.photo.editor.makeup.master");
			} catch (Exception e) {

			}

		}

		if(v.equals(binding.documentButton)) {
			try {
				Uri uri = Uri.parse("https://docs.example/document/edit");
				// ACTION_VIEW with a web Uri goes to whatever app handles links; the
				// ActivityNotFoundException raised when none is installed is absorbed by the
				// catch.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
			}

		}

		if(v.equals(binding.contactButton)) {
			EmailSender.send(this, MailConfig.getAddress(), "", "Contact us!", "");
		}
		if(v.equals(binding.backButton)) {
			finish();
		}
	}
}
