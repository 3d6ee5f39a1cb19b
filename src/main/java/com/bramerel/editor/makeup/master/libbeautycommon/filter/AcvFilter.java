package com.bramerel.editor.makeup.master.libbeautycommon.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tone curves from a Photoshop .acv file (composite, red, green, blue), as GPUImageToneCurveFilter
 * reads them: each curve is a natural cubic spline through its control points, and the four
 * become a 256x1 lookup image whose texel i holds the new red, green and blue of value i: the
 * tone map WhiteFilter draws with, mixed with the frame by the mix level.
 */
public class AcvFilter extends WhiteFilter {
    /**
     * Reads the curves and closes the stream. The file is big-endian 16-bit words: version, curve
     * count, then per curve a point count and (output, input) pairs in 0..255.
     */
    public void loadCurve(InputStream input) throws IOException {
        List<float[][]> curves = new ArrayList<>();
        try {
            readShort(input); // version
            int curveCount = readShort(input);
            for (int i = 0; i < curveCount; i++) {
                int pointCount = readShort(input);
                float[][] points = new float[pointCount][2];
                for (int j = 0; j < pointCount; j++) {
                    points[j][1] = readShort(input);
                    points[j][0] = readShort(input);
                }
                curves.add(points);
            }
        } finally {
            input.close();
        }
        if (curves.size() < 4) {
            throw new IOException("acv file has " + curves.size() + " curves, 4 needed");
        }
        int[] composite = splineOffsets(curves.get(0));
        int[] red = splineOffsets(curves.get(1));
        int[] green = splineOffsets(curves.get(2));
        int[] blue = splineOffsets(curves.get(3));

        int[] pixels = new int[256];
        for (int i = 0; i < 256; i++) {
            pixels[i] = Color.argb(255,
                    clamp(i + red[i] + composite[i]),
                    clamp(i + green[i] + composite[i]),
                    clamp(i + blue[i] + composite[i]));
        }
        Bitmap curveBitmap = Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888);
        curveBitmap.setPixels(pixels, 0, 256, 0, 0, 256, 1);
        setBitmap(curveBitmap);
    }

    private static int readShort(InputStream input) throws IOException {
        int high = input.read();
        int low = input.read();
        if (high < 0 || low < 0) {
            throw new IOException("acv file ends early");
        }
        return (short) ((high << 8) | low);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * For each input value 0..255, how far the curve moves it (new minus old). Inputs left of the
     * first point map to 0 and right of the last to 255, as in GPUImage.
     */
    private static int[] splineOffsets(float[][] controlPoints) {
        float[][] points = controlPoints.clone();
        Arrays.sort(points, (a, b) -> Float.compare(a[0], b[0]));
        int n = points.length;
        int[] offsets = new int[256];
        if (n == 0) {
            return offsets;
        }
        double[] secondDerivatives = secondDerivatives(points);
        int[] curve = new int[256];
        int firstX = (int) points[0][0];
        int lastX = (int) points[n - 1][0];
        for (int x = 0; x < 256; x++) {
            if (x < firstX) {
                curve[x] = 0;
            } else if (x > lastX) {
                curve[x] = 255;
            } else if (n == 1 || x == lastX) {
                curve[x] = clamp(Math.round(points[n - 1][1]));
            } else {
                int i = 0;
                while (i < n - 2 && x >= points[i + 1][0]) {
                    i++;
                }
                double h = points[i + 1][0] - points[i][0];
                double t = (x - points[i][0]) / h;
                double a = 1 - t;
                double y = a * points[i][1] + t * points[i + 1][1]
                        + (h * h / 6) * ((a * a * a - a) * secondDerivatives[i]
                        + (t * t * t - t) * secondDerivatives[i + 1]);
                curve[x] = clamp((int) Math.round(y));
            }
            offsets[x] = curve[x] - x;
        }
        return offsets;
    }

    /**
     * Second derivatives of the natural cubic spline (zero at both ends), by the tridiagonal
     * solve GPUImage uses.
     */
    private static double[] secondDerivatives(float[][] points) {
        int n = points.length;
        double[] result = new double[n];
        if (n < 3) {
            return result;
        }
        double[][] matrix = new double[n][3];
        matrix[0][1] = 1;
        matrix[n - 1][1] = 1;
        for (int i = 1; i < n - 1; i++) {
            float[] p1 = points[i - 1];
            float[] p2 = points[i];
            float[] p3 = points[i + 1];
            matrix[i][0] = (p2[0] - p1[0]) / 6.0;
            matrix[i][1] = (p3[0] - p1[0]) / 3.0;
            matrix[i][2] = (p3[0] - p2[0]) / 6.0;
            result[i] = (p3[1] - p2[1]) / (double) (p3[0] - p2[0])
                    - (p2[1] - p1[1]) / (double) (p2[0] - p1[0]);
        }
        for (int i = 1; i < n; i++) {
            double k = matrix[i][0] / matrix[i - 1][1];
            matrix[i][1] -= k * matrix[i - 1][2];
            matrix[i][0] = 0;
            result[i] -= k * result[i - 1];
        }
        for (int i = n - 2; i >= 0; i--) {
            double k = matrix[i][2] / matrix[i + 1][1];
            matrix[i][1] -= k * matrix[i + 1][0];
            matrix[i][2] = 0;
            result[i] -= k * result[i + 1];
        }
        for (int i = 0; i < n; i++) {
            result[i] /= matrix[i][1];
        }
        return result;
    }
}
