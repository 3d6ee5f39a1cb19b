package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.opengl.GLES20;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Live face-shape warp of the camera (slim face, enlarge eyes, short chin, narrow nose wings),
 * with a caller's fragment shader that warps the texture coordinates around landmarks. Uniforms
 * the shader gets: vec2 location0 .. location{n-1}, landmark pointIndexArray[i] of the first face
 * in normalised frame coordinates (the same space as textureCoordinate); floats slimFaceLevel,
 * enlargeEyeLevel, shortChinLevel and noseWingLevel, each 0 to 1; float aspectRatio, the output
 * height over its width, to make distances round. Without a face the filter is skipped.
 */
public class SlimFaceFilter extends PreStickerFilter implements FaceInfoManager.Listener {
    private int[] pointLocations;
    private float[][] points;
    private int[] pointIndexArray;

    private float slimFaceLevel;
    private float enlargeEyeLevel;
    private float shortChinLevel;
    private float noseWingLevel;

    private int slimFaceLevelLocation = -1;
    private int enlargeEyeLevelLocation = -1;
    private int shortChinLevelLocation = -1;
    private int noseWingLevelLocation = -1;
    private int aspectRatioLocation = -1;

    public SlimFaceFilter(String fragmentShader, int pointCount) {
        super(GPUImageFilter.NO_FILTER_VERTEX_SHADER, fragmentShader);
        pointLocations = new int[pointCount];
        points = new float[pointCount][];
        // Nothing to warp until a face is reported.
        ignoreRendering = true;
    }

    /**
     * Landmark index for each location uniform; as long as the count given to the constructor.
     */
    public void setPointIndexArray(int[] pointIndexArray) {
        this.pointIndexArray = pointIndexArray;
    }

    /**
     * Levels are slider values, 0 to 100.
     */
    public void setSlimFaceLevel(int level) {
        slimFaceLevel = level / 100.0f;
    }

    public void setEnlargeEyeLevel(int level) {
        enlargeEyeLevel = level / 100.0f;
    }

    public void setShortChinLevel(int level) {
        shortChinLevel = level / 100.0f;
    }

    public void setNoseWingLevel(int level) {
        noseWingLevel = level / 100.0f;
    }

    @Override
    public void notifySGFaceChanged(FaceInfoManager manager) {
        if (!manager.hasFaces() || pointIndexArray == null) {
            ignoreRendering = true;
            return;
        }
        FacePoints facePoints = manager.getFaces()[0].facePoints;
        float[][] newPoints = new float[pointLocations.length][];
        for (int i = 0; i < newPoints.length && i < pointIndexArray.length; i++) {
            newPoints[i] = facePoints.getPoint(pointIndexArray[i]);
        }
        // Swapped in whole, so a draw on the GL thread never sees half of one face.
        points = newPoints;
        ignoreRendering = false;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; i < pointLocations.length; i++) {
            pointLocations[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
        }
        slimFaceLevelLocation = GLES20.glGetUniformLocation(getProgram(), "slimFaceLevel");
        enlargeEyeLevelLocation = GLES20.glGetUniformLocation(getProgram(), "enlargeEyeLevel");
        shortChinLevelLocation = GLES20.glGetUniformLocation(getProgram(), "shortChinLevel");
        noseWingLevelLocation = GLES20.glGetUniformLocation(getProgram(), "noseWingLevel");
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        float[][] current = points;
        for (int i = 0; i < pointLocations.length; i++) {
            if (current[i] != null) {
                GLES20.glUniform2fv(pointLocations[i], 1, current[i], 0);
            }
        }
        GLES20.glUniform1f(slimFaceLevelLocation, slimFaceLevel);
        GLES20.glUniform1f(enlargeEyeLevelLocation, enlargeEyeLevel);
        GLES20.glUniform1f(shortChinLevelLocation, shortChinLevel);
        GLES20.glUniform1f(noseWingLevelLocation, noseWingLevel);
        if (mOutputWidth > 0) {
            GLES20.glUniform1f(aspectRatioLocation, mOutputHeight / (float) mOutputWidth);
        }
    }

    @Override
    public GPUDrawFilter copyFilter() {
        SlimFaceFilter copy = (SlimFaceFilter) super.copyFilter();
        // The copy's program has locations of its own.
        copy.pointLocations = new int[pointLocations.length];
        return copy;
    }
}
