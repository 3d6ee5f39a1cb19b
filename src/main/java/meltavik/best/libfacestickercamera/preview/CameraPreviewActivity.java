/*
 * Shows a just-taken camera picture, an album picture or a recorded video full screen, and lets
 * the user save it, share it, open the editor or go back. onCreate reads the intent extras (image
 * URI, picture ratio, time-stamp settings, video path and ratio) and wires the buttons in
 * initViews. onResume then builds the main-thread Handler, sizes the preview for the ratio and
 * loads the content. Worker threads and the save button reach the UI only through that Handler,
 * with message codes 1 (save), 2 (show stamped bitmap), 3 (show current bitmap) and 4 (start
 * video). The shared busy flag stops a second save or exit while one is underway, and saved
 * decides whether leaving needs a confirmation dialog.
 */
package meltavik.best.libfacestickercamera.preview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import meltavik.best.libfacestickercamera.R;

import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.face.process.BitmapSaver;
import com.bramerel.editor.makeup.beauty.base.process.BitmapSaveHelper;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.obvivex.lib.bitmap.output.save.SaveDIR;
import org.obvivex.lib.bitmap.BitmapLoader;
import org.obvivex.lib.bitmap.OnBitmapListener;
import org.obvivex.lib.util.ScreenInfoUtil;

public class CameraPreviewActivity extends AppCompatActivity {

    /**
     * Set only when the picture arrives as the intent's data. When it is null, the picture is the
     * camera bitmap held in BmpData.sCameraBmp. Both back paths check it so an album picture can
     * leave without the exit dialog.
     */
    private Uri imageUri;
    private ImageView previewImage;
    private VideoView videoView;
    private int screenWidth;
    private int screenHeight;
    private PopupWindow popupWindow;
    private View saveButton;
    private View shareButton;
    private View editorButton;
    /**
     * This bitmap is the one on screen and the one saved or shared. stampTimeAndSave replaces it
     * with the stamped copy, and onDestroy recycles it unless the editor was opened.
     */
    private Bitmap bitmap;
    /**
     * A non-null path switches the screen to video mode. The editor button is hidden, the
     * VideoView is kept, and save only scans the existing file and leaves instead of encoding a
     * JPEG.
     */
    private String videoPath;
    /**
     * 0 gives a 9:16 video view; any other value gives 3:4.
     */
    private int videoRatio;
    /**
     * Created anew in each onResume on the main looper. The save listener and the worker threads
     * post to it, so they depend on onResume having run first.
     */
    private Handler handler;
    /**
     * Fully qualified class names from the intent extras, resolved with Class.forName when
     * sharing.
     */
    private String shareActivityName;
    private String shareVideoActivityName;
    private String savedPath;

    /**
     * The text drawn on the picture when the stamp is on; it stays empty otherwise.
     */
    private String timeText = "";
    /**
     * A digit string that formatTime parses into a layout number.
     */
    private String timeFormat;
    /**
     * Only the value "open" turns the stamp on.
     */
    private String timeState;

    /**
     * Once true, onDestroy leaves the bitmap unrecycled.
     */
    private boolean editorOpened = false;
    private boolean showTime = false;
    /**
     * Until this is true, leaving a camera picture or video asks for confirmation. Save, share and
     * editor set it.
     */
    private Boolean saved = false;

    /**
     * The video view height: three quarters of the screen height after taking off 50dp. For
     * example, a 1920 px screen at 3x density gives 3 * (1920 - 150) / 4 = 1327 px.
     */
    private int previewSize;

    /**
     * Picked into bands at 1.0, 1.3 and 1.7 to size the preview and choose the button style.
     * Defaults to 1 when the extra is absent.
     */
    private float picRatio = 1;

    private boolean isFromAlbum = false;
    /**
     * Set just before a save or an exit starts, so repeated taps are ignored. Cleared on each
     * resume and on a failed save.
     */
    private boolean busy = false;

