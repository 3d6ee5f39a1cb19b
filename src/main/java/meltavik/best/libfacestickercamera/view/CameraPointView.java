/*
 * Overlay that draws a small red dot at every face point held by FaceInfoManager. It scales the
 * stored coordinates by the display size read once at construction.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.SgFaceInfo;

public class CameraPointView extends View {

    private int screenWidth;
    private int screenHeight;

    private Paint paint;

    public CameraPointView(Context context) {
        this(context, null);
    }

    /**
     * Sizes come from the display, not from this view's measured bounds, and are not read again
     * after construction.
     */
    private void initScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
    }

    public CameraPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
        initPaint(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.RED);

        // Nothing in this class calls invalidate, so new faces show only when something else
        // redraws the view. A null array draws nothing.
        SgFaceInfo[] faceInfos = FaceInfoManager.getInstance().getFaces();
        if (faceInfos != null) {
            for (int i = 0; i < faceInfos.length; i++) {
                FacePoints facePoints = faceInfos[i].facePoints;
                // Points are flat x,y pairs, so length / 2 is the point count. Each coordinate is
                // multiplied by the screen size: (0.5, 0.25) on a 1080x1920 display lands at (540,
                // 480), drawn with radius 2 px.
                for (int j = 0; j < facePoints.getPoints().length / 2; j++) {
                    canvas.drawCircle(facePoints.getPoint(j)[0] * screenWidth,
                        facePoints.getPoint(j)[1] * screenHeight, 2, paint);
                }
            }
        }

    }
}
