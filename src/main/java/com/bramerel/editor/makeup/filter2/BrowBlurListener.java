/*
 * Third brow stage: takes the blurred image and runs the blurbrow shader over it through
 * EyePositionFilter, with landmarks 43 and 49, a freshly blurred mask and the fair bitmap, then
 * passes the output to BrowBlurResult.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.drawing.BlurBitmapTask;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.render.BitmapFilterTask;

import org.obvivex.lib.filter.OnPostFilteredListener;

class BrowBlurListener implements OnPostFilteredListener {
    final BrowBlur blur;

    BrowBlurListener(BrowBlur blur) {
        this.blur = blur;
    }

    @Override
    public void postFiltered(Bitmap result) {
        Bitmap bitmap2;
        // Without a usable source image the shader pass still runs, with a null second bitmap.
        if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
            // Radius 5.0 with flag true, against 2.0 and false in the first stage of the chain.
            bitmap2 = new BlurBitmapTask(
                blur.points,
                BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true),
                5.0F,
                true
            ).getBitmap();
        } else {
            bitmap2 = null;
        }

        String str = TextResourceReader.readRawResource(
            blur.context,
            R.raw.blurbrow_fragment_shader
        );
        EyePositionFilter f = new EyePositionFilter(str, blur.context);
        f.setPositions(blur.points.getPoint(43), blur.points.getPoint(49));
        f.setBitmap2(bitmap2);
        f.setBitmap3(BmpData.sFairBmp);
        BitmapFilterTask.runFilter(
            result,
            f,
            new BrowBlurResult(this)
        );
    }
}
