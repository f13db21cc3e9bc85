package com.torrerio.ui;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * <p>
 * 绘制地图所用的缓冲图片。
 * </p>
 * An image buffer kept under a handle: its content in the handle table is a BufferedImage that the
 * engine draws into. A failed allocation shows as a width and height of 0.
 */
public class InternalBufferImage extends com.torrerio.data.InternalHandleDisposable {

    public InternalBufferImage(int width, int height) {
        setHandle(newHandle(newImage(width, height)), true);
    }

    public int getWidth() {
        BufferedImage image = getImage();
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        BufferedImage image = getImage();
        return image == null ? 0 : image.getHeight();
    }

    /**
     * Puts a new image of the given size under the same handle; what was drawn is dropped.
     */
    public void resize(int width, int height) {
        setContent(getHandle(), newImage(width, height));
    }

    /**
     * The image as last drawn into; null once the buffer is disposed.
     */
    public Image getMemoryImage() {
        return getImage();
    }

    private BufferedImage getImage() {
        return (BufferedImage) getContent(getHandle());
    }

    /**
     * A width or height below 1 is taken as 1; null when the memory cannot be had.
     */
    private static BufferedImage newImage(int width, int height) {
        try {
            return new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
