/*
 * Shows a finished image with buttons that send it to sharing targets, plus an enlarged preview
 * that zooms from the small preview's place to the screen centre and back. onCreate loads the
 * bitmap from intent extras, trying three sources in turn, and closes with a toast if none gives a
 * usable bitmap. fitPreview computes the zoom factor and pivot the first time the preview is shown
 * or hidden, once layout has given the views their widths. Share buttons turn the file path into a
 * FileProvider content URI and pass it to a helper for that target, and most taps and lifecycle
 * steps are logged as analytics events.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bramerel.editor.makeup.face.process.UriPathResolver;
import com.bramerel.editor.makeup.share.FacebookShare;
import com.bramerel.editor.makeup.share.FacebookShareAlt;
import com.bramerel.editor.makeup.share.GenericShare;
import com.bramerel.editor.makeup.share.InstagramShare;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.databinding.ShareLayoutBinding;
import com.bramerel.editor.makeup.master.makeuppro.ad.AdMobInterstitial;
import com.bramerel.editor.makeup.master.makeuppro.rate.RateDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.obvivex.lib.bitmap.BitmapDecoder;
import org.obvivex.lib.bitmap.share.WhatsAppShare;
import org.obvivex.lib.io.BitmapStore;
import org.obvivex.lib.util.ScreenInfoUtil;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    private ShareLayoutBinding binding;

    private Bitmap shareBitmap;
    private float previewScale; //预览视图放大到屏幕时的缩放系数
    /**
     * Pivot for the zoom animation, in pixels relative to the large preview's top-left; null until
     * fitPreview runs, and that null is what triggers the computation in showPreview and
     * hidePreview.
     */
    private float[] pivotOffset;

    /**
     * File path from the "keyShareBmpPath" extra; buildShareUri wraps it in a File, and new
     * File(null) throws NullPointerException, so sharing needs this extra.
     */
    private String sharePath;

    /**
     * Needs the views laid out, since it reads the preview's on-screen width and position; it
     * first sizes the large preview to the bitmap's aspect ratio, then finds the screen-fitting
     * scale and the pivot that centres it.
     */
    private void fitPreview() {
        //适配
        final int previewViewHeight;
        {
            final int previewViewWidth = binding.imgLargePreview.getWidth();
            // Example: a 1200x1600 bitmap in a 600 px wide view gives 1600/1200*600 = 800 px
            // height.
            previewViewHeight = (int) (shareBitmap.getHeight() * 1f / shareBitmap.getWidth() * previewViewWidth);
            ViewGroup.LayoutParams layoutParams = binding.imgLargePreview.getLayoutParams();
            layoutParams.height = previewViewHeight;
            binding.imgLargePreview.setLayoutParams(layoutParams);
            binding.imgLargePreview.setImageBitmap(shareBitmap);
        }
        {
            float fitWidth1 = ScreenInfoUtil.getScreenWidth(this);
            float fitHeight1 = ScreenInfoUtil.getScreenHeight(this);

            float previewContentWidth = binding.imgLargePreview.getWidth();
            float previewContentHeight = previewViewHeight;
            previewScale = fitWidth1 / previewContentWidth;
            // Taking the smaller ratio keeps the whole image on screen: a 600x800 preview on a
            // 1080x1920 screen gives min(1.8, 2.4) = 1.8.
            previewScale = Math.min(previewScale, fitHeight1 / previewContentHeight);
            // position of the scaled preview when centered on screen
            float x = (fitWidth1 - previewContentWidth * previewScale) * 0.5f;
            float y = (fitHeight1 - previewContentHeight * previewScale) * 0.5f;
            // The offset from where the view sits now to where its scaled copy should start; with
            // the numbers above, x = 0 and y = (1920-1440)/2 = 240, so a view at (240, 300) gives
            // dx = -240, dy = -60.
            int[] src = new int[2];
            binding.imgLargePreview.getLocationOnScreen(src);
            float dx = Math.round(x) - src[0];
            float dy = Math.round(y) - src[1];
            pivotOffset = computeScalePivot(new float[]{0, 0}, new float[]{dx, dy}, previewScale);
        }
    }

    /**
     * Solves p + (src - p) * scale = dst for p on each axis, the one fixed point that makes a
     * scale around p move src to dst; at scale 1 no pivot moves a point, so (0, 0) is returned.
     * Example: dst -240 at scale 1.8 gives -240 / -0.8 = 300, and 300 + (0 - 300) * 1.8 = -240.
     */
    private float[] computeScalePivot(float[] src, float[] dst, float scale) {
        float[] pivot = new float[2];
        if (scale != 1) {
            pivot[0] = (dst[0] - src[0] * scale) / (1 - scale);
            pivot[1] = (dst[1] - src[1] * scale) / (1 - scale);
        }
        return pivot;
    }

    //------------------------------------------------share actions
    private Uri buildShareUri() {
        File shareFile = new File(sharePath);
        // The authority must match a FileProvider declared for this package with a path covering
        // the file, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", shareFile);
    }

    private void bindClickListeners() {
        binding.btnBack.setOnClickListener(this);
        binding.btnBackHome.setOnClickListener(this);
        binding.btnMakeAnother.setOnClickListener(this);

        binding.btnShareInstagram.setOnClickListener(this);
        binding.btnShareInstagramAlt.setOnClickListener(this);
        binding.btnShareFacebook.setOnClickListener(this);
        binding.btnShareWhatsApp.setOnClickListener(this);
        binding.btnShareMore.setOnClickListener(this);
        // The small preview shows the same bitmap; tapping it opens the large preview, and tapping
        // the overlay closes it.
        binding.imgSharePreview.setImageBitmap(shareBitmap);
        binding.imgSharePreview.setOnClickListener(this);
        binding.layoutPreview.setOnClickListener(this);
    }

    //------------------------------------------------预览模式
    private void hidePreview() {
        binding.layoutPreview.setVisibility(View.INVISIBLE);
        binding.imgLargePreview.setVisibility(View.INVISIBLE);
        if (pivotOffset == null) {
            fitPreview();
        }
        // Runs the zoom in reverse around the same pivot; with no fill-after the view ends at its
        // normal size.
        ScaleAnimation animation = new ScaleAnimation(
                previewScale, 1f,
                previewScale, 1f,
                pivotOffset[0], pivotOffset[1]
        );
        animation.setDuration(300);
        binding.imgLargePreview.setAnimation(animation);
        animation.start();
    }

    private void showPreview() {
        binding.layoutPreview.setVisibility(View.VISIBLE);
        binding.imgLargePreview.setVisibility(View.VISIBLE);
        if (pivotOffset == null) {
            fitPreview();
        }
        ScaleAnimation animation = new ScaleAnimation(
                1f, previewScale,
                1f, previewScale,
                pivotOffset[0], pivotOffset[1]
        );
        animation.setDuration(300);
        // Keeps the zoomed state after the 300 ms run, so the enlarged image stays until
        // hidePreview starts the reverse animation.
        animation.setFillAfter(true);
        binding.imgLargePreview.setAnimation(animation);
        animation.start();
    }

    @Override
    public void onClick(View view) {

        // Navigation buttons log, then finish; back-home and make-another also set RESULT_OK,
        // which back alone does not.
        if (view.equals(binding.btnBack)) {
            logShareEvent("back");
            onLeaveScreen();
            finish();
        }

        if (view.equals(binding.btnBackHome)) {
            logShareEvent("backtohome");
            onLeaveScreen();
            setResult(RESULT_OK);
            finish();
        }

        if (view.equals(binding.btnMakeAnother)) {
            onLeaveScreen();
            Intent intent = new Intent(this, SgSinglePhotoSelectorActivity.class);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }


        // Each share button logs its tag and builds a fresh content URI from sharePath on every
        // tap.
        if (view.equals(binding.btnShareInstagram)) {
            logShareEvent("intagram");
            InstagramShare.shareImageUri(this, buildShareUri(), false);
        }
        if (view.equals(binding.btnShareInstagramAlt)) {
            logShareEvent("intagram");
            FacebookShareAlt.shareToFacebook(this, buildShareUri());
        }
        if (view.equals(binding.btnShareFacebook)) {
            logShareEvent("facebook");
            FacebookShare.shareToFacebook(this, buildShareUri());
        }
        if (view.equals(binding.btnShareWhatsApp)) {
            logShareEvent("whats");
            WhatsAppShare.shareToWhatsApp(this, buildShareUri());
        }
        if (view.equals(binding.btnShareMore)) {
            logShareEvent("more");
            GenericShare.shareUri(this, buildShareUri());
        }

        if (view.equals(binding.imgSharePreview)) {
            showPreview();
        }
        if (view.equals(binding.layoutPreview)) {
            hidePreview();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ShareLayoutBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        logShareEvent("oncreate");
        FirebaseAnalytics.getInstance(this).logEvent("Enter_Share", null);

        // Load order: decode the "keyShareBmp" URI scaled to "shareBmpWidth" (960 if absent), else
        // read the stored bitmap under a fixed key; if the URI decode yields nothing usable,
        // decode the whole file at the path resolved from that URI.
        Intent intent = getIntent();
        if (intent != null) {
            String shareKey = intent.getStringExtra("keyShareBmp");
            sharePath = intent.getStringExtra("keyShareBmpPath");
            if (shareKey != null) {
                int reSize = intent.getIntExtra("shareBmpWidth", 960);
                shareBitmap = BitmapDecoder.decodeUri(this, Uri.parse(shareKey), reSize);
            } else {
                shareBitmap = BitmapStore.loadBitmap(this, "com.miribex.lisquaresnap.ShareBmp");
            }
            if ((shareBitmap == null || shareBitmap.isRecycled()) && shareKey != null) {
                shareBitmap = BitmapFactory.decodeFile(UriPathResolver.getPath(this, Uri.parse(shareKey)));
            }
        }

        // With no usable bitmap the screen cannot work; the return skips bindClickListeners, which
        // would otherwise hand a null or recycled bitmap to the small preview.
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            Toast.makeText(this, R.string.tips_share_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        bindClickListeners();
        new RateDialog(false, false).show(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the shared interstitial ad is loading or showing, and while the
        // large preview is visible, where it closes the preview instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AdMobInterstitial ad = PrettyMakeupApplication.triggerInterstitial;
            if (ad != null && ad.isLoadingShowing()) {
                return true;
            }

            if (binding.imgLargePreview.getVisibility() == View.VISIBLE) {
                hidePreview();
                return true;
            } else {
                onLeaveScreen();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logShareEvent("onresume");
    }


    /**
     * Sends one Flurry event named "A_Share_Event" whose single parameter, under the same key, is
     * the tag.
     */
    void logShareEvent(String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("A_Share_Event", tag);

        com.flurry.android.FlurryAgent.logEvent("A_Share_Event", params);
    }

    private void onLeaveScreen() {
    }
}
