/*
 * Stand-in for the game framework class kairo.android.ui.Graphics, which no registry serves: the
 * renderer is not rebuilt, each drawn region is printed as one line instead.
 */
package kairo.android.ui;

import java.io.PrintStream;

public final class Graphics {
    private final PrintStream out;

    public Graphics(final PrintStream out) {
        this.out = out;
    }

    /**
     * Prints the region srcX, srcY, width, height of the image and the point x, y where it lands.
     */
    public void drawRegion(final Image image, final int x, final int y, final int srcX, final int srcY, final int width, final int height) {
        this.out.println("  draw " + image.width + "x" + image.height + " image region (" + srcX + ", " + srcY + ", " + width + ", " + height + ") at (" + x + ", " + y + ")");
    }
}
