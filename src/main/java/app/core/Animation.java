package app.core;

/**
 * Frames of one animation. Each frame is a list of parts of 8 ints: entries 2 to 5 are the source
 * x, y, width and height in the image, entries 6 and 7 the offset x and y.
 */
public final class Animation {
    private final int[][][] frames;

    public Animation(final int[][][] frames) {
        this.frames = frames;
    }

    public int[][] getFrameParts(final int frame) {
        // frame must lie in 0 to getFrameCount() - 1. The stored array itself is returned.
        return this.frames[frame];
    }

    public int getFrameCount() {
        return this.frames.length;
    }
}
