/*
 * Wraps the legacy android.hardware.Camera API in static, process-wide state: one open camera, its
 * id, a flash flag, a preview ratio and two tap matrices shared by every caller. openCameraWithId
 * opens a camera and sets, in order, fps range, antibanding and continuous focus, then preview and
 * picture sizes chosen by chooseBestSize, then display orientation. Callers then attach a texture
 * and callback and start preview, and releaseCamera frees the device; switchCamera chains release,
 * reopen, buffer resizing and restart. Tap-to-focus maps a view point into the camera's
 * -1000..1000 area space through an inverted matrix and applies focus and metering areas around
 * it.
 */
package meltavik.best.libfacestickercamera.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import meltavik.best.libfacestickercamera.data.IntHolder;
import meltavik.best.libfacestickercamera.imageutil.DeviceMemory;
import meltavik.best.libfacestickercamera.imageutil.ImageSize;
import meltavik.best.libfacestickercamera.render.util.CalculateType;

import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;

import org.obvivex.lib.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraManager {

    /**
     * Used both as a camera index and compared with the facing constants: isFrontCamera treats 1
     * as front, and openCameraWithId only opens ids equal to the back or front facing value.
     */
    private static int cameraId = 1;
    private static Camera camera;
    private static boolean flashSupported;
    /**
     * Preview height divided by width; 0.5625 is 9/16. chooseBestSize's fallback compares against
     * it by exact float equality, and 0.75 makes openCameraWithId prefer 800x600.
     */
    private static float previewRatio = 0.5625f;
    /**
     * tapMatrix maps camera area coordinates (-1000..1000) to view pixels and invertedTapMatrix
     * maps back; both are rebuilt on every tap, so they hold no state between taps.
     */
    private static final Matrix tapMatrix = new Matrix();
    private static final Matrix invertedTapMatrix = new Matrix();

    /**
     * A focus or metering rectangle in camera area coordinates plus its weight, turned one-to-one
     * into a Camera.Area by applyFocusAreas.
     */
    public static class FocusArea {

        public Rect rect = null;
        public int weight = 0;

        public FocusArea(Rect rect, int weight) {

            this.rect = rect;
            this.weight = weight;
        }
    }

    /**
     * Orders sizes by pixel count; the products are taken in long so large sizes cannot overflow
     * int, and signum keeps the result at -1, 0 or 1.
     */
    private static class SizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size o1, Camera.Size o2) {
            return Long.signum((long) o1.width * o1.height - (long) o2.width * o2.height);
        }
    }

    /**
     * Sorts in place, so the list passed in, here the one returned by Camera.Parameters, is
     * reordered ascending by area.
     */
    private static void sortSizes(List<Camera.Size> sizes) {
        Collections.sort(sizes, new SizeComparator());
    }

    /**
     * Keeps only sizes whose aspect matches width:height and splits them into strictly larger in
     * both dimensions versus everything else, picks one by type, and falls back to a ratio search
     * if none qualifies. Never returns null for a non-empty list, since the fallback starts from
     * the smallest size.
     */
    private static Camera.Size chooseBestSize(List<Camera.Size> sizeList, int width, int height, CalculateType type) {
        Camera.Size bestSize;
        // 按从小到大排序
        sortSizes(sizeList);
        List<Camera.Size> largerList = new ArrayList<Camera.Size>();
        List<Camera.Size> smallerList = new ArrayList<Camera.Size>();

        for (Camera.Size size : sizeList) {
            // Integer cross-multiplication test: for a 960x540 request, 640x360 gives 360*960/540
            // = 640 and matches; 960x540 itself matches but lands in smallerList because it is not
            // strictly larger.
            if (size.height * width / height == size.width) {
                if (size.width > width && size.height > height) {
                    largerList.add(size);
                } else {
                    smallerList.add(size);
                }
            }
        }

        bestSize = null;
        // Min takes the smallest not-larger size and Max the largest strictly larger one; either
        // leaves bestSize null when its list is empty.
        switch (type) {
            case Min: {
                if (smallerList.size() > 1) {
                    bestSize = Collections.min(smallerList, new SizeComparator());
                } else if (smallerList.size() == 1) {
                    bestSize = smallerList.get(0);
                }
                break;
            }

            case Max: {
                if (largerList.size() > 1) {
                    bestSize = Collections.max(largerList, new SizeComparator());
                } else if (largerList.size() == 1) {
                    bestSize = largerList.get(0);
                }
                break;
            }

            // Tries the largest not-larger size first and accepts it only if it reaches 75% of the
            // request in width and more than 75% in height; the larger list is consulted only when
            // smallerList is empty. For a 960x540 request, a best smaller size of 640x360 gives
            // 0.667 and is rejected, so the fallback runs.
            case Lower: {
                if (smallerList.size() > 0) {
                    Camera.Size higSize = Collections.max(smallerList, new SizeComparator());

                    float k1 = (float) higSize.width / width;
                    float k2 = (float) higSize.height / height;
                    if (k1 >= 0.75 && k2 > 0.75) {
                        bestSize = higSize;
                    }
                } else if (largerList.size() > 0) {
                    Camera.Size lowSize = Collections.min(largerList, new SizeComparator());

                    float k1 = (float) width / lowSize.width * 1.0f;
                    float k2 = (float) height / lowSize.height * 1.0f;
                    if (k1 >= 0.75 && k2 >= 0.75) {
                        bestSize = lowSize;
                    }
                }
                break;
            }

            // Same 75% tests as Lower with the order reversed: the smallest strictly larger size
            // is tried first, and the smaller list only when no larger size exists.
            case Larger: {
                if (largerList.size() > 0) {
                    Camera.Size lowSize = Collections.min(largerList, new SizeComparator());

                    float k1 = (float) width / lowSize.width * 1.0f;
                    float k2 = (float) height / lowSize.height * 1.0f;
                    if (k1 >= 0.75 && k2 >= 0.75) {
                        bestSize = lowSize;
                    }

                } else if (smallerList.size() > 0) {
                    Camera.Size higSize = Collections.max(smallerList, new SizeComparator());

                    float k1 = (float) higSize.width / width;
                    float k2 = (float) higSize.height / height;
                    if (k1 >= 0.75 && k2 > 0.75) {
                        bestSize = higSize;
                    }
                }
                break;
            }

            default:
                break;
        }

        // Fallback scan over the ascending list for a size whose height/width equals previewRatio
        // exactly: an exact width and height match wins at once, then the first size with equal
        // width and closer height, or equal height and closer width. Sizes matching neither
        // dimension can replace bestSize only while isEno is false, and never stop the scan.
        if (bestSize == null) {
            bestSize = sizeList.get(0);
            boolean isEno = false;
            for (Camera.Size size : sizeList) {
                // 宽度和高度都相等
                if (size.width == width) {
                    if (size.height == height) {
                        if ((float) size.height / size.width == previewRatio) {
                            bestSize = size;
                            break;
                        }
                    }
                }

                if (size.width == width) { //宽度相等
                    if (Math.abs(bestSize.height - height) > Math.abs(size.height - height)) {
                        if ((float) size.height / size.width == previewRatio) {
                            bestSize = size;
                            break;
                        }
                    }
                } else if (size.height == height) { //高度相等
                    if (Math.abs(bestSize.width - width) > Math.abs(size.width - width)) {
                        if ((float) size.height / size.width == previewRatio) {
                            bestSize = size;
                            break;
                        }
                    }
                } else {
                    // 宽高都不相等：仅在尚未遇到宽或高相等的尺寸时，取宽高都更接近且比例匹配的尺寸
                    if (!isEno) {
                        if (Math.abs(bestSize.width - width) > Math.abs(size.width - width)
                                && Math.abs(bestSize.height - height) > Math.abs(size.height - height)) {
                            if ((float) size.height / size.width == previewRatio) {
                                bestSize = size;
                            }
                        }
                    }
                    continue;
                }

                // Only sizes sharing the requested width or height reach here, because the branch
                // above continues; from then on sizes matching neither dimension are ignored.
                isEno = true;
            }
        }

        return bestSize;
    }

    /**
     * Returns false only when no camera is open; otherwise applies the areas and starts one
     * autofocus cycle and returns true without waiting for it. Focus areas are set only when the
     * device supports them and the current mode is auto, macro or one of the continuous modes;
     * metering areas are set whenever supported.
     */
    public static boolean applyFocusAreas(ArrayList<FocusArea> areas) {

        List<Camera.Area> mAreas = new ArrayList<Camera.Area>();
        for (FocusArea area : areas) {
            mAreas.add(new Camera.Area(area.rect, area.weight));
        }
        if (null == camera) {
            return false;
        }
        final Camera.Parameters parameters = camera.getParameters();

        final String curFocusMode = parameters.getFocusMode();
        if (parameters.getMaxNumFocusAreas() != 0 && curFocusMode != null
                && (curFocusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
                || curFocusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)
                || curFocusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                || curFocusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))) {
            parameters.setFocusAreas(mAreas);
            if (parameters.getMaxNumMeteringAreas() != 0) {
                parameters.setMeteringAreas(mAreas);
            }
        } else if (parameters.getMaxNumMeteringAreas() != 0) {
            parameters.setMeteringAreas(mAreas);
        }

        boolean macro_enable = false;

        // A supported macro mode is used for this one autofocus pass; the mode read before
        // switching is captured and restored in the callback, and failures during restore are
        // ignored.
        for (String possibleFocus : parameters.getSupportedFocusModes()) {
            if (Camera.Parameters.FOCUS_MODE_MACRO.equals(possibleFocus)) {
                macro_enable = true;
                break;
            }
        }

        //只要系统支持macro_mode，就添加它。
        if (macro_enable) {
            final String previousFocusMode = parameters.getFocusMode();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    try {
                        final Camera.Parameters fparameters = camera.getParameters();
                        fparameters.setFocusMode(previousFocusMode);
                        camera.setParameters(fparameters);
                    } catch (Exception e) {
                    }
                }
            });
        } else {

            // Without macro support the parameters are applied and autofocus runs with a callback
            // that does nothing, so the current focus mode is kept.
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {

                }
            });
        }

        return true;
    }

    /**
     * Picture size is picked with the Lower rule from the same preferred dimensions as the
     * preview, then read back from the camera through getPictureSize2.
     */
    private static void configurePictureSize(Camera mCamera, int preferPicWidth, int preferPicHeight) {
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        Camera.Size bestSize = CameraManager.chooseBestSize(supportedPictureSizes, preferPicWidth, preferPicHeight, CalculateType.Lower);

        parameters.setPictureSize(bestSize.width, bestSize.height);

        mCamera.setParameters(parameters);

        String sizeLog = "openCamera  setPictureSize w:" + CameraManager.getPictureSize2().getWidth() + "  h:"
                + CameraManager.getPictureSize2().getHeight();
    }

    public static void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    private static void configurePreviewSize(Camera mCamera, int preferPicWidth, int preferPicHeight) {
        LogUtil.log("devmi", "CameraUtil setPreviewSize");
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size bestSize = CameraManager.chooseBestSize(supportedPreviewSizes, preferPicWidth, preferPicHeight, CalculateType.Lower);
        parameters.setPreviewSize(bestSize.width, bestSize.height);

        mCamera.setParameters(parameters);

        // Stored swapped: a 1280x720 preview gives sBmpWidth 720 and sBmpHeight 1280.
        BmpData.sBmpWidth = bestSize.height;
        BmpData.sBmpHeight = bestSize.width;

        String sizeLog = "openCamera  setPreviewSize w:" + CameraManager.getPreviewSize2().getWidth() + "  h:"
                + CameraManager.getPreviewSize2().getHeight();
    }

    /**
     * Throws IllegalStateException with no camera; an IOException from binding the texture is
     * printed and not passed on.
     */
    public static void setPreviewTexture(SurfaceTexture surface) {
        if (camera == null) {
            throw new IllegalStateException("Camera must be set when start preview");
        }
        try {
            camera.setPreviewTexture(surface);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Silently does nothing without a camera, and any exception from starting preview or
     * cancelling autofocus is swallowed.
     */
    public static void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.startPreview();
            camera.cancelAutoFocus();
        } catch (Exception ex) {
        }
    }

    /**
     * Stops any running preview before rebinding the texture; only IOException is caught, so
     * runtime failures from startPreview reach the caller.
     */
    public static void startPreviewWithTexture(SurfaceTexture surface) {
        if (camera == null) {
            throw new IllegalStateException("Camera must be set when start preview");
        }
        stopPreview();

        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void stopPreview() {
        if (camera == null) {
            return;
        }
        LogUtil.log("devw", "CameraUtils mCamera != null  stopPreview");
        camera.stopPreview();
    }

    /**
     * Returns the caller's buffer untouched when already on the target camera. Otherwise cameraId
     * is updated before release, the open is retried once after 1.5 s if it throws, and a second
     * failure propagates.
     */
    public static byte[] switchCamera(Context context, int targetCameraId, SurfaceTexture surface,
                                      Camera.PreviewCallback callback, byte[] buff) {
        if (cameraId == targetCameraId) {
            return buff;
        }
        stopPreview();

        cameraId = targetCameraId;
        releaseCamera();

        try {
            openCameraWithId(context, targetCameraId, 30);
        } catch (Exception e) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e1) {

                e1.printStackTrace();
            }
            openCameraWithId(context, targetCameraId, 30);
        }

        ImageSize previewSize = CameraManager.getPreviewSize2();
        // NV21 frames need width*height*3/2 bytes: 1280x720 gives 1382400. The caller's array is
        // reused when big enough, so callers must keep the returned array.
        int buffLen = previewSize.getWidth() * previewSize.getHeight() * 3 / 2;
        byte[] des;
        if (buffLen > buff.length) {
            des = new byte[buffLen];
        } else {
            des = buff;
        }
        CameraManager.setPreviewCallback(callback);
        CameraManager.startPreviewWithTexture(surface);
        return des;
    }

    /**
     * Last value from computeDisplayOrientation; getDisplayOrientation and the tap matrix read it,
     * so it must be computed before tap-to-focus.
     */
    private static int displayOrientation;
    /**
     * Stores and returns the rotation for setDisplayOrientation. Front camera with orientation 270
     * at rotation 0: 270, then (360-270)%360 = 90. Back camera with orientation 90 at rotation 90:
     * (90-90+360)%360 = 0. An unknown rotation counts as 0 degrees.
     */
    public static int computeDisplayOrientation(Activity activity) {

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The extra 360-minus step undoes the mirroring the front camera preview applies.
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
            // compensate the mirror
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        return displayOrientation;
    }

    /**
     * 计算touch的frameMatrix。
     */
    private static void updateTapMatrix(float width, float height) {
        // Order matters: mirror x for the front camera, rotate by display orientation, scale the
        // 2000-unit span to the view, then move the origin to the view centre. Back camera at 0
        // degrees with a 1000x2000 view: camera (0,0) maps to (500,1000) and (1000,1000) to
        // (1000,2000).
        tapMatrix.reset();

        boolean isFront = CameraManager.isFrontCamera();
        tapMatrix.setScale(isFront ? -1f : +1f, 1f);

        int orientation = CameraManager.getDisplayOrientation();
        //让(-1000,1000)对应旋转rotation角度后应的矩形。
        tapMatrix.postRotate(orientation);

        tapMatrix.postScale(width / 2000f, height / 2000f);

        //再把(0,0)左上角变为中心。
        tapMatrix.postTranslate(width / 2.0f, height / 2.0f);
    }

    /**
     * 计算touch的frameMatrix。
     */
    private static void updateInvertedTapMatrix(float width, float height) {
        // The inverse is always rebuilt from a fresh forward matrix, so it follows the current
        // camera, orientation and view size.
        updateTapMatrix(width, height);
        tapMatrix.invert(invertedTapMatrix);
    }

    /**
     * Cancels any running focus before applying a new area; every exception is swallowed, so a
     * failed tap leaves focus unchanged.
     */
    public static void focusAt(int x,int y,int width,int height) {
        try {
            if (camera != null) {
                CameraManager.cancelFocus();
                CameraManager.applyFocusAreas(calculateTapArea(x, y, width, height));
            }
        } catch (Exception e) {
        }
    }

    public static void cancelFocus() {

        try {
            camera.cancelAutoFocus();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * False when the current flash mode is null, the supported list is null or empty, or "off" is
     * its only entry.
     */
    public static boolean hasFlashSupport(Camera.Parameters parameters) {
        String flashMode = parameters.getFlashMode();
        if (flashMode == null) {
            return false;
        }

        List<String> supportedModes = parameters.getSupportedFlashModes();
        if (supportedModes == null || supportedModes.isEmpty() || supportedModes.size() == 1 && supportedModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
            return false;
        }
        return true;
    }

    /**
     * Ranges are in thousandths of fps. Among ranges reaching 30000 it takes the lowest minimum,
     * breaking ties by higher maximum: [15000,30000], [7500,30000] gives [7500,30000]. With none
     * reaching 30000 it takes the widest span: [15000,20000], [10000,24000] gives [10000,24000].
     * An empty list yields {-1,-1}.
     */
    public static int[] pickFpsRange(List<int[]> fpsRanges) {
        // Prefer a range reaching 30fps with the lowest minimum; otherwise take the widest range.
        int bestMin = -1;
        int bestMax = -1;
        for (int[] range : fpsRanges) {
            int min = range[0];
            int max = range[1];
            if (max >= 30 * 1000) {
                if (bestMin == -1 || min < bestMin || min == bestMin && max > bestMax) {
                    bestMin = min;
                    bestMax = max;
                }
            }
        }
        if (bestMin == -1) {
            int bestDiff = -1;
            for (int[] range : fpsRanges) {
                int min = range[0];
                int max = range[1];
                int thisDiff = max - min;
                if (bestDiff == -1 || thisDiff > bestDiff || thisDiff == bestDiff && max > bestMax) {
                    bestMin = min;
                    bestMax = max;
                    bestDiff = thisDiff;
                }
            }
        }


        return new int[]{bestMin, bestMax};
    }

    /**
     * Reads back the range actually stored: a fixed range reports its value and a variable one
     * half its maximum, so [7500,30000] gives 15000, still in thousandths.
     */
    private static int applyPreviewFps(Camera.Parameters parameters, int targetFps) {
        List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
        if (fpsRanges == null || fpsRanges.size() <= 0) {
            //没有fps输出。
        } else {
            int[] minimumRange = pickFpsRange(fpsRanges);
            parameters.setPreviewFpsRange(minimumRange[0], minimumRange[1]);
        }

        int[] curRange = new int[2];
        parameters.getPreviewFpsRange(curRange);

        int realPreviewFps;
        if (curRange[0] == curRange[1]) {
            realPreviewFps = curRange[0];
        } else {
            realPreviewFps = curRange[1] / 2;
        }
        return realPreviewFps;
    }

    /**
     * Holds facing and sensor orientation for the current id, or null when no camera is open.
     */
    public static IntHolder getCameraInfo() {
        if (camera != null) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            return new IntHolder(cameraInfo.facing, cameraInfo.orientation);
        } else {
            return null;
        }
    }

    /**
     * Runs one autofocus pass in auto mode; on success it cancels focus and moves to
     * continuous-picture mode, except on one device model where it stays in auto. A failed pass
     * leaves auto mode set.
     */
    private static void resetFocusMode() {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(parameters);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    camera.cancelAutoFocus();
                    String Model= Build.MODEL;
                    if (!Model.equals("KORIDY H30")) {

                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        camera.setParameters(parameters);
                    }else {
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        camera.setParameters(parameters);
                    }

                }
            }
        });
    }

    /**
     * Guards releaseCamera against releasing twice; openCameraWithId clears it so the newly held
     * camera is released.
     */
    public static volatile boolean released;

    /**
     * Maps the tap into camera area space and builds a 100x100 box around it, shifted rather than
     * shrunk at the edges: focus_x 980 gives right 1030, clamped to 1000 with left 900. Weight
     * 1000 is the highest Camera.Area allows.
     */
    private static ArrayList<FocusArea> calculateTapArea(float x, float y, float viewWidth, float viewHeight) {
        String s_getAreas = "calculateTapArea getAreas x:" + x + " y:" + y;
        float[] tapPoint = {x, y};
        updateInvertedTapMatrix(viewWidth, viewHeight);

        invertedTapMatrix.mapPoints(tapPoint);

        float focus_x = tapPoint[0];
        float focus_y = tapPoint[1];
        String s_focus = "calculateTapArea getAreas focus_x:" + focus_x + " focus_y:" + focus_y;

        Rect rect = new Rect();
        rect.left = (int) focus_x - 50;
        rect.right = (int) focus_x + 50;
        rect.top = (int) focus_y - 50;
        rect.bottom = (int) focus_y + 50;

        if (rect.left < -1000) {
            rect.left = -1000;
            rect.right = 100 + rect.left;
        } else if (rect.right > 1000) {
            rect.right = 1000;
            rect.left = rect.right - 100;
        }

        if (rect.top < -1000) {
            rect.top = -1000;
            rect.bottom = 100 + rect.top;
        } else if (rect.bottom > 1000) {
            rect.bottom = 1000;
            rect.top = rect.bottom - 100;
        }

        String s_rect = "rect.left :" + rect.left + " rect.top:" + rect.top + "rect.right:" + rect.right + " rect.bottom:" + rect.bottom;

        ArrayList<FocusArea> arrayList = new ArrayList<>();
        arrayList.add(new FocusArea(rect, 1000));

        return arrayList;
    }

    public static Camera getCamera() {
        return camera;
    }

    public static int getCameraId() {
        return cameraId;
    }

    /**
     * Compares the id with the front facing constant, so it is true only for id 1.
     */
    public static boolean isFrontCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Queries the live parameters each call and returns 0x0 when no camera is open.
     */
    public static ImageSize getPictureSize2() {
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPictureSize();
            return new ImageSize(size.width, size.height);
        } else {
            return new ImageSize(0, 0);
        }
    }

    public static int getDisplayOrientation() {
        return displayOrientation;
    }

    /**
     * Like getPictureSize2, but an exception from reading parameters also gives 0x0.
     */
    public static ImageSize getPreviewSize2() {
        if (camera != null) {
            try {
                Camera.Size size = camera.getParameters().getPreviewSize();
                return new ImageSize(size.width, size.height);
            } catch (Exception e) {
                return new ImageSize(0, 0);
            }
        } else {
            return new ImageSize(0, 0);
        }
    }

    public static boolean isFlashSupported() {
        return flashSupported;
    }

    /**
     * Reopens whichever id was last set, so after switchCamera it opens the switched camera.
     */
    public static void openCamera(Context context, int fps) {
        openCameraWithId(context, cameraId, fps);
    }

    /**
     * Ids other than back or front facing are not opened. All general parameters go out in one
     * setParameters before sizing, because the size helpers read fresh parameters from the camera.
     * The context must be an Activity, since it is cast for the display rotation.
     */
    public static void openCameraWithId(Context context, int id, int fps) {

        LogUtil.log("devw", "CameraUtil openCamera  Thread:" + Thread.currentThread().getName() + "  id:" + Thread.currentThread().getId());

        if (id == Camera.CameraInfo.CAMERA_FACING_BACK || id == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            camera = Camera.open(id);
        }

        if (camera == null) {
            LogUtil.log("devw", "CameraUtil openCamera Unable to open camera");
            throw new RuntimeException("Unable to open camera");
        }

        cameraId = id;
        // Cleared as soon as a camera is held, so releaseCamera releases it even if a later step
        // throws.
        released = false;
        Camera.Parameters params = camera.getParameters();
        flashSupported = hasFlashSupport(params);
        int realPreviewFps = applyPreviewFps(params, fps * 1000);
        params.setRecordingHint(true);

        List<String> focusModes = params.getSupportedAntibanding();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
                params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            }
        }

        focusModes = params.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
        }
        camera.setParameters(params);


        int preferPreviewWidth = 960;
        int preferPreviewHeight = 540;



        // If memory lookup fails the total stays 0 and the 960x540 preference is kept.
        long totalMemory = 0;
        try {
            totalMemory = DeviceMemory.getTotalMemory(context.getApplicationContext());
        } catch (Exception e) {

        }

        // More than 2.8e9 bytes of memory raises the preference to 1280x720; a 0.75 ratio then
        // overrides either choice with 800x600.
        if (totalMemory > 2800000000L) {
            preferPreviewWidth = 1280;
            preferPreviewHeight = 720;
        }
        if (previewRatio == 0.75f) {
            preferPreviewWidth = 800;
            preferPreviewHeight = 600;
        }
        configurePreviewSize(camera, preferPreviewWidth, preferPreviewHeight);

        configurePictureSize(camera, preferPreviewWidth, preferPreviewHeight);

        Activity activity = (Activity) context;
        computeDisplayOrientation(activity);
        camera.setDisplayOrientation(displayOrientation);
        // Still clear after a full open, so releaseCamera will release this camera.
        released = false;
    }

    /**
     * Synchronized so concurrent callers cannot release the same device twice; detaches buffers
     * and callbacks, stops preview, releases, and clears camera and the flash flag, after which
     * repeat calls do nothing.
     */
    public synchronized static void releaseCamera() {
        LogUtil.log("devw", "CameraUtils releaseCamera  thread:" + Thread.currentThread().getId());

        if (camera != null && !released) {
            LogUtil.log("devw", "CameraUtils releaseCamera   要release了!!!");
            camera.setPreviewCallbackWithBuffer(null);
            camera.addCallbackBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            flashSupported = false;
            released = true;
        }
    }

    /**
     * Cancels focus, runs one autofocus pass, and on success hands over to resetFocusMode for a
     * second pass ending in continuous mode; all errors are swallowed.
     */
    public static void focusAndReset() {
        if (camera != null) {
            try {
                camera.cancelAutoFocus();
                camera.autoFocus(new Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera mCamera) {
                        if (success) {
                            try {
                                mCamera.cancelAutoFocus();
                                CameraManager.resetFocusMode();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Used only by the next open and by chooseBestSize, so an already open camera keeps its sizes.
     */
    public static void setPreviewRatio(float preRatio) {
        previewRatio = preRatio;
    }

    /**
     * Torch stays on until called with false; unlike setFlashMode, exceptions from setParameters
     * reach the caller.
     */
    public static void setTorch(boolean open) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (open) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(parameters);
        }
    }

    /**
     * Takes any Camera.Parameters flash mode string; a rejected mode fails silently and leaves the
     * previous mode.
     */
    public static void setFlashMode(String flashMode) {
        String modelMode = "setFlashLightMode mode:" + flashMode;
        try {
            if (camera != null) {
                Camera.Parameters param = camera.getParameters();
                param.setFlashMode(flashMode);
                camera.setParameters(param);
            }
        } catch (Exception e) {
        }
    }
}
