/*
 * Runs a single-photo picker screen. onCreate reads the from_camera flag and wires the views. It
 * then starts an asynchronous scan of all media folders for the directory list, and on a worker
 * thread loads a default album (DCIM/Camera, then DCIM, then Pictures) into a three-column grid.
 * The Camera and Others tabs switch the grid between a bucket named camera and a merged list of
 * the remaining folders. A directory list slides in over the grid behind a touch mask. The camera
 * button checks permissions before launching a capture into a fixed temp file, the gallery button
 * starts the system picker, and both results reach onItemClick.
 */
package com.bramerel.editor.makeup.master.bribevo.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvivex.permissionsdispatcher.PermissionHelper;
import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.selector.adapter.DirectoryAdapter;
import com.bramerel.editor.makeup.selector.adapter.GalleryAdapter;
import com.sg.bribevo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.lib.io.IntentUriUtil;
import org.obvivex.lib.packagename.PackageNameUtil;
import org.obvivex.lib.util.PreferenceUtil;
import org.obvivex.lib.service.ImageMediaItem;
import org.obvivex.lib.service.MediaFolderList;
import org.obvivex.lib.service.MediaFolderScanner;
import org.obvivex.lib.service.MediaServiceManager;

public class SinglePhotoSelectorActivity extends AppCompatActivity implements View.OnClickListener,
        GalleryAdapter.OnGalleryItemClickListener, DirectoryAdapter.OnDirectorySelectListener {

    /**
     * Read from the "from_camera" intent extra in onCreate before initViews, which hides the tools
     * bar when it is true; it stays false when the intent or extra is missing.
     */
    public boolean fromCamera;

    /**
     * setType clears the data URI given to the constructor, so the intent carries only the pick
     * action and the image MIME type; the annotation silences the lint check about that.
     */
    @SuppressLint("IntentReset")
    private void startGalleryPick() {
        try {
            Intent localIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            localIntent.setType("image/*");
            // Request code 1 marks a gallery pick in onActivityResult; any failure to start, such
            // as no app handling the action, is swallowed and the screen stays as it is.
            startActivityForResult(localIntent, 1);
        } catch (Exception e) {
        }
    }

    /**
     * Every folder from the full media scan, each as its own item list; the Others tab removes and
     * merges entries of this list in place.
     */
    private List<List<ImageMediaItem>> allFolders;

    /**
     * Each call re-inits the media service with a fresh scanner, so it runs once from initViews
     * and again on every select_dir click; results arrive only through the listener.
     */
    private void loadDirectories() {
        dirRecycler = (RecyclerView) findViewById(R.id.dir_list);
        dirRecycler.setLayoutManager(new LinearLayoutManager(this));
        MediaFolderScanner scanner = new MediaFolderScanner();
        MediaServiceManager.init(this.getApplicationContext(), scanner);

        MediaServiceManager mediaServiceManager = MediaServiceManager.getInstance();
        mediaServiceManager.setLoadListener(new MediaServiceManager.MediaFilterLoadListener(){
            @Override
            public void onMediaLoaded(MediaFolderList mediaFolderList) {
                if(mediaFolderList != null){
                    showDirectories(mediaFolderList.getFolders());
                }
                // Released after each delivery, even when the folder list is null, so the next
                // loadDirectories call starts from a new init.
                MediaServiceManager.release();
            }
        });
        mediaServiceManager.load();
    }

    /**
     * Both fields get the same list object, so in-place changes made through allFolders are also
     * seen through originalFolders.
     */
    private void showDirectories(List<List<ImageMediaItem>> folders) {
        allFolders = folders;
        originalFolders = folders;

        // Clicking the Camera tab from code runs the checkcamera branch of onClick, which can only
        // find the camera bucket now that originalFolders is set.
        findViewById(R.id.checkcamera).performClick();
        DirectoryAdapter adapter = new DirectoryAdapter(this/* activity */);
        adapter.setDirectories(folders);
        adapter.setOnDirectorySelectListener(this);
        dirRecycler.setAdapter(adapter);
    }

    /**
     * Camera tab contents, filled on the first Camera-tab click and reused while non-empty;
     * otherPhotos is the Others tab list, built once by merging folders.
     */
    public List<ImageMediaItem> cameraPhotos = new ArrayList<>();
    public List<ImageMediaItem> otherPhotos = new ArrayList<>();

    /**
     * The default album is queried off the main thread, and the result is posted to the main
     * looper because the views may only be touched there.
     */
    private void loadInitialPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageMediaItem> items = queryDefaultPhotos();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showPhotoList(items);
                        loadingView.setVisibility(View.GONE);
                        // The stored value is null until the hint has been queued once; it is
                        // written before the hint shows, so the hint appears only on the first
                        // load that reaches here.
                        String flag = PreferenceUtil.get(SinglePhotoSelectorActivity.this
                                , "single_photo_selector", "choose_photo_hint");
                        if(flag == null){
                            PreferenceUtil.put(SinglePhotoSelectorActivity.this
                                    , "single_photo_selector", "choose_photo_hint", "has_show");
                            // This Handler is created on the main thread, so the hint and its
                            // scroll listener are set up there 900 ms after the grid is filled.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The first drag while the hint is visible removes this
                                    // listener and slides the hint away, so the hint is dismissed
                                    // only once.
                                    photoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                            super.onScrollStateChanged(recyclerView, newState);
                                            if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                                if(hintView.getVisibility() == View.VISIBLE){
                                                    photoRecycler.removeOnScrollListener(this);
                                                    animateHintOut();
                                                }
                                            }
                                        }
                                    });
                                    animateHintIn();
                                }
                            }, 900);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Tries DCIM/Camera first. It rescans all of DCIM when that yields no folders, or exactly one
     * folder whose first item path contains the package-derived "Example" marker. It then tries
     * Pictures if the result is still empty. currentAlbumName follows whichever scan was kept.
     */
    private List<ImageMediaItem> queryDefaultPhotos(){
        MediaFolderScanner scanner = new MediaFolderScanner();
        currentAlbumName = "Camera";
        final String cameraPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                + File.separator + "Camera";
        MediaFolderList mediaFolderList = scanner.scanFolder(this, cameraPath);
        List<List<ImageMediaItem>> mediaItems = new ArrayList<>();
        // A null from scanFolder leaves an empty list, which leads to the DCIM fallback; a null
        // from getFolders instead skips every fallback and ends in a null result.
        if(mediaFolderList != null){
            mediaItems = mediaFolderList.getFolders();
        }
        String lastPackageName = PackageNameUtil.getLastPart(getPackageName());
        lastPackageName += "Example";
        if(mediaItems != null && mediaItems.size() == 0) {
            //Camera路径不存在
            MediaFolderList mediaFolderList1 = scanner.scanFolder(this
                    , Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString());
            if(mediaFolderList1 != null){
                mediaItems = mediaFolderList1.getFolders();
                currentAlbumName = Environment.DIRECTORY_DCIM;
            }
        } else if(mediaItems != null && mediaItems.size() == 1 && mediaItems.get(0) != null
                && mediaItems.get(0).get(0) != null
                && mediaItems.get(0).get(0).getPath().contains(lastPackageName)){
            //查询到的都是本应用下的文件
            MediaFolderList mediaFolderList2 = scanner.scanFolder(this
                    , Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString());
            if(mediaFolderList2 != null){
                mediaItems = mediaFolderList2.getFolders();
                currentAlbumName = Environment.DIRECTORY_DCIM;
            }
        }
        // Checked after either DCIM branch, so an empty DCIM rescan also falls through to
        // Pictures.
        if(mediaItems != null && mediaItems.size() == 0){
            //DCIM路径不存在继续查找Pictures路径
            MediaFolderList mediaFolderList3 = scanner.scanFolder(this
                    , Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString());
            if(mediaFolderList3 != null){
                mediaItems = mediaFolderList3.getFolders();
                currentAlbumName = Environment.DIRECTORY_PICTURES;
            }
        }
        // Only the first folder is returned; for example, a DCIM scan giving [Camera, Screenshots]
        // shows just the Camera items.
        return (mediaItems != null && mediaItems.size() > 0) ? mediaItems.get(0) : null;
    }

    /**
     * Scrolling the container to minus the hint's height shifts the content down over 500 ms to
     * uncover the hint; visibility is set as soon as the animation starts.
     */
    private void animateHintIn(){
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(galleryContainer, "scrollY",
                0, -hintView.getHeight());
        objectAnimator.setDuration(500);
        objectAnimator.start();
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses the scroll over 300 ms and hides the hint only when the animation ends, so it stays
     * drawn while the content slides back.
     */
    private void animateHintOut(){
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(galleryContainer, "scrollY",
                -hintView.getHeight(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hintView.setVisibility(View.INVISIBLE);
            }
        });
        objectAnimator.start();
    }

    private GalleryAdapter gridAdapter;

    /**
     * The first call builds the three-column grid and the adapter; later calls keep that adapter
     * and only swap its items.
     */
    private void showPhotoList(List<ImageMediaItem> items) {
        if(gridAdapter == null){
            photoRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            gridAdapter = new GalleryAdapter(this.getApplicationContext());
            gridAdapter.setItems(items);
            gridAdapter.setOnItemClickListener(this);
            photoRecycler.setAdapter(gridAdapter);
        } else {
            gridAdapter.setItems(items);
            gridAdapter.notifyDataSetChanged();
        }
    }

    private RecyclerView photoRecycler, dirRecycler;
    private TextView titleView;
    private ImageView selectDocIcon;

    /**
     * Must run before loadDirectories and the posted part of loadInitialPhotos, since their
     * callbacks use dirRecycler, photoRecycler, loadingView, galleryContainer and hintView.
     */
    private void initViews() {
        photoRecycler = (RecyclerView) findViewById(R.id.photo_list);
        titleView = (TextView) findViewById(R.id.tx_title);
        selectDocIcon = (ImageView) findViewById(R.id.iv_selectDoc);
        findViewById(R.id.checkcamera).setOnClickListener(this);
        findViewById(R.id.checkother).setOnClickListener(this);
        findViewById(R.id.album_back).setOnClickListener(this);
        findViewById(R.id.select_dir).setOnClickListener(this);
        findViewById(R.id.single_selector_camera).setOnClickListener(this);
        findViewById(R.id.trigger_container).setOnClickListener(this);
        findViewById(R.id.single_selector_gallery).setOnClickListener(this);
        touchMaskView = findViewById(R.id.touch_mask_view);
        // A click on the mask closes the directory list, like the back key does.
        touchMaskView.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        if(fromCamera)
            findViewById(R.id.single_select_tools_bar).setVisibility(View.GONE);
        galleryContainer = findViewById(R.id.gallery_content);
        hintView = findViewById(R.id.choose_photo_hint);
        permissionHelper = new PermissionHelper(this);
        // The helper's grant callback opens the camera, matching the direct openCamera call in
        // onClick when the permissions are already held.
        permissionHelper.setCallback(new ActivityPermissionCallback(this));
        loadDirectories();
    }

    /**
     * 打开手机自带相机
     */
    protected void openCamera() {
        // Logs a camera click first; only when external storage is mounted does it prepare
        // capture.jpg under the app's external files dir and launch the camera, otherwise only the
        // event is logged.
        String path = "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("a_camera_click", "granted");
        FlurryAgent.logEvent("A_GalleryEvent", params);

        if ("mounted".equals(Environment.getExternalStorageState())) {
            // SD是否存在
            path = getExternalFilesDir(null).getAbsolutePath() + "/.tmpb/";
            // 建立目录
            File fileDir = new File(path);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // 建立临时文件
            File tmpFile = new File(fileDir, "capture.jpg");
            // 判断是否存在，存在删除
            if (tmpFile.exists()) {
                try {
                    // Removing an earlier capture means no old image is left at the path that the
                    // request-code-2 branch reads back.
                    tmpFile.delete();
                } catch (Exception e) {
                }
            }
            try {
                Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // 拍照临时文件uri
                Uri fileUri = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileprovider", tmpFile);
                // The FileProvider URI, with authority "<package>.fileprovider", lets the camera
                // app write into this app-specific file, which it is handed as EXTRA_OUTPUT.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // Request code 2 sends the result to the capture branch of onActivityResult.
                startActivityForResult(imageCaptureIntent, 2);
            } catch(SecurityException e){
                // A SecurityException is reported as its own analytics event; any other failure is
                // dropped without a trace.
                params = new HashMap<String, String>();
                params.put("photo_selector_bug", "camera_click_recurity");
                FlurryAgent.logEvent("photo_selector", params);
            }catch (Exception e) {
            }
        }
    }

    /**
     * Shown as the title whenever the directory list closes; set on the worker thread by
     * queryDefaultPhotos and on the main thread by onDirectorySelected.
     */
    private String currentAlbumName;

    @Override
    public void onDirectorySelected(List<ImageMediaItem> photos) {
        // The title comes from the first photo's bucket, so the selected folder must hold at least
        // one item.
        currentAlbumName = photos.get(0).getBucketDisplayName();
        showPhotoList(photos);
        closeDirectoryList();
    }

    @Override
    public void onItemClick(Uri uri) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            if (data == null)
                return;

            Uri uri = null;
            if (data != null) {
                uri = data.getData();
                // When getData is null but extras exist, IntentUriUtil reads the image URI from
                // the extras instead.
                if ((uri == null) && (data.getExtras() != null)) {
                    uri = IntentUriUtil.getUri(data);
                }
            }

            if (uri != null) {
                onItemClick(uri);
            }
        } else if (requestCode == 2) {
            // The capture is read from the same fixed path that openCamera passed as EXTRA_OUTPUT,
            // not from the result intent.
            String path = getExternalFilesDir(null).getAbsolutePath() + "/.tmpb/capture.jpg";
            Uri uri = Uri.fromFile(new File(path));
            if (uri != null) {
                onItemClick(uri);
            } else {
                if (data.getExtras() != null) {
                    onItemClick(IntentUriUtil.getUri(data));
                }
            }
        }
    }

    /**
     * Same object as allFolders; the Camera tab searches it for a bucket named camera in any
     * letter case.
     */
    private List<List<ImageMediaItem>> originalFolders;

    /**
     * Resets the folder icon, sets the title from currentAlbumName, hides the list with the
     * disappear animation and fades the mask out over 300 ms.
     */
    protected void closeDirectoryList() {
        selectDocIcon.setImageResource(R.drawable.ps_ic_select_dir);
        titleView.setText(currentAlbumName);
        dirRecycler.setVisibility(View.INVISIBLE);
        Animation dissAppear = AnimationUtils.loadAnimation(this, R.anim.disappear);
        dirRecycler.startAnimation(dissAppear);
        touchMaskView.setVisibility(View.GONE);

        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(300);
        touchMaskView.startAnimation(aa);
    }

    protected PermissionHelper permissionHelper;
    private View touchMaskView, loadingView;
    private View galleryContainer;
    private View hintView;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each branch fills params for its click, and one analytics event is logged at the end for
        // every click, with an empty map for branches that add nothing.
        Map<String, String> params = new HashMap<String, String>();
        if (i == R.id.album_back) {
            finish();
        } else if (i == R.id.select_dir) {
            params.put("A_GalleryEvent", "album");
            // Directories are rescanned on every click, but the list is shown and animated in only
            // when it is not already visible.
            loadDirectories();
            if (!isDirectoryListVisible()) {
                dirRecycler.setVisibility(View.VISIBLE);
                dirRecycler.startAnimation(AnimationUtils.loadAnimation(this, R.anim.appear));
                touchMaskView.setVisibility(View.VISIBLE);
            }
        } else if (i == R.id.single_selector_camera) {
            params.put("A_GalleryEvent", "systemCamera");
            String[] premissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            // From API 33 the storage permissions are replaced by the media-read permissions; 31
            // is the request code handed to the helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                premissions = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA};
            }
            permissionHelper.setPermissions(premissions, 31);
            if (permissionHelper.hasPermissions()) {
                openCamera();
            } else {
                permissionHelper.requestPermissions();
            }
        } else if (i == R.id.trigger_container) {
            // Same permission check and camera launch as the single_selector_camera branch.
            params.put("A_GalleryEvent", "systemCamera");
            String[] premissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                premissions = new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA};
            }
            permissionHelper.setPermissions(premissions, 31);
            if (permissionHelper.hasPermissions()) {
                openCamera();
            } else {
                permissionHelper.requestPermissions();
            }
        } else if (i == R.id.single_selector_gallery) {
            params.put("A_GalleryEvent", "systemGallery");
            startGalleryPick();
        } else if (i == R.id.touch_mask_view) {
            closeDirectoryList();
        } else if(i == R.id.checkcamera) {
            // The search runs only while cameraPhotos is empty. Lowercasing matches "Camera" or
            // "CAMERA", and break leaves only the inner loop, so when several folders match, the
            // last one scanned wins.
            if(cameraPhotos == null || cameraPhotos.size() <=0){
                if(originalFolders != null){
                    for(int i1 = 0; i1 < originalFolders.size(); i1++) {
                        for (int j = 0; j < originalFolders.get(i1).size(); j++) {
                            Log.e("mapkeup", "" + originalFolders.get(i1).get(j).getBucketDisplayName());
                            if (originalFolders.get(i1).get(j).getBucketDisplayName() != null && (originalFolders.get(i1).get(j).getBucketDisplayName().toLowerCase()).equals("camera")) {
                                cameraPhotos = originalFolders.get(i1);
                                break;
                            }
                        }
                    }
                }
            }
            // Shown even when no folder matched, in which case the grid shows the empty starting
            // list.
            showPhotoList(cameraPhotos);
            findViewById(R.id.checkcamera).setSelected(true);
            findViewById(R.id.checkother).setSelected(false);
        } else if (i == R.id.checkother) {
            // Once built, the merged list is reused without rescanning.
            if(otherPhotos != null && otherPhotos.size() > 0){
                showPhotoList(otherPhotos);
                findViewById(R.id.checkcamera).setSelected(false);
                findViewById(R.id.checkother).setSelected(true);
            } else {
                if (allFolders != null && allFolders.size() > 0) {
                    for(int i1 = 0; i1 < allFolders.size(); i1++) {
                        for (int j = 0; j < allFolders.get(i1).size(); j++) {
                            // Unlike the Camera tab, this match is case-sensitive, so only a
                            // bucket named exactly "Camera" is removed.
                            if (allFolders.get(i1).get(j).getBucketDisplayName() != null && allFolders.get(i1).get(j).getBucketDisplayName().equals("Camera")) {
                                allFolders.remove(i1);
                                break;
                            }
                        }
                    }
                    // Appends every later folder's items into folder 0: for [Camera(5),
                    // Screenshots(3), Downloads(2)], Camera is removed, and Screenshots grows to 5
                    // items, which become otherPhotos.
                    for (int i1 = 1; i1 < allFolders.size(); i1++) {
                        for (int j = 0; j < allFolders.get(i1).size(); j++) {
                            allFolders.get(0).add(allFolders.get(i1).get(j));
                        }
                    }
                }
                if(allFolders != null && allFolders.size() > 0)
                    otherPhotos = allFolders.get(0);
                showPhotoList(otherPhotos);
                findViewById(R.id.checkcamera).setSelected(false);
                findViewById(R.id.checkother).setSelected(true);
            }
        }
        FlurryAgent.logEvent("A_GalleryEvent", params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        Intent intent = getIntent();
        if(intent != null){
            fromCamera = intent.getBooleanExtra("from_camera", false);
        }
        // initViews runs first so that the views used by the posted photo load are already
        // assigned.
        initViews();
        loadInitialPhotos();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open directory list and consumes the key; otherwise it goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDirectoryListVisible()) {
            closeDirectoryList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected boolean isDirectoryListVisible() {
        // The null check lets this run before initViews assigns dirRecycler.
        return dirRecycler != null && dirRecycler.getVisibility() == View.VISIBLE;
    }
}
