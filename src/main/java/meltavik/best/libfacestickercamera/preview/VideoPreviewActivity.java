/*
 * Shows a recorded video full screen on a loop and lets the user save it, share it, or leave and
 * discard it. onCreate reads the path and the share-activity class name from the Intent extras and
 * wires up the buttons. onResume builds a main-thread Handler; after a 500 ms background delay it
 * sends message 4 to start playback, while the save button sends message 1. The saved flag decides
 * what back does: before saving it offers to discard the file, and after saving it goes straight
 * to the getHomeActivityClass activity. Starting a share also sets saved.
 */
package meltavik.best.libfacestickercamera.preview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import meltavik.best.libfacestickercamera.R;

import java.io.File;

import com.bramerel.editor.makeup.face.process.ContextHolder;

public class VideoPreviewActivity extends AppCompatActivity {
    private String videoPath;
    private VideoView videoView;
    private View shareButton;
    private View saveButton;
    private Handler handler;
    /**
     * Becomes true after a save or a started share; once true, back leaves without the exit
     * dialog, so the file is kept.
     */
    private Boolean saved = false;
    private String shareVideoActivityName;
    private PopupWindow popupWindow;

    private void startVideoView() {
        String string = "startvideoview videoPath:" + videoPath;

        videoView.setVideoPath(videoPath);
        MediaController ctrl = new MediaController(this);

        // Passing null keeps the VideoView from showing its own controls; the MediaController
        // created above is still given the VideoView as its player.
        videoView.setMediaController(null);

        ctrl.setMediaPlayer(videoView);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Playback starts as soon as the file is prepared, and looping keeps it repeating.
                mp.start();
                mp.setLooping(true);
            }

        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reloading the same path and starting again replays the video from the beginning.
                videoView.setVideoPath(videoPath);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                String string = "video view ERROr:" + what + "   extra:" + extra;

                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and does not call the completion listener.
                return true;
            }
        });
    }

    private void deleteVideoFile() {
        if (videoPath != null) {

            final File file = new File(videoPath);

            if (file.exists() && file.isFile()) {
                // The delete runs on a worker thread; the media scan broadcast is then posted back
                // to the main looper so the media store can drop the removed file.
                new Thread() {
                    public void run() {
                        file.delete();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Uri uri = Uri.fromFile(file);
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                sendBroadcast(intent);

                            }
                        });
                    }
                }.start();
            }
        }
    }

    private void initViews() {
        saveButton = findViewById(R.id.img_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving goes through the Handler built in onResume, under case 1.
                handler.sendEmptyMessage(1);
            }
        });
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An open popup is dismissed first; otherwise the exit dialog asks before
                // discarding.
                if (!saved) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;

                    } else {
                        showExitDialog();
                    }

                } else {
                    Intent intent = new Intent(VideoPreviewActivity.this, getHomeActivityClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });

        shareButton = findViewById(R.id.ly_share);
        shareButton.setOnClickListener(v -> shareVideo());

        /* ==== view ==== */
        videoView = (VideoView) findViewById(R.id.vv_main_vedio);

        FrameLayout layoutBottom = (FrameLayout) findViewById(R.id.bottom_tool);
    }

    protected void shareVideo() {
        if (videoPath != null) {
            if (videoPath != null) {
                File file = new File(videoPath);

                // The file is announced to the media scanner before the share activity starts.
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }
            try {
                // The target class is resolved by name from the ShareVideoActivity extra; if no
                // class has that name, the ClassNotFoundException is printed and saved stays
                // false.
                Intent intent = new Intent(VideoPreviewActivity.this, Class.forName(shareVideoActivityName));
                intent.putExtra("uri", videoPath);
                // Request code 0x110 is sent, but onActivityResult does not check it.
                startActivityForResult(intent, 0x110);
                saved = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result code of 0x111 closes the preview, whatever the request code.
        if (resultCode == 0x111) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);

        setContentView(R.layout.activity_stickervideopreview);
        ContextHolder.getInstance().init(getApplicationContext());

        String ShareActivityName = getIntent().getStringExtra("ShareActivity");

        shareVideoActivityName = getIntent().getStringExtra("ShareVideoActivity");

        // videoPath is null when the extra is absent; save, share and delete each check for null
        // before using it.
        videoPath = getIntent().getStringExtra("videopath");

        int radio = getIntent().getIntExtra("videoradio", 0);

        initViews();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!saved) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;

                } else {
                    showExitDialog();
                }

            } else {
                Intent intent = new Intent(VideoPreviewActivity.this, getHomeActivityClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }

        }

        // Returns false for every key, back included, so the event is reported as unhandled after
        // the branch above runs.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Handler is built on each resume; created without a Looper, it binds to the main
        // thread that runs onResume, so its cases run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                int msgid = msg.what;

                switch (msgid) {
                    case 1: {//保存

                        saved = true;
                        if (videoPath != null) {
                            File file = new File(videoPath);
                            // If the file is gone the handler returns early, but saved has already
                            // been set to true.
                            if(!file.exists()){
                                return;
                            }
                            Uri uri = Uri.fromFile(file);
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            sendBroadcast(intent);

                            // Unlike the back paths, this navigation does not call
                            // overridePendingTransition.
                            Intent intenhome = new Intent(VideoPreviewActivity.this, getHomeActivityClass());
                            intenhome.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intenhome);

                            finish();
                        }

                    }
                    break;

                    case 4: {//开始播放
                        // Each resume sends case 4, so coming back to the activity sets the path
                        // again and restarts playback.
                        startVideoView();

                    }
                    break;

                    default:
                        break;
                }

            }
        };

        // Start playback shortly after the activity is resumed
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 500 ms sleep delays the start of playback; message 4 is then sent to the
                    // Handler from this background thread.
                    Thread.sleep(500);
                    handler.sendEmptyMessage(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }








    protected void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message);
        builder.setTitle(R.string.dialog_video_prompt);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Confirming pauses playback, goes to the home activity, then deletes the recorded
                // file on a worker thread.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                Intent intent = new Intent(VideoPreviewActivity.this, getHomeActivityClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
                dialog.dismiss();

                deleteVideoFile();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Activity started when leaving the preview
    public Class getHomeActivityClass() {
        // Returns null here; every navigation Intent in this class takes its target from this
        // method, so a subclass overrides it to choose where the preview goes on exit.
        return null;
    }

}
