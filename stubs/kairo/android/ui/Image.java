/*
 * Stand-in for the game framework class kairo.android.ui.Image, which no registry serves: a blank
 * placeholder of the given size.
 */
package kairo.android.ui;

public final class Image {
    public final int width;
    public final int height;

    public Image(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
}
