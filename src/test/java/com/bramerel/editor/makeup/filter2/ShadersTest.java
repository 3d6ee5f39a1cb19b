/*
 * Builds every makeup filter, both beauty group modes, the wig colour, the wig warp, skin
 * smoothing, and brow and pouch removal on a detected test face, then runs each once over the
 * photo so that its shaders compile and link on Mesa. It then asserts that no compile or link
 * failed. It also asserts that every raw resource in libbeautycommon that reads as a shader, apart
 * from camera and face-region ones, is among the sources that compiled. Both checks read what
 * ShadowGLES20ForMesa recorded.
 */
package com.bramerel.editor.makeup.filter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.filter.SmoothSkinFilter;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.host.ShadowGLES20ForMesa;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePointsIndexParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The one-key beauty group slims faces only outside the US, Canada and Europe (RegionChecker).
@Config(qualifiers = "ja-rJP")
public class ShadersTest {
    /** The camera's shaders initialise with the camera's filters. */
    private static boolean isCameraShader(String name) {
        return name.startsWith("camera_") || name.startsWith("base_");
    }

    @Test
    public void everyShaderCompilesAndLinksWhenItsFilterInitialises() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = TestFaces.face();
        FacePoints points = TestFaces.detect(photo)[0].facePoints;
        // Filters read the source and fair bitmaps from BmpData's statics, so both point at the
        // photo before any filter is built.
        BmpData.sSrcBmp = photo;
        BmpData.sFairBmp = photo;

        List<GPUImageFilter> filters = new ArrayList<>(Arrays.asList(
                MakeupFilters.createBlush(points, context), MakeupFilters.createDegloss(points, context),
                MakeupFilters.createFoundation(points, context), MakeupFilters.createEyelash(points, context),
                MakeupFilters.createEyelid(points, context), MakeupFilters.createEyeline(points, context),
                MakeupFilters.createEyeShadow(points, context), MakeupFilters.createSmearFoundation(points, context),
                MakeupFilters.createHairColor(context), MakeupFilters.createLipstick(points, context),
                MakeupFilters.createNoseShadow(points, context), MakeupFilters.createSmoothing(points, context),
                MakeupFilters.createWhiteTeeth(points, context)));
        BeautyFilterGroup beauty = new BeautyFilterGroup(context, points);
        // The same group class is built twice, once per mode, so that the shaders of each mode get
        // compiled.
        beauty.applyBlackFilter();
        filters.add(beauty);
        BeautyFilterGroup whitening = new BeautyFilterGroup(context, points);
        whitening.applyWhiteFilter();
        filters.add(whitening);
        filters.add(new WigFilter(raw(context, com.obvivex.libmakeup.R.raw.change_wig_color)));
        // As the wig presenter builds its drag warp: one location per index in adjust_wig_params.
        int[] warpPoints = JSON.parseObject(raw(context, com.obvivex.libmakeup.R.raw.adjust_wig_params),
                FacePointsIndexParam.class).getPointindexarray();
        // The warp is sized to the index list, and each of its locations is then set from the face
        // point that the index names.
        FaceWarpFilter warp = new FaceWarpFilter(raw(context, com.obvivex.libmakeup.R.raw.adjust_wig), warpPoints.length);
        for (int i = 0; i < warpPoints.length; i++) {
            warp.setLocation(i, points.getPoint(warpPoints[i]));
        }
        filters.add(warp);
        filters.add(new SmoothSkinFilter(raw(context, com.obvivex.libfair.R.raw.smoothskin_fragment_shader), context));
        // These two filters reach the list through a callback rather than a return value.
        MakeupFilters.createBrowRemoval(points, context, filters::add);
        MakeupFilters.createPouchRemoval(points, context, filters::add);
        // The 13 listed filters, two beauty groups, wig, warp and smooth skin make 18, so the
        // count reaches 20 only after both callbacks have added theirs.
        TestFaces.waitFor(() -> filters.size() == 20);
        for (GPUImageFilter filter : filters) {
            // Running a filter once over the photo makes it initialise, and initialising is when
            // its shaders are compiled and linked.
            AsyncGpuFliterUtil.filter(photo, filter);
        }

        // Comparing with an empty list means a failure prints every collected driver log and
        // source.
        assertEquals(new ArrayList<String>(), ShadowGLES20ForMesa.shaderFailures());
        for (Field field : com.obvivex.libbeautycommon.R.raw.class.getFields()) {
            // Each static int field of the raw resource class is a resource id, read here as text.
            String text = TextResourceReader.readRawResource(context, field.getInt(null));
            // Only text that writes a fragment or vertex output counts as a shader; other raw
            // files are skipped.
            boolean shader = text.contains("gl_FragColor") || text.contains("gl_Position");
            // The face-region passes (edges, acne, hair) compile theirs in FaceRegionProcessorTest.
            if (shader && !isCameraShader(field.getName()) && !isFaceRegionShader(field.getName())) {
                // The exact source text must be among those that compiled, and the field name
                // serves as the failure message.
                assertTrue(field.getName(), ShadowGLES20ForMesa.compiledSources().contains(text));
            }
        }
    }

    private static String raw(Context context, int id) {
        return TextResourceReader.readRawResource(context, id);
    }

    private static boolean isFaceRegionShader(String name) {
        return Arrays.asList("acnebinaryimage_fragment_shader", "acnehighpassimage_fragment_shader",
                "colorbinaryimage_fragment_shader", "fill_hair_color").contains(name);
    }
}
