/*
 * Callback interface reporting either a finished render's success flag or a thrown error.
 */
package meltavik.best.libfacestickercamera.render;

public interface RenderCallback {

    void onFinished(boolean success);

     void onError(Throwable e);
}
