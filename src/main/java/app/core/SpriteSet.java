/*
 * Holder for the images and animations Game reads from the sprite table.
 */
package app.core;

import kairo.android.ui.Image;

public final class SpriteSet {
    public Animation[] animations;
    public Image[] images;
}
