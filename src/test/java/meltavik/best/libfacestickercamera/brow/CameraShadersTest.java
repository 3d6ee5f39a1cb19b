/*
 * Checks under Robolectric's native graphics that the camera makeup filters, the eye-light filter
 * and the red-eye sticker filter all build their GL programs without the GLES shadow recording a
 * shader failure. It also checks that every raw resource whose name starts with camera_ or base_
 * was actually handed to the shader compiler. The filters are created first and then initialised
 * together while an offscreen renderer holds a GL context. Only then are the shadow's recorded
 * failures and compiled sources read.
 */
package meltavik.best.libfacestickercamera.brow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bramerel.editor.makeup.face.process.ContextHolder;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.host.ShadowGLES20ForMesa;
import com.bramerel.editor.makeup.master.libbeautycommon.render.offscreen.OffscreenRenderer;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.filter.normal.GPUImageRedEyeStickerFilterNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraShadersTest {

    @Test
    public void everyCameraShaderCompilesAndLinksWhenItsFilterInitialises() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The holder gets the application before any factory runs, since the filters below are
        // built after it.
        ContextHolder.getInstance().init(context);
        List<GPUImageFilter> filters = new ArrayList<>(Arrays.asList(
                FilterFactory.createBrowFilter(context), FilterFactory.createNarrowBrowFilter(context),
                FilterFactory.createEyeshadowFilter(context), FilterFactory.createEyeContactFilter(context),
                FilterFactory.createEyelineFilter(context), FilterFactory.createEyelashFilter(context),
                FilterFactory.createLipstickFilter(context), FilterFactory.createBlushFilter(context),
                new EyeLightFilter(context, TextResourceReader.readRawResource(context, R.raw.camera_eye_fragment_shader)),
                new GPUImageRedEyeStickerFilterNew()));
        // The camera's render thread initialises its filters on its own GL context.
        OffscreenRenderer glThread = new OffscreenRenderer(64, 64);
        // init() runs while the 64x64 offscreen renderer is alive, so each filter's shaders are
        // compiled on that context; release comes only after the last filter has initialised.
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
        glThread.release();

        // Comparing with an empty list rather than asserting isEmpty makes a failure print every
        // recorded failure in the message.
        assertEquals(new ArrayList<String>(), ShadowGLES20ForMesa.shaderFailures());
        // Reflection over the generated R.raw fields finds each raw resource, so a newly added
        // camera_ or base_ shader is checked without editing this test.
        for (Field field : R.raw.class.getFields()) {
            String name = field.getName();
            if (name.startsWith("camera_") || name.startsWith("base_")) {
                // getInt(null) reads the static int resource id from the field.
                String text = TextResourceReader.readRawResource(context, field.getInt(null));
                // The resource text must appear verbatim among the compiled sources, and the field
                // name is the failure message, naming a shader that no filter loaded.
                assertTrue(name, ShadowGLES20ForMesa.compiledSources().contains(text));
            }
        }
    }
}