    /**
     * Adds up each character's advance from Paint.getTextWidths, rounding each one up. The total
     * can therefore exceed the true width by under one pixel per character; for example, two 7.2
     * px glyphs give 8 + 8 = 16. A null or empty string gives 0.
     */
    public static int measureTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Formats the current time in one of five layouts and appends " AM" or " PM". The patterns use
     * hh, a 12-hour clock, so the suffix is what tells morning from afternoon.
     */
    private String formatTime(String timestyle) {
        long current = System.currentTimeMillis();
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yy hh:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        SimpleDateFormat sdf3 = new SimpleDateFormat("MM/dd/yy hh:mm");
        SimpleDateFormat sdf4 = new SimpleDateFormat("MM/dd/yyyy hh:mm");
        SimpleDateFormat sdf5 = new SimpleDateFormat("MM.dd.yyyy hh:mm");

        Calendar ca = new GregorianCalendar();
        // Calendar.AM_PM is 0 before noon and 1 after.
        int amPM = ca.get(Calendar.AM_PM);
        String stamp = "";
        if(0 == amPM){
            stamp = " AM";
        }
        else{
            stamp = " PM";
        }

        Date date = new Date(current);
        String result1 = sdf1.format(date) + stamp;
        String result2 = sdf2.format(date) + stamp;
        String result3 = sdf3.format(date) + stamp;
        String result4 = sdf4.format(date) + stamp;
        String result5 = sdf5.format(date) + stamp;

        // Style 1 is yyyy-MM-dd, 2 is MM/dd/yy, 3 is MM/dd/yyyy and 4 is MM.dd.yyyy. Any other
        // number falls to MM-dd-yy. Integer.valueOf throws NumberFormatException on a non-numeric
        // string.
        int style = Integer.valueOf(timestyle);
        String result = "";
        switch (style) {
            case 1:
                result = result2;
                break;
            case 2:
                result = result3;
                break;
            case 3:
                result = result4;
                break;
            case 4:
                result = result5;
                break;
            default:
                result = result1;
                break;
        }
        return result;
    }

