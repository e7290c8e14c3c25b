// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only the member that
// MathGraphics calls, drawing through a MIDP Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectGraphics {
    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /**
     * Fills the polygon (even-odd rule, pixel centres) with an ARGB colour: the pixels go into an
     * image with alpha, which drawImage blends over what is there.
     */
    public void fillPolygon(int xPoints[], int xOffset, int yPoints[],
            int yOffset, int nPoints, int argbColor) {
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < nPoints; i++) {
            left = Math.min(left, xPoints[xOffset + i]);
            right = Math.max(right, xPoints[xOffset + i]);
            top = Math.min(top, yPoints[yOffset + i]);
            bottom = Math.max(bottom, yPoints[yOffset + i]);
        }
        int w = right - left;
        int h = bottom - top;
        if (w <= 0 || h <= 0)
            return;
        int pixels[] = new int[w * h];
        for (int y = 0; y < h; y++) {
            double cy = top + y + 0.5;
            for (int x = 0; x < w; x++) {
                double cx = left + x + 0.5;
                boolean inside = false;
                for (int i = 0, j = nPoints - 1; i < nPoints; j = i++) {
                    int xi = xPoints[xOffset + i], yi = yPoints[yOffset + i];
                    int xj = xPoints[xOffset + j], yj = yPoints[yOffset + j];
                    if ((yi > cy) != (yj > cy)
                            && cx < xi + (double) (xj - xi) * (cy - yi) / (yj - yi))
                        inside = !inside;
                }
                if (inside)
                    pixels[y * w + x] = argbColor;
            }
        }
        g.drawImage(Image.createRGBImage(pixels, w, h, true), left, top,
                Graphics.TOP | Graphics.LEFT);
    }
}
