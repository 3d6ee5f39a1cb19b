/*
 * Shows a recorded video for sharing. onCreate reads the file path from the "uri" extra, grabs one
 * frame as the still preview, and builds a blurred copy for the background before initViews wires
 * the buttons. Tapping the preview opens the video in an external viewer; share buttons send a
 * file URI with ACTION_SEND, either to one package after checking it is installed or to any app
 * that takes video/mp4. Home and make-another finish the static MakeUpActivity and
 * VideoPreviewActivity instances. onDestroy recycles the frame.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.editor.makeup.camera.R;

import java.io.File;
import java.io.IOException;

import org.obvivex.lib.app.AppInstallUtil;
import org.obvivex.lib.bitmap.share.ShareTextProvider;
import org.obvivex.lib.share.SharePackages;
import org.obvivex.lib.filter.cpu.normal.FastBlurFilter;

public class VideoShareActivity extends Activity implements View.OnClickListener {
    /**
     * When true, the three navigation buttons ignore taps.
     */
    private boolean actionLocked = false;
    private ImageView previewView;
    private Bitmap previewBitmap;
    private String videoPath;
    TextView savePathText;

    /**
     * Scales the frame to 300x300 whatever its aspect ratio, then blurs it with radius 50; returns
     * null with no frame, which leaves the background image empty.
     */
    private Bitmap buildBlurBackground() {
        if (previewBitmap == null || previewBitmap.isRecycled()) return null;
        Bitmap original = Bitmap.createScaledBitmap(previewBitmap, 300, 300, false);
        return FastBlurFilter.blur(original, 50, true);
    }

    /**
     * Returns null when the path is null or unreadable, because setDataSource or getFrameAtTime
     * throws and the exception is caught; getFrameAtTime with no time picks a representative
     * frame.
     */
    public Bitmap extractFrame(String filePath) {
        String TAG = "v  filePath:" + filePath;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap dstBitmap = null;
        try {
            retriever.setDataSource(filePath);
            dstBitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // release runs on every path so the retriever's native resources are freed; its
                // checked IOException is rethrown unchecked.
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return dstBitmap;
    }

    public void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_back_home).setOnClickListener(this);
        // Home is disabled, then re-enabled by the Handler below after 500 ms, so taps in the
        // first half second do nothing.
        findViewById(R.id.btn_back_home).setEnabled(false);
        findViewById(R.id.btn_make_another_pic).setOnClickListener(this);
        findViewById(R.id.btn_share_instagram).setOnClickListener(this);
        findViewById(R.id.btn_share_facebook).setOnClickListener(this);
        findViewById(R.id.btn_share_more).setOnClickListener(this);

        ImageView sharePreviewView = (ImageView) findViewById(R.id.iv_share_bmp_preview);
        sharePreviewView.setImageBitmap(previewBitmap);

        ImageView previewImgView = (ImageView) findViewById(R.id.iv_blur_bg);
        previewImgView.setImageBitmap(buildBlurBackground());

        // Opens the video in any viewer for video/mp4; it does nothing when the path is null or
        // the file is gone. The zoom button below does the same.
        findViewById(R.id.ly_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPath == null) return;
                File videoFile = new File(videoPath);
                if (!videoFile.exists()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(videoFile), "video/mp4");
                startActivity(intent);
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.btn_back_home).setEnabled(true);
            }
        }, 500);

        findViewById(R.id.img_zoom_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPath == null) return;
                File videoFile = new File(videoPath);
                if (!videoFile.exists()) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(videoFile), "video/mp4");
                startActivity(intent);
            }
        });

        previewView = (ImageView) findViewById(R.id.iv_share_bmp_preview);
        previewView.setImageBitmap(previewBitmap);
        savePathText = (TextView) findViewById(R.id.txt_save_path);
        savePathText.setText(getResources().getString(R.string.save_path) + videoPath);

    }

    /**
     * Returns silently on an empty package, a null path or a missing file, and shows a toast when
     * the package is not installed; otherwise sends the video and the app hashtag text to that
     * package only, with request code 10001.
     */
    public void shareVideoTo(String pkg) {
        if (pkg == null || pkg.length() <= 0) {
            return;
        }
        if (videoPath == null) {
            return;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            return;
        }

        // Make sure app is installed
        if (!AppInstallUtil.isInstalled(this, pkg)) {
            Toast.makeText(this, getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
            return;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
        shareIntent.setPackage(pkg);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_TITLE, "sharevideo");
        shareIntent.putExtra(Intent.EXTRA_TEXT, ShareTextProvider.getAppHashtag(this));
        startActivityForResult(shareIntent, 10001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (actionLocked) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("isSaved", true);

                // Returns result code 1006 with "isSaved" set to true.
                setResult(1006, intent);
                finish();
                break;
            case R.id.btn_back_home:
                if (actionLocked) {
                    return;
                }

                // Finishes the editor through its static instance and releases its resources; the
                // video preview's static field is cleared so it no longer holds the finished
                // activity.
                if (MakeUpActivity.instance != null) {
                    MakeUpActivity.instance.finish();
                    MakeUpActivity.instance.releaseResources();
                }

                if (VideoPreviewActivity.instance != null) {
                    VideoPreviewActivity.instance.finish();
                    VideoPreviewActivity.instance = null;
                }

                setResult(1);

                finish();
                break;
            case R.id.btn_make_another_pic:
                if (actionLocked) {
                    return;
                }
                Intent intent2 = new Intent(VideoShareActivity.this, SgSinglePhotoSelectorActivity.class);
                startActivity(intent2);

                if (MakeUpActivity.instance != null) {
                    MakeUpActivity.instance.finish();
                    MakeUpActivity.instance.releaseResources();
                }

                if (VideoPreviewActivity.instance != null) {
                    VideoPreviewActivity.instance.finish();
                    VideoPreviewActivity.instance = null;
                }

                setResult(1);

                break;
            case R.id.btn_share_instagram:

                // Both targets go through shareVideoTo, which checks the file and the app install
                // first.
                shareVideoTo(SharePackages.INSTAGRAM);
                break;
            case R.id.btn_share_facebook:
                shareVideoTo(SharePackages.FACEBOOK);

                break;
            case R.id.btn_share_more:
                if (videoPath == null) {
                    return;
                }
                File videoFile = new File(videoPath);
                if (!videoFile.exists()) {
                    return;
                }

                // No package is set here, so any app that accepts video/mp4 can take the share.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                shareIntent.setType("video/mp4");

                shareIntent.putExtra(Intent.EXTRA_TITLE, "sharevideo");
                shareIntent.putExtra(Intent.EXTRA_TEXT, ShareTextProvider.getAppHashtag(this));
                startActivity(shareIntent);


                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoshare);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("uri");


        // The frame must exist before initViews, which hands it to the preview views and builds
        // the blurred background from it.
        previewBitmap = extractFrame(videoPath);


        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view lets go of the bitmap before it is recycled, so it never draws a recycled
        // bitmap.
        if (previewView != null) {
            previewView.setImageBitmap(null);
        }
        if (previewBitmap != null) {
            if (!previewBitmap.isRecycled()) {
                previewBitmap.recycle();
                previewBitmap = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
