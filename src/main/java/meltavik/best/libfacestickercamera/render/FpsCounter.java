package meltavik.best.libfacestickercamera.render;

/**
 * Counts drawn frames and gives the rate over the last full second.
 */
public class FpsCounter {

    private static final long WINDOW_NS = 1_000_000_000L;

    private long windowStart = -1;
    private int frames;
    private float fps;

    /**
     * One frame was drawn. Once a second has passed since the window began, the rate is worked
     * out and a new window begins.
     */
    public void countFrame() {
        long now = System.nanoTime();
        if (windowStart < 0) {
            windowStart = now;
            frames = 0;
        }
        frames++;
        long elapsed = now - windowStart;
        if (elapsed >= WINDOW_NS) {
            fps = frames * (float) WINDOW_NS / elapsed;
            windowStart = now;
            frames = 0;
        }
    }

    /**
     * Frames per second of the last full window; 0 until a second has been counted.
     */
    public float getFps() {
        return fps;
    }
}
