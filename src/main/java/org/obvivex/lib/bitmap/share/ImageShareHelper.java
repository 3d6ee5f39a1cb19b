/*
 * Sends an image Uri to other apps with an ACTION_SEND intent, optionally limited to one package.
 * A missing Uri or an uninstalled package shows a toast and returns false before any intent is
 * built.
 */
package org.obvivex.lib.bitmap.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.obvivex.lib.app.AppInstallUtil;
import org.obvivex.sysutillib.R;

/**
 * @description 图片分享帮助类
 */
public class ImageShareHelper {
	public static boolean shareImage(Activity activity, String pkgName, String subject, String title, Uri uri) {
		try{
			if (uri == null) {
				Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
				return false;
			}
			if (pkgName != null) {
				if (!AppInstallUtil.isInstalled(activity, pkgName)) {
					Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
					return false;
				}
			}
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			// The subject argument fills EXTRA_TITLE and the title argument fills EXTRA_TEXT.
			shareIntent.putExtra(Intent.EXTRA_TITLE, subject);
			shareIntent.putExtra(Intent.EXTRA_TEXT, title);
			if(pkgName!=null) shareIntent.setPackage(pkgName);
			activity.startActivity(shareIntent);
			return true;
		}catch (Exception e) {
		}
		// Any exception, such as no activity handling the intent, ends here with false and no
		// toast.
		return false;
	}
}
