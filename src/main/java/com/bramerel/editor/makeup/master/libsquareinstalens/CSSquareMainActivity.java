/*
 * Runs a photo editing screen: a scaled copy of the shared camera bitmap becomes the working
 * image, shown in a plain image view until a toolbar item opens one of the square, filter, editor,
 * adjust, sticker or flare panels. Opening a panel gives the canvas view a mutable copy of the
 * working image, and the panel's callbacks forward each choice to that canvas. Crop results,
 * canvas results, top bar restores and resets replace workBitmap, and all of them except restores
 * are also pushed onto the top bar's bitmap history. Closing a panel releases it and brings back
 * the plain view. Saving with no panel open writes the working image as a PNG and opens the share
 * screen once; an OK result from that screen finishes this activity.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bramerel.editor.makeup.face.process.ActivityRegistry;
import com.bramerel.editor.makeup.bitmap.loader.BitmapCallback;
import com.bramerel.editor.makeup.bitmap.loader.ThumbnailLoader;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libsquareinstalens.adjust.AdjustResult;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.AdjustView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseBottomView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.CSSquareUiMainToolBarView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.EditorView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.SquareView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.TopBarStyle;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.cropview.CropView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.filterbar.FilterView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare.FlareFrameView;
import com.bramerel.editor.makeup.master.libsquareinstalens.view.CSSquareView;
import com.bramerel.editor.makeup.master.libsquareinstalens.widget.label.CSShowTextStickerView;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.stickerbar.CSXlbStickerBarView;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.stickerbar.StickerResource;
import com.melralin.libsquare.R;
import com.melralin.libsquare.viewbinding.SquareActivityMainBinding;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.instatextview.textview.TextViewInitializer;
import org.obvivex.lib.activity.BaseActivity;
import org.obvivex.lib.bitmap.output.save.BitmapSaver;
import org.obvivex.lib.bitmap.output.save.SaveDIR;
import org.obvivex.lib.bitmap.output.save.SaveDoneListener;
import org.obvivex.lib.filter.gpu.GPUFilterType;
import org.obvivex.lib.bitmap.ExifImageUtils;
import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;

public class CSSquareMainActivity extends BaseActivity implements CSSquareView.ResultBitmapListener {

    /**
     * The committed image that each new panel copies from and that saving writes; it is replaced,
     * not edited in place, whenever a result is committed.
     */
    private Bitmap workBitmap;
    /**
     * The scaled source image, kept untouched so onReset can start over from it.
     */
    private Bitmap originalBitmap;
    private SquareActivityMainBinding binding;
    /**
     * Largest image size allowed for this device, used both when scaling the source and when
     * asking the canvas or thumbnail loader for a bitmap.
     */
    private int sizeLimit;

    private CSXlbStickerBarView stickerBarView;
    private CropView cropView;
    private FilterView filterView;
    private SquareView squareView;
    private FlareFrameView flareFrameView;

    private AdjustView adjustView;
    private EditorView editorView;
    /**
     * Guards against opening the share screen twice from one save; onResume clears it again.
     */
    boolean shareLaunched = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 273 carries a sticker path. Because closing a panel
        // sets stickerBarView to null, the path is applied only while the sticker panel is open.
        if (RESULT_OK == resultCode && 273 == requestCode) {
            String path = data.getStringExtra("sticker_extra");
            if (stickerBarView != null) {
                stickerBarView.updateSticker(path);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The limit must be known before the camera bitmap is scaled below.
        sizeLimit = ThumbnailLoader.getMaxImageSize(this);

        // Clearing the fullscreen flag keeps the status bar visible on this screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = SquareActivityMainBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initListeners();

        // The image arrives through a static field, not through the intent; without it the screen
        // cannot work, so it shows a toast and closes.
        if (BmpData.sCameraBmp != null) {
            // The scaled bitmap stays as originalBitmap, and a separate mutable ARGB_8888 copy
            // becomes the working image. That copy is also the first entry pushed into the top
            // bar's history.
            originalBitmap = ExifImageUtils.scaleBitmap(BmpData.sCameraBmp, sizeLimit);
            workBitmap = copyBitmap(originalBitmap);
            binding.photoView.setImageBitmap(workBitmap);
            binding.topBar.pushBitmap(workBitmap);
        } else {
            Toast.makeText(this, "data wrong", Toast.LENGTH_LONG).show();
            finish();
        }
        initStickerViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the canvas view's resources along with the activity.
        binding.squareMainView.dispose();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open text editor in instaTextView takes the back key first. Only when it does not
            // handle it does back close a panel or ask to quit.
            if (binding.instaTextView.handleBackKey()) {
                return false;
            }
            handleBack();
        }
        // Always reports the key as not handled, and super.onKeyDown is never called here.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the share screen allows a later save to open it again.
        shareLaunched = false;
    }

    // ******************** 界面初始化 ********************

    private View currentView = null;

    /**
     * Closes whatever panel is open. It releases the panel views, disposes the canvas, and swaps
     * the canvas back out for the plain photo view, which still shows workBitmap.
     */
    private void hideBottomPanel() {
        resetPanels();
        binding.squareMainView.dispose();
        binding.squareMainView.setVisibility(View.GONE);
        binding.photoView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the canvas view's ConstraintLayout aspect ratio from a "w:h" string, so the canvas is
     * laid out to the image's shape; for example, a 1200x900 image gives "1200:900".
     */
    private void setRatio(String ratio) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.squareMainView.getLayoutParams();
        params.dimensionRatio = ratio;
        binding.squareMainView.setLayoutParams(params);
    }

    /**
     * Each panel is released and its field set to null, so the next time it opens it is built
     * again from scratch. The crop view is not touched here and is reused across openings.
     * Clearing selectedItem and currentView makes the next toolbar tap count as a fresh open.
     */
    private void resetPanels() {
        if (squareView != null) {
            squareView.release();
            squareView = null;
        }
        if (filterView != null) {
            filterView.clearGroups();
            filterView = null;
        }
        if (editorView != null) {
            editorView.reset();
            editorView = null;
        }

        if (adjustView != null) {
            adjustView.reset();
            adjustView = null;
        }

        if (stickerBarView != null) {
            stickerBarView.release();
            stickerBarView = null;
        }

        if (flareFrameView != null) {
            flareFrameView.release();
            flareFrameView = null;
        }

        binding.mainToolBarView.resetSelectorStat();
        binding.subToolbarLayout.removeAllViews();
        binding.fullToolbarLayout.removeAllViews();
        selectedItem = null;
        currentView = null;
    }

    /**
     * A view can have only one parent, so currentView is first detached. This is done by clearing
     * every child of its old parent, not just by removing the view itself, before it is added to
     * the sub toolbar.
     */
    private void showCurrentPanel() {
        binding.subToolbarLayout.removeAllViews();
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        binding.subToolbarLayout.addView(currentView);
    }

    /**
     * Same detaching as showCurrentPanel, but for the full toolbar layout, which holds the crop
     * and sticker panels.
     */
    private void showPanelView(View view) {
        binding.fullToolbarLayout.removeAllViews();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        binding.fullToolbarLayout.addView(view);
    }

    /**
     * Returns a new mutable ARGB_8888 copy, so the canvas and the panels can change pixels without
     * touching the bitmap they were given.
     */
    private Bitmap copyBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }


    /**
     * Toolbar item whose panel is open; tapping it again closes the panel.
     */
    private CSSquareUiMainToolBarView.SquareBottomItem selectedItem = null;

    private void initStickerViews() {
        // Both text overlay views are bound to the canvas's sticker canvas and registered with it.
        // This activity is then set as the receiver of rendered results from the canvas, which
        // arrive in onResultBitmap.
        TextViewInitializer.init(this);
        binding.instaTextView3.getShowTextView().setStickerCanvasView(binding.squareMainView.getStickerCanvasView());
        binding.squareMainView.addShowTextView(binding.instaTextView3.getShowTextView());
        binding.instaTextView.getShowTextView().setStickerCanvasView(binding.squareMainView.getStickerCanvasView());
        binding.squareMainView.addShowTextView(binding.instaTextView.getShowTextView());
        binding.squareMainView.setOnGetResultBitmapListener(this);
    }

    private void initListeners() {
        binding.mainToolBarView.setOnSquareUiMainToolBarViewListener(new CSSquareUiMainToolBarView.OnSquareUiMainToolBarViewListener() {
            @Override
            public void onItemClick(CSSquareUiMainToolBarView.SquareBottomItem item) {
                // Tapping the item that is already selected closes its panel instead of opening it
                // again.
                if (selectedItem != null && selectedItem.equals(item)) {
                    hideBottomPanel();
                    return;
                }
                // Switching straight to another panel first closes and releases the open one.
                if (currentView != null) {
                    hideBottomPanel();
                }
                binding.photoView.setVisibility(View.GONE);
                binding.squareMainView.setVisibility(View.VISIBLE);

                // The canvas starts with the working image's own aspect ratio, for example
                // "1200:900" for a 1200x900 image. It gets a copy of the image, so edits stay on
                // the canvas until a result is committed. The Square panel then changes the ratio
                // to 1:1.
                String ratio = workBitmap.getWidth() + ":" + workBitmap.getHeight();
                setRatio(ratio);
                binding.squareMainView.updateBitmap(copyBitmap(workBitmap));
                binding.squareMainView.setImageTouchEnabled(true);
                switch (item) {
                    case Square:
                        showSquarePanel();
                        break;
                    case Filter:
                        showFilterPanel();
                        break;
                    case Editor:
                        showEditorPanel();
                        break;
                    case Adjust:
                        showAdjustPanel();
                        break;
                    case Sticker:
                        showStickerPanel();
                        break;
                    case Flare:
                        showFlarePanel();
                        break;
                }
                // Recorded only after the panel has opened, so the toggle check above compares
                // against the panel really on screen.
                selectedItem = item;
                binding.mainToolBarView.setInSelectorStat(item, true);

            }
        });
        binding.topBar.setListener(new TopBarStyle.TopBarListener() {
            @Override
            public void onBitmapRestored(Bitmap bitmap) {
                // The restored bitmap becomes the working image again.
                workBitmap = bitmap;
                binding.photoView.setImageBitmap(bitmap);
                hideBottomPanel();
            }

            @Override
            public void onSave() {
                // While a panel is open, Save first asks the canvas for its rendered result at
                // sizeLimit; the result is committed through onResultBitmap and the panel closes.
                // No file is written until Save is pressed again with no panel open.
                if (currentView != null) {
                    binding.squareMainView.requestResultBitmap(sizeLimit);
                } else {
                    showProcessDialog();
                    // Writes the working image as a PNG into DCIM. On success the share screen
                    // receives the saved uri, the image width and the file path.
                    BitmapSaver.saveImage(getApplicationContext(), workBitmap, SaveDIR.DCIM, Bitmap.CompressFormat.PNG, new SaveDoneListener() {
                        @Override
                        public void onSaveDone(String savePath, Uri saveUri) {
                            dismissProcessDialog();
                            if (shareLaunched) {
                                return;
                            }
                            shareLaunched = true;
                            Intent intent = new Intent(CSSquareMainActivity.this, ActivityRegistry.getInstance().getShareActivityClass());
                            intent.putExtra("keyShareBmp", saveUri.toString());
                            intent.putExtra("shareBmpWidth", workBitmap.getWidth());
                            intent.putExtra("keyShareBmpPath", savePath);
                            shareLauncher.launch(intent);
                            overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onSavingException(Exception e) {
                            dismissProcessDialog();
                            Toast.makeText(CSSquareMainActivity.this, "Save failed", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onBack() {
                handleBack();
            }

            @Override
            public void onReset() {
                // The photo view shows originalBitmap itself, while workBitmap becomes a new copy
                // of it, so later edits never reach the kept original. The reset is pushed into
                // the history like any other commit.
                binding.photoView.setImageBitmap(originalBitmap);
                workBitmap = copyBitmap(originalBitmap);
                binding.topBar.pushBitmap(workBitmap);
                hideBottomPanel();
            }
        });
    }

    /**
     * Bitmap the editor panel rotates. It is taken from the canvas each time the editor opens and
     * is replaced by each rotation.
     */
    private Bitmap editBitmap;

    // ****************  裁剪  ***********************

    protected void showCropPanel() {
        if (cropView == null) {
            cropView = new CropView(this);
            cropView.setOnResultBmpListener(new CropView.ResultListener() {
                @Override
                public void onResultBitmap(Bitmap bitmap) {
                    // A confirmed crop becomes the working image, is pushed into the history, and
                    // closes every panel.
                    workBitmap = bitmap;
                    binding.topBar.pushBitmap(bitmap);
                    binding.photoView.setImageBitmap(bitmap);
                    hideBottomPanel();
                }

                @Override
                public void onCancel() {
                    // Cancelling removes only the crop view from the full toolbar, leaving the
                    // editor panel open beneath it.
                    binding.fullToolbarLayout.removeAllViews();
                    binding.fullToolbarLayout.requestLayout();
                }
            });
        }
        cropView.setBitmap(binding.squareMainView.getBitmap());
        showPanelView(cropView);
    }

    // ******************** 编辑 ********************
    private void showEditorPanel() {
        if (editorView == null) {
            editorView = new EditorView(this);
            editorView.setListener(new EditorView.EditorListener() {
                @Override
                public void onRotateLeft() {
                    // Left turns by -90 degrees and right by +90; flips are handed straight to the
                    // canvas with the values shown.
                    rotateBitmap(-90);
                }

                @Override
                public void onFlipHorizontal() {
                    binding.squareMainView.flip(180);
                }

                @Override
                public void onCrop() {
                    showCropPanel();
                }

                @Override
                public void onRotateRight() {
                    rotateBitmap(90);
                }

                @Override
                public void onFlipVertical() {
                    binding.squareMainView.flip(0);
                }
            });
        }
        // The editor works on the canvas's fresh copy of workBitmap each time its panel opens, so
        // flips made on the canvas carry into rotations. Earlier rotations are thrown away.
        if (editBitmap != null) {
            editBitmap.recycle();
        }
        editBitmap = binding.squareMainView.getBitmap();
        currentView = editorView;
        showCurrentPanel();
    }

    /**
     * Rotates editBitmap about its centre and hands the result to the canvas. A quarter turn swaps
     * the sides, so for example 1200x900 becomes 900x1200 and the canvas ratio is reset to
     * "900:1200" to match. If there is nothing to rotate, or it has been recycled, nothing
     * happens, and any exception during rotation is swallowed with no message.
     */
    private void rotateBitmap(float degree) {
        try {
            if (editBitmap == null || editBitmap.isRecycled()) {
                return;
            }
            int bitmapWidth = editBitmap.getWidth();
            int bitmapHeight = editBitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(degree, bitmapWidth / 2f, bitmapHeight / 2f);
            // Passing true for filter gives a smoothed result when the matrix is applied.
            editBitmap = Bitmap.createBitmap(editBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.squareMainView.getLayoutParams();
            params.dimensionRatio = editBitmap.getWidth() + ":" + editBitmap.getHeight();
            binding.squareMainView.setLayoutParams(params);
            binding.squareMainView.updateBitmap(editBitmap);
        } catch (Exception e) {

        }
    }

    // ******************** Flare ********************
    private void showFlarePanel() {
        if (flareFrameView == null) {
            flareFrameView = new FlareFrameView(this);
            flareFrameView.setListener(new FlareFrameView.FlareListener() {
                @Override
                public void onFlareGroupSelected(String groupPath) {
                    // Each choice in the flare panel is forwarded to the canvas: the chosen group
                    // path, then its alpha from the slider progress.
                    binding.squareMainView.setFlareGroup(groupPath);
                }

                @Override
                public void onAlphaChanged(int progress) {
                    binding.squareMainView.setGroupAlpha(progress);
                }
            });
        }
        currentView = flareFrameView;
        showCurrentPanel();
    }

    // ******************** 画布 ********************
    private void showSquarePanel() {
        // Square mode sets a blurred background with a strength of 10 and no bitmap, forces a 1:1
        // canvas, and turns off image touch, so the photo sits fixed inside the square.
        binding.squareMainView.setBlurBackground(10, null);
        setRatio("1:1");
        binding.squareMainView.setImageTouchEnabled(false);
        if (squareView == null) {
            // The panel gets its own copy of the working image, separate from the canvas's copy.
            squareView = new SquareView(this, copyBitmap(workBitmap));
            squareView.setListener(new SquareView.SquareListener() {
                @Override
                public void onShadowChanged(boolean shadow) {
                    binding.squareMainView.setShadow(shadow);
                }

                @Override
                public void onBackgroundChanged(Drawable background) {
                    // A null background leaves the current square background as it is.
                    if (background != null) {
                        binding.squareMainView.setSquareBackground(background, false);
                    }
                }

                @Override
                public void onBlurChanged(int alpha) {
                    binding.squareMainView.setBlurBackground(alpha);
                }
            });
        }
        // The shadow toggle is read back from the canvas each time, so the panel matches the
        // canvas state. The adjust panel does the same.
        squareView.setShadowSelected(binding.squareMainView.isShadow());
        currentView = squareView;

        showCurrentPanel();
    }

    // ****************  调节  ***********************
    protected void showAdjustPanel() {
        if (adjustView == null) {
            adjustView = new AdjustView(this);
            adjustView.setListener(new BaseBottomView.BottomViewListener<AdjustResult>() {
                @Override
                public void onItemConfirmed(AdjustResult item) {
                    if (item != null) {
                        // A confirmed adjustment sends both its color matrix and its filter; a
                        // null item clears both on the canvas.
                        binding.squareMainView.setAdjust(item.getColorMatrix(), item.getFilter());
                    } else {
                        binding.squareMainView.setAdjust(null, null);
                    }
                }
            });
            adjustView.setShadowListener(isShow -> binding.squareMainView.setShadow(isShow));
        }
        adjustView.setShadowSelected(binding.squareMainView.isShadow());
        currentView = adjustView;
        showCurrentPanel();
    }

    // ******************** 滤镜 ********************
    protected void showFilterPanel() {
        if (filterView == null) {
            // Builds the "ORI" entry with no filter, using an asset icon, and hands it to the
            // filter view before its listener is set.
            FilterRes noFilter = new FilterRes();
            noFilter.setContext(this);
            noFilter.setName("ORI");
            noFilter.setFilterType(GPUFilterType.NOFILTER);
            noFilter.setIconFileName("filter/image/mode0.png");
            noFilter.setIconType(WBRes.LocationType.FILTERED);
            noFilter.setImageType(WBRes.LocationType.ASSERT);
            noFilter.setShowText("ORI");
            noFilter.setIsShowText(true);
            noFilter.setIconBitmap(AssetBitmapLoader.load(getResources(), "filter/image/mode0.png"));
            noFilter.setIsShowLikeIcon(false);

            filterView = new FilterView(this);
            filterView.setItem(noFilter);
            filterView.setListener(new BaseBottomView.BottomViewListener<FilterRes>() {
                @Override
                public void onItemConfirmed(FilterRes item) {
                    // The filter is applied on the canvas, and the progress dialog is dismissed in
                    // the callback passed with it.
                    binding.squareMainView.setFilter(item, () -> dismissProcessDialog());
                }
            });
        }

        currentView = filterView;
        showCurrentPanel();
    }


    // ******************** 贴纸 ********************
    public void showStickerPanel() {
        // The sticker bar opens in the full toolbar layout, not in the sub toolbar like the other
        // panels.
        if (stickerBarView == null) {
            stickerBarView = new CSXlbStickerBarView(this);
            stickerBarView.setRequestAppName("com.melralin.instalens");
            stickerBarView.setItemClickListener(new CSXlbStickerBarView.ItemClickListener() {
                @Override
                public void onItemClicked(WBRes item, int index) {
                    // Asset stickers are loaded from the app's assets, and online ones are decoded
                    // from a file path. Any other location type leaves the bitmap null, which
                    // shows the load-failure toast.
                    WBImageRes currentItem = (StickerResource) item;
                    Bitmap bitmap = null;
                    if (currentItem.getImageType() == WBRes.LocationType.ASSERT) {
                        bitmap = AssetBitmapLoader.load(CSSquareMainActivity.this.getResources(), currentItem.getImageFileName());
                    } else if (currentItem.getImageType() == WBRes.LocationType.ONLINE) {
                        bitmap = BitmapFactory.decodeFile(currentItem.getImageFileName());
                    }
                    if (bitmap != null) {
                        CSShowTextStickerView csShowTextStickerView = (CSShowTextStickerView) binding.instaTextView.getShowTextView();
                        if (csShowTextStickerView != null) {
                            // Stickers are added to instaTextView's overlay, which holds at most
                            // 8; a ninth shows the limit toast and is not added.
                            if (csShowTextStickerView.getStickerCount() >= 8) {
                                String toast = getResources().getString(R.string.max_sticker_toast);
                                Toast.makeText(CSSquareMainActivity.this, toast, Toast.LENGTH_LONG).show();
                                return;
                            }
                            csShowTextStickerView.addBitmapSticker(bitmap);
                        }
                    } else {
                        Toast.makeText(CSSquareMainActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onReset() {
                    // The rendered result is requested first, while the stickers are still on the
                    // sticker canvas. The bar is removed and the stickers are cleared afterwards.
                    binding.squareMainView.requestResultBitmap(sizeLimit);
                    binding.fullToolbarLayout.removeAllViews();
                    binding.squareMainView.getStickerCanvasView().clearStickers();
                }
            });
        }
        currentView = stickerBarView;
        showPanelView(currentView);
    }

    /**
     * Back works in two steps: with a panel open it only closes the panel, and with none open it
     * asks whether to quit.
     */
    public void handleBack() {
        if (currentView != null) {
            hideBottomPanel();
        } else {
            showQuitDialog();
        }
    }

    ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri result) {
            // A cancelled pick gives no uri.
            if (result == null) {
                return;
            }
            ThumbnailLoader.loadThumbnail(CSSquareMainActivity.this, result, sizeLimit, new BitmapCallback() {
                @Override
                public void onBitmapReady(final Bitmap result) {
                    // The Square panel shows the photo and reports it as the canvas background.
                    if (result != null && !result.isRecycled() && squareView != null) {
                        squareView.setBitmap(result);
                    }
                }
            });
        }
    });
    ActivityResultLauncher<Intent> shareLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                finish();
            }
        }
    });

    @Override
    public void onResultBitmap(Bitmap resultBmp) {
        binding.topBar.pushBitmap(resultBmp);
        workBitmap = resultBmp;
        binding.photoView.setImageBitmap(workBitmap);
        hideBottomPanel();
    }

    /**
     * Opens the system content picker for any image type; the chosen image reaches the square
     * panel through pickImageLauncher.
     */
    public void pickImage() {
        pickImageLauncher.launch("image/*");
    }

    public void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.quit_string);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes finishes the activity and dismisses the dialog; No only dismisses it.
                finish();
                dialog.dismiss();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
