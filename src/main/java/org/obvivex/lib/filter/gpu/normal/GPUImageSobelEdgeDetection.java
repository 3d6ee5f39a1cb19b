package org.obvivex.lib.filter.gpu.normal;

import java.util.ArrayList;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilterGroup;

/**
 * Sobel edges, as GPUImage computes them: a luminance pass, then the Sobel gradient magnitude of
 * the 3x3 neighbourhood as a grey level (white on strong edges, black on flat areas).
 */
public class GPUImageSobelEdgeDetection extends GPUImageFilterGroup {

    private final GPUImage3x3TextureSamplingFilter mSobelFilter;
    private float mLineSize = 1.0f;

    public GPUImageSobelEdgeDetection() {
        super(new ArrayList<GPUImageFilter>());
        addFilter(new GPUImageFilter(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter.NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter.GRAYSCALE_FRAGMENT_SHADER));
        mSobelFilter = new GPUImage3x3TextureSamplingFilter(
                jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter.SOBEL_EDGE_DETECTION);
        addFilter(mSobelFilter);
    }

    /**
     * The distance, in output pixels, between the samples the gradient is taken over.
     */
    public void setLineSize(float lineSize) {
        mLineSize = lineSize;
        mSobelFilter.setLineSize(lineSize);
    }

    @Override
    public GPUImageFilter copyFilter() {
        GPUImageSobelEdgeDetection copy = new GPUImageSobelEdgeDetection();
        copy.setLineSize(mLineSize);
        copy.setUseImageOnDraw(mUseImageOnDraw);
        return copy;
    }
}