    private void initViews() {
        saveButton = findViewById(R.id.img_save);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("save");
                if(busy){
                    return;
                }

                // busy is set before posting, so a second tap made before message 1 is handled
                // returns early.
                busy = true;
                handler.sendEmptyMessage(1);
            }
        });

        // An album picture goes straight back to the main screen. A camera picture or video first
        // shows the exit dialog, unless it has already been saved or shared.
        findViewById(R.id.ly_back).setOnClickListener(v -> {
            logEvent("back");
            if(imageUri != null){
                if(busy){
                    return;
                }

                busy = true;

                // Detaches the bitmap from the view before leaving, since onDestroy may recycle
                // it.
                previewImage.setImageBitmap(null);
                Intent intent = new Intent(CameraPreviewActivity.this, getMainActivityClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

                finish();
                overridePendingTransition(0, 0);

            }else{
                if (!saved) {
                    // An open popup is closed first; the next back press then brings up the
                    // dialog.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    } else {
                        showExitDialog();
                    }
                } else {
                    if(busy){
                        return;
                    }
                    busy = true;
                    previewImage.setImageBitmap(null);
                    Intent intent = new Intent(CameraPreviewActivity.this, getMainActivityClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                }

            }
        });

        shareButton = findViewById(R.id.ly_share);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("share");
                share();
            }
        });

        editorButton = findViewById(R.id.img_editor);
        editorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logEvent("makeupeditor");
                // Disabling the button stops a second tap from starting the editor twice.
                // editorOpened keeps onDestroy from recycling the bitmap, which still holds the
                // picture.
                editorButton.setEnabled(false);
                editorOpened = true;
                Intent intent = new Intent(CameraPreviewActivity.this, getEditorClass());
                intent.putExtra("isFromCameraPreview", true);
                startActivityForResult(intent, 272);
                saved = true;
                finish();
            }

        });

        previewImage = (ImageView) findViewById(R.id.img_preview);
        videoView = (VideoView) findViewById(R.id.vv_main_vedio);

        FrameLayout bottom = (FrameLayout) findViewById(R.id.bottom_tool);
        // Worked out before onResume reads it to size the video view.
        previewSize = (int) (3 * (screenHeight - ScreenInfoUtil.dip2px(getApplicationContext(), 50)) / 4.0);

        // With no time_state extra, showTime stays false and no stamp is drawn.
        if(timeState != null) {
            showTime = "open".equals(timeState);
        }
        if(showTime) {
            if(timeFormat == null) {
                // With the stamp on and no format stored, style 0 is used, the MM-dd-yy layout
                // the settings screen shows as chosen when nothing is stored.
                timeFormat = "0";
            }
            timeText = formatTime(timeFormat);
        }

        // Video mode hides the editor button; image mode hides the video view and picks the button
        // icons for the ratio.
        if (videoPath != null) {
            //video
            editorButton.setVisibility(View.GONE);
            placeholder();
        } else {
            //image
            videoView.setVisibility(View.GONE);

            applyButtonIcons(picRatio);
        }

    }

    /**
     * Acts only for ratios strictly between 1.3 and 1.7. In that band the back and share groups
     * get a 26dp bottom margin and save gets 14dp; other ratios keep the layout's margins.
     */
    private void adjustMargins(float picRatio){
        if(picRatio < 1.7 && picRatio > 1.3) {
            int marginBottom = ScreenInfoUtil.dip2px(this, 26);
            ((FrameLayout.LayoutParams)((LinearLayout)findViewById(R.id.ly_back)).getLayoutParams()).bottomMargin = marginBottom;
            ((FrameLayout.LayoutParams) findViewById(R.id.img_save).getLayoutParams()).bottomMargin = ScreenInfoUtil.dip2px(this, 14);
            ((FrameLayout.LayoutParams)((LinearLayout)findViewById(R.id.ly_share)).getLayoutParams()).bottomMargin = marginBottom;
        }
    }

    /**
     * Sends one analytics event whose name and parameter key are both A_CameraPreviewEvent, with
     * the action name as the value.
     */
    private void logEvent(String eventName){
        java.util.Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("A_CameraPreviewEvent", eventName);
        FlurryAgent.logEvent("A_CameraPreviewEvent", mapParams);
    }

    /**
     * An album picture is decoded asynchronously, limited to three quarters of the screen height,
     * and shown when the listener gets a usable bitmap. A camera picture is taken from the shared
     * camera bitmap and is either stamped or shown at once. If that bitmap is null or recycled,
     * nothing is shown.
     */
    private void loadImage() {
        previewImage.setImageBitmap(null);
        if (imageUri != null) {
            BitmapLoader.loadBitmap(this, imageUri, (int) (3 * ScreenInfoUtil.getScreenHeight(this) / 4.0f),
                    new OnBitmapListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap resultbit) {
                            if (resultbit != null && !resultbit.isRecycled()) {
                                bitmap = resultbit;
                                previewImage.setImageBitmap(bitmap);
                            }
                        }
                    });
        } else {
            bitmap = BmpData.sCameraBmp;
            if (bitmap != null && !bitmap.isRecycled()) {

                if (showTime) {
                    stampTimeAndSave();
                } else {
                    previewImage.setImageBitmap(bitmap);
                    // After showing it directly, a worker thread waits 500 ms and posts message 3,
                    // which sets the same bitmap on the view again.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            handler.sendEmptyMessage(3);
                        }
                    }).start();
                }
            }

        }

    }

    /**
     * Below ratio 1.7, swaps in the alternate back, save and share icons and the filter text
     * colour. At 1.7 or above, the layout's defaults stay.
     */
    private void applyButtonIcons(float picratio) {
        if(picratio < 1.7f) {
            int textColor = getResources().getColor(R.color.camera_preview_text_filter);

            Bitmap bitmapSaveBtn = BitmapFactory.decodeResource(getResources(), R.drawable.camera_btn_save2);

            Bitmap bitmapBackBtn = BitmapFactory.decodeResource(getResources(), R.drawable.camerapreview_close2);
            Bitmap bitmapShareBtn= BitmapFactory.decodeResource(getResources(), R.drawable.camera_btn_share2);
            ((ImageView) findViewById(R.id.img_back)).setImageBitmap(bitmapBackBtn);
            ((TextView) findViewById(R.id.text_back)).setTextColor(textColor);
            ((ImageView) findViewById(R.id.img_save)).setImageBitmap(bitmapSaveBtn);
            ((ImageView) findViewById(R.id.img_share)).setImageBitmap(bitmapShareBtn);
            ((TextView) findViewById(R.id.text_share)).setTextColor(textColor);
        }
    }

    /**
     * Does not write a file; saving happens only through message 1. On a worker thread it copies
     * the bitmap into a new ARGB_8888 bitmap of the same size, draws timeText in the bottom-right
     * corner and replaces bitmap with the copy. Message 2 is posted even when drawing throws, so
     * the unstamped picture is shown instead.
     */
    private void stampTimeAndSave(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Falls back to the shared camera bitmap when the field is empty or already
                // recycled.
                if(bitmap == null || bitmap.isRecycled()) {
                    bitmap =BmpData.sCameraBmp;
                }

                int bmpWidth = bitmap.getWidth();
                int bmpHeight = bitmap.getHeight();

                try {
                    Bitmap temp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(temp);

                    Paint textPaint=new Paint();
                    textPaint.setAntiAlias(true);
                    textPaint.setStrokeWidth(5);
                    textPaint.setColor(Color.WHITE);

                    // Text size grows with the picture width
                    int textsize = 10;
                    // The text size grows in steps with the picture width. Under 480 px it is 10;
                    // then 20, 30, 40, 50 and 60 at the 768, 960, 1200, 1536 and 1920 thresholds;
                    // 70 at 1920 and above. For example, a 1080 px wide picture gets 40.
                    if(bmpWidth >= 240){
                        if(bmpWidth < 480){
                            textsize = 10;
                        }else if(bmpWidth < 768){
                            textsize = 20;
                        }else if(bmpWidth < 960){
                            textsize = 30;
                        }else if(bmpWidth < 1200){
                            textsize = 40;
                        }else if(bmpWidth < 1536){
                            textsize = 50;
                        }else if(bmpWidth < 1920){
                            textsize = 60;
                        }else{
                            textsize = 70;
                        }
                    }
                    textPaint.setTextSize(textsize);

                    int textLen = measureTextWidth(textPaint, timeText);

                    canvas.drawBitmap(bitmap, 0, 0, textPaint);
                    // The right margin equals the text size, and the baseline sits half a text
                    // size above the bottom. For example, width 1080, size 40 and a 300 px text
                    // give x = 740 and y = height - 20.
                    canvas.drawText(timeText, bmpWidth - textLen - textsize, bmpHeight - textsize/2, textPaint);

                    canvas.save();
                    canvas.restore();

                    bitmap = temp;
                }catch (Exception e){
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Loads the file at videoPath and starts playback once it is prepared, with looping on. The
     * completion listener reloads the path and starts again.
     */
    private void setupVideo() {
        videoView.setVideoPath(videoPath);
        MediaController mediaController = new MediaController(this);

        videoView.setMediaController(null);
        mediaController.setMediaPlayer(videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.setVideoPath(videoPath);
                videoView.start();
            }
        });

        // Returning true marks the error as handled, so the platform shows no error dialog and the
        // completion listener is not called.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                String message = "video view ERROr:" + arg1 + "   extra:" + arg2;
                return true;
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Confirming goes through
     * the same busy check as the other exits and pauses a playing video first.
     */
    protected void showExitDialog() {
        final Dialog dialog = new Dialog(CameraPreviewActivity.this, R.style.CustomHintDialog);

        dialog.setContentView(R.layout.camera_preview_dialog_back);
        dialog.setCancelable(false);
        dialog.show();

        dialog.findViewById(R.id.back_cancel).setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.back_confirm).setOnClickListener(v -> {
            if(busy){
                return;
            }
            busy = true;

            previewImage.setImageBitmap(null);
            if(videoView.isPlaying()){
                videoView.pause();
            }
            Intent intent = new Intent(CameraPreviewActivity.this, getMainActivityClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
            dialog.dismiss();
        });
    }

    /**
     * A video is first announced to the media scanner, then handed to the activity named by the
     * ShareVideoActivity extra, with its path under "uri". A picture is first saved as a JPEG to
     * DCIM and then shared.
     */
    protected void share() {
        if(videoPath != null){
            if(videoPath!=null){
                File f = new File(videoPath);
                if(f.exists()){
                    Uri uri = Uri.fromFile(f);
                    Intent intentSD = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intentSD);
                }
            }

            try {
                Intent intent = new Intent(CameraPreviewActivity.this, Class.forName(shareVideoActivityName));
                intent.putExtra("uri", videoPath);
                startActivityForResult(intent, 272);
                saved = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }else {
            // Sharing starts only from the save callback, so the share screen always gets a file
            // that was written. A null uri or a save error leaves the user on this screen with
            // nothing shown.
            BitmapSaveHelper.saveBitmap(getApplicationContext(), bitmap, SaveDIR.DCIM, Bitmap.CompressFormat.JPEG, new BitmapSaver.SaveCallback() {
                @Override
                public void onSaved(final String path, final Uri uri) {
                    if (uri != null) {
                        try {

                            Intent intent;
                            // With no ShareActivity extra, the class from getShareClass is used.
                            if (shareActivityName == null) {
                                intent = new Intent(CameraPreviewActivity.this, getShareClass());

                            } else {
                                intent = new Intent(CameraPreviewActivity.this, Class.forName(shareActivityName));
                            }

                            intent.putExtra("keyShareBmp", uri.toString());
                            intent.putExtra("keyShareBmpPath", path);
                            // The width is read from bitmap when the callback runs, not when share
                            // was called.
                            intent.putExtra("shareBmpWidth", bitmap.getWidth());
                            startActivity(intent);
                            saved = true;

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logEvent("oncreate");
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_stickerpreview);

        screenWidth = ScreenInfoUtil.getScreenWidth(getApplicationContext());
        screenHeight = ScreenInfoUtil.getScreenHeight(getApplicationContext());

        shareVideoActivityName = getIntent().getStringExtra("ShareVideoActivity");
        shareActivityName = getIntent().getStringExtra("ShareActivity");
        // An album picture comes as the intent's data; a camera shot comes through BmpData.
        imageUri = getIntent().getData();

        // Chooses the album sizing rules in onResume.
        isFromAlbum = getIntent().getBooleanExtra("isFromAblum", false);

        timeState = getIntent().getStringExtra("time_state");
        timeFormat = getIntent().getStringExtra("time_format");

        picRatio = getIntent().getFloatExtra("pic_ratio", 1.0f);
        String msg = "preview pic_ratio:" + picRatio;
        videoPath = getIntent().getStringExtra("videopath");
        videoRatio = getIntent().getIntExtra("videoradio", 0);
        // Runs after every extra and the screen size have been read, since initViews uses
        // screenHeight, timeState, timeFormat, videoPath and picRatio.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        previewImage.setImageBitmap(null);
        // When bitmap is still the same object as BmpData.sCameraBmp, recycling it here also
        // recycles the shared camera bitmap.
        if (bitmap == null || bitmap.isRecycled() || editorOpened) {
            return;
        } else {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the same rules as the on-screen back button. While busy it returns true so the
        // press is swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (imageUri != null) {
                if(busy){
                    return true;
                }

                busy = true;

                previewImage.setImageBitmap(null);
                Intent intent = new Intent(CameraPreviewActivity.this, getMainActivityClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);

                finish();
                overridePendingTransition(0, 0);

            }else{
                if (!saved) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    } else {
                        showExitDialog();
                    }
                } else {
                    if(busy){
                        return true;
                    }
                    busy = true;
                    previewImage.setImageBitmap(null);
                    Intent intent = new Intent(CameraPreviewActivity.this, getMainActivityClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                }

            }

        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        logEvent("onresume");
        // Clearing busy re-arms the buttons after returning, for example from the share screen.
        busy = false;

        handler = new Handler(Looper.getMainLooper()) {
            // Saves the bitmap as a JPEG in DCIM. On success it records the path, marks the
            // picture saved, returns to the main screen with a toast and finishes.
            private void saveBitmap() {
                try {
                    BitmapSaveHelper.saveBitmap(getApplicationContext(), bitmap, SaveDIR.DCIM, Bitmap.CompressFormat.JPEG, new BitmapSaver.SaveCallback() {
                        @Override
                        public void onSaved(final String path, final Uri uri) {
                            try {
                                savedPath = path;
                                saved = true;
                                if(videoPath != null) {
                                    File f = new File(videoPath);
                                    if(!f.exists()){
                                        return;
                                    }

                                    Uri uri1 = Uri.fromFile(f);
                                    Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri1);
                                    sendBroadcast(intent1);
                                }

                                Intent intent = new Intent(CameraPreviewActivity.this, getMainActivityClass());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                                Toast.makeText(CameraPreviewActivity.this, "Save Success", Toast.LENGTH_SHORT).show();
                                finish();
                                overridePendingTransition(0, 0);
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onError(Exception e) {
                            // A failed save keeps the bitmap, which the preview still shows,
                            // and re-arms the buttons so the user can try again.
                            try{
                                busy = false;
                            }catch (Throwable t){
                                t.printStackTrace();
                            }
                        }
                    });
                }catch (Throwable t){
                    t.printStackTrace();
                }

            }

            // For a video the file already exists, so saving only asks the media scanner to index
            // it and then leaves. If the file is missing, it returns early and stays on this
            // screen.
            private void finishAfterSave(){
                try {
                    saved = true;
                    if(videoPath != null) {
                        File f = new File(videoPath);
                        if(!f.exists()){
                            return;
                        }

                        Uri uri = Uri.fromFile(f);
                        Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent1);
                    }

                    Intent intent = new Intent(CameraPreviewActivity.this, getMainActivityClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    Toast.makeText(CameraPreviewActivity.this, "Save Success", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(0, 0);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }

            // Shows the stamped copy that stampTimeAndSave left in bitmap.
            private void showSavedBitmap(){
                try{
                    Bitmap temp = bitmap;
                    previewImage.setImageBitmap(temp);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }

            private void showCurrentBitmap(){
                try{
                    if(bitmap != null){
                        previewImage.setImageBitmap(bitmap);
                    }

                }catch (Throwable t){
                    t.printStackTrace();
                }
            }

            private void startVideo(){
                try{
                    setupVideo();
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }

            // Every message runs on the main thread. Codes other than 1 to 4 are ignored.
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (videoPath == null) {
                        saveBitmap();
                    }else{
                        finishAfterSave();
                    }

                }else if(msg.what == 2){
                    showSavedBitmap();
                }else if(msg.what == 3){
                    showCurrentBitmap();
                }else if(msg.what == 4){
                    startVideo();
                }
            }

        };

        if (videoPath == null) {

            // Album pictures of ratio 1.7 or more fill the screen; adjustMargins then leaves the
            // margins as they are. Smaller ratios get a 4:3 box with fit-centre scaling and the
            // 4:3 button margins.
            if (isFromAlbum) {
                if(picRatio >= 1.7) {
                    previewImage.getLayoutParams().width = screenWidth;
                    previewImage.getLayoutParams().height = screenHeight;

                    loadImage();
                    adjustMargins(picRatio);
                } else {
                    previewImage.getLayoutParams().width = screenWidth;
                    previewImage.getLayoutParams().height = (int) (screenWidth * 4.0f / 3);
                    previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    loadImage();

                    int marginBottom = ScreenInfoUtil.dip2px(this, 26);
                    ((FrameLayout.LayoutParams)((LinearLayout)findViewById(R.id.ly_back)).getLayoutParams()).bottomMargin = marginBottom;
                    ((FrameLayout.LayoutParams) findViewById(R.id.img_save).getLayoutParams()).bottomMargin = ScreenInfoUtil.dip2px(this, 14);
                    ((FrameLayout.LayoutParams)((LinearLayout)findViewById(R.id.ly_share)).getLayoutParams()).bottomMargin = marginBottom;

                }
            } else {

                // Camera pictures use three bands: 1.7 or more fills the screen, 1.3 to 1.7 gets a
                // width-by-4/3 box, and 1.0 to 1.3 gets a square. Below 1.0 the view keeps its
                // layout size.
                if(picRatio >= 1.7) {
                    previewImage.getLayoutParams().width = screenWidth;
                    previewImage.getLayoutParams().height = screenHeight;
                } else if(picRatio >= 1.3) {
                    previewImage.getLayoutParams().width = screenWidth;
                    previewImage.getLayoutParams().height = (int)(screenWidth * 4.0f / 3);
                } else if(picRatio >= 1.0) {
                    previewImage.getLayoutParams().width = screenWidth;
                    previewImage.getLayoutParams().height = screenWidth;
                    ((FrameLayout.LayoutParams) previewImage.getLayoutParams()).topMargin = (screenHeight - screenWidth - ScreenInfoUtil.dip2px(this, 130)) / 2;
                }
                loadImage();

                adjustMargins(picRatio);
            }



        } else {
            if (videoRatio == 0) {
                // For example, a previewSize of 1327 gives a width of 746 for 9:16, or 995 for
                // 3:4.
                videoView.getLayoutParams().width = (int) (previewSize * 9 / 16.0);
            } else {
                videoView.getLayoutParams().width = (int) (previewSize * 3 / 4.0);
            }
            videoView.getLayoutParams().height = previewSize;
            // Playback starts from message 4 after a 500 ms delay, not directly from onResume.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        handler.sendEmptyMessage(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        }

    }

    /**
     * These are public and not final, so a subclass can override them to supply the activity
     * classes used for the main screen, the editor and sharing.
     */
    public Class getMainActivityClass(){
        return null;
    }

    public Class getEditorClass(){
        return null;
    }

    public Class getShareClass(){
        return null;
    }

    private void placeholder(){}

}
