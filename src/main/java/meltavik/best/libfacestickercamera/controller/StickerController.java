/*
 * Shows animated face stickers through two filters, a face sticker and a red-eye sticker, that are
 * taken from the shared chain or created and added to it. Selecting an index lists that sticker's
 * frames, either asset files or .data files on disk sorted by name, and caches the first eight
 * bitmaps. refreshSticker is driven by the filters' update callback. It steps through the frames
 * at the sticker's frame interval, preloads frames ahead, and decodes a frame directly on a cache
 * miss. start must run before applyEffect, and -1 removes both filters and stops the animation.
 */
package meltavik.best.libfacestickercamera.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.data.DefaultsZ;
import meltavik.best.libfacestickercamera.filter.normal.GPUImageRedEyeStickerFilterNew;
import meltavik.best.libfacestickercamera.filter.normal.StickerFaceFilter;
import meltavik.best.libfacestickercamera.render.RenderManager;
import meltavik.best.libfacestickercamera.imageutil.BitmapLoader;
import meltavik.best.libfacestickercamera.resource.onlinestore.resource.WBStickerMaterialRes;
import meltavik.best.libfacestickercamera.stickerprovider.StickerMaterialProvider;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManagerNew;

import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StickerController implements GestureController, StickerFaceFilter.StickerFilterListener {
    private FilterChainManager filterGroup;
    private StickerFaceFilter stickerFilter;
    private GPUImageRedEyeStickerFilterNew redEyeFilter;
    /**
     * Gates refreshSticker. It is set by a selection or reloadSticker and cleared by -1.
     */
    private boolean stickerActive;
    /**
     * Set once the sticker filters are in the chain, so applyEffect does not add them twice.
     */
    private boolean filterAttached = false;
    private BitmapLoader bitmapCache;
    /**
     * Frame names relative to the sticker path for asset stickers. isIconIndex decides whether
     * these or fileList are used.
     */
    private String[] assetNames;
    private File[] fileList;

    /**
     * Next frame to show. It is reset to 0 on each load and wraps when it passes the frame count.
     */
    private int frameIndex = 0;
    private Context context;
    /**
     * Time in milliseconds of the last frame change, compared against the sticker's frame
     * interval.
     */
    private long lastRefreshTime = 0L;
    private Bitmap background;


    public StickerController(Context context, ThumbActionListener view) {
        this.context = context;
        this.stickerActive = false;
    }


    @Override
    public void start() {
        filterGroup = FilterChainManager.InstanceHolder.getInstance();
        GPUDrawFilter filter = filterGroup.getFilter(StickerFaceFilter.class);
        // A filter already in the chain is reused and marked attached. Only a newly created filter
        // gets this controller as listener, so only its updates call refreshSticker.
        if (filter instanceof StickerFaceFilter) {
            stickerFilter = (StickerFaceFilter) filter;
            filterAttached = true;
        } else {
            stickerFilter = FilterColorManagerNew.FilterFactory.createDefaultStickerFilter(context);
            stickerFilter.setStickerFilterListenter(this);
        }
        GPUDrawFilter redEye = filterGroup.getFilter(GPUImageRedEyeStickerFilterNew.class);
        if (redEye instanceof GPUImageRedEyeStickerFilterNew) {
            redEyeFilter = (GPUImageRedEyeStickerFilterNew) redEye;
            // Finding either filter sets filterAttached, and then applyEffect adds neither of
            // them.
            filterAttached = true;
        } else {
            redEyeFilter = FilterColorManagerNew.FilterFactory.createRedEyeStickerFilter(context);
            redEyeFilter.setStickerFilterListenter(this);
        }
    }

    private void loadStickerFrames(StickerMaterialProvider stickerMaterialProvider) throws IOException {
        frameIndex = 0;
        // A new cache is fetched when none is held or releaseResources has released it.
        if (bitmapCache == null || bitmapCache.isReleased()) {
            bitmapCache = BitmapLoader.getInstance();
        }
        // With no path for the index nothing is loaded, and the previous frame lists stay as they
        // were.
        if (stickerMaterialProvider.getStickerPath(DefaultsZ.zIndex) != null) {
            if (stickerMaterialProvider.isIconIndex(DefaultsZ.zIndex)) {
                assetNames = context.getApplicationContext().getAssets().list(stickerMaterialProvider.getStickerPath(DefaultsZ.zIndex));
                // Cache the first eight frames.
                for (int i = 0; i < 8; i++) {
                    if (i < assetNames.length) {
                        Bitmap bitmap = AssetBitmapLoader.load(context.getApplicationContext().getResources(), stickerMaterialProvider.getStickerPath(DefaultsZ.zIndex) + "/" + assetNames[i]);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmapCache.putBitmap(stickerMaterialProvider.getStickerPath(DefaultsZ.zIndex) + "/" + assetNames[i], bitmap);
                        }
                    } else {
                        break;
                    }
                }
            } else {
                // Disk stickers keep only file names containing .data.
                fileList = new File(stickerMaterialProvider.getStickerPath(DefaultsZ.zIndex))
                        .listFiles(new FilenameFilter() {
                            @Override
                            public boolean accept(File file, String name) {
                                return name.contains(".data");
                            }
                        });

                if (fileList != null) {
                    List<File> files = new ArrayList<>();
                    Collections.addAll(files, fileList);
                    // Sorted as strings, so frame order follows names; for example, 10.data sorts
                    // before 2.data.
                    Collections.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File file, File t1) {
                            return file.getName().compareTo(t1.getName());
                        }
                    });
                    // fileList is already the right length, so toArray fills it in place in sorted
                    // order.
                    fileList = files.toArray(fileList);
                    for (int i = 0; i < 8; i++) {
                        if (i < files.size()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(files.get(i).getAbsolutePath());
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // Keyed by absolute path, the same key used when a disk frame is
                                // decoded on a miss.
                                bitmapCache.putBitmap(files.get(i).getAbsolutePath(), bitmap);
                            }
                        } else {
                            break;
                        }
                    }
                }

            }
        }
    }

    @Override
    public void applyEffect(boolean withAnim, int ... args) {
        String message = "applyEffect  pos:" + args[0];
        if (args[0] == -1) {
            // Stops frame refresh and takes both sticker filters out of the chain. Clearing
            // filterAttached makes the next selection add both filters again.
            stickerActive = false;

            filterGroup.extractFilter(StickerFaceFilter.class);
            filterGroup.extractFilter(GPUImageRedEyeStickerFilterNew.class);
            filterAttached = false;
            // After the filters are extracted, the render manager is told to switch each class out
            // and the chain is reloaded.
            RenderManager.getInstance().switchFilter(StickerFaceFilter.class);
            RenderManager.getInstance().switchFilter(GPUImageRedEyeStickerFilterNew.class);
            RenderManager.getInstance().reloadFilterChain();
            return;
        }

        // The background asset is read only when missing or recycled. It is set on the sticker
        // filter for every selection, including -2.
        if (background == null || background.isRecycled()) {
            background = AssetBitmapLoader.load(context.getApplicationContext().getResources(), "sticker_camera/defaultbg.png");
        }
        stickerFilter.setBitmap(background);
        // -2 keeps the current sticker index and only makes sure the filters are attached.
        if (args[0] != -2) {
            DefaultsZ.zIndex = args[0];
            stickerActive = true;
            StickerMaterialProvider stickerMaterialProvider = StickerMaterialProvider.getInstance();
            Log.e(StickerController.class.getName(), String.valueOf(stickerMaterialProvider.getStickerPath(DefaultsZ.zIndex)));
            try {
                // An IOException from listing assets is logged, and the scale and red-eye material
                // are still set below.
                loadStickerFrames(stickerMaterialProvider);
            } catch (IOException e1) {
                Log.e(StickerController.class.getName(), e1.getMessage());
            }
            WBStickerMaterialRes recordItem = stickerMaterialProvider.getSticker(DefaultsZ.zIndex, context);
            if (recordItem != null) {
                float stickerScale = recordItem.getStickerScale();
                stickerFilter.setCurrentStickerScale(stickerScale);
                redEyeFilter.setWBStickerMaterialRes(recordItem);
            }
        }
        // Both filters go in together, followed by a single reload of the render chain.
        if (!filterAttached) {
            filterAttached = true;
            filterGroup.updateFilter(stickerFilter);
            filterGroup.updateFilter(redEyeFilter);
            RenderManager.getInstance().reloadFilterChain();
        }
    }

    @Override
    public void applyIntensity(boolean withAnim, int ... args) {

    }

    @Override
    public void onStickerUpdated() {
        // Each update from a listening filter may advance the animation, limited by the frame
        // interval in refreshSticker.
        refreshSticker();
    }

    /**
     * Frees the background and the cache. applyEffect reads the background again and
     * loadStickerFrames gets a new cache. Until then refreshSticker shows no frames.
     */
    public void releaseResources() {
        if (background != null && !background.isRecycled()) {
            background.recycle();
            background = null;
        }
        if (bitmapCache != null) {
            bitmapCache.release();
            bitmapCache = null;
        }
    }

    @Override
    public void stop() {
    }

    public void reloadSticker() {
        // -1 means no sticker is selected. Unlike applyEffect, this path does not set the red-eye
        // material and re-adds only the face sticker filter.
        if (DefaultsZ.zIndex != -1) {
            stickerActive = true;
            try {
                loadStickerFrames(StickerMaterialProvider.getInstance());
                WBStickerMaterialRes recordItem = StickerMaterialProvider.getInstance().getSticker(DefaultsZ.zIndex, context);
                if (recordItem != null) {
                    float stickerScale = recordItem.getStickerScale();
                    stickerFilter.setCurrentStickerScale(stickerScale);
                    FilterChainManager.InstanceHolder.getInstance().updateFilter(stickerFilter);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public void refreshSticker() {
        Calendar instance = Calendar.getInstance();
        System.currentTimeMillis();

        // Calendar time is the clock for frame timing.
        long timeInMillis = instance.getTimeInMillis();
        StickerMaterialProvider stickerMaterialProvider = StickerMaterialProvider.getInstance();
        WBStickerMaterialRes recorditem = stickerMaterialProvider.getSticker(DefaultsZ.zIndex, context);
        // With no sticker record for the current index, nothing is shown or advanced.
        if (recorditem == null) {
            return;
        }
        // With an interval of 100, a call 60 ms after the last change shows nothing and one 101 ms
        // after it moves on. The first call always passes because lastRefreshTime starts at 0.
        if (stickerActive && timeInMillis - lastRefreshTime > recorditem.getSticker_time_frame()) {
            lastRefreshTime = timeInMillis;
            try {
                if (this.bitmapCache != null) {
                    Bitmap newCurrentStick = null;
                    String loadKey = null;
                    if (stickerMaterialProvider.isIconIndex(DefaultsZ.zIndex)) {
                        // Wraps to the first frame after the last one.
                        if (frameIndex >= assetNames.length) {
                            frameIndex = 0;
                        }
                        if (frameIndex < assetNames.length) {
                            loadKey = stickerMaterialProvider.getStickerPath(DefaultsZ.zIndex) + "/" + assetNames[frameIndex];
                            newCurrentStick = this.bitmapCache.getBitmap(loadKey);
                        }
                        // Preload the frames eight and nine steps ahead of the current one.
                        int cacheIndex = (frameIndex + 8) % assetNames.length;
                        // With 12 frames and frameIndex 5, the preloads are 13 % 12 = 1 and 14 %
                        // 12 = 2. The modulo keeps each index in range, so these checks always
                        // pass.
                        if (cacheIndex < assetNames.length) {
                            this.bitmapCache.loadBitmap(context.getApplicationContext(), stickerMaterialProvider.getStickerPath(DefaultsZ.zIndex) + "/" + assetNames[cacheIndex], true, null);
                        }
                        int cacheIndex1 = (frameIndex + 8 + 1) % assetNames.length;
                        if (cacheIndex1 < assetNames.length) {
                            this.bitmapCache.loadBitmap(context.getApplicationContext(), stickerMaterialProvider.getStickerPath(DefaultsZ.zIndex) + "/" + assetNames[cacheIndex1], true, null);
                        }

                    } else {
                        if (fileList != null) {
                            if (frameIndex >= fileList.length) {
                                frameIndex = 0;
                            }
                            if (frameIndex < fileList.length) {
                                loadKey = fileList[frameIndex].getAbsolutePath();
                                newCurrentStick = this.bitmapCache.getBitmap(fileList[frameIndex].toString());
                            }
                        }
                        // Same preloading for disk frames: eight and nine steps ahead, modulo the
                        // file count.
                        int cacheIndex = (frameIndex + 8) % fileList.length;
                        if (cacheIndex < fileList.length) {
                            this.bitmapCache.loadBitmap(context.getApplicationContext(), fileList[cacheIndex].getAbsolutePath(), false, null);
                        }
                        int cacheIndex1 = (frameIndex + 8 + 1) % fileList.length;
                        if (cacheIndex1 < fileList.length) {
                            this.bitmapCache.loadBitmap(context.getApplicationContext(), fileList[cacheIndex1].getAbsolutePath(), false, null);
                        }

                    }
                    // Advanced before display, so the next call moves on even if this frame fails
                    // to decode.
                    ++frameIndex;
                    // On a cache miss, the frame named by loadKey is decoded straight from the
                    // asset or file and put in the cache.
                    if (newCurrentStick == null || newCurrentStick.isRecycled() || stickerFilter == null) {
                        if (stickerMaterialProvider.isIconIndex(DefaultsZ.zIndex)) {
                            try (InputStream in = context.getApplicationContext().getAssets().open(loadKey)) {
                                newCurrentStick = BitmapFactory.decodeStream(in);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Log.e("hhh", "refreshSticker3:path=" + loadKey);
                                newCurrentStick = BitmapFactory.decodeFile(loadKey);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (newCurrentStick != null && !newCurrentStick.isRecycled() && stickerFilter != null) {
                            this.bitmapCache.putBitmap(loadKey, newCurrentStick);
                            // Type 1 frames go to the face sticker filter and type 2 to the
                            // red-eye filter. Frames of other types are cached but not shown.
                            if (recorditem.getStickerType() == 1) {
                                stickerFilter.setBitmap(newCurrentStick);
                            } else if (recorditem.getStickerType() == 2) {
                                redEyeFilter.setBitmap(newCurrentStick);
                            }
                        }
                    } else {
                        if (recorditem.getStickerType() == 1) {
                            stickerFilter.setBitmap(newCurrentStick);
                        } else if (recorditem.getStickerType() == 2) {
                            redEyeFilter.setBitmap(newCurrentStick);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the step, including a modulo by zero when a sticker has no
                // frames, is printed. lastRefreshTime has already moved, so the next try waits a
                // full interval.
                e.printStackTrace();
            }
        }

        System.currentTimeMillis();
    }
}
